package com.android.volley;

import android.os.Process;

/** Stands in for the Volley fork's {@code ThreadPriorityEnum}: the priority of a queue's network threads. */
public enum ThreadPriorityEnum {
    /** Stock Volley's network thread priority. */
    NORMAL(Process.THREAD_PRIORITY_BACKGROUND),
    SLIGHT_HIGH(Process.THREAD_PRIORITY_BACKGROUND + 2 * Process.THREAD_PRIORITY_MORE_FAVORABLE);

    final int priority;

    ThreadPriorityEnum(int priority) {
        this.priority = priority;
    }
}
