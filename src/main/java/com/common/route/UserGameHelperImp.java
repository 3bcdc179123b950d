/*
 * Forwards calls from a routing base type to static callbacks on UserGameHelper. A single lazily
 * created instance is handed out by getInstance. Each override passes its arguments unchanged to
 * the static method of the same name and returns that method's result when it has one. Most
 * methods first write a debug entry tagged with the class name and the method name, so the log
 * shows which callback arrived before the game side handles it.
 */
package com.common.route;

import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;

import java.util.List;
import java.util.Map;

public class UserGameHelperImp extends UserGameHelperRoute {
    /**
     * Tag used by every debug entry written below.
     */
    private static final String TAG = "UserGameHelperImp";
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * Creates the instance on the first call and returns the same object afterwards; the return
     * type is the route base, so callers only see its methods.
     */
    public static UserGameHelperRoute getInstance() {
        if (mUserGameHelperImp == null) {
            mUserGameHelperImp = new UserGameHelperImp();
        }
        return mUserGameHelperImp;
    }

    /**
     * The country code text passes through untouched; no null or format check happens here.
     */
    @Override
    public void OnlineIsoCountryCodeCallback (String countryCode) {
        Logger.LogD(TAG, "OnlineIsoCountryCodeCallback");
        UserGameHelper.OnlineIsoCountryCodeCallback(countryCode);
    }

    @Override
    public void afterComment () {
        Logger.LogD(TAG, "afterComment");
        UserGameHelper.afterComment();
    }

    /**
     * Result codes like this one are forwarded as received, and the static handler decides what
     * they mean.
     */
    @Override
    public void afterShareApp (int result) {
        Logger.LogD(TAG, "afterShareApp");
        UserGameHelper.afterShareApp(result);
    }

    /**
     * Both the result code and the time value are passed on in the order they were received.
     */
    @Override
    public void afterVideo (int result , long time) {
        Logger.LogD(TAG, "afterVideo");
        UserGameHelper.afterVideo(result, time);
    }

    @Override
    public void afterVideoFailed (int result) {
        Logger.LogD(TAG, "afterVideoFailed");
        UserGameHelper.afterVideoFailed(result);
    }

    @Override
    public void backKeyBoard() {
        Logger.LogD(TAG, "backKeyBoard");
        UserGameHelper.backKeyBoard();
    }

    @Override
    public void cameraAlbumPermissionCallback (boolean granted) {
        Logger.LogD(TAG, "cameraAlbumPermissionCallback");
        UserGameHelper.cameraAlbumPermissionCallback(granted);
    }

    /**
     * Status, code and message reach the helper in that same order.
     */
    @Override
    public void cancelAccountCallback (int status , int code , String msg) {
        Logger.LogD(TAG, "cancelAccountCallback");
        UserGameHelper.cancelAccountCallback(status, code, msg);
    }

    @Override
    public void certificationCallback (int result) {
        Logger.LogD(TAG, "certificationCallback");
        UserGameHelper.certificationCallback(result);
    }

    /**
     * This is the only synchronized method here. Because getInstance hands out one object,
     * concurrent gold changes made through it run one at a time, and the value the static handler
     * returns goes back to the caller.
     */
    @Override
    public synchronized int changeUserGold (int gold) {
        Logger.LogD(TAG, "changeUserGold");
        return UserGameHelper.changeUserGold(gold);
    }

    @Override
    public void checkCertificationedCallback (int result) {
        Logger.LogD(TAG, "checkCertificationedCallback");
        UserGameHelper.checkCertificationedCallback(result);
    }

    @Override
    public void closedOfferWallAdsPageCallback (String data) {
        Logger.LogD(TAG, "closedOfferWallAdsPageCallback");
        UserGameHelper.closedOfferWallAdsPageCallback(data);
    }

    @Override
    public void copy2SystemDCIMCallback (int result) {
        Logger.LogD(TAG, "copy2SystemDCIMCallback");
        UserGameHelper.copy2SystemDCIMCallback(result);
    }

    @Override
    public void createQRcodeCallback (String path) {
        Logger.LogD(TAG, "createQRcodeCallback");
        UserGameHelper.createQRcodeCallback(path);
    }

    @Override
    public void exchangeCodeConfirmCallback (String code , String result) {
        Logger.LogD(TAG, "exchangeCodeConfirmCallback");
        UserGameHelper.exchangeCodeConfirmCallback(code, result);
    }

    @Override
    public void exchangeCodeVerifyCallback (String code , String result) {
        Logger.LogD(TAG, "exchangeCodeVerifyCallback");
        UserGameHelper.exchangeCodeVerifyCallback(code, result);
    }

    @Override
    public void feedbackOverCallback (String result) {
        Logger.LogD(TAG, "feedbackOverCallback");
        UserGameHelper.feedbackOverCallback(result);
    }

    @Override
    public void gameLogUploadSusCallback() {
        Logger.LogD(TAG, "gameLogUploadSusCallback");
        UserGameHelper.gameLogUploadSusCallback();
    }

    @Override
    public void gameServiceGetUserInfoCallback (int status , String userInfo) {
        Logger.LogD(TAG, "gameServiceGetUserInfoCallback");
        UserGameHelper.gameServiceGetUserInfoCallback(status, userInfo);
    }

    /**
     * Returns whatever string the static handler produces for the name, data and short type, so
     * this is a two-way call rather than a plain notification.
     */
    @Override
    public String gameSocket (String name , String data , short type) {
        Logger.LogD(TAG, "gameSocket");
        return UserGameHelper.gameSocket(name, data, type);
    }

    @Override
    public void getCancelAccountStatusCallback (int status , int code , String msg) {
        Logger.LogD(TAG, "getCancelAccountStatusCallback");
        UserGameHelper.getCancelAccountStatusCallback(status, code, msg);
    }

    /**
     * The order list is handed over as the same object, so any change the handler makes to it is
     * visible to the caller.
     */
    @Override
    public void getFailedOrdersByPlatCallback (List<Map<String , String>> orders) {
        Logger.LogD(TAG, "getFailedOrdersByPlatCallback");
        UserGameHelper.getFailedOrdersByPlatCallback(orders);
    }

    @Override
    public void getFixOrdersByPlatCallback (List<Map<String , String>> orders) {
        Logger.LogD(TAG, "getFixOrdersByPlatCallback");
        UserGameHelper.getFixOrdersByPlatCallback(orders);
    }

    /**
     * Getters like this read their value from the static helper on every call; nothing is cached
     * in this class.
     */
    @Override
    public int getGameID () {
        Logger.LogD(TAG, "getGameID");
        return UserGameHelper.getGameID();
    }

    @Override
    public void getSubscriptionResultCallBack (String productId , int status , String data) {
        Logger.LogD(TAG, "getSubscriptionResultCallBack");
        UserGameHelper.getSubscriptionResultCallBack(productId, status, data);
    }

    @Override
    public int getTotalUserGold () {
        Logger.LogD(TAG, "getTotalUserGold");
        return UserGameHelper.getTotalUserGold();
    }

    @Override
    public void imagePickCallback (String path) {
        Logger.LogD(TAG, "imagePickCallback");
        UserGameHelper.imagePickCallback(path);
    }

    @Override
    public boolean isInstallVersion () {
        Logger.LogD(TAG, "isInstallVersion");
        return UserGameHelper.isInstallVersion();
    }

    /**
     * Unlike the other status-and-data callbacks, this one returns an int from the helper to its
     * caller.
     */
    @Override
    public int launcherMiniGameCallback (int status , String data) {
        Logger.LogD(TAG, "launcherMiniGameCallback");
        return UserGameHelper.launcherMiniGameCallback(status, data);
    }

    /**
     * Seven values are forwarded in their declared order, with latitude and longitude kept as
     * doubles.
     */
    @Override
    public void locationCallback (int status , String country , String province , String city , String address , double latitude , double longitude) {
        Logger.LogD(TAG, "locationCallback");
        UserGameHelper.locationCallback(status, country, province, city, address, latitude, longitude);
    }

    @Override
    public void loginAppServerCallback (int status , String data) {
        Logger.LogD(TAG, "loginAppServerCallback");
        UserGameHelper.loginAppServerCallback(status, data);
    }

    @Override
    public void loginCallback (int status , String data) {
        Logger.LogD(TAG, "loginCallback");
        UserGameHelper.loginCallback(status, data);
    }

    /**
     * Three-argument form. An overload at the end of the class adds a fourth string and logs under
     * the same name, so log lines alone do not tell the two apart.
     */
    @Override
    public void loginGetUserDataCallback (int status , String desc , String userId) {
        Logger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(status, desc, userId);
    }

    @Override
    public void loginGetUserInfoCallback (String userInfo) {
        Logger.LogD(TAG, "loginGetUserInfoCallback");
        UserGameHelper.loginGetUserInfoCallback(userInfo);
    }

    @Override
    public void loginUploadUserDataCallback (int status , String desc) {
        Logger.LogD(TAG, "loginUploadUserDataCallback");
        UserGameHelper.loginUploadUserDataCallback(status, desc);
    }

    @Override
    public void needCertificationCallback (int result) {
        Logger.LogD(TAG, "needCertificationCallback");
        UserGameHelper.needCertificationCallback(result);
    }

    /**
     * Width and height are passed on as given, without any check here.
     */
    @Override
    public void notifyScreenSizeChanged (int width , int height) {
        Logger.LogD(TAG, "notifyScreenSizeChanged");
        UserGameHelper.notifyScreenSizeChanged(width, height);
    }

    @Override
    public void offerWallAdsRewardCallback (String data , int reward) {
        Logger.LogD(TAG, "offerWallAdsRewardCallback");
        UserGameHelper.offerWallAdsRewardCallback(data, reward);
    }

    /**
     * The background and foreground notices carry no data; the only work is the log entry and the
     * forward.
     */
    @Override
    public void onAppEnterBackground() {
        Logger.LogD(TAG, "onAppEnterBackground");
        UserGameHelper.onAppEnterBackground();
    }

    @Override
    public void onAppEnterForeground() {
        Logger.LogD(TAG, "onAppEnterForeground");
        UserGameHelper.onAppEnterForeground();
    }

    /**
     * Forwards without writing a debug entry, unlike most methods here.
     */
    @Override
    public void onlineParamLoadStateCallBack (int state) {
        UserGameHelper.onlineParamLoadStateCallBack(state);
    }

    @Override
    public void payFailedCallback (String productId , int code , String msg) {
        Logger.LogD(TAG, "payFailedCallback");
        UserGameHelper.payFailedCallback(productId, code, msg);
    }

    @Override
    public void platSucceedCallback (String productId , String orderId) {
        Logger.LogD(TAG, "platSucceedCallback");
        UserGameHelper.platSucceedCallback(productId, orderId);
    }

    @Override
    public void ranklistAddRankDataCallback (int status , String data) {
        Logger.LogD(TAG, "ranklistAddRankDataCallback");
        UserGameHelper.ranklistAddRankDataCallback(status, data);
    }

    @Override
    public void ranklistQueryRankCallback (int status , String data) {
        Logger.LogD(TAG, "ranklistQueryRankCallback");
        UserGameHelper.ranklistQueryRankCallback(status, data);
    }

    @Override
    public void ranklistQueryRankListCallback (int status , String data) {
        Logger.LogD(TAG, "ranklistQueryRankListCallback");
        UserGameHelper.ranklistQueryRankListCallback(status, data);
    }

    @Override
    public void ranklistQueryUserRankListCallback (int status , String data) {
        Logger.LogD(TAG, "ranklistQueryUserRankListCallback");
        UserGameHelper.ranklistQueryUserRankListCallback(status, data);
    }

    /**
     * The result code is forwarded unchanged, like the other ad callbacks.
     */
    @Override
    public void requestGameOverBigAdsCallback (int result){
        Logger.LogD(TAG, "requestGameOverBigAdsCallback");
        UserGameHelper.requestGameOverBigAdsCallback(result);
    }

    /**
     * Also skips the debug log, so permission results for audio leave no trace from this class.
     */
    @Override
    public void requestRecordAudioPermissionCallback (boolean granted) {
        UserGameHelper.requestRecordAudioPermissionCallback(granted);
    }

    @Override
    public void setVideoButtonStatus (int status) {
        Logger.LogD(TAG, "setVideoButtonStatus");
        UserGameHelper.setVideoButtonStatus(status);
    }

    @Override
    public void setWallpaperForResult (boolean success) {
        Logger.LogD(TAG, "setWallpaperForResult");
        UserGameHelper.setWallpaperForResult(success);
    }

    @Override
    public void showGDPRInAppCallback (int status , int code , String data) {
        Logger.LogD(TAG, "showGDPRInAppCallback");
        UserGameHelper.showGDPRInAppCallback(status, code, data);
    }

    @Override
    public void showInterstitialCloseCallback() {
        Logger.LogD(TAG, "showInterstitialCloseCallback");
        UserGameHelper.showInterstitialCloseCallback();
    }

    @Override
    public void showInterstitialResultCallback (int result) {
        Logger.LogD(TAG, "showInterstitialResultCallback");
        UserGameHelper.showInterstitialResultCallback(result);
    }


    /**
     * Type comes before status in both this signature and the forwarded call.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback (int type , int status) {
        Logger.LogD(TAG, "showPhotoCameraAuthorizationCallback");
        UserGameHelper.showPhotoCameraAuthorizationCallback(type, status);
    }

    @Override
    public void startNewOrderCallback (String orderId) {
        Logger.LogD(TAG, "startNewOrderCallback");
        UserGameHelper.startNewOrderCallback(orderId);
    }

    @Override
    public void startRestoreStaticCallback (List<Map<String , String>> orders) {
        Logger.LogD(TAG, "startRestoreStaticCallback");
        UserGameHelper.startRestoreStaticCallback(orders);
    }

    /**
     * The time is a long passed unchanged alongside the three order identifier strings.
     */
    @Override
    public void trackPayResultToServer (String orderId , String serverStatus , String cpOrderId , long time) {
        Logger.LogD(TAG, "trackPayResultToServer");
        UserGameHelper.trackPayResultToServer(orderId, serverStatus, cpOrderId, time);
    }

    /**
     * Six values, including the receipt string, go to the helper in the order they were received.
     */
    @Override
    public void trackPlatPayResultToServer (String orderId , String orderStatus , String resMsg , String platOrderId , long finishDate , String receipt) {
        Logger.LogD(TAG, "trackPlatPayResultToServer");
        UserGameHelper.trackPlatPayResultToServer(orderId, orderStatus, resMsg, platOrderId, finishDate, receipt);
    }

    /**
     * Forwards to uattCallBack, whose capital B differs from this method's name, and writes no log
     * entry.
     */
    @Override
    public void uattCallback(String uattStatus)
    {
        UserGameHelper.uattCallBack(uattStatus);
    }

    /**
     * Four-argument overload of loginGetUserDataCallback; the extra ex string is passed as the
     * last argument to the matching static overload.
     */
    @Override
    public void loginGetUserDataCallback(int status, String desc, String userId, String ex) {
        Logger.LogD(TAG, "loginGetUserDataCallback");
        UserGameHelper.loginGetUserDataCallback(status, desc, userId, ex);
    }
}
