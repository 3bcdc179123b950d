/*
 * Every show call funnels into showToast(Context, String, int), which falls back to the app
 * context, drops null text and shows the toast on the main thread: directly when already there,
 * and by posting to a main-looper Handler otherwise.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.common.UserAppEnv;
import com.common.common.repair.ToastBadTokenFix;

/**
 * Shows toasts; calls from any thread are posted to the main thread. Without a Context the app's
 * is used.
 */
public class ToastUtils {
    private static final ToastUtils sInstance = new ToastUtils();
    /**
     * Bound to the main looper when the instance is created, so posts from worker threads always
     * land on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstances() {
        return sInstance;
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public void showToast(Context context, String txt, int duration) {
        final Context ctx = context != null ? context : UserAppEnv.getAppMain();
        // Null text, or no context at all, shows nothing.
        if (ctx == null || txt == null) {
            return;
        }
        Runnable show = () -> ToastBadTokenFix.wrap(Toast.makeText(ctx, txt, duration)).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    public void showToast(Context context, String txt) {
        showToast(context, txt, Toast.LENGTH_SHORT);
    }

    public void showToast(String txt) {
        showToast(null, txt, Toast.LENGTH_SHORT);
    }

    public void showToastLong(Context context, String txt) {
        showToast(context, txt, Toast.LENGTH_LONG);
    }

    public void showToastLong(String txt) {
        showToast(null, txt, Toast.LENGTH_LONG);
    }

    public void showToastEx(Context context, String txt, boolean longShow) {
        showToast(context, txt, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showToastInThread(Context context, String txt, boolean longShow) {
        // Same as showToastEx: the thread switch already happens inside showToast, so worker
        // threads may call either.
        showToastEx(context, txt, longShow);
    }
}
