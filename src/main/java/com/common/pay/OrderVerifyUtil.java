/*
 * Turns the pay server's verify answer into calls on the caller's listener through one shared
 * instance. Success reports onOrderSucceed with the verify source "server", and failure passes the
 * server's code and message to onOrderFailed.
 */
package com.common.pay;

/**
 * Verifies a channel-paid order with the pay server (PayUtil.verifyOrder) and tells the listener
 * whether the server accepted it.
 */
public class OrderVerifyUtil {
    private static final OrderVerifyUtil INSTANCE = new OrderVerifyUtil();

    /** Told when the server has accepted the order. */
    public interface OnVerifyCallback {
        void onVerifySucceed();
    }

    public interface OnVerifyListener {
        void onOrderSucceed(String orderId, String platOrderId, String verify);

        void onOrderVerifying(String orderId, String platOrderId);

        void onOrderFailed(String orderId, String code, String errorMsg);
    }

    public static OrderVerifyUtil getInstance() {
        return INSTANCE;
    }

    public void verifyOrder(String channel, final String orderId, final String platOrderId, String productId, int productType,
                            String token, int quantity, String userId, String purchaseType, final OnVerifyListener listener) {
        // All order fields go to PayUtil unchanged. orderId and platOrderId are final so the
        // anonymous callback can hand them back to the listener.
        PayUtil.verifyOrder(channel, orderId, platOrderId, productId, productType, token, quantity, userId, purchaseType,
                new VerifyNetCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onOrderSuccess(PayVerifyOrderNoResponse result) {
                        // The answer's content is not read. Reaching onOrderSuccess alone marks
                        // the order as verified by the server.
                        listener.onOrderSucceed(orderId, platOrderId, "server");
                    }

                    @Override
                    public void onOrderFailed(String code, String msg) {
                        listener.onOrderFailed(orderId, code, msg);
                    }
                });
    }
}
