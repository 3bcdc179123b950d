package com.common.tasker;

/**
 * A start-up task that runs on the thread that dispatches it.
 */
public abstract class CurrentThreadTask extends Task {
    @Override
    public void execute(Runnable next) {
        // No thread switch: run() and next both go on the caller's thread, unless the task holds
        // next.
        runHere(next);
    }
}
