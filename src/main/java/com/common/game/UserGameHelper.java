/*
 * Exposes a flat set of static entry points that hand game events and SDK results to the shared
 * GameCallback instance. Each forwarding method looks up GameCallback.getInstance() on every call
 * and passes its arguments through unchanged and in the same order. Where a value comes back, the
 * callback's value is returned as is. The class holds no state of its own. Two short overloads
 * fill an empty string into a missing trailing argument before delegating, and only changeUserGold
 * is synchronized.
 */
package com.common.game;

import androidx.annotation.Keep;

import com.common.game.callback.GameCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UserGameHelper {
    /**
     * No validation happens here: adsType, like the arguments of the methods below, reaches
     * GameCallback exactly as given, including zero or negative values.
     */
    public static void onAdsClick(int adsType) {
        GameCallback.getInstance().onAdsClick(adsType);
    }

    /**
     * Width goes first and height second; zero or negative sizes are forwarded without any check.
     */
    public static void notifyScreenSizeChanged(int screenWidth, int screenHeight) {
        GameCallback.getInstance().notifyScreenSizeChanged(screenWidth,screenHeight);
    }

    /**
     * A null or empty url is forwarded as is, with no format check made here.
     */
    public static void setInAppMsgUrl(String url) {
        GameCallback.getInstance().setInAppMsgUrl(url);
    }

    /**
     * Deprecated but still live: unlike the deprecated methods further down, whose bodies are
     * empty, this one still reaches GameCallback.
     */
    @Deprecated
    public static void needCertificationCallback(int needCertificate) {
        GameCallback.getInstance().needCertificationCallback(needCertificate);
    }

    /**
     * The method and data strings are passed on unparsed, since this class never inspects them.
     */
    public static void exchangeCodeVerifyCallback(String method, String data) {
        GameCallback.getInstance().exchangeCodeVerifyCallback(method, data);
    }
    public static void exchangeCodeConfirmCallback(String method, String data) {
        GameCallback.getInstance().exchangeCodeConfirmCallback(method, data);
    }
    /**
     * The caller's HashMap reference is handed on without this method making a copy.
     */
    public static void setGameAdsConfig(HashMap<String, Object> adsConfigMap){
        GameCallback.getInstance().setGameAdsConfig(adsConfigMap);
    }

    /**
     * Nothing is cached in this class, so each call asks GameCallback again and returns its answer
     * unchanged.
     */
    public static boolean isInstallVersion() {
        return GameCallback.getInstance().isInstallVersion();
    }

    public static int getTotalUserGold() {
        return GameCallback.getInstance().getTotalUserGold();
    }

    /**
     * Being static synchronized, this method locks UserGameHelper.class, so concurrent
     * changeUserGold calls through this helper run one at a time. No other method here takes that
     * lock, so a getTotalUserGold call can run alongside a change.
     */
    public synchronized static int changeUserGold(int gold) {
        return GameCallback.getInstance().changeUserGold(gold);
    }

    /**
     * The bir string is passed on raw, with no parsing here.
     */
    public static void userBirCallBack(String bir){
        GameCallback.getInstance().userBirCallBack(bir);
    }

    public static String gameSocket(String url, String data, short signalBase) {
        return "";
    }


    /**
     * 登录回调
     */
    public static void loginCallback(int status, String info) {
        // status and info are not interpreted here; the meaning of each status value is left to
        // GameCallback.
        GameCallback.getInstance().loginCallback(status,info);
    }

    public static void payFailedCallback(String orderID, int status, String info) {
        GameCallback.getInstance().payFailedCallback(orderID,status,info);
    }

    /**
     * The list and its maps are handed over by reference with nothing copied or filtered, so an
     * empty list reaches GameCallback as an empty list.
     */
    public static void getRefundProductCallback(List<Map<String, String>> iapProducts) {
        GameCallback.getInstance().getRefundProductCallback(iapProducts);
    }

    public static void getFixOrdersByPlatCallback(List<Map<String, String>> failedorders) {
        GameCallback.getInstance().getFixOrdersByPlatCallback(failedorders);
    }

    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> failedorders) {
        GameCallback.getInstance().getFailedOrdersByPlatCallback(failedorders);
    }

    /**
     * Unlike its neighbours, this forwards to a GameCallback method with a different name,
     * getQryGivenGiftByPlatCallback, so a rename on either side must keep this pairing.
     */
    public static void getQryGivenGiftCallback(List<Map<String, String>> failedorders) {
        GameCallback.getInstance().getQryGivenGiftByPlatCallback(failedorders);
    }

    /**
     * finishDate stays an unconverted long, and the six arguments reach GameCallback in the order
     * they arrive.
     */
    public static void trackPlatPayResultToServer(String orderId, String orderStatus, String resMsg, String platOrderId, long finishDate, String receipt) {
        GameCallback.getInstance().trackPlatPayResultToServer(orderId,orderStatus,resMsg,platOrderId,finishDate,receipt);
    }


    public static void platSucceedCallback(String orderId, String msg) {
        GameCallback.getInstance().platSucceedCallback(orderId,msg);
    }

    /**
     * 分享
     */
    public static void afterShareApp(int status) {
        GameCallback.getInstance().afterShareApp(status);
    }


    /**
     * Deprecated with an empty body, so a call returns at once and nothing reaches GameCallback.
     */
    @Deprecated
    public static void videoShow(int status) {
    }


    /**
     * 播放视频完成
     */
    public static void afterVideo(int status, long awardGolds) {
        // awardGolds is a long and is not narrowed to int here, so large award values reach
        // GameCallback intact.
        GameCallback.getInstance().afterVideo(status,awardGolds);
    }


    /**
     * Only the status is passed; no award amount goes with a failure.
     */
    public static void afterVideoFailed(int status) {
        GameCallback.getInstance().afterVideoFailed(status);
    }

    public static void afterComment() {
        GameCallback.getInstance().afterComment();
    }


    public static void startNewOrderCallback(String orderID) {
        GameCallback.getInstance().startNewOrderCallback(orderID);
    }

    public static void createQRcodeCallback(String urlpath) {
        GameCallback.getInstance().createQRcodeCallback(urlpath);
    }


    /**
     * Uses the same by-reference handoff as the other list callbacks above.
     */
    public static void startRestoreStaticCallback(List<Map<String, String>> iapProducts) {
        GameCallback.getInstance().startRestoreStaticCallback(iapProducts);
    }

    public static void checkSensitiveWordCallback(String data) {
        GameCallback.getInstance().checkSensitiveWordCallback(data);
    }

    /**
     * Three-argument form without a user id. The four-argument overload below calls GameCallback's
     * matching overload directly instead of going through this one.
     */
    public static void loginGetUserDataCallback(int code, String key, String info) {
        GameCallback.getInstance().loginGetUserDataCallback(code,key,info);
    }

    public static void loginGetUserDataCallback(int code, String userId, String key, String info) {
        GameCallback.getInstance().loginGetUserDataCallback(code,userId,key,info);
    }

    public static void loginUploadUserDataCallback(int code, String key) {
        GameCallback.getInstance().loginUploadUserDataCallback(code,key);
    }

    public static void redeemGetAllInfoCallback(String code, String msg) {
        GameCallback.getInstance().redeemGetAllInfoCallback(code,msg);
    }

    public static void checkTestModeCallback(String message) {
        GameCallback.getInstance().checkTestModeCallback(message);
    }

    /**
     * The four serverLogin state callbacks from here carry no arguments, so each call is a bare
     * signal to GameCallback.
     */
    public static void serverLoginStateExitCallBack() {
        GameCallback.getInstance().serverLoginStateExitCallBack();
    }

    public static void serverLoginStateInvalidCallBack() {
        GameCallback.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void serverLoginUserCenterCloseCallBack() {
        GameCallback.getInstance().serverLoginUserCenterCloseCallBack();
    }

    public static void serverLoginUserOverCallBack() {
        GameCallback.getInstance().serverLoginUserOverCallBack();
    }

    public static void serverLoginUploadDataCallBack(int stause, String message) {
        GameCallback.getInstance().serverLoginUploadDataCallBack(stause,message);
    }

    public static void serverLoginGetDataCallBack(int stause, String key, String value) {
        GameCallback.getInstance().serverLoginGetDataCallBack(stause,key,value);
    }

    public static void serverLoginResultCallBack(int stause) {
        // Defaults the message to an empty string and goes through the two-argument overload, so
        // GameCallback gets a non-null message on this path.
        serverLoginResultCallBack(stause, "");
    }

    public static void serverLoginResultCallBack(int stause, String message) {
        GameCallback.getInstance().serverLoginResultCallBack(stause,message);
    }

    public static void serverNoUiLoginCallBack(String token) {
        // Follows the same pattern: the union code defaults to an empty string before the
        // two-argument overload forwards both values.
        serverNoUiLoginCallBack(token, "");
    }

    public static void serverNoUiLoginCallBack(String token, String channelUinionCode) {
        GameCallback.getInstance().serverNoUiLoginCallBack(token,channelUinionCode);
    }

    public static void serverNoUiLoginTokenInvalidCallBack() {
        GameCallback.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public static void serverNoUiLoginAccountExitCallBack() {
        GameCallback.getInstance().serverNoUiLoginAccountExitCallBack();
    }

    public static void serverFileSelectorCallBack(String status) {
        GameCallback.getInstance().serverFileSelectorCallBack(status);
    }

    public static void loginGetUserInfoCallback(String info) {
        GameCallback.getInstance().loginGetUserInfoCallback(info);
    }

    /**
     * Three values pass through in order: code, status, then message.
     * getCancelAccountStatusCallback below takes the same shape.
     */
    public static void cancelAccountCallback(int code, int status, String message) {
        GameCallback.getInstance().cancelAccountCallback(code,status,message);
    }
    public static void getCancelAccountStatusCallback(int code, int status, String message) {
        GameCallback.getInstance().getCancelAccountStatusCallback(code,status,message);
    }

    public static void serverNoUiLoginGetUnionCodeCallBack(String unionCode) {
        GameCallback.getInstance().serverNoUiLoginGetUnionCodeCallBack(unionCode);
    }

    public static void certificationCallback(int status) {
        GameCallback.getInstance().certificationCallback(status);
    }
    public static void isRequestLocationInEeaOrUnknownCallback(boolean isRequestLocationInEeaOrUnknown) {
        GameCallback.getInstance().isRequestLocationInEeaOrUnknownCallback(isRequestLocationInEeaOrUnknown);
    }

    public static void showGDPRInAppCallback(int code, int status, String message) {
        GameCallback.getInstance().showGDPRInAppCallback(code,status,message);
    }

    public static void feedbackOverCallback(String unionCode) {
        GameCallback.getInstance().feedbackOverCallback(unionCode);
    }
    public static void checkCertificationedCallback(int status) {
        GameCallback.getInstance().checkCertificationedCallback(status);
    }

    /**
     * showed and status are two separate ints, passed in that order.
     */
    public static void certificationDialogCallback(int showed, int status) {
        GameCallback.getInstance().certificationDialogCallback(showed,status);
    }

    public static void checkThirdSensitiveInfoCallback(String message) {
        GameCallback.getInstance().checkThirdSensitiveInfoCallback(message);
    }

    public static void gameLogUploadSusCallback() {
        GameCallback.getInstance().gameLogUploadSusCallback();
    }

    public static void showInterstitialCloseCallback() {
        GameCallback.getInstance().showInterstitialCloseCallback();
    }

    public static void showInterstitialResultCallback(int status) {
        GameCallback.getInstance().showInterstitialResultCallback(status);
    }

    public static void redeemVerifyCodeCallback(String code, String msg) {
        GameCallback.getInstance().redeemVerifyCodeCallback(code,msg);
    }

    public static void redeemGetCodeCallback(String code, String msg) {
        GameCallback.getInstance().redeemGetCodeCallback(code,msg);
    }

    public static void redeemOffCodeCallback(String code, String msg) {
        GameCallback.getInstance().redeemOffCodeCallback(code,msg);
    }

    public static void imagePickCallback(String path) {
        GameCallback.getInstance().imagePickCallback(path);
    }

    /**
     * The three cloud archive callbacks all lead with code and fileId. Pull adds message and
     * detail, while upload adds manifestId instead of a message.
     */
    public static void deleteCloudArchiveCallback(int code, String fileId, String message) {
        GameCallback.getInstance().deleteCloudArchiveCallback(code,fileId,message);
    }
    public static void pullCloudArchiveCallback(int code, String fileId, String message, String detail) {
        GameCallback.getInstance().pullCloudArchiveCallback(code,fileId,message,detail);
    }
    public static void uploadCloudArchiveCallback(int code, String fileId, String manifestId) {
        GameCallback.getInstance().uploadCloudArchiveCallback(code,fileId,manifestId);
    }

    /**
     * Each of the four ranklist callbacks passes an int code and a data string on unchanged.
     */
    public static void ranklistQueryRankCallback(int code, String data) {
        GameCallback.getInstance().ranklistQueryRankCallback(code,data);
    }

    public static void ranklistQueryRankListCallback(int code, String data) {
        GameCallback.getInstance().ranklistQueryRankListCallback(code,data);
    }
    public static void ranklistQueryUserRankListCallback(int code, String data) {
        GameCallback.getInstance().ranklistQueryUserRankListCallback(code,data);
    }

    public static void ranklistAddRankDataCallback(int code, String data) {
        GameCallback.getInstance().ranklistAddRankDataCallback(code,data);
    }

    /**
     * Deprecated and empty, like onFeedAdShow below, so calls have no effect.
     */
    @Deprecated
    public static void onBannerShow() {
        }

    @Deprecated
    public static void onFeedAdShow() {
    	}
    public static void getSubscriptionResultCallBack(String productID, int status, String sub) {
        GameCallback.getInstance().getSubscriptionResultCallBack(productID,status,sub);
    }

    public static void downloadGoogleAssetSuccessCallBack(String assetsName, String assetsDirPath) {
        GameCallback.getInstance().downloadGoogleAssetSuccessCallBack(assetsName,assetsDirPath);
    }

    public static void downloadGoogleAssetFailCallBack(String assetsName, int errorCode) {
        GameCallback.getInstance().downloadGoogleAssetFailCallBack(assetsName,errorCode);
    }

    /**
     * pcg and tot are passed as raw longs and no ratio is computed here, so 512 and 2048 arrive as
     * those two numbers rather than as 25 percent.
     */
    public static void downloadGoogleAssetScheduleCallBack(String assetsName, long pcg, long tot) {
        GameCallback.getInstance().downloadGoogleAssetScheduleCallBack(assetsName,pcg,tot);
    }
    public static void unZipPathToPathCallback(int err,String from, String to){
        GameCallback.getInstance().unZipPathToPathCallback(err,from,to);
    }

    public static void requestGameOverBigAdsCallback(int result) {
        GameCallback.getInstance().requestGameOverBigAdsCallback(result);
    }


    /**
     * 启动小游戏回调
     */
    public static int launcherMiniGameCallback(int status, String launcherUrl) {
        // The int returned by GameCallback goes back to the caller unchanged.
        return GameCallback.getInstance().launcherMiniGameCallback(status,launcherUrl);
    }
    public  static int getGameID(){
        // Nothing is cached, so each call asks GameCallback for the id again.
        return GameCallback.getInstance().getGameID();
    }
    public   static void onAppEnterForeground(){
        // The foreground and background notices carry no arguments and are forwarded as soon as
        // they are called.
        GameCallback.getInstance().onAppEnterForeground();
    }
    public   static void onAppEnterBackground(){
        GameCallback.getInstance().onAppEnterBackground();
    }

    public static void loginAppServerCallback(int state, String message) {
        GameCallback.getInstance().loginAppServerCallback(state,message);
    }
    public static void OnlineIsoCountryCodeCallback(String countryCode_aplah3) {
        GameCallback.getInstance().OnlineIsoCountryCodeCallback(countryCode_aplah3);
    }
    public static void adValueCallBack(String ad_source, double rev, HashMap<String, Object> parsedAdValueData) {
        // rev is a double, and parsedAdValueData gets the same uncopied handoff as
        // setGameAdsConfig.
        GameCallback.getInstance().adValueCallBack(ad_source,rev,parsedAdValueData);
    }
    public static void receiveMessageFromWatchCallBack(String message){
        // The watch callbacks from here forward message text, file paths, states and a long
        // progress value without interpreting any of them.
        GameCallback.getInstance().receiveMessageFromWatchCallBack(message);
    }
    public static void receiveFileFromWatchCallBack(String path){
        GameCallback.getInstance().receiveFileFromWatchCallBack(path);
    }
    public static void receiveMessageConnectStateCallBack(int state){
        GameCallback.getInstance().receiveMessageConnectStateCallBack(state);
    }
    public static void sendMessageToWatchSendResultCallBack(int status){
        GameCallback.getInstance().sendMessageToWatchSendResultCallBack(status);
    }
    public static void sendFileToWatchSendResultCallBack(int status){
        GameCallback.getInstance().sendFileToWatchSendResultCallBack(status);
    }
    public static void initWatchConnect(int result){
        GameCallback.getInstance().initWatchConnect(result);
    }
    public static void querySendFileToWatchProgress(long progress){
        // progress is a long passed as is; no percentage is derived here.
        GameCallback.getInstance().querySendFileToWatchProgress(progress);
    }
    /**
     * Takes seven arguments in fixed order: the error code, four place-name strings from country
     * down to district, then latitude and longitude as doubles.
     */
    public static void locationCallback(int errCode,String country,String province,String city,String district,double latitude,double longitude){
        GameCallback.getInstance().locationCallback(errCode,country,province,city,district,latitude,longitude);
    }
    public static void locationByIpCallback(String ip,String info){
        GameCallback.getInstance().locationByIpCallback(ip,info);
    }
    public static void adECPMCallBack(int adType,double ecpm){
        GameCallback.getInstance().adECPMCallBack(adType,ecpm);
    }
    /**
     * Deprecated and empty; the method that does forward platform pay results is
     * trackPlatPayResultToServer above.
     */
    @Deprecated
    public static void trackPayResultToServer(String orderId, String serverStatus, String cpOrderId, long time) {
    }
    public static void cancelFileToWatchCancelResultCallBack(int errorCode){
        GameCallback.getInstance().cancelFileToWatchCancelResultCallBack(errorCode);
    }
    public static void backKeyBoard(){
        GameCallback.getInstance().backKeyBoard();
    }
    public static void copy2SystemDCIMCallback(int err){
        GameCallback.getInstance().copy2SystemDCIMCallback(err);
    }
    public static void cameraAlbumPermissionCallback(boolean granted){
        // Each permission callback forwards a single granted flag, and no permission state is
        // stored here.
        GameCallback.getInstance().cameraAlbumPermissionCallback(granted);
    }
    public static void requestRecordAudioPermissionCallback(boolean granted){
        GameCallback.getInstance().requestRecordAudioPermissionCallback(granted);
    }
    public static void setVideoButtonStatus(int adType){
        GameCallback.getInstance().setVideoButtonStatus(adType);
    }
    public static void setWallpaperForResult(boolean isSuccess){
        GameCallback.getInstance().setWallpaperForResult(isSuccess);
    }

    /**
     * Deprecated with an empty body, so neither JSON string is read or forwarded.
     */
    @Deprecated
    public static void aigcAskCallback(String callbackJson, String extendJson){

    }

    public static void onlineParamLoadStateCallBack(int state) {
        GameCallback.getInstance().onlineParamLoadStateCallBack(state);
    }

    public static void onExternalPurchaseSuccessCallBack(String orderId, String purchaseToken) {
        GameCallback.getInstance().onExternalPurchaseSuccessCallBack(orderId,purchaseToken);
    }

    /**
     * Both uploadGameData methods are deprecated no-ops that never reach GameCallback.
     */
    @Deprecated
    public static void uploadGameDataCallback(int code, String data) {
    }

    @Deprecated
    public static void uploadGameDataSuccessCallback() {
    }

    public static void showPhotoCameraAuthorizationCallback(int code, int status) {
        GameCallback.getInstance().showPhotoCameraAuthorizationCallback(code,status);
    }

    public static void closedOfferWallAdsPageCallback(String message) {
        GameCallback.getInstance().closedOfferWallAdsPageCallback(message);
    }

    public static void offerWallAdsRewardCallback(String message, int reward) {
        // reward is an int forwarded with the message, with no range or sign check made.
        GameCallback.getInstance().offerWallAdsRewardCallback(message,reward);
    }

    public static void uattCallBack(String uattMsg) {
        GameCallback.getInstance().uattCallBack(uattMsg);
    }

    public static void gameServiceSignInCallback(int code, String json){
        // The two game service callbacks pass an int code and a JSON string through without
        // parsing it.
        GameCallback.getInstance().gameServiceSignInCallback(code,json);
    }

    public static void gameServiceGetUserInfoCallback(int code, String json){
        GameCallback.getInstance().gameServiceGetUserInfoCallback(code,json);
    }
}
