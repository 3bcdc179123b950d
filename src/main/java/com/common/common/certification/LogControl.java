package com.common.common.certification;

import android.util.Log;

/**
 * Error log switch of the certification module (turned on by showLogConsole in debug).
 */
public class LogControl {
    /**
     * Public and mutable, and off by default, so nothing is logged until it is set.
     */
    public static boolean isShowLog = false;

    public static void e(String tag, String msg) {
        if (isShowLog) {
            Log.e(tag, msg);
        }
    }
}
