package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives the restored purchases, one map per order.
 */
public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List<Map<String, String>> orders);
}
