package com.common.route.pay.callback;

/**
 * Receives the state of a subscription.
 */
public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String orderId, int status, String expiresDate);
}
