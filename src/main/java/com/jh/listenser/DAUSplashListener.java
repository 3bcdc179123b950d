package com.jh.listenser;

/** What the mediation tells the game side about its splash. */
public interface DAUSplashListener {
    void onReceiveAdSuccess();

    /**
     * Reached through the controller's notifyReceiveAdFailed, not once per platform.
     */
    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
