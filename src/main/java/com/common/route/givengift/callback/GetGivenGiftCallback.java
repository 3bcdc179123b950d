package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives the gifts granted to the user, one map per gift (empty list when none or on failure).
 */
public interface GetGivenGiftCallback {
    void onGivenGiftCallback(List<Map<String, String>> result);
}
