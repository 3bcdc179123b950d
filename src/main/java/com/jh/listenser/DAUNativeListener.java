package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

/** What the mediation tells the game side about a native ads request. */
public interface DAUNativeListener {
    /**
     * infos holds the filled native ads; no adapter is passed.
     */
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> infos);

    void onReceiveNativeAdFailed(String error);
}
