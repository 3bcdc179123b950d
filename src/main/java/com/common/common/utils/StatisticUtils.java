package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.route.statistic.bugly.BuglyProvider;
import com.fendarel.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Statistics entry points of the app's start-up and shutdown: brings the statistics SDK up,
 * records events, the next-day retention event, and flushes when the process is killed.
 */
public class StatisticUtils {
    private static final String TAG = "COM-StatisticUtils";
    /** Sent once, on the first launch of the day after the install day. */
    public static final String NEXT_DAY_START_EVENT = "next_day_start";
    private static final String SP_KEY_NEXT_DAY_REPORTED = "statistic_next_day_start_reported";

    /**
     * Starts the statistics: events are recorded from the return on; the full start (global
     * properties, user profile, uploads) runs on the executor.
     */
    public static void initStatistics(final Context context, Executor executor) {
        // This runs on the caller's thread, so events recorded right after the return are kept;
        // the slow start follows on the executor.
        NDStatisticHelper.preInitSDK(context);
        executor.execute(() -> NDStatisticHelper.initSDK(context));
    }

    public static void initBuglyStatic(Context context) {
        BuglyProvider provider = Router.getInstance().getSingleProvider(BuglyProvider.class);
        if (provider != null) {
            provider.initBugly(context);
        }
    }

    public static void onEvent(String eventId, String label) {
        StatisticHelper.onEvent(eventId, label);
    }

    public static void onNewEvent(String eventId, Map<String, Object> properties) {
        StatisticHelper.onNewEvent(eventId, properties, new int[0]);
    }

    public static void onNewEvent(String eventId, Map<String, Object> properties, int[] platforms) {
        StatisticHelper.onNewEvent(eventId, properties, platforms);
    }

    public static void onNewEvent(String eventId, Map<String, Object> properties, int platform) {
        StatisticHelper.onNewEvent(eventId, properties, new int[]{platform});
    }

    public static void onNewEvent(String eventId, int platform) {
        StatisticHelper.onNewEvent(eventId, new int[]{platform});
    }

    public static void onEventNextDayStart(Context context) {
        // Once the flag is set, the install time is never read again.
        if (SharedPreferencesUtil.getInstance().getBoolean(context, SP_KEY_NEXT_DAY_REPORTED, false)) {
            return;
        }
        long installTime;
        try {
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.LogD(TAG, "install time unknown: " + e.getMessage());
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // This is the install time plus 24 hours, as a day in the device's time zone: an install
        // at 23:00 or at 00:30 on day D both give D+1.
        String nextDay = day.format(new Date(installTime + 24L * 60 * 60 * 1000));
        String today = day.format(new Date());
        // The event is sent only when a launch falls on exactly that day, so a first launch later
        // skips it.
        if (today.equals(nextDay)) {
            StatisticHelper.onNewEvent(NEXT_DAY_START_EVENT, new int[]{StatisticHelper.PLATFORM_ALL});
        }
        // Fixed-width yyyyMMdd strings compare in date order. The flag is set from the next day
        // on, so launches on the install day leave it unset and check again.
        if (today.compareTo(nextDay) >= 0) {
            SharedPreferencesUtil.getInstance().setBoolean(context, SP_KEY_NEXT_DAY_REPORTED, true);
        }
    }

    /** Sends what the statistics still hold before the process ends. */
    public static void onKillProcess(Context context) {
        NDStatisticHelper.flushEvents();
        NDStatisticHelper.flushAdsEvents();
        NDStatisticHelper.flushApmEvents();
    }
}
