package com.common.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * The name of the process the code runs in (the package name for the main process).
 */
public class ProcessUtil {
    private static String sName;

    public static String getCurrentProcessName(Context context) {
        // Once found, the name is kept for the rest of the process.
        if (sName != null) {
            return sName;
        }
        // Application.getProcessName exists from API 28. Older releases match this process's pid
        // among the running processes.
        if (Build.VERSION.SDK_INT >= 28) {
            sName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        sName = info.processName;
                    }
                }
            }
        }
        if (sName == null || sName.isEmpty()) {
            // Not found: the main process, whose name is the one in the manifest.
            return context.getApplicationInfo().processName;
        }
        return sName;
    }
}
