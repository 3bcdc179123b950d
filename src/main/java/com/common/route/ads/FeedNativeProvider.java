package com.common.route.ads;

import android.app.Activity;

import com.fendarel.service.IProvider;

/** The in-game feed (native) ads module, registered in Router by module_feed (FeedNativeHelper is its façade). */
public interface FeedNativeProvider extends IProvider {
    /**
     * Sets up the game-over ad for this Activity; isRefresh asks for a new load.
     */
    void initGameOverBigAds(Activity activity, boolean playEnd, boolean isRefresh);

    int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height);

    void removeNewIconAndStreamerAdsStatic(String adKey, int viewId);
}
