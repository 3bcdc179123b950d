/*
 * Callbacks an interstitial adapter makes to its controller: load result, show, click and close,
 * each carrying the reporting adapter.
 */
package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

/** What a interstitial adapter tells its controller. */
public interface DAUInterstitialCoreListener {
    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
