package com.common.common.helper;

import android.app.Activity;

import com.common.route.ads.FeedNativeProvider;
import com.fendarel.Router;

/**
 * Façade of the in-game feed (native) ads module: each call goes to the FeedNativeProvider
 * registered in Router (module_feed); without one nothing is shown (0: no ad view).
 */
public class FeedNativeHelper {
    /**
     * Created eagerly; the instance holds no state of its own.
     */
    private static final FeedNativeHelper sInstance = new FeedNativeHelper();

    public static FeedNativeHelper getInstance() {
        return sInstance;
    }

    /**
     * Looked up on every call, not cached, so a provider registered after startup is still
     * reached.
     */
    private static FeedNativeProvider provider() {
        return Router.getInstance().getSingleProvider(FeedNativeProvider.class);
    }

    public void initGameOverBigAds(Activity activity, boolean playEnd, boolean isRefresh) {
        FeedNativeProvider p = provider();
        // Without a provider the call is dropped, not queued for a later provider.
        if (p != null) p.initGameOverBigAds(activity, playEnd, isRefresh);
    }

    public int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height) {
        FeedNativeProvider p = provider();
        // 0 is also what a provider may return when it shows no ad view.
        return p == null ? 0 : p.loadAndShowNewIconAndStreamerAdsStatic(streamerId, adType, xSide, ySide, width, height);
    }

    public void removeNewIconAndStreamerAdsStatic(String adKey, int viewId) {
        FeedNativeProvider p = provider();
        if (p != null) p.removeNewIconAndStreamerAdsStatic(adKey, viewId);
    }
}
