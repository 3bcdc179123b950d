package com.common.common.repair;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.common.common.utils.ProcessUtil;

/**
 * Android 9+ refuses one WebView data folder for several processes of an app; each process other
 * than the main one gets a folder of its own.
 */
public class AndroidPieWebViewFix {
    public static void handleWebViewDir(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        String process = ProcessUtil.getCurrentProcessName(context);
        if (process != null && !process.equals(context.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(process.replace(':', '_'));
            } catch (IllegalStateException ignored) {
                // a WebView was already made in this process
            }
        }
    }
}
