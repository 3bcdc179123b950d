package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives the orders whose items must be delivered again, one map per order.
 */
public interface GetFixOrdersByPlatCallback {
    void getFixOrdersByPlatCallback(List<Map<String, String>> orders);
}
