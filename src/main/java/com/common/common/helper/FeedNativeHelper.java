package com.common.common.helper;

import android.app.Activity;

/**
 * Façade of the in-game feed (native) ads module (module_feed). The module is not part of this
 * build: no game-over or icon/streamer ads are set up or shown (0: no ad view).
 */
public class FeedNativeHelper {
    private static final FeedNativeHelper sInstance = new FeedNativeHelper();

    public static FeedNativeHelper getInstance() {
        return sInstance;
    }

    public void initGameOverBigAds(Activity activity, boolean playEnd, boolean isRefresh) {
    }

    public int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height) {
        return 0;
    }

    public void removeNewIconAndStreamerAdsStatic(String adKey, int viewId) {
    }
}
