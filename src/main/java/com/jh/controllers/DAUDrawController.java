/*
 * Reuses DAUNativeController without a native listener and reports through a DAUDrawAdListener
 * instead. Each success replaces the list of feed views with the non-null views of the delivered
 * ads. load asks for one ad.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUDrawAdListener;
import com.jh.listenser.DAUNativeListener;

import java.util.ArrayList;
import java.util.List;

/** Draw (feed) ads: native ads of the feed zone, kept as views for the game's feed. */
public class DAUDrawController extends DAUNativeController {
    private final List<View> drawViews = new ArrayList<>();
    private final DAUDrawAdListener drawListener;

    public DAUDrawController(Context ctx, DAUNativeConfig config, DAUDrawAdListener listener) {
        // The cast selects the DAUNativeListener constructor; null works because the parent checks
        // its listener before each use.
        super(config, ctx, (DAUNativeListener) null);
        this.drawListener = listener;
    }

    public void load() {
        requestAds(1);
    }

    public List<View> getDrawAdsView() {
        return drawViews;
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        drawListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos) {
        // super runs first so that loadedAdapter is set for resume and pause.
        super.onReceiveNativeAdSuccess(adapter, infos);
        // Only the latest batch is kept, and getDrawAdsView hands out this same list, so callers
        // see it change after the next success.
        drawViews.clear();
        for (DAUNativeAdsInfo info : infos) {
            if (info.getAdView() != null) {
                drawViews.add(info.getAdView());
            }
        }
        drawListener.onReceiveAdSuccess();
    }
}
