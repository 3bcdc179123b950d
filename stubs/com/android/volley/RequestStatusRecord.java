package com.android.volley;

/**
 * Stands in for the Volley fork's {@code RequestStatusRecord}: the outcome of the most recently
 * finished request of any queue, which pay code reads as a sign of network quality.
 */
public class RequestStatusRecord {

    public static class RecentStatus {
        private final String bizName;
        private final boolean requestSuccess;

        RecentStatus(String bizName, boolean requestSuccess) {
            this.bizName = bizName;
            this.requestSuccess = requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }
    }

    private static volatile RecentStatus recent;

    static void record(String bizName, boolean success) {
        recent = new RecentStatus(bizName, success);
    }

    /** The last finished request's status, or null before any request finished. */
    public static RecentStatus getRecentStatus() {
        return recent;
    }
}
