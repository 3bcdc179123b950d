package com.common.common.statistic;

import android.content.Context;

/**
 * Follows the app's run once the statistics are up: reports online time per tick (app_run) and
 * each level of the online-time table once.
 */
public class StatisticsAgent {
    private static final StatisticsAgent instance = new StatisticsAgent();
    private boolean running;

    public static StatisticsAgent instance() {
        return instance;
    }

    private StatisticsAgent() {
    }

    /** Starts once per process. */
    public synchronized void startRun(Context context) {
        if (!running) {
            running = true;
            new OnLineTimeHelper().registOnlineTimeCallback(context);
        }
    }
}
