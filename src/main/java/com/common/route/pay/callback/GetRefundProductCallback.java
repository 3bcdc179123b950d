package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives the refunded orders, one map per order.
 */
public interface GetRefundProductCallback {
    void onRefundProductCallback(List<Map<String, String>> orders);
}
