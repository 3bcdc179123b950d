package com.common.route.pay.callback;

/**
 * Steps of a new order: created, paid on the platform, or failed.
 */
public interface NewOrderInfoCallback {

    void platSucceedCallback(String orderId, String json);

    void payFailedCallback(String orderId, int code, String msg);

    void startNewOrderCallback(String orderId);
}
