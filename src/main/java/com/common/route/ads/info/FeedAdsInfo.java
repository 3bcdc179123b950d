package com.common.route.ads.info;

/**
 * Feed (native) ad data exchanged with AdsManagerProvider.
 */
public class FeedAdsInfo {

    /**
     * What happened to a shown feed ad, passed to AdsManagerProvider.trackFeedAds.
     */
    public enum TrackType {
        SHOW, CLICK, CLOSE
    }
}
