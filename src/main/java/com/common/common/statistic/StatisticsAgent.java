package com.common.common.statistic;

import android.content.Context;

import com.common.common.AppForeBackgroundCallback;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.ActivityLifecycleCallbackUtils;

/**
 * Follows the app's run once the statistics are up: reports online time per tick (app_run) and
 * each level of the online-time table once; online time stops counting while the app is in the
 * background.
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
            ActivityLifecycleCallbackUtils.getInstance(context).registerAppForeBackground(new AppForeBackgroundCallback() {
                @Override
                public void onAppEnterBackground() {
                    OnlineTimeAgent.instance().inBackground();
                }

                @Override
                public void onAppEnterForeground() {
                    OnlineTimeAgent.instance().inReFront();
                }
            });
        }
    }
}
