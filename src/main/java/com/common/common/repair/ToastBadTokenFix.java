package com.common.common.repair;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.1 crashes with BadTokenException when a toast shows after its window token is gone.
 * Once fixBadToken() has run, wrap() makes a toast's handler drop that exception.
 */
public class ToastBadTokenFix {
    private static boolean sEnabled;

    public static void fixBadToken() {
        sEnabled = Build.VERSION.SDK_INT == 25;
    }

    public static Toast wrap(Toast toast) {
        if (!sEnabled) {
            return toast;
        }
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field hField = tn.getClass().getDeclaredField("mHandler");
            hField.setAccessible(true);
            final Handler inner = (Handler) hField.get(tn);
            hField.set(tn, new Handler(inner.getLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    try {
                        inner.handleMessage(msg);
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
        return toast;
    }
}
