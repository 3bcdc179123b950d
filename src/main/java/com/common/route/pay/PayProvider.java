/*
 * Declares the payment provider contract, extending IProvider. It covers setup at several app
 * stages; lifecycle, touch, permission and activity-result forwarding; purchase, restore and order
 * bookkeeping; subscriptions, refunds, certification, store and game-center navigation; and
 * remove-ads notifications. Asynchronous answers come back through the callback interfaces. The
 * many ...Static queries return Strings, ints or booleans directly.
 */
package com.common.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.login.LoginDelegate;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;
import com.fendarel.service.IProvider;

public interface PayProvider extends IProvider {
    /**
     * Overloaded by init(Context, boolean), which adds the inFirstScene flag.
     */
    void init(Context context);

    boolean canJumpStoreComment();

    void jumpStoreComment();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void exit(Context context);

    void onDestroy();

    String getPayVarStatic();

    boolean isNeedResotreStatic();

    void onRestoreAdsStatic();

    boolean supportMsgPayStatic();

    void dispatchTouchEvent(MotionEvent event);

    String getPlatKeyStatic();

    void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback);

    /**
     * Checks one subscription identified by sku and purchaseToken, with the result delivered to
     * SubscriptionResultCallback.
     */
    void getSubscriptionResultStatic(String sku, String purchaseToken, SubscriptionResultCallback callback);

    void startRestoreStatic(StartRestoreStaticCallback callback);

    void uploadGameData(String data, UploadGameDataCallback callback);

    /**
     * Together with initInApplication, initInGameFirstSceneLoadEnd, initInStartAct and
     * initAfterPrivacy, this forms a set of stage-specific setup hooks. The interface itself
     * imposes no order among them.
     */
    void init(Context context, boolean inFirstScene);

    void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback);

    String getProductNameStatic(String productId);

    boolean supportExit();

    /**
     * One of two order-creation paths, both answering through NewOrderInfoCallback. This one takes
     * bizInfo, while newOrderInfoByGameStatic takes userId.
     */
    void newOrderInfoByStrongNetGameStatic(String productId, String bizInfo, NewOrderInfoCallback callback);

    /**
     * Overload of startCertification that adds an int fromH5 argument.
     */
    void startCertification(CertificationDelegate certificationDelegate, int fromH5);

    void startCertification(CertificationDelegate certificationDelegate);

    void getRefundProduct(GetRefundProductCallback getRefundProductCallback);

    /**
     * Overloaded with buyProductStatic(String), which takes only the productId and returns a
     * String instead of using a callback.
     */
    void buyProductStatic(String productId, String orderId, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback);

    boolean launcherByGameCenter();

    void launcherOnCreate(Intent intent);

    void buyProductEventStatic(String productId, String action);

    boolean isSupportPayStatic();

    void jumpGameCenter();

    void jumpGameRecommendStatic();

    void jumpLeisureSubject();

    boolean needCertification(boolean certification);

    void initInApplication(Application application);

    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    void newOrderInfoByGameStatic(String productId, String userId, NewOrderInfoCallback callback);

    String getProductInfoStatic(String productId);

    /**
     * Returns all matching order IDs as one String. Its format is up to the implementation.
     */
    String getAllUnFinishOrderIDStatic();

    String getAllFailedOrderIDStatic();

    /**
     * The int status read here is set per order through setPayStatusStatic(int, String).
     */
    int getPayStatusStatic();

    void queryOrderfromServerStatic(String orderId, int status);

    String buyProductStatic(String productId);

    void onRemoveAdsStatic();

    String restoreProductStatic(String productId);

    void loadProductInfoStatic(String productId);

    /**
     * Asks for the server-side status of a single orderId.
     */
    int getServerStatusStatic(String orderId);

    void showPayFailToastStatic(boolean show);

    void setPayStatusStatic(int status, String orderId);

    void payShowEventStatic(String eventName);

    void gameCenterStatic();

    boolean isShowBuyPriceMoreThen30Static();

    void payFailEventStatic(String eventName);

    void payClickEventStatic(String eventName);

    void thirdUserLogin(LoginDelegate loginDelegate);

    boolean queryUnFinishOrderFromServerStatic();

    boolean isLimitPay();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setBizInfoForStrongNetGameStatic(String bizInfo);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    //檢測所有的未發送訂單中是否有含有該productId的
    boolean hasUnFinishOrderStatic(String productId);

    /**
     * The product, purchaseToken and fixType are passed as plain Strings; fixType is not
     * constrained by the signature.
     */
    void fixOrderResultByPlatStatic(String productId, String purchaseToken, String fixType);

    //退款產品處理完成
    void refundProductFinishStatic(String productId);

    void manageSubscriptionStatic(String productId);

    /**
     * Paired with onRestoreVideoAdsStatic, alongside onRemoveAdsStatic and onRestoreAdsStatic.
     */
    void onRemoveVideoAdsStatic();

    void onRestoreVideoAdsStatic();

    void initInGameFirstSceneLoadEnd(Context realApp);

    void initInStartAct(Context baseContext);

    void initAfterPrivacy(Context realApp);
}
