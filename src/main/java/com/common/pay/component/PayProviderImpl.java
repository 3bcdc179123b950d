/*
 * Implements PayProvider by forwarding every call to the pay module's own classes, with no state
 * or logic of its own. Most calls go to PayManagerCom, some through its static methods and some
 * through getInstance(). The ad-removal and ad-restore notifications go to PayStatisticUtil
 * instead. Arguments, callbacks and return values pass through unchanged, and the two
 * order-creation methods are the only ones that do anything before forwarding, calling
 * PayPerformanceUtils.startCreateOrderPre.
 */
package com.common.pay.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.login.LoginDelegate;
import com.common.pay.PayManagerCom;
import com.common.pay.PayStatisticUtil;
import com.common.pay.utils.PayPerformanceUtils;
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

/**
 * 支付组件业务代理
 */
public class PayProviderImpl implements PayProvider{

    @Override
    public void buyProductEventStatic(String productId, String des) {
        // This is a static forward, and the class holds no fields, so any number of
        // PayProviderImpl objects behave the same.
        PayManagerCom.buyProductEventStatic(productId, des);
    }

    @Override
    public String buyProductStatic(String productId) {
        // Returns PayManagerCom's string as it is, with no null or empty check here.
        return PayManagerCom.buyProductStatic(productId);
    }

    @Override
    public void buySuccessCallBackFormUserStatic(String orderId, TrackPayResultToServerCallback callback) {
        // The callback is handed on untouched, with no null check or thread switch added at this
        // layer.
        PayManagerCom.buySuccessCallBackFormUserStatic(orderId, callback);
    }

    @Override
    public boolean canJumpStoreComment() {
        // This is an instance call on the PayManagerCom singleton, unlike the static forwards
        // around it, and it mirrors how PayManagerCom declares each method.
        return PayManagerCom.getInstance().canJumpStoreComment();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // The event is forwarded synchronously on the caller's thread.
        PayManagerCom.getInstance().dispatchTouchEvent(event);
    }

    @Override
    public void exit(Context context) {
        PayManagerCom.getInstance().exit(context);
    }

    @Override
    public void fixOrderResultByPlatStatic(String tnxInfo, String orderId, String productId) {
        // All three arguments are Strings passed in the same order, so swapping orderId and
        // productId here would still compile.
        PayManagerCom.fixOrderResultByPlatStatic(tnxInfo, orderId, productId);
    }

    @Override
    public void gameCenterStatic() {
        PayManagerCom.gameCenterStatic();
    }

    @Override
    public String getAllFailedOrderIDStatic() {
        return PayManagerCom.getAllFailedOrderIDStatic();
    }

    @Override
    public String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getAllUnFinishOrderIDStatic();
    }

    @Override
    public void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        PayManagerCom.getInstance().getExternalPurchaseResultStatic(callback);
    }

    @Override
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        // This one is a static call, while the fix-orders query below goes through getInstance.
        PayManagerCom.getFailedOrdersByPlatStatic(callback);
    }

    @Override
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        // Despite the Static suffix, this is an instance method on PayManagerCom; the suffix does
        // not tell which form is called.
        PayManagerCom.getInstance().getFixOrdersByPlatStatic(callback);
    }

    @Override
    public int getPayStatusStatic() {
        // The int status is returned as it is, with no mapping at this layer.
        return PayManagerCom.getPayStatusStatic();
    }

    @Override
    public String getPayVarStatic() {
        return PayManagerCom.getPayVarStatic();
    }

    @Override
    public String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    @Override
    public String getProductInfoStatic(String productId) {
        return PayManagerCom.getProductInfoStatic(productId);
    }

    @Override
    public String getProductNameStatic(String productId) {
        return PayManagerCom.getProductNameStatic(productId);
    }

    @Override
    public void getRefundProduct(GetRefundProductCallback callback) {
        // The interface method getRefundProduct maps onto getRefundProductByPlatStatic on the
        // singleton.
        PayManagerCom.getInstance().getRefundProductByPlatStatic(callback);
    }

    @Override
    public int getServerStatusStatic(String key) {
        return PayManagerCom.getServerStatusStatic(key);
    }

    @Override
    public void getSubscriptionResultStatic(String gameOrder, String orderId, SubscriptionResultCallback callback) {
        PayManagerCom.getSubscriptionResultStatic(gameOrder, orderId, callback);
    }

    @Override
    public boolean hasUnFinishOrderStatic(String productId) {
        return PayManagerCom.hasUnFinishOrderStatic(productId);
    }

    @Override
    public void init(Context context) {
        // Forwards to the one-argument init. The two-argument overload near the end forwards
        // separately, and neither calls the other here.
        PayManagerCom.getInstance().init(context);
    }

    @Override
    public void initAfterPrivacy(Context context) {
        // None of the init stage hooks checks order here; each is forwarded as soon as it arrives.
        PayManagerCom.getInstance().initAfterPrivacy(context);
    }

    @Override
    public void initInApplication(Application application) {
        PayManagerCom.getInstance().initInApplication(application);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void initInStartAct(Context context) {
        PayManagerCom.getInstance().initInStartAct(context);
    }

    @Override
    public boolean isLimitPay() {
        return PayManagerCom.getInstance().isLimitPay();
    }

    @Override
    public boolean isNeedResotreStatic() {
        // Forwards to PayManagerCom.isNeedRestoreStatic, whose name is spelled differently from
        // this method's.
        return PayManagerCom.isNeedRestoreStatic();
    }

    @Override
    public boolean isShowBuyPriceMoreThen30Static() {
        return PayManagerCom.isShowBuyPriceMoreThen30Static();
    }

    @Override
    public boolean isSupportPayStatic() {
        return PayManagerCom.isSupportPayStatic();
    }

    @Override
    public void jumpGameCenter() {
        PayManagerCom.getInstance().jumpGameCenter();
    }

    @Override
    public void jumpGameRecommendStatic() {
        PayManagerCom.jumpGameRecommendStatic();
    }

    @Override
    public void jumpLeisureSubject() {
        PayManagerCom.getInstance().jumpLeisureSubject();
    }

    @Override
    public void jumpStoreComment() {
        PayManagerCom.getInstance().jumpStoreComment();
    }

    @Override
    public boolean launcherByGameCenter() {
        return PayManagerCom.getInstance().launcherByGameCenter();
    }

    @Override
    public void launcherOnCreate(Intent intent) {
        PayManagerCom.getInstance().launcherOnCreate(intent);
    }

    @Override
    public void loadProductInfoStatic(String productId) {
        PayManagerCom.loadProductInfoStatic(productId);
    }

    @Override
    public void manageSubscriptionStatic(String productId) {
        PayManagerCom.getInstance().manageSubscriptionStatic(productId);
    }

    @Override
    public boolean needCertification(boolean certification) {
        return PayManagerCom.getInstance().needCertification(certification);
    }

    @Override
    public void newOrderInfoByGameStatic(String productId, String userTypeStr, NewOrderInfoCallback callback) {
        // startCreateOrderPre runs before the forward, so its call always comes before any work
        // PayManagerCom does for this order.
        PayPerformanceUtils.startCreateOrderPre();
        PayManagerCom.newOrderInfoByGameStatic(productId, userTypeStr, callback);
    }

    @Override
    public void newOrderInfoByStrongNetGameStatic(String productId, String gameOrderNo, NewOrderInfoCallback callback) {
        // Same order as the other path, but the game's gameOrderNo is passed where that path
        // passes userTypeStr.
        PayPerformanceUtils.startCreateOrderPre();
        PayManagerCom.newOrderInfoByStrongNetGameStatic(productId, gameOrderNo, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three result values are forwarded as received.
        PayManagerCom.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Lifecycle callbacks go to the singleton one to one, with no extra handling between them.
        PayManagerCom.getInstance().onDestroy();
    }

    @Override
    public void onPause() {
        PayManagerCom.getInstance().onPause();
    }

    @Override
    public void onRemoveAdsStatic() {
        // The ad-state notifications skip PayManagerCom and go to static PayStatisticUtil methods.
        PayStatisticUtil.onRemoveAdsStatic();
    }

    @Override
    public void onRemoveVideoAdsStatic() {
        PayStatisticUtil.onRemoveVideoAdsStatic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are passed on as the same references.
        PayManagerCom.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreAdsStatic() {
        PayStatisticUtil.onRestoreAdsStatic();
    }

    @Override
    public void onRestoreVideoAdsStatic() {
        PayStatisticUtil.onRestoreVideoAdsStatic();
    }

    @Override
    public void onResume() {
        PayManagerCom.getInstance().onResume();
    }

    @Override
    public void onStart() {
        PayManagerCom.getInstance().onStart();
    }

    @Override
    public void onStop() {
        PayManagerCom.getInstance().onStop();
    }

    @Override
    public void payClickEventStatic(String productId) {
        PayManagerCom.payClickEventStatic(productId);
    }

    @Override
    public void payFailEventStatic(String count) {
        PayManagerCom.payFailEventStatic(count);
    }

    @Override
    public void payShowEventStatic(String productId) {
        PayManagerCom.payShowEventStatic(productId);
    }

    @Override
    public void queryOrderfromServerStatic(String orderId, int status) {
        // This is a case-only name mismatch with the interface method.
        PayManagerCom.queryOrderFromServerStatic(orderId, status);
    }

    @Override
    public boolean queryUnFinishOrderFromServerStatic() {
        // The boolean is returned as it is.
        return PayManagerCom.queryUnFinishOrderFromServerStatic();
    }

    @Override
    public void refundProductFinishStatic(String tnxInfo) {
        PayManagerCom.refundProductFinishStatic(tnxInfo);
    }

    @Override
    public String restoreProductStatic(String productId) {
        return PayManagerCom.restoreProductStatic(productId);
    }

    @Override
    public void setBizInfoForStrongNetGameStatic(String bizInfo) {
        PayManagerCom.getInstance().setBizInfoForStrongNetGameStatic(bizInfo);
    }

    @Override
    public void setPayStatusStatic(int status, String time) {
        // Status and time are passed as received; time stays a String and is not parsed here.
        PayManagerCom.setPayStatusStatic(status, time);
    }

    @Override
    public void showPayFailToastStatic(boolean isShow) {
        PayManagerCom.getInstance().showPayFailToastStatic(isShow);
    }

    @Override
    public void startCertification(CertificationDelegate delegate, int type) {
        // Each startCertification overload maps to the matching overload on the singleton.
        PayManagerCom.getInstance().startCertification(delegate, type);
    }

    @Override
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayManagerCom.startRestoreStatic(callback);
    }

    @Override
    public boolean supportExit() {
        return PayManagerCom.getInstance().supportExit();
    }

    @Override
    public boolean supportMsgPayStatic() {
        return PayManagerCom.supportMsgPayStatic();
    }

    @Override
    public void thirdUserLogin(LoginDelegate delegate) {
        PayManagerCom.getInstance().thirdUserLogin(delegate);
    }

    @Override
    public void uploadGameData(String data, UploadGameDataCallback callback) {
        // data and callback are forwarded without inspection.
        PayManagerCom.getInstance().uploadGameData(data, callback);
    }

    @Override
    public void buyProductStatic(String productId, String payload, TrackPlatPayResultToServerCallback callback) {
        // Unlike the one-argument form, which returns a String, this overload reports through the
        // callback.
        PayManagerCom.buyProductStatic(productId, payload, callback);
    }

    @Override
    public void init(Context context, boolean irdDebug) {
        // The debug flag is passed through unchanged to the two-argument init.
        PayManagerCom.getInstance().init(context, irdDebug);
    }

    @Override
    public void startCertification(CertificationDelegate delegate) {
        PayManagerCom.getInstance().startCertification(delegate);
    }

}
