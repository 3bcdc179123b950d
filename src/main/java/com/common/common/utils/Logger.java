package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

/**
 * The SDK's log: LogD/LogI/LogW/LogE print only while logging is on (a debuggable build), the
 * noRemove and Public variants always print.
 */
public class Logger {
    private static final String DEFAULT_TAG = "COM-";

    public static boolean isDebug = false;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        isDebug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isShowLog() {
        return isDebug;
    }

    public static void LogD(String msg) {
        LogD(DEFAULT_TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (isDebug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void LogI(String tag, String msg) {
        if (isDebug) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void LogW(String tag, String msg) {
        if (isDebug) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void LogE(String tag, String msg) {
        if (isDebug) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void noRemoveLogD(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void noRemoveLogE(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void PublicLogD(String msg) {
        PublicLogD(DEFAULT_TAG, msg);
    }

    public static void PublicLogD(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
