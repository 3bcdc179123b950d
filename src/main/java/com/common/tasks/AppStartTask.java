/*
 * Launch step that first hooks the queued-work finishers through AnrHelper, then initializes the
 * OnlineTimeAgent singleton.
 */
package com.common.tasks;

import com.common.common.anr.AnrHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.tasker.CurrentMainThreadTask;

public class AppStartTask extends CurrentMainThreadTask {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        AnrHelper.tryHookQueuedWorkFinishers();
        OnlineTimeAgent.instance().init();
    }
}
