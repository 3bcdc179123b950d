package com.common.ad;

/**
 * What a feed ad brings: DATA only its texts and images (the SDK builds the view), DATA_VIEW_ADMOB
 * a view built by the ad network, DATA_VIEW its data in a view of the network's own.
 */
public enum FeedAdsType {
    DATA, DATA_VIEW_ADMOB, DATA_VIEW
}
