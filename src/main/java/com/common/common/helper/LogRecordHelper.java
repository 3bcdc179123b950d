package com.common.common.helper;

import android.app.Application;

/**
 * Façade of the log-record module (keeps the app's log in a file for bug reports). The module is
 * not part of this build, so nothing is recorded.
 */
public class LogRecordHelper {
    /**
     * Ignores app and starts nothing; calls return at once.
     */
    public static void startRecord(Application app) {
    }
}
