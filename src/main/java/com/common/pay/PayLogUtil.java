package com.common.pay;

import com.common.common.utils.Logger;

/**
 * Log lines of the pay module, written through the common Logger.
 */
public class PayLogUtil {
    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    /** A line under the pay module's tag. */
    public static void LogD(String msg) {
        // Uses the same tag as the rest of the pay module.
        Logger.LogD(PayManagerCom.TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Logger.LogE(tag, msg);
    }
}
