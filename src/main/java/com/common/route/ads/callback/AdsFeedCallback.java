package com.common.route.ads.callback;

/**
 * Receiver of a feed (native) ad request made through AdsManagerProvider.requestFeedAds.
 */
public interface AdsFeedCallback {
}
