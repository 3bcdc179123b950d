package com.common.common.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wall-clock times of named app events (app start, first activity, game screen ...), to measure
 * the time between them. Differences are in milliseconds, null while an event has no time yet.
 */
public class EventTimeTracker {
    private static final String TAG = "COM-EventTimeTracker";
    private static final EventTimeTracker sInstance = new EventTimeTracker();

    private final Map<String, Long> times = new ConcurrentHashMap<>();
    private final Map<String, Long> starts = new ConcurrentHashMap<>();

    public static EventTimeTracker getInstance() {
        return sInstance;
    }

    public void setTrackTime(String event, long timeMillis) {
        // A later call overwrites the earlier time for the same event.
        times.put(event, timeMillis);
    }

    public void startTrackTime(String event) {
        // Wall-clock time for comparing events; elapsedRealtime for the duration, which clock
        // changes cannot skew.
        setTrackTime(event, System.currentTimeMillis());
        starts.put(event, SystemClock.elapsedRealtime());
    }

    /** Ends a started event and logs how long it took. */
    public void stopTrackTime(String event) {
        // remove means only the first stop after a start logs; a stop without a start does
        // nothing.
        Long start = starts.remove(event);
        if (start != null) {
            Logger.LogD(TAG, event + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public Long getNowTimeDiffFromEvent(String event) {
        Long t = times.get(event);
        return t == null ? null : System.currentTimeMillis() - t;
    }

    /** Time from event "from" to event "to". */
    public Long getTimeDiffBetweenEvent(String from, String to) {
        Long a = times.get(from);
        Long b = times.get(to);
        // Negative when "to" happened before "from".
        return a == null || b == null ? null : b - a;
    }
}
