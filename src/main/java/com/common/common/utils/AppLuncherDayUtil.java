package com.common.common.utils;

import android.content.Context;

import java.util.Calendar;

/**
 * Counts the app's launches: how many in all, whether this is the first ever or the first of the
 * day, when it was first and last launched, and the user's day since the first launch (day 1 is
 * the day of the first launch, counted in calendar days; the "24h" count in whole 24-hour spans).
 */
public class AppLuncherDayUtil {
    private static final String KEY_COUNT = "COM_LAUNCH_COUNT";
    private static final String KEY_FIRST = "COM_FIRST_LAUNCH_TIME";
    private static final String KEY_LAST = "COM_LAST_LAUNCH_TIME";
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final AppLuncherDayUtil sInstance = new AppLuncherDayUtil();

    private boolean firstEveryDay;
    private long previousLaunchTime;

    public static AppLuncherDayUtil getInstance() {
        return sInstance;
    }

    private static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance();
    }

    /** Records this launch; call once per start. */
    public synchronized void addeUserLauncher(Context ctx) {
        long now = System.currentTimeMillis();
        previousLaunchTime = sp().getLong(ctx, KEY_LAST, 0);
        firstEveryDay = previousLaunchTime == 0 || dayIndex(previousLaunchTime) != dayIndex(now);
        if (sp().getLong(ctx, KEY_FIRST, 0) == 0) {
            sp().setLong(ctx, KEY_FIRST, now);
        }
        sp().setLong(ctx, KEY_LAST, now);
        sp().setInt(ctx, KEY_COUNT, sp().getInt(ctx, KEY_COUNT, 0) + 1);
    }

    public int getUserLauncherCount() {
        return sp().getInt(KEY_COUNT, 0);
    }

    public boolean isFirstLuncherInLife() {
        return getUserLauncherCount() <= 1;
    }

    public boolean isFirstLuncherEveryDay() {
        return firstEveryDay;
    }

    /** The time of the launch before this one, 0 when there was none. */
    public long getAppLastLaunchTime() {
        return previousLaunchTime;
    }

    /** The time of the first launch (now, if none is recorded yet). */
    public static long getFirstPlayTime(Context ctx) {
        long first = sp().getLong(ctx, KEY_FIRST, 0);
        return first == 0 ? System.currentTimeMillis() : first;
    }

    /** The user's day since the first launch in calendar days, 1 on the first day. */
    public int getLauncherDays(Context ctx) {
        return (int) (dayIndex(System.currentTimeMillis()) - dayIndex(getFirstPlayTime(ctx))) + 1;
    }

    /** The plain day counts apply once a first launch is on record. */
    public boolean isPlainLaunchDayEnable(int launcherDays) {
        return launcherDays > 0 && sp().getLong(KEY_FIRST, 0) > 0;
    }

    public int getPlainLaunchDays(int launcherDays) {
        return Math.max(launcherDays, 1);
    }

    /** The user's day since the first launch in whole 24-hour spans, 1 in the first 24 hours. */
    public int getPlainLaunchDay24h(int launcherDays) {
        long first = sp().getLong(KEY_FIRST, 0);
        return first == 0 ? 1 : (int) ((System.currentTimeMillis() - first) / DAY_MS) + 1;
    }

    private static long dayIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return (time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY_MS;
    }
}
