package com.common.tasker;

import android.util.Log;

/**
 * One start-up job run by {@link com.common.common.utils.TaskDispatcher}. A task may be skipped
 * (getCanRunCondition false) or hold the tasks after it until it calls notifyWaitFinish
 * (waitForNotifyFinish true after run). The subclasses say on which thread run() goes.
 */
public abstract class Task implements Runnable {
    /**
     * This is the simple name of the concrete class, used in the failure log and as the worker's
     * name.
     */
    protected final String mName = getClass().getSimpleName();
    private Runnable mNext;

    /** False skips the task for this start. */
    protected boolean getCanRunCondition() {
        return true;
    }

    /** Called instead of run() when getCanRunCondition() is false. */
    protected void notifyNotRunConditionMakeEffect() {
    }

    /** Asked after run(): true holds the following tasks until notifyWaitFinish(). */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /** Lets the following tasks go on; a second call does nothing. */
    protected void notifyWaitFinish() {
        Runnable next;
        // Take and clear next under the lock, so that of two racing calls only one runs it.
        synchronized (this) {
            next = mNext;
            mNext = null;
        }
        if (next != null) {
            // Run it outside the lock, because next may start further tasks and should not hold
            // this monitor.
            next.run();
        }
    }

    /** Starts the task on its thread; next runs once it has finished (or at once if it is not waited for). */
    public abstract void execute(Runnable next);

    /** Runs the task on the calling thread, then hands over to next unless the task holds it. */
    protected void runHere(Runnable next) {
        // Store next before run(), since run() may call notifyWaitFinish from another thread.
        synchronized (this) {
            mNext = next;
        }
        boolean wait = false;
        try {
            if (getCanRunCondition()) {
                run();
                wait = waitForNotifyFinish();
            } else {
                notifyNotRunConditionMakeEffect();
            }
        } catch (Throwable e) {
            // A throwing task is logged and treated as finished. wait stays false, so the chain
            // goes on.
            Log.e("TaskerDispatcher", "task " + mName + " failed", e);
        }
        if (!wait) {
            notifyWaitFinish();
        }
    }
}
