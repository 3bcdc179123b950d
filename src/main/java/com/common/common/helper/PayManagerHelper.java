/*
 * Routes every pay, store and order call from the game to the PayProvider that Router returns, one
 * method per provider method with the same name and arguments. No state lives here: each call
 * fetches the provider again, checks it for null and then forwards. Without a provider, void calls
 * do nothing, callbacks are never invoked, boolean queries are false, int queries 0 and string
 * queries the empty string. Lifecycle hooks and init steps are passed on only when the host calls
 * them, in whatever order it does.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import com.common.common.login.LoginDelegate;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.pay.PayProvider;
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
import com.fendarel.Router;

/**
 * Façade of the pay module: each call looks up the PayProvider registered in Router and forwards
 * to it; with no provider registered, calls do nothing and queries answer false, 0 or "".
 */
public class PayManagerHelper {

    /**
     * Eager singleton created at class load; it holds no fields of its own, so there is no state
     * shared between callers.
     */
    private static final PayManagerHelper INSTANCE = new PayManagerHelper();

    public static PayManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on every call rather than cached; a null result means no pay provider is registered,
     * and every method below checks it before forwarding.
     */
    private PayProvider provider() {
        return Router.getInstance().getSingleProvider(PayProvider.class);
    }

    /**
     * Plain forward: init has no effect at all without a provider, and nothing records whether it
     * ran.
     */
    public void init(Context context) {
        PayProvider p = provider();
        if (p != null) p.init(context);
    }

    /**
     * The && short-circuits, so the answer is false without a provider and the provider is never
     * asked.
     */
    public boolean canJumpStoreComment() {
        PayProvider p = provider();
        return p != null && p.canJumpStoreComment();
    }

    public void jumpStoreComment() {
        PayProvider p = provider();
        if (p != null) p.jumpStoreComment();
    }

    public void onPause() {
        PayProvider p = provider();
        if (p != null) p.onPause();
    }

    public void onResume() {
        PayProvider p = provider();
        if (p != null) p.onResume();
    }

    public void onStart() {
        PayProvider p = provider();
        if (p != null) p.onStart();
    }

    public void onStop() {
        PayProvider p = provider();
        if (p != null) p.onStop();
    }

    /**
     * Only forwarded; this class finishes no activity itself, so without a provider exit does
     * nothing.
     */
    public void exit(Context context) {
        PayProvider p = provider();
        if (p != null) p.exit(context);
    }

    public void onDestroy() {
        PayProvider p = provider();
        if (p != null) p.onDestroy();
    }

    /**
     * Returns "" rather than null without a provider, so callers can compare or concatenate it; a
     * null from the provider itself passes through unchanged.
     */
    public String getPayVarStatic() {
        PayProvider p = provider();
        return p != null ? p.getPayVarStatic() : "";
    }

    public boolean isNeedResotreStatic() {
        PayProvider p = provider();
        return p != null && p.isNeedResotreStatic();
    }

    public boolean supportMsgPayStatic() {
        PayProvider p = provider();
        return p != null && p.supportMsgPayStatic();
    }

    /**
     * Called for each touch event, so the provider lookup runs once per event.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        PayProvider p = provider();
        if (p != null) p.dispatchTouchEvent(event);
    }

    public String getPlatKeyStatic() {
        PayProvider p = provider();
        return p != null ? p.getPlatKeyStatic() : "";
    }

    /**
     * Without a provider the callback is never invoked, so code that waits for an answer cannot
     * count on getting one here.
     */
    public void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        PayProvider p = provider();
        if (p != null) p.getExternalPurchaseResultStatic(callback);
    }

    /**
     * sku and purchaseToken go through unchecked; empty or null values are left to the provider.
     */
    public void getSubscriptionResultStatic(String sku, String purchaseToken, SubscriptionResultCallback callback) {
        PayProvider p = provider();
        if (p != null) p.getSubscriptionResultStatic(sku, purchaseToken, callback);
    }

    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayProvider p = provider();
        if (p != null) p.startRestoreStatic(callback);
    }

    public void uploadGameData(String data, UploadGameDataCallback callback) {
        PayProvider p = provider();
        if (p != null) p.uploadGameData(data, callback);
    }

    /**
     * orderId and the callback are passed on as given; no order bookkeeping happens in this class.
     */
    public void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback) {
        PayProvider p = provider();
        if (p != null) p.buySuccessCallBackFormUserStatic(orderId, callback);
    }

    public String getProductNameStatic(String productId) {
        PayProvider p = provider();
        return p != null ? p.getProductNameStatic(productId) : "";
    }

    public boolean supportExit() {
        PayProvider p = provider();
        return p != null && p.supportExit();
    }

    public void newOrderInfoByStrongNetGameStatic(String productId, String bizInfo, NewOrderInfoCallback callback) {
        PayProvider p = provider();
        if (p != null) p.newOrderInfoByStrongNetGameStatic(productId, bizInfo, callback);
    }

    /**
     * Two overloads: this one adds the fromH5 flag, the other passes only the delegate; each
     * forwards to the provider's matching overload.
     */
    public void startCertification(CertificationDelegate certificationDelegate, int fromH5) {
        PayProvider p = provider();
        if (p != null) p.startCertification(certificationDelegate, fromH5);
    }

    public void startCertification(CertificationDelegate certificationDelegate) {
        PayProvider p = provider();
        if (p != null) p.startCertification(certificationDelegate);
    }

    public void getRefundProduct(GetRefundProductCallback getRefundProductCallback) {
        PayProvider p = provider();
        if (p != null) p.getRefundProduct(getRefundProductCallback);
    }

    /**
     * Callback form of buyProductStatic; the one-argument form further down returns a string
     * instead of taking a callback.
     */
    public void buyProductStatic(String productId, String orderId, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        PayProvider p = provider();
        if (p != null) p.buyProductStatic(productId, orderId, trackPlatPayResultToServerCallback);
    }

    public boolean launcherByGameCenter() {
        PayProvider p = provider();
        return p != null && p.launcherByGameCenter();
    }

    public void launcherOnCreate(Intent intent) {
        PayProvider p = provider();
        if (p != null) p.launcherOnCreate(intent);
    }

    public void buyProductEventStatic(String productId, String action) {
        PayProvider p = provider();
        if (p != null) p.buyProductEventStatic(productId, action);
    }

    public boolean isSupportPayStatic() {
        PayProvider p = provider();
        return p != null && p.isSupportPayStatic();
    }

    public void jumpGameCenter() {
        PayProvider p = provider();
        if (p != null) p.jumpGameCenter();
    }

    public void jumpGameRecommendStatic() {
        PayProvider p = provider();
        if (p != null) p.jumpGameRecommendStatic();
    }

    public void jumpLeisureSubject() {
        PayProvider p = provider();
        if (p != null) p.jumpLeisureSubject();
    }

    /**
     * The certification argument is not looked at here; without a provider the answer is false
     * whatever it is.
     */
    public boolean needCertification(boolean certification) {
        PayProvider p = provider();
        return p != null && p.needCertification(certification);
    }

    public void initInApplication(Application application) {
        PayProvider p = provider();
        if (p != null) p.initInApplication(application);
    }

    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        PayProvider p = provider();
        if (p != null) p.getFixOrdersByPlatStatic(callback);
    }

    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        PayProvider p = provider();
        if (p != null) p.getFailedOrdersByPlatStatic(callback);
    }

    public void newOrderInfoByGameStatic(String productId, String userId, NewOrderInfoCallback callback) {
        PayProvider p = provider();
        if (p != null) p.newOrderInfoByGameStatic(productId, userId, callback);
    }

    public String getProductInfoStatic(String productId) {
        PayProvider p = provider();
        return p != null ? p.getProductInfoStatic(productId) : "";
    }

    public String getAllUnFinishOrderIDStatic() {
        PayProvider p = provider();
        return p != null ? p.getAllUnFinishOrderIDStatic() : "";
    }

    public String getAllFailedOrderIDStatic() {
        PayProvider p = provider();
        return p != null ? p.getAllFailedOrderIDStatic() : "";
    }

    /**
     * 0 without a provider, which a caller cannot tell apart from a provider that reports status
     * 0.
     */
    public int getPayStatusStatic() {
        PayProvider p = provider();
        return p != null ? p.getPayStatusStatic() : 0;
    }

    /**
     * Takes orderId then status; setPayStatusStatic below takes them the other way round, and each
     * passes its own order to the provider unchanged.
     */
    public void queryOrderfromServerStatic(String orderId, int status) {
        PayProvider p = provider();
        if (p != null) p.queryOrderfromServerStatic(orderId, status);
    }

    /**
     * Same name as the three-argument void overload above; this one returns the provider's answer,
     * or "" without a provider.
     */
    public String buyProductStatic(String productId) {
        PayProvider p = provider();
        return p != null ? p.buyProductStatic(productId) : "";
    }

    public String restoreProductStatic(String productId) {
        PayProvider p = provider();
        return p != null ? p.restoreProductStatic(productId) : "";
    }

    public void loadProductInfoStatic(String productId) {
        PayProvider p = provider();
        if (p != null) p.loadProductInfoStatic(productId);
    }

    /**
     * orderId goes through as given; 0 without a provider, the same fallback as
     * getPayStatusStatic.
     */
    public int getServerStatusStatic(String orderId) {
        PayProvider p = provider();
        return p != null ? p.getServerStatusStatic(orderId) : 0;
    }

    public void showPayFailToastStatic(boolean show) {
        PayProvider p = provider();
        if (p != null) p.showPayFailToastStatic(show);
    }

    /**
     * Status comes first here, orderId second, the reverse of queryOrderfromServerStatic.
     */
    public void setPayStatusStatic(int status, String orderId) {
        PayProvider p = provider();
        if (p != null) p.setPayStatusStatic(status, orderId);
    }

    public void payShowEventStatic(String eventName) {
        PayProvider p = provider();
        if (p != null) p.payShowEventStatic(eventName);
    }

    public void gameCenterStatic() {
        PayProvider p = provider();
        if (p != null) p.gameCenterStatic();
    }

    public boolean isShowBuyPriceMoreThen30Static() {
        PayProvider p = provider();
        return p != null && p.isShowBuyPriceMoreThen30Static();
    }

    public void payFailEventStatic(String eventName) {
        PayProvider p = provider();
        if (p != null) p.payFailEventStatic(eventName);
    }

    public void payClickEventStatic(String eventName) {
        PayProvider p = provider();
        if (p != null) p.payClickEventStatic(eventName);
    }

    public void thirdUserLogin(LoginDelegate loginDelegate) {
        PayProvider p = provider();
        if (p != null) p.thirdUserLogin(loginDelegate);
    }

    public boolean queryUnFinishOrderFromServerStatic() {
        PayProvider p = provider();
        return p != null && p.queryUnFinishOrderFromServerStatic();
    }

    public boolean isLimitPay() {
        PayProvider p = provider();
        return p != null && p.isLimitPay();
    }

    /**
     * The request code and both arrays are handed on as received, with no filtering by request
     * code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayProvider p = provider();
        if (p != null) p.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setBizInfoForStrongNetGameStatic(String bizInfo) {
        PayProvider p = provider();
        if (p != null) p.setBizInfoForStrongNetGameStatic(bizInfo);
    }

    /**
     * Request code, result code and data go through unchanged; nothing is filtered here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayProvider p = provider();
        if (p != null) p.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * productId is passed as given; the answer is false both when no provider exists and when the
     * provider reports no unfinished order.
     */
    public boolean hasUnFinishOrderStatic(String productId) {
        PayProvider p = provider();
        return p != null && p.hasUnFinishOrderStatic(productId);
    }

    /**
     * All three strings go to the provider unchanged and in the same order.
     */
    public void fixOrderResultByPlatStatic(String productId, String purchaseToken, String fixType) {
        PayProvider p = provider();
        if (p != null) p.fixOrderResultByPlatStatic(productId, purchaseToken, fixType);
    }

    public void refundProductFinishStatic(String productId) {
        PayProvider p = provider();
        if (p != null) p.refundProductFinishStatic(productId);
    }

    public void manageSubscriptionStatic(String productId) {
        PayProvider p = provider();
        if (p != null) p.manageSubscriptionStatic(productId);
    }

    /**
     * init, initInApplication, initInStartAct, initAfterPrivacy and this hook are separate
     * forwards; this class enforces no order between them and keeps no record of which have run.
     */
    public void initInGameFirstSceneLoadEnd(Context realApp) {
        PayProvider p = provider();
        if (p != null) p.initInGameFirstSceneLoadEnd(realApp);
    }

    public void initInStartAct(Context baseContext) {
        PayProvider p = provider();
        if (p != null) p.initInStartAct(baseContext);
    }

    /**
     * Like the other init hooks, a no-op without a provider; calling it twice forwards twice,
     * since nothing here remembers that it ran.
     */
    public void initAfterPrivacy(Context realApp) {
        PayProvider p = provider();
        if (p != null) p.initAfterPrivacy(realApp);
    }
}
