package com.renralin.api.utils;

/**
 * The own ad API's log: prints through the SDK's log (and so follows its switch); {@link #isDebug}
 * turns on the debug recording of the API's own tracking calls.
 */
public class Logger {
    /**
     * Only a flag; the methods below log whatever its value.
     */
    public static boolean isDebug = false;

    public static void LogD(String tag, String msg) {
        com.common.common.utils.Logger.LogD("API-" + tag, msg);
    }

    public static void LogW(String tag, String msg) {
        com.common.common.utils.Logger.LogW("API-" + tag, msg);
    }
}
