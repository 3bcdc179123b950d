package com.common.common.anr;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * On Android 8 to 11 the main thread waits in onPause/onStop until every SharedPreferences
 * apply() has reached the disk, a known source of ANRs. This empties that wait list (the writes
 * still happen on their own thread).
 */
public class AnrHelper {
    public static void tryHookQueuedWorkFinishers() {
        // Only API 26 to 30 are changed; every other version keeps the platform list as it is.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 30) {
            return;
        }
        try {
            Class<?> qw = Class.forName("android.app.QueuedWork");
            Field f = qw.getDeclaredField("sFinishers");
            f.setAccessible(true);
            // add drops every finisher and poll returns none, so the wait in onPause/onStop ends
            // at once.
            f.set(null, new LinkedList<Runnable>() {
                @Override
                public boolean add(Runnable r) {
                    return true;
                }

                @Override
                public Runnable poll() {
                    return null;
                }
            });
        } catch (Throwable ignored) {
        }
    }
}
