package com.common.tasker;

import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;

/**
 * A start-up task that runs on a worker thread of the SDK's pool; the tasks after it do not wait
 * for it.
 */
public abstract class SecondaryThreadTask extends Task {
    @Override
    public void execute(Runnable next) {
        CMWorkManager.runCache(new NamedRunnable(mName) {
            @Override
            protected void execute() {
                // A null next means nothing waits on this task, so notifyWaitFinish has nothing to
                // run.
                runHere(null);
            }
        });
        // The following tasks start at once, while this task may still be running.
        next.run();
    }
}
