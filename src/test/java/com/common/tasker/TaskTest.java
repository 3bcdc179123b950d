/*
 * Runs start tasks inline on the test thread and logs the task's own run, its skip notice and the
 * follow-up runnable handed to execute, so the log's order shows when the next step is released.
 */
package com.common.tasker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The start-task rules: a task that waits holds what follows; a skipped task lets it go on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the rules need no app start
public class TaskTest {
    private final List<String> log = new ArrayList<>();

    /**
     * A main-thread task whose waitForNotifyFinish returns true, so execute runs it but holds the
     * next step.
     */
    private class Waiting extends CurrentMainThreadTask {
        @Override
        public void run() {
            log.add("run");
        }

        @Override
        protected boolean waitForNotifyFinish() {
            return true;
        }
    }

    @Test
    public void waitingTaskHoldsTheNextUntilItNotifies() {
        Waiting task = new Waiting();
        task.execute(() -> log.add("next"));
        assertEquals("[run]", log.toString());
        task.notifyWaitFinish();
        // A second notify leaves the log unchanged, so the next step runs once.
        task.notifyWaitFinish();
        assertEquals("[run, next]", log.toString());
    }

    @Test
    public void skippedTaskDoesNotRunAndLetsTheNextGo() {
        new CurrentThreadTask() {
            @Override
            protected boolean getCanRunCondition() {
                return false;
            }

            @Override
            protected void notifyNotRunConditionMakeEffect() {
                log.add("skipped");
            }

            @Override
            public void run() {
                log.add("run");
            }
        }.execute(() -> log.add("next"));
        // run is never called when getCanRunCondition is false; the skip notice is logged before
        // the next step.
        assertEquals("[skipped, next]", log.toString());
    }

    @Test
    public void failingTaskDoesNotStopTheStart() {
        new CurrentThreadTask() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }.execute(() -> log.add("next"));
        // The exception does not leave execute, and the next step still runs.
        assertEquals("[next]", log.toString());
    }
}
