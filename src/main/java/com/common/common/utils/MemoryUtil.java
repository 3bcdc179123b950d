/*
 * Asks the ActivityManager for a fresh memory snapshot and returns its lowMemory flag, or false
 * when the service is unavailable.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the system reports low memory.
 */
public class MemoryUtil {
    public static boolean sysLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
