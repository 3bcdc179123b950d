/*
 * Provides one shared object through which game-facing queries and callbacks are routed.
 * getInstance looks up UserGameHelperImp, calls its public static no-argument getInstance method
 * by reflection, and caches the result cast to this type. If the lookup, call or cast throws, a
 * plain instance of this class is cached instead. Each method of this class only writes a debug
 * line through Logger, or does nothing, and returns a fixed default: 0, false, an empty string or
 * nothing. The cached object's type is this class or a subclass, so any behavior beyond that
 * logging has to come from an overriding subclass.
 */
package com.common.route;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * No method is final, so a subclass returned by the reflected getInstance can replace any of them;
 * the bodies here are the defaults used when that does not happen.
 */
public class UserGameHelperRoute {

    /**
     * Tag passed to Logger.LogD by the logging methods below, so all their messages can be
     * filtered together.
     */
    private static final String TAG = "UserGameHelperRoute";

    /**
     * Cached shared instance, read and written only by getInstance; it stays null until a lookup
     * produces a non-null object.
     */
    private static UserGameHelperRoute mUserGameHelperManager;
    public static UserGameHelperRoute getInstance() {
        // The lookup runs only while nothing is cached; once the field is set, later calls skip
        // straight to the return.
        if (mUserGameHelperManager == null){
            try {
                // A direct class literal, so UserGameHelperImp is resolved when this method first
                // runs. If it cannot be resolved, the LinkageError is caught by the catch block.
                Class clazz = UserGameHelperImp.class;
                // getMethod matches only a public method named getInstance with no parameters,
                // inherited ones included; if none exists, NoSuchMethodException sends control to
                // the fallback.
                Method methodOpen = clazz.getMethod("getInstance");
                // A null receiver works only for a static method; an instance method would throw
                // NullPointerException, which is also caught. If the call returns null, the cast
                // succeeds, the field stays null, this call returns null, and the next call
                // repeats the whole lookup.
                mUserGameHelperManager = (UserGameHelperRoute) methodOpen.invoke(null);
            } catch (Exception | LinkageError e) {
                // Any failure (missing class, no such method, access, invocation, bad cast) falls back to this
                // no-op base instance, so later calls still succeed and only log.
                mUserGameHelperManager = new UserGameHelperRoute();
            }
        }
        // Returns either the reflected object or the fallback; both expose the same methods, so
        // callers see no difference except in behavior.
        return mUserGameHelperManager;
    }

    public int getGameID(){
        Logger.LogD(TAG, "Cant invoke getGameID(), class UserGameHelperImp not found.");
        // 0 is the default game id when no override supplies one.
        return 0;
    }

    public boolean isInstallVersion() {
        Logger.LogD(TAG, "Cant invoke isInstallVersion(), class UserGameHelperImp not found.");
        // Reports false by default when no override answers.
        return false;
    }

    public void onAppEnterForeground() {
        // Logs and returns; no foreground state is recorded, so nothing links this call to a later
        // onAppEnterBackground.
        Logger.LogD(TAG, "Cant invoke onAppEnterForeground(), class UserGameHelperImp not found.");
    }

    public void onAppEnterBackground() {
        Logger.LogD(TAG, "Cant invoke onAppEnterBackground(), class UserGameHelperImp not found.");
    }

    public void trackPayResultToServer(String orderId, String serverStatus, String cpOrderId, long time) {
        // The default ignores all four arguments and sends nothing; only the method name reaches
        // the log.
        Logger.LogD(TAG, "Cant invoke trackPayResultToServer(), class UserGameHelperImp not found.");
    }

    public void trackPlatPayResultToServer(String orderId, String orderStatus,
                                           String resMsg, String platOrderId, long finishDate,String receipt) {
        // As above, none of the six arguments, receipt included, appears in the log line.
        Logger.LogD(TAG, "Cant invoke trackPlatPayResultToServer(), class UserGameHelperImp not found.");
    }

    /**
     * 游戏日志上传
     */
    public void gameLogUploadSusCallback() {
        Logger.LogD(TAG, "Cant invoke gameLogUploadSusCallback(), class UserGameHelperImp not found.");
    }

    /***
     * 获取离线消息接口
     * @param userInfo: 离线消息包
     */
    public void gameServiceGetUserInfoCallback(int type, String userInfo) {
        // The type argument is ignored along with userInfo in this default.
        Logger.LogD(TAG, "Cant invoke gameServiceGetUserInfoCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 平台支付订单失败
     */
    public void payFailedCallback(String callbackCode, int type, String payToken) {
        // None of callbackCode, type or payToken is logged, so failed payments cannot be told
        // apart from the log alone.
        Logger.LogD(TAG, "Cant invoke payFailedCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 平台支付订单处理成功
     */
    public void platSucceedCallback(String payToken, String payType) {
        Logger.LogD(TAG, "Cant invoke platSucceedCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 创建二维码
     * @param result true/false
     */
    public void createQRcodeCallback(String result) {
        Logger.LogD(TAG, "Cant invoke createQRcodeCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 选择图片
     * @param savePath 图片路径
     */
    public void imagePickCallback(String savePath) {
        Logger.LogD(TAG, "Cant invoke imagePickCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 上传拉取订单成功
     * @param orderId 平台订单号
     */
    public void startNewOrderCallback(String orderId) {
        // orderId is dropped; the log carries only the method name.
        Logger.LogD(TAG, "Cant invoke startNewOrderCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 订单拉取处理成功
     * @param orderList （订单信息列表）
     */
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orderList  ) {
        // The list is never read, so a null or empty orderList behaves the same as a full one.
        Logger.LogD(TAG, "Cant invoke getFixOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 订单拉取失败回调
     * @param orderList （订单信息列表）
     */
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orderList  ) {
        Logger.LogD(TAG, "Cant invoke getFailedOrdersByPlatCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 查询平台得到已购买订单
     * @param orderList 订单列表
     */
    public void startRestoreStaticCallback(List<Map<String, String>> orderList) {
        Logger.LogD(TAG, "Cant invoke startRestoreStaticCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 同步使用
     * @param diff 差量
     * @return    差量改变结果 0:成功
     */
    public synchronized int changeUserGold(int diff){
        // Returns 0, the value the doc above gives for success, without changing any stored
        // amount, since this class holds no gold state. The synchronized modifier locks on the
        // instance, and it is not inherited: an override must declare synchronized itself to keep
        // calls serialized.
        Logger.LogD(TAG, "Cant invoke changeUserGold(), class UserGameHelperImp not found.");
        return 0;
    }

    public int getTotalUserGold(){
        Logger.LogD(TAG, "Cant invoke getTotalUserGold(), class UserGameHelperImp not found.");
        // No total is kept anywhere in this class, so 0 here is a constant, not a read of state
        // that changeUserGold could have altered.
        return 0;
    }

    /**
     * 内购订阅结果
     * @param isSuccess 0成功 1失败
     */
    public void getSubscriptionResultCallBack(String productId,int isSuccess,String iapType) {
        // productId, isSuccess and iapType are all ignored by the default.
        Logger.LogD(TAG, "Cant invoke getSubscriptionResultCallBack(), class UserGameHelperImp not found.");
    }

    public String gameSocket(String dataCommand, String dataContent, short dataLength) {
        Logger.LogD(TAG, "Cant invoke gameSocket(), class UserGameHelperImp not found.");
        // Returns an empty string rather than null, so a caller can use the result directly;
        // dataCommand, dataContent and dataLength are unused.
        return "";
    }

    public void feedbackOverCallback(String result){
        Logger.LogD(TAG, "Cant invoke feedbackOverCallback(), class UserGameHelperImp not found.");
    }

    public void requestGameOverBigAdsCallback(int status){
        // The status value is ignored; every status produces the same log line.
        Logger.LogD(TAG, "Cant invoke requestGameOverBigAdsCallback(), class UserGameHelperImp not found.");
    }

    public void showInterstitialCloseCallback(){
        Logger.LogD(TAG, "Cant invoke showInterstitialCloseCallback(), class UserGameHelperImp not found.");
    }

    public void showInterstitialResultCallback(int result){
        // result is dropped, so success and failure of the interstitial log identically.
        Logger.LogD(TAG, "Cant invoke showInterstitialResultCallback(), class UserGameHelperImp not found.");
    }

    public void offerWallAdsRewardCallback(String cpid, int cpValue) {
        // cpid and cpValue are not logged.
        Logger.LogD(TAG, "Cant invoke offerWallAdsRewardCallback(), class UserGameHelperImp not found.");
    }

    public void closedOfferWallAdsPageCallback(String cpid) {
        Logger.LogD(TAG, "Cant invoke closedOfferWallAdsPageCallback(), class UserGameHelperImp not found.");
    }


    /**
     * 登录请求
     */
    public void loginUploadUserDataCallback(int result, String uid) {
        Logger.LogD(TAG, "Cant invoke loginUploadUserDataCallback(), class UserGameHelperImp not found.");
    }
    /**
     * 第三方账号登录
     */
    public void loginGetUserDataCallback(int result, String userId, String platUserId, String loginTime) {
        // Four-argument overload of loginGetUserDataCallback; the three-argument overload further
        // down logs the same text, so the log does not show which one ran.
        Logger.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }
    /**
     * 根据第三方平台获取平台 ID
     */
    public void loginGetUserInfoCallback(String userIdInfo) {
        Logger.LogD(TAG, "Cant invoke loginGetUserInfoCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 排行榜接口
     * @param result 结果
     * @param score 结果分数
     */
    public void ranklistAddRankDataCallback(int result, String score) {
        // result and score are ignored, as in the other ranklist callbacks below.
        Logger.LogD(TAG, "Cant invoke ranklistAddRankDataCallback(), class UserGameHelperImp not found.");
    }
    /**
     * @param result  结果
     * @param rank 排名
     */
    public void ranklistQueryRankCallback(int result, String rank) {
        Logger.LogD(TAG, "Cant invoke ranklistQueryRankCallback(), class UserGameHelperImp not found.");
    }
    /**
     * @param result  结果
     * @param ranklist 排行榜列表
     */
    public void ranklistQueryRankListCallback(int result, String ranklist) {
        Logger.LogD(TAG, "Cant invoke ranklistQueryRankListCallback(), class UserGameHelperImp not found.");
    }
    /**
     * @param result  结果
     * @param ranklist 排行榜列表
     */
    public void ranklistQueryUserRankListCallback(int result, String ranklist) {
        Logger.LogD(TAG, "Cant invoke ranklistQueryUserRankListCallback(), class UserGameHelperImp not found.");
    }

    public void getCancelAccountStatusCallback(int result,int status, String dateInfo) {
        // result, status and dateInfo are ignored; cancelAccountCallback below behaves the same
        // way.
        Logger.LogD(TAG, "Cant invoke getCancelAccountStatusCallback(), class UserGameHelperImp not found.");
    }

    public void cancelAccountCallback(int result,int status, String dateInfo) {
        Logger.LogD(TAG, "Cant invoke cancelAccountCallback(), class UserGameHelperImp not found.");
    }

    public void locationCallback(int result, String isoCountryCode, String province, String city, String street, double current_latitude, double current_longitude) {
        // None of the seven location values, coordinates included, is logged or kept.
        Logger.LogD(TAG, "Cant invoke locationCallback(), class UserGameHelperImp not found.");
    }

    public void OnlineIsoCountryCodeCallback(String isoCountryCode) {
        Logger.LogD(TAG, "Cant invoke OnlineIsoCountryCodeCallback(), class UserGameHelperImp not found.");
    }

    public void copy2SystemDCIMCallback(int result) {
        // result is ignored, so success and failure log the same line.
        Logger.LogD(TAG, "Cant invoke copy2SystemDCIMCallback(), class UserGameHelperImp not found.");
    }

    public void setWallpaperForResult(boolean successful) {
        Logger.LogD(TAG, "Cant invoke setWallpaperForResult(), class UserGameHelperImp not found.");
    }

    public void showGDPRInAppCallback(int result, int status, String dataInfo) {
        // result, status and dataInfo are dropped by the default.
        Logger.LogD(TAG, "Cant invoke showGDPRInAppCallback(), class UserGameHelperImp not found.");
    }

    public void showPhotoCameraAuthorizationCallback(int result, int status) {
        Logger.LogD(TAG, "Cant invoke showPhotoCameraAuthorizationCallback(), class UserGameHelperImp not found.");
    }

    public void notifyScreenSizeChanged(int screenWidth, int screenHeight){
        // Width and height are not stored, so no later call here can read the last screen size.
        Logger.LogD(TAG, "Cant invoke notifyScreenSizeChanged(), class UserGameHelperImp not found.");
    }

    public void exchangeCodeConfirmCallback(String code, String data) {
        Logger.LogD(TAG, "Cant invoke exchangeCodeConfirmCallback(), class UserGameHelperImp not found.");
    }

    /***
     * 验证兑换码回调
     * @param status: 1：成功 0：失败 2：兑换码在24小时内被领取过
     * @param rewardInfo: rewardName|rewardNum
     */
    public void exchangeCodeVerifyCallback(String status, String rewardInfo) {
        // Per the doc above, status carries one of the listed codes as text; the default ignores
        // it and rewardInfo alike.
        Logger.LogD(TAG, "Cant invoke exchangeCodeVerifyCallback(), class UserGameHelperImp not found.");
    }

    public void setVideoButtonStatus(int status) {
        Logger.LogD(TAG, "Cant invoke setVideoButtonStatus(), class UserGameHelperImp not found.");
    }

    /***
     * 强制绑定账号回调
     */
    public void certificationCallback(int result) {
        Logger.LogD(TAG, "Cant invoke certificationCallback(), class UserGameHelperImp not found.");
    }

    /***
     * 是否需要强制绑定回调
     */
    public void needCertificationCallback(int needbind) {
        Logger.LogD(TAG, "Cant invoke needCertificationCallback(), class UserGameHelperImp not found.");
    }

    /***
     * 拉起小游戏回调
     * @param id : 游戏id
     * @param result: 1：成功 0：失败 -1：id不存在
     */
    public int launcherMiniGameCallback(int id, String result) {
        Logger.LogD(TAG, "Cant invoke launcherMiniGameCallback(), class UserGameHelperImp not found.");
        // Returns 0 whatever the id or result, including an id the doc marks as not found.
        return 0;
    }

    /***
     * 绑定状态回调
     * @param status: 1: 已经绑定 0: 未绑定
     */
    public void checkCertificationedCallback(int status) {
        Logger.LogD(TAG, "Cant invoke checkCertificationedCallback(), class UserGameHelperImp not found.");
    }

    /**
     * 第三方sdk在线参数加载结果回调
     * @param status 0成功  1失败
     */
    public void onlineParamLoadStateCallBack(int status){}

    /**
     * Empty body: unlike most methods here it does not log, so a call leaves no trace.
     * onlineParamLoadStateCallBack and uattCallback above are likewise empty.
     */
    public void requestRecordAudioPermissionCallback(boolean result){
    }

    public void cameraAlbumPermissionCallback(boolean result){
        // result is ignored; granted and denied both log the same text.
        Logger.LogD(TAG, "Cant invoke cameraAlbumPermissionCallback(), class UserGameHelperImp not found.");
    }


    /**
     * uatt回调
     * @param status 0成功  -1失败
     */
    public void uattCallback(String status){}

    /**
     * 登录请求
     */
    public void loginGetUserDataCallback(int result, String userId, String platUserId) {
        // Three-argument overload of loginGetUserDataCallback; its log text matches the
        // four-argument version above.
        Logger.LogD(TAG, "Cant invoke loginGetUserDataCallback(), class UserGameHelperImp not found.");
    }

    public void afterVideo(int status, long cpValue) {
        // status and cpValue are ignored; cpValue is a long here, while offerWallAdsRewardCallback
        // takes an int.
        Logger.LogD(TAG, "Cant invoke afterVideo(), class UserGameHelperImp not found.");
    }

    public void afterShareApp(int status) {
        Logger.LogD(TAG, "Cant invoke afterShareApp(), class UserGameHelperImp not found.");
    }

    public void afterComment() {
        Logger.LogD(TAG, "Cant invoke afterComment(), class UserGameHelperImp not found.");
    }

    public void afterVideoFailed(int status) {
        // status is dropped, so failure kinds cannot be distinguished in the log.
        Logger.LogD(TAG, "Cant invoke afterVideoFailed(), class UserGameHelperImp not found.");
    }

    /**
     * 登录请求
     */
    public void loginAppServerCallback(int result, String uid) {
        Logger.LogD(TAG, "Cant invoke loginAppServerCallback(), class UserGameHelperImp not found.");
    }

    public void loginCallback(int result, String userId) {
        // userId is not logged; only the method name is recorded.
        Logger.LogD(TAG, "Cant invoke loginCallback(), class UserGameHelperImp not found.");
    }

    public void backKeyBoard() {
        // No keyboard or view state is touched; the default only logs.
        Logger.LogD(TAG, "Cant invoke backKeyBoard(), class UserGameHelperImp not found.");
    }
}
