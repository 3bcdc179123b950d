/*
 * Exposes the payment module to the game as a thin facade. Every public method forwards its
 * arguments to the PayManagerHelper singleton, and most methods log the call first. Methods that
 * take no callback from the caller build anonymous callbacks instead. These callbacks log the
 * helper's results and relay them to static UserGameHelper methods, so results reach the game
 * through UserGameHelper rather than as return values. The only state kept here is the lazily
 * created singleton, and the static and instance methods both reach the same helper instance.
 */
package com.common.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Keep;

import com.common.common.helper.PayManagerHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;

import java.util.List;
import java.util.Map;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class, so it
 * can still be reached by its name at runtime.
 */
@Keep
public class PayManagerTemplate {
    /**
     * This is the one log tag for every message written by this class; it is protected, so
     * subclasses log under the same tag.
     */
    protected final static String TAG = "PayModule-PayManagerTemplate";
    /**
     * Stays null until the first getInstance call; nothing else writes it.
     */
    private static PayManagerTemplate instance = null;

    /**
     * Creates the object on the first call when the field is still null, and returns the stored
     * object on later calls; the class declares no constructor of its own.
     */
    public static PayManagerTemplate getInstance(){
        if(instance == null){
            instance = new PayManagerTemplate();
        }
        return instance;
    }
    //权限与生命周期---------------------------------------------------------------------------------

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Logs the request code and then hands all three arguments to the helper unchanged; the
        // results are not checked here.
        Logger.noRemoveLogD(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
        PayManagerHelper.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * The result Intent is passed through but left out of the log line; only the two codes are
     * logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Logger.noRemoveLogD(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
        PayManagerHelper.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Each lifecycle method from here to onStop only logs and then forwards to the matching helper
     * method. The host must call them for the helper to see the events, because this class does
     * not register for lifecycle callbacks itself.
     */
    public void onDestroy(){
        Logger.noRemoveLogD(TAG, "onDestroy");
        PayManagerHelper.getInstance().onDestroy();
    }

    public void onPause(){
        Logger.noRemoveLogD(TAG, "pause");
        PayManagerHelper.getInstance().onPause();
    }

    public void onResume(){
        Logger.noRemoveLogD(TAG, "resume");
        PayManagerHelper.getInstance().onResume();
    }

    public void onStart() {
        Logger.noRemoveLogD(TAG, "onStart");
        PayManagerHelper.getInstance().onStart();
    }

    public void onStop(){
        Logger.noRemoveLogD(TAG, "stop");
        PayManagerHelper.getInstance().onStop();
    }
    //SDK功能---------------------------------------------------------------------------------------

    /*
    初始化
    */
    public void init(Context context){
        // Init entry point that takes a plain Context. The other init variants below each forward
        // to a distinct helper method, so each one has to be called from the point its own comment
        // names.
        Logger.noRemoveLogD(TAG, "init");
        PayManagerHelper.getInstance().init(context);
    }

    /*
    用户同意隐私政策后的初始化
    */
    public void initAfterPrivac(Context context){
        // The public name ends in initAfterPrivac, but it forwards to the helper's
        // initAfterPrivacy method.
        Logger.noRemoveLogD(TAG, "initAfterPrivac");
        PayManagerHelper.getInstance().initAfterPrivacy(context);
    }

    /*
    在Application中初始化
     */
    public void initInApplication(Application application){
        // Takes an Application instead of a Context, so this variant is called where an
        // Application object is available.
        Logger.noRemoveLogD(TAG, "initInApplication");
        PayManagerHelper.getInstance().initInApplication(application);
    }

    /*
    在启动Activity中初始化
    */
    public void initInStartAct(Context context){
        Logger.noRemoveLogD(TAG, "initInStartAct");
        PayManagerHelper.getInstance().initInStartAct(context);
    }

    /*
    游戏首个场景加载完成后调用
    */
    public void initInGameFirstSceneLoadEnd(Context context){
        Logger.noRemoveLogD(TAG, "initInGameFirstSceneLoadEnd");
        PayManagerHelper.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    /**
     * Forwards exit with the caller's Context; supportExit below reports the helper's answer
     * without logging.
     */
    public void exit(Context context){
        Logger.noRemoveLogD(TAG, "exit");
        PayManagerHelper.getInstance().exit(context);
    }

    public boolean supportExit(){
        return PayManagerHelper.getInstance().supportExit();
    }

    /**
     * Static, so the game can set the pay status without holding an instance. secondAuthorCode is
     * logged under the label msg and passed on unchanged.
     */
    public  static void setPayStatusStatic(int payStatus, String secondAuthorCode){
        Logger.noRemoveLogD(TAG, "setPayStatusStatic---status:" + payStatus + ",msg:" + secondAuthorCode);
        PayManagerHelper.getInstance().setPayStatusStatic(payStatus,secondAuthorCode);
    }

    /**
     * Logs both the request and the returned value, so each pair of log lines shows exactly what
     * the game received.
     */
    public  static int getPayStatusStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付状态 getPayStatusStatic");
        int result = PayManagerHelper.getInstance().getPayStatusStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付状态返回值 getPayStatusStatic result = " + result);
        return result;
    }

    /**
     * Returns the helper's int status for the given order number directly, without logging the
     * result.
     */
    public  static int getServerStatusStatic(String orderNO){
        Logger.noRemoveLogD(TAG, "getServerStatusStatic---orderID:" + orderNO);
        return PayManagerHelper.getInstance().getServerStatusStatic(orderNO);
    }

    public  static void showPayFailToastStatic(boolean isShow){
        // Logs only that the call happened; the isShow flag itself is forwarded but not logged.
        Logger.LogD(TAG, "showPayFailToastStatic---call");
        PayManagerHelper.getInstance().showPayFailToastStatic(isShow);
    }

    public boolean needCertification(boolean isLog){
        // The isLog flag is written to the log under the label def and also passed through as the
        // helper's argument.
        Logger.noRemoveLogD(TAG, "needCertification---def:" + isLog);
        return PayManagerHelper.getInstance().needCertification(isLog);
    }

    /**
     * Returns the helper's boolean unchanged; the extra log lines record it for the game-side
     * trace.
     */
    public  static boolean isShowBuyPriceMoreThen30Static(){
        Logger.noRemoveLogD(TAG, "游戏调用：是否显示价格超过30元的商品 isShowBuyPriceMoreThen30Static");
        boolean result = PayManagerHelper.getInstance().isShowBuyPriceMoreThen30Static();
        Logger.noRemoveLogD(TAG, "游戏调用：是否显示价格超过30元的商品结果 isShowBuyPriceMoreThen30Static result = " + result);
        return result;
    }

    public  static void loadProductInfoStatic(String skus){
        // The skus string goes to the helper as one value; any splitting or parsing happens there.
        Logger.noRemoveLogD(TAG, "游戏调用：加载商品信息 loadProductInfoStatic---skus:" + skus);
        PayManagerHelper.getInstance().loadProductInfoStatic(skus);
    }

    /**
     * The result may be null or empty, and string concatenation still logs it (as "null" for null)
     * before returning it.
     */
    public  static String getProductInfoStatic(String productID){
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品信息 getProductInfoStatic---sku:" + productID);
        String result = PayManagerHelper.getInstance().getProductInfoStatic(productID);
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品信息结果 getProductInfoStatic---sku:" + productID + ",result : " + result);
        return result;
    }

    /**
     * Unlike startCertification, the LoginDelegate is handed to the helper directly and not
     * wrapped.
     */
    public void thirdUserLogin(LoginDelegate delegate) {
        Logger.noRemoveLogD(TAG, "thirdUserLogin");
        PayManagerHelper.getInstance().thirdUserLogin(delegate);
    }


    /**
     * Deprecated overload without a source argument. The CertificationDelegate here is the
     * unqualified type from this package, and it is adapted to the route package's
     * CertificationDelegate. Each of the three callbacks is forwarded with its arguments
     * unchanged. A null delegate is not rejected at call time; it only fails when the helper
     * invokes one of the callbacks.
     */
    @Deprecated

    public void startCertification(CertificationDelegate delegate) {
        Logger.noRemoveLogD(TAG, "startCertification");
        PayManagerHelper.getInstance().startCertification(new com.common.route.pay.callback.CertificationDelegate() {
            @Override
            public void onFailed(int code, String msg) {
                delegate.onFailed(code,msg);
            }

            @Override
            public void onSkip(int code) {
                delegate.onSkip(code);
            }

            @Override
            public void onSuccess(boolean b) {
                delegate.onSuccess(b);
            }
        });
    }


    /**
     * Same adapter as the deprecated overload, but fromWho is logged as type and passed to the
     * helper as an extra argument.
     */
    public void startCertification(CertificationDelegate delegate,int fromWho) {
        Logger.noRemoveLogD(TAG, "startCertification---type:"+fromWho);
        PayManagerHelper.getInstance().startCertification(new com.common.route.pay.callback.CertificationDelegate() {
            @Override
            public void onFailed(int code, String msg) {
                delegate.onFailed(code,msg);
            }

            @Override
            public void onSkip(int code) {
                delegate.onSkip(code);
            }

            @Override
            public void onSuccess(boolean b) {
                delegate.onSuccess(b);
            }
        },fromWho);
    }


    /*
     内购---------------------------------------------------------------------------------------------------
     */
    public static boolean isSupportPayStatic(){
        // Static capability query; the boolean comes straight from the helper.
        Logger.noRemoveLogD(TAG, " 游戏调用：是否支持支付功能 isSupportPayStatic");
        return PayManagerHelper.getInstance().isSupportPayStatic();
    }



    public static void buySuccessCallBackFormUserStatic(String orderNO){
        // The game calls this once it has delivered the goods for an order. The helper is given a
        // callback that relays the order ID, server status, CP order ID and time to
        // UserGameHelper.trackPayResultToServer; whether and when it fires depends on the helper.
        Logger.noRemoveLogD(TAG, "购买成功后游戏发货通知，buySuccessCallBackFormUserStatic---orderID:" + orderNO);
        PayManagerHelper.getInstance().buySuccessCallBackFormUserStatic(orderNO, new TrackPayResultToServerCallback() {
            @Override
            public void trackPayResultToServer(String orderId, String serverStatus, String cpOrderId, long time) {
                UserGameHelper.trackPayResultToServer(orderId,serverStatus,cpOrderId,time);
            }
        });
    }

    /**
     * This single-argument overload returns the helper's String. The two-argument overload further
     * down returns nothing and reports through a tracking callback instead.
     */
    public static String buyProductStatic(String productId){
        Logger.noRemoveLogD(TAG, "buyProductStatic---productID:" + productId);
        return PayManagerHelper.getInstance().buyProductStatic(productId);
    }

    /*
    管理订阅
     */
    public static void manageAllSubscriptionStatic(){
        // Calls the same helper method as manageSubscriptionStatic, differing only in passing an
        // empty string as the sku.
        Logger.noRemoveLogD(TAG, "ManageSubscriptionStatic");
        PayManagerHelper.getInstance().manageSubscriptionStatic("");
    }

    public static void manageSubscriptionStatic(String sku){
        Logger.noRemoveLogD(TAG, "manageSubscriptionStatic---sku:" + sku);
        PayManagerHelper.getInstance().manageSubscriptionStatic(sku);
    }

    /*
    外部商店
     */
    public static void getExternalPurchaseResultStatic(ExternalPurchaseCallback externalPurchaseCallback){
        // No logging, and the caller's callback goes to the helper as-is, so results arrive at the
        // caller directly rather than through UserGameHelper.
        PayManagerHelper.getInstance().getExternalPurchaseResultStatic(externalPurchaseCallback);
    }

    /**
     * This method and the next three event methods each log the sku and forward it unchanged.
     * buyProductEventStatic also forwards its result argument, which is logged under the label
     * action.
     */
    public static void payShowEventStatic(String sku){
        Logger.noRemoveLogD(TAG, "payShowEventStatic---sku:" + sku);
        PayManagerHelper.getInstance().payShowEventStatic(sku);
    }

    public static void payFailEventStatic(String sku){
        Logger.noRemoveLogD(TAG, "payFailEventStatic---sku:" + sku);
        PayManagerHelper.getInstance().payFailEventStatic(sku);
    }

    public static void payClickEventStatic(String sku){
        Logger.noRemoveLogD(TAG, "payClickEventStatic---sku:" + sku);
        PayManagerHelper.getInstance().payClickEventStatic(sku);
    }

    public static void buyProductEventStatic(String sku, String result){
        Logger.noRemoveLogD(TAG, "buyProductEventStatic---sku:" + sku + ",action:" + result);
        PayManagerHelper.getInstance().buyProductEventStatic(sku,result);
    }

    /**
     * Returns the helper's boolean; launcherOnCreate below passes the launching Intent to the
     * helper without logging its contents.
     */
    public boolean launcherByGameCenter(){
        Logger.noRemoveLogD(TAG, "launcherByGameCenter");
        return PayManagerHelper.getInstance().launcherByGameCenter();
    }

    public void launcherOnCreate(Intent intent){
        Logger.noRemoveLogD(TAG, "launcherOnCreate");
        PayManagerHelper.getInstance().launcherOnCreate(intent);
    }

    public static String getProductNameStatic(String productID){
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品名称 getProductNameStatic---productID:"+ productID);
        String result = PayManagerHelper.getInstance().getProductNameStatic(productID);
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品名称结果 getProductNameStatic---productID:"+ productID +", result = " + result);
        return result;
    }

    /**
     * Returns the helper's String of unfinished order IDs as-is; its format is decided by the
     * helper.
     */
    public static String getAllUnFinishOrderIDStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取未完成订单1 getAllUnFinishOrderIDStatic");
        String result = PayManagerHelper.getInstance().getAllUnFinishOrderIDStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：获取未完成订单1结果，getAllUnFinishOrderIDStatic result = " + result);
        return result;
    }

    public static String getAllFailedOrderIDStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取失败订单ID getAllFailedOrderIDStatic");
        String result = PayManagerHelper.getInstance().getAllFailedOrderIDStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：获取失败订单ID结果，getAllFailedOrderIDStatic result = " + result);
        return result;
    }


    /**
     * Returns nothing; the failed-order list arrives only through the callback. The callback logs
     * the list and passes it to UserGameHelper.getFailedOrdersByPlatCallback, and a null list is
     * still logged as "null" before being passed on.
     */
    public static void getFailedOrdersByPlatStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取未完成订单2 getFailedOrdersByPlatStatic");
        PayManagerHelper.getInstance().getFailedOrdersByPlatStatic(new GetFailedOrdersByPlatCallback() {
            @Override
            public void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
                Logger.noRemoveLogD(TAG, "游戏调用：获取未完成订单2结果 getFailedOrdersByPlatStatic result : " +list);
                UserGameHelper.getFailedOrdersByPlatCallback(list);
            }
        });
    }

    /**
     * Same pattern as getFailedOrdersByPlatStatic, but the list is routed to
     * UserGameHelper.getFixOrdersByPlatCallback.
     */
    public static void getFixOrdersByPlatStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取复送订单 getFixOrdersByPlatStatic");
        PayManagerHelper.getInstance().getFixOrdersByPlatStatic(new GetFixOrdersByPlatCallback() {
            @Override
            public void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
                Logger.noRemoveLogD(TAG, "游戏调用：获取复送订单结果 getFixOrdersByPlatStatic result = " + list);
                UserGameHelper.getFixOrdersByPlatCallback(list);
            }
        });

    }

    /**
     * The restored list is passed to UserGameHelper without being logged.
     */
    public static void startRestoreStatic(){
        Logger.noRemoveLogD(TAG, "startRestoreStatic");
        PayManagerHelper.getInstance().startRestoreStatic(new StartRestoreStaticCallback() {
            @Override
            public void startRestoreStaticCallback(List<Map<String, String>> list) {
                UserGameHelper.startRestoreStaticCallback(list);
            }
        });
    }

    public static boolean isNeedResotreStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：查询是否可以恢复购买 isNeedResotreStatic");
        boolean result = PayManagerHelper.getInstance().isNeedResotreStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：查询是否可以恢复购买结果 isNeedResotreStatic result = " + result);
        return result;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either result is logged as a failure. Any
     * other value, for example "A1", is logged as a success with orderId A1. The raw result is
     * returned in every case.
     */
    public static String restoreProductStatic(String productID){
        Logger.noRemoveLogD(TAG, "游戏调用：恢复指定商品 restoreProductStatic---productID:" + productID);
        String result = PayManagerHelper.getInstance().restoreProductStatic(productID);
        Logger.noRemoveLogD(TAG, "游戏调用：恢复指定商品结果:" + (TextUtils.isEmpty(result) ? "失败":"成功") +
                "restoreProductStatic---productID:" + productID + ",orderId: " + result);
        return result;
    }

    /**
     * Returns the helper's answer for one product ID, with only the request logged.
     */
    public static boolean hasUnFinishOrderStatic(String productID){
        Logger.noRemoveLogD(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productID);
        return PayManagerHelper.getInstance().hasUnFinishOrderStatic(productID);
    }

    /**
     * Forwards to the helper's queryUnFinishOrderFromServerStatic and returns its boolean.
     */
    public static boolean quaryUnFinishOrderFromServerStatic(){
        Logger.noRemoveLogD(TAG, "quaryUnFinishOrderFromServerStatic");
        return PayManagerHelper.getInstance().queryUnFinishOrderFromServerStatic();
    }

    /**
     * Both the order number and the int status are forwarded; nothing is returned to the game
     * here.
     */
    public static void queryOrderfromServerStatic(String orderNO, int status){
        Logger.noRemoveLogD(TAG, "queryOrderfromServerStatic---orderID:" + orderNO +",status:"+status);
        PayManagerHelper.getInstance().queryOrderfromServerStatic(orderNO,status);
    }

    public static void getSubscriptionResultStatic(String productID,String orderID){
        Logger.noRemoveLogD(TAG, "游戏调用：获取订阅结果 getSubscriptionResultStatic---pProductID:" + productID + ",pProductKey:" + orderID);
        // The callback receives four values, which the log labels as product ID, order ID, status
        // and expiry date. Only the product ID, status and expiry go on to UserGameHelper, so the
        // order ID appears only in the log.
        PayManagerHelper.getInstance().getSubscriptionResultStatic(productID, orderID, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String s, String s1, int i, String s2) {
                Logger.noRemoveLogD(TAG, "游戏调用：获取订阅结果返回 getSubscriptionResultStatic---pProductID:" + s + ",orderId:" +  s1 + ",iStatue:" +  i + ",expiresDate:" + s2);
                UserGameHelper.getSubscriptionResultCallBack(s,i,s2);
            }
        });
    }


    public static void newOrderInfoByGameStatic(String productID,String userID){
        Logger.noRemoveLogD(TAG, "游戏调用：创建订单 newOrderInfoByGameStatic---productID:" + productID + ",ext:" + userID);
            // The userID argument is logged as ext and forwarded. Three outcomes are wired to
            // separate UserGameHelper methods: order created, platform success with a JSON
            // payload, and failure with a code and message. The failure branch logs at error
            // level.
            PayManagerHelper.getInstance().newOrderInfoByGameStatic(productID, userID, new NewOrderInfoCallback() {
                @Override
                public void platSucceedCallback(String orderId, String json) {
                    Logger.noRemoveLogD(TAG, "游戏调用：支付成功回调 platSucceedCallback---orderId:" + orderId +",json:" +  json);
                    UserGameHelper.platSucceedCallback(orderId,json);
                }

                @Override
                public void payFailedCallback(String orderId, int code, String msg) {
                    Logger.noRemoveLogE(TAG, "游戏调用：支付失败回调 payFailedCallback---orderId:" + orderId +",errorMsg:" +  msg);
                    UserGameHelper.payFailedCallback(orderId,code,msg);
                }

                @Override
                public void startNewOrderCallback(String orderId) {
                    Logger.noRemoveLogD(TAG, "游戏调用：创建订单成功回调 startNewOrderCallback---orderId:" + orderId);
                    UserGameHelper.startNewOrderCallback(orderId);
                }
            });
    }


    public static void newOrderInfoByStrongNetGameStatic(String productID,String bizInfo){
        Logger.LogD(TAG, "游戏调用：创建订单 newOrderInfoByStrongNetGameStatic---productID:" + productID + ",businessInfo:" + bizInfo);
        // Same three-way callback wiring as newOrderInfoByGameStatic, but it forwards bizInfo
        // instead of a user ID. Logging here goes through LogD and LogE rather than the noRemove
        // variants.
        PayManagerHelper.getInstance().newOrderInfoByStrongNetGameStatic(productID, bizInfo, new NewOrderInfoCallback() {
            @Override
            public void platSucceedCallback(String orderId, String json) {
                Logger.LogD(TAG, "游戏调用：支付成功回调 platSucceedCallback---orderId:" + orderId +",json:" +  json);
                UserGameHelper.platSucceedCallback(orderId,json);
            }

            @Override
            public void payFailedCallback(String orderId, int code, String msg) {
                Logger.LogE(TAG, "游戏调用：支付失败回调 payFailedCallback---orderId:" + orderId +",errorMsg:" +  msg);
                UserGameHelper.payFailedCallback(orderId,code,msg);
            }

            @Override
            public void startNewOrderCallback(String orderId) {
                Logger.LogD(TAG, "游戏调用：创建订单成功回调 startNewOrderCallback---orderId:" + orderId);
                UserGameHelper.startNewOrderCallback(orderId);
            }
        });
    }

    public static void buyProductStatic(String productID,String orderNO){
        Logger.noRemoveLogD(TAG, "buyProductStatic---productID:" + productID + ",orderID:" + orderNO);
        // Two-argument overload taking an existing order number. Its callback relays all six
        // tracking fields unchanged to UserGameHelper.trackPlatPayResultToServer.
        PayManagerHelper.getInstance().buyProductStatic(productID,orderNO, new TrackPlatPayResultToServerCallback() {
            @Override
            public void trackPlatPayResultToServer(String orderId, String serverStatus, String statusMsg, String platOrderNum, long time, String extra) {
                UserGameHelper.trackPlatPayResultToServer(orderId, serverStatus, statusMsg, platOrderNum,  time, extra);
            }
        });

    }

    public static void uploadGameData(String gameData){
        Logger.noRemoveLogD(TAG, "uploadGameData---gameData:" + gameData);
        // Success and failure go to two differently named UserGameHelper methods. The failure
        // method, uploadGameDataCallback, is the one that receives the code and message.
        PayManagerHelper.getInstance().uploadGameData(gameData, new UploadGameDataCallback() {
            @Override
            public void success() {
                UserGameHelper.uploadGameDataSuccessCallback();
            }

            @Override
            public void fail(int code, String msg) {
                UserGameHelper.uploadGameDataCallback(code,msg);
            }
        });
    }


    public static void fixOrderResultByPlatStatic(String orderID, String input, String input2){
        // input and input2 are logged as orderStats and msg; all three strings are forwarded
        // unchanged.
        Logger.noRemoveLogD(TAG, "游戏调用：复送道具成功 fixOrderResultByPlatStatic---orderNO:" + orderID +",orderStats:"+input+",msg:"+input2);
        PayManagerHelper.getInstance().fixOrderResultByPlatStatic(orderID,input,input2);
    }

    public static boolean supportMsgPayStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：是否支持短信支付 supportMsgPayStatic");
        // Like the other query wrappers, it logs the request and the boolean result around a
        // single helper call.
        boolean result = PayManagerHelper.getInstance().supportMsgPayStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：是否支持短信支付结果 supportMsgPayStatic result = " + result);
        return result;
    }

    public static String getPlatKeyStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取服务器校验key getPlatKeyStatic");
        String result = PayManagerHelper.getInstance().getPlatKeyStatic();
        // 校验key不写入日志，只记录是否取到
        Logger.noRemoveLogD(TAG, "游戏调用：获取服务器校验key结果 getPlatKeyStatic result = " + (TextUtils.isEmpty(result) ? "" : "******"));
        return result;
    }

    public static String getPayVarStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付协议版本 getPayVarStatic");
        // Returns the helper's String without logging the result.
        return PayManagerHelper.getInstance().getPayVarStatic();
    }

    /**
     * The game-center and jump methods from here to jumpStoreComment take no arguments and only
     * log and forward. canJumpStoreComment further down returns the helper's answer for the
     * store-comment jump.
     */
    public static void gameCenterStatic(){
        Logger.noRemoveLogD(TAG, "gameCenterStatic");
        PayManagerHelper.getInstance().gameCenterStatic();
    }

    public static void jumpGameRecommendStatic(){
        Logger.noRemoveLogD(TAG, "jumpGameRecommendStatic");
        PayManagerHelper.getInstance().jumpGameRecommendStatic();
    }

    public void jumpGameCenter(){
        Logger.noRemoveLogD(TAG, "jumpGameCenter");
        PayManagerHelper.getInstance().jumpGameCenter();
    }

    public void jumpLeisureSubject(){
        Logger.noRemoveLogD(TAG, "jumpLeisureSubject");
        PayManagerHelper.getInstance().jumpLeisureSubject();
    }

    public void jumpStoreComment(){
        Logger.noRemoveLogD(TAG, "jumpStoreComment");
        PayManagerHelper.getInstance().jumpStoreComment();
    }

    public static void refundProductFinishStatic(String orderNO){
        // Logs through LogD instead of noRemoveLogD and forwards the order number.
        Logger.LogD(TAG, "游戏调用：退款完成 refundProductFinishStatic---orderNO:" + orderNO);
        PayManagerHelper.getInstance().refundProductFinishStatic(orderNO);
    }

    public static void getRefundProductStatic(){
        Logger.LogD(TAG, "游戏调用：获取退款订单 getRefundProduct");
        // Forwards to the helper's getRefundProduct, a name without the Static suffix. The
        // callback logs the refund list and passes it to UserGameHelper.getRefundProductCallback.
        PayManagerHelper.getInstance().getRefundProduct(new GetRefundProductCallback() {
            @Override
            public void onRefundProductCallback(List<Map<String, String>> list) {
                Logger.LogD(TAG, "游戏调用：获取退款订单结果 getRefundProduct result = " + list);
                UserGameHelper.getRefundProductCallback(list);
            }
        });
    }

    /*
    是否限制充值
     */
    public boolean isLimitPay(){
        // Returns the helper's limit flag; the result itself is not logged.
        Logger.noRemoveLogD(TAG, "isLimitPay");
        return PayManagerHelper.getInstance().isLimitPay();
    }

    public static void setBizInfoForStrongNetGameStatic(String businessInfo){
        // Stores nothing here; businessInfo is forwarded to the helper as-is.
        Logger.LogD(TAG, "游戏调用：setBizInfoForStrongNetGameStatic---businessInfo:" + businessInfo);
        PayManagerHelper.getInstance().setBizInfoForStrongNetGameStatic(businessInfo);
    }

    public boolean canJumpStoreComment() {
        Logger.noRemoveLogD(TAG, "canJumpStoreComment");
        return PayManagerHelper.getInstance().canJumpStoreComment();
    }

    //dispatchTouchEvent事件监听---------------------------------------------------------------------------------------------------------------------------
    public void dispatchTouchEvent(MotionEvent ev){
        // Each MotionEvent passed in is forwarded unchanged, with nothing logged.
        PayManagerHelper.getInstance().dispatchTouchEvent(ev);
    }
}
