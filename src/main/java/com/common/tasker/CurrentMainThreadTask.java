package com.common.tasker;

import android.os.Handler;
import android.os.Looper;

/**
 * A start-up task that runs on the main thread: at once when dispatched there, else posted to it.
 */
public abstract class CurrentMainThreadTask extends Task {
    @Override
    public void execute(final Runnable next) {
        // On the main thread already: run now instead of waiting a turn of the loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runHere(next);
        } else {
            // Otherwise post it, so both the task and next run on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> runHere(next));
        }
    }
}
