package com.common.common.onlinetime;

/**
 * Told each time the online-time counter saves: the total seconds online and the seconds added.
 */
public interface OnlineTimeCallback {
    /**
     * liveTimeSeconds is the running total, and addSeconds is the part this save added.
     */
    void onLiveTimeSave(long liveTimeSeconds, int addSeconds);
}
