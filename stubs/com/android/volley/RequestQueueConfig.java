package com.android.volley;

/** Stands in for the Volley fork's {@code RequestQueueConfig}: settings of a new request queue. */
public class RequestQueueConfig {
    private int threadPoolSize = 4;

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
