package com.jh.listenser;

/** What the mediation tells the game side about its videos. */
public interface DAUVideoListener {
    /**
     * DAURealVideoController never calls this, because its videos play as soon as they load.
     */
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoAdClick();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoAdClosed();
}
