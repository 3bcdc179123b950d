package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.RequestStatusRecord;

/** Stands in for the Volley fork's {@code Volley}: new request queues, and the last request's outcome. */
public class Volley {

    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        return new RequestQueue(config);
    }

    /** The most recently finished request's business name and success, or null before any. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecentStatus();
    }
}
