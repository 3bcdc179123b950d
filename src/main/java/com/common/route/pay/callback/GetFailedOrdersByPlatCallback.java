package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives the platform's failed orders, one map per order.
 */
public interface GetFailedOrdersByPlatCallback {
    void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);
}
