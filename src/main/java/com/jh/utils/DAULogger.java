package com.jh.utils;

import com.common.common.utils.Logger;

/**
 * The ads mediation's log: each form prints under its own tag through the SDK's {@link Logger},
 * so it follows the SDK's log switch.
 */
public class DAULogger {
    /**
     * The tags read "DAU-Ads", "DAU-Debug", "DAU-Timer" and "DAU-Config", so each kind can be
     * filtered on its own.
     */
    private static final String TAG = "DAU-";

    public static void LogD(String msg) {
        Logger.LogD(TAG + "Ads", msg);
    }

    public static void LogDByDebug(String msg) {
        Logger.LogD(TAG + "Debug", msg);
    }

    public static void LogDByTimerDebug(String msg) {
        Logger.LogD(TAG + "Timer", msg);
    }

    public static void LogDForConfig(String msg) {
        Logger.LogD(TAG + "Config", msg);
    }

    public static void LogE(String msg) {
        // Errors share the "DAU-Ads" tag with LogD.
        Logger.LogE(TAG + "Ads", msg);
    }
}
