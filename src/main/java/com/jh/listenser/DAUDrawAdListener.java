package com.jh.listenser;

/** What the mediation tells the game side about its draw (feed) ads. */
public interface DAUDrawAdListener {
    /**
     * Only load outcomes reach the game, with no show or click events.
     */
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);
}
