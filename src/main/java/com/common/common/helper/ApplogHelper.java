package com.common.common.helper;

import com.common.common.utils.Logger;

/**
 * Façade of the Applog analytics SDK, which this channel's build does not carry: purchase events
 * are written to the log only.
 */
public class ApplogHelper {
    private static final String TAG = "COM-ApplogHelper";
    /**
     * Created eagerly and holds no state.
     */
    private static final ApplogHelper instance = new ApplogHelper();

    public static ApplogHelper getInstance() {
        return instance;
    }

    /**
     * Only writes a debug log line; nothing is sent or stored, and success or amount change
     * nothing.
     */
    public void eventPayPurchase(String orderType, String productId, String orderId, int quantity, String payChannel,
                                 boolean success, float amount) {
        Logger.LogD(TAG, "purchase (Applog not in this build): type=" + orderType + ", sku=" + productId + ", order=" + orderId
                + ", quantity=" + quantity + ", channel=" + payChannel + ", success=" + success + ", amount=" + amount);
    }
}
