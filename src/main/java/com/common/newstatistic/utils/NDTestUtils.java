package com.common.newstatistic.utils;

import org.json.JSONObject;

/** Reports the SDK's own faults (e.g. an upload that could not be kept for resending) to the log. */
public class NDTestUtils {
    private static final String TAG = "NDStatistic.NDTestUtils";

    /**
     * Logged at error level, so it shows even while logging is off.
     */
    public static void reportTestEventWithType(String type, JSONObject properties) {
        NDLog.e(TAG, "[" + type + "] " + properties);
    }
}
