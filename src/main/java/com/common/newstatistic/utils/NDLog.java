package com.common.newstatistic.utils;

import android.util.Log;

/**
 * Log of the statistics SDK: debug and info lines only while logging is on (one switch for the
 * process), warnings and errors always.
 */
public class NDLog {
    /**
     * Volatile, so one thread's switch is seen by the others. Starts off, so debug and info stay
     * silent until enabled.
     */
    private static volatile boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * Warnings and errors ignore the switch.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
