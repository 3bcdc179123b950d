package com.common.newstatistic;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Times one event from timeEvent to its track: the foreground time since the start plus what was
 * added up before the app last went to the background.
 */
class EventTimer {
    private final TimeUnit timeUnit;
    private long startTime;
    private long eventAccumulatedDuration;

    EventTimer(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /** The timed span in the timer's unit. */
    double duration() {
        // elapsedRealtime never goes back and keeps counting in deep sleep. The accumulated part
        // adds the time before the last pause, and a negative total clamps to 0.
        long millis = SystemClock.elapsedRealtime() - startTime + eventAccumulatedDuration;
        // convert truncates: 1999 ms in SECONDS is 1, then returned as a double.
        return timeUnit.convert(Math.max(0, millis), TimeUnit.MILLISECONDS);
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    long getEventAccumulatedDuration() {
        return eventAccumulatedDuration;
    }

    void setEventAccumulatedDuration(long eventAccumulatedDuration) {
        this.eventAccumulatedDuration = eventAccumulatedDuration;
    }
}
