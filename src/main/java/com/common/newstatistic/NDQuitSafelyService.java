/*
 * Counts the started activities of the whole application to tell foreground from background. When
 * the count goes from zero to one, every SDK instance gets appBecomeActive. When it drops back to
 * zero, each instance gets appEnterBackground and then the three flushes. There is one instance
 * per process, and start registers it once, only when the stored context is an Application.
 */
package com.common.newstatistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the statistics safe when the user leaves the app: when the last activity stops, running
 * event timers pause and every token flushes what it stored; when one starts again, timers resume.
 */
class NDQuitSafelyService implements Application.ActivityLifecycleCallbacks {
    private static NDQuitSafelyService sInstance;
    private final Context mContext;
    private boolean mStarted;
    private int mStartedActivities;

    static synchronized NDQuitSafelyService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NDQuitSafelyService(context.getApplicationContext());
        }
        return sInstance;
    }

    private NDQuitSafelyService(Context context) {
        mContext = context;
    }

    /** Starts following the app's activities (once). */
    synchronized void start() {
        if (!mStarted && mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(this);
            mStarted = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. For example, two activities starting give 0 to
        // 1, which calls appBecomeActive, then 1 to 2, which does nothing.
        if (mStartedActivities++ == 0) {
            NDAnalyticsSDK.allInstances(NDAnalyticsSDK::appBecomeActive);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for an activity that
        // started before the callbacks were registered.
        if (mStartedActivities > 0 && --mStartedActivities == 0) {
            NDAnalyticsSDK.allInstances(instance -> {
                instance.appEnterBackground();
                instance.flush();
                instance.flushAds();
                instance.flushApm();
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
