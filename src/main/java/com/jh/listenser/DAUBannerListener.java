package com.jh.listenser;

/** What the mediation tells the game side about its banner. */
public interface DAUBannerListener {
    void onReceiveAdSuccess();

    /**
     * No adapter is passed: the game sees the zone, not the platform.
     */
    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
