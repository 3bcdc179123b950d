package com.common.route.externalpurchase.callback;

/**
 * Told of a purchase completed in an external store.
 */
public interface ExternalPurchaseCallback {
    void onExternalPurchaseSuccessCallBack(String orderId, String json);
}
