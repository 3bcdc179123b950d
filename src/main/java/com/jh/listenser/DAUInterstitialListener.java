package com.jh.listenser;

/** What the mediation tells the game side about its interstitials. */
public interface DAUInterstitialListener {
    /**
     * Bare events: which platform filled stays inside the mediation.
     */
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
