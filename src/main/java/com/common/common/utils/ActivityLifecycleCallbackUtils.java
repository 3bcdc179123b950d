package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.common.common.AppForeBackgroundCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities (the Application registers getCallbacks()): the live activities (last
 * resumed last), the top one, whether the app is in the background (no activity started), and how
 * long it last stayed there. Tells registered AppForeBackgroundCallbacks of each switch.
 */
public class ActivityLifecycleCallbackUtils {
    private static volatile ActivityLifecycleCallbackUtils sInstance;

    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private final List<AppForeBackgroundCallback> foreBackCallbacks = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean background = true;
    private long backgroundSince;
    private int lastGoBackDu;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0 && background) {
                background = false;
                if (backgroundSince > 0) {
                    lastGoBackDu = (int) ((SystemClock.elapsedRealtime() - backgroundSince) / 1000);
                }
                for (AppForeBackgroundCallback cb : foreBackCallbacks) {
                    cb.onAppEnterForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) {
                background = true;
                backgroundSince = SystemClock.elapsedRealtime();
                for (AppForeBackgroundCallback cb : foreBackCallbacks) {
                    cb.onAppEnterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    public static ActivityLifecycleCallbackUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ActivityLifecycleCallbackUtils.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleCallbackUtils();
                }
            }
        }
        return sInstance;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    public void registerAppForeBackground(AppForeBackgroundCallback callback) {
        if (callback != null && !foreBackCallbacks.contains(callback)) {
            foreBackCallbacks.add(callback);
        }
    }

    public void unRegisterAppForeBackground(AppForeBackgroundCallback callback) {
        foreBackCallbacks.remove(callback);
    }

    public List<Activity> getActivitiesList() {
        return new ArrayList<>(activities);
    }

    /** The newest live activity, null when there is none. */
    public Activity getTopAct() {
        int n = activities.size();
        return n == 0 ? null : activities.get(n - 1);
    }

    public boolean isBackground() {
        return background;
    }

    /** Seconds the app spent in the background the last time, 0 before any. */
    public int getLastGoBackDu() {
        return lastGoBackDu;
    }
}
