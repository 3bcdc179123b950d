package com.common.common;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.common.common.utils.AppRuntimeCancelException;

/**
 * The app's uncaught-exception handler: a task cancelled with AppRuntimeCancelException on a
 * worker thread ends that thread quietly; every other exception goes on to the handler that was
 * installed before (the system's, or a crash reporter's).
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "COM-AppExceptionHandler";
    private static final AppExceptionHandler sInstance = new AppExceptionHandler();

    private Thread.UncaughtExceptionHandler previous;

    public static AppExceptionHandler getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean cancel = false;
        for (Throwable t = ex; t != null; t = t.getCause()) {
            cancel |= t instanceof AppRuntimeCancelException;
        }
        if (cancel && thread != Looper.getMainLooper().getThread()) {
            Log.w(TAG, "task cancelled on " + thread.getName() + ": " + ex.getMessage());
            return;
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
