/*
 * Shows banners by waterfall straight into one BannerCantiner: every adapter draws into rootView.
 * The closed flag, set by show and close, decides whether a new adapter really shows and whether a
 * filled banner is kept. At most one showAdapter is held at a time, and a fill from another
 * adapter finishes the one before it. close stops reqTimer, empties the view and finishes the
 * shown adapter.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * The banner shown by waterfall: on show the zone's platforms are asked in order until one
 * fills; the filled banner goes into the controller's view, and it is asked again when the
 * platform's refresh time has passed.
 */
public class DAUOldBannerController extends DAUWaterFallController implements DAUBannerCoreListener {
    private final Context ctx;
    private final DAUBannerListener callbackListener;
    private final BannerCantiner rootView;
    private DAUBannerAdapter showAdapter;
    /**
     * Starts true so nothing is shown before the first show call.
     */
    private boolean closed = true;

    public DAUOldBannerController(DAUBannerConfig config, Context ctx, DAUBannerListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "banner";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        rootView = new BannerCantiner(ctx);
        super.init(ctx);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> clazzAdapter, DAUAdPlatDistribConfig platConfig) {
        try {
            Constructor<?> cns = clazzAdapter.getConstructor(android.view.ViewGroup.class, Context.class, DAUBannerConfig.class,
                    DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class);
            DAUBannerAdapter adapter = (DAUBannerAdapter) cns.newInstance(rootView, ctx, config, platConfig, this);
            // Adapters built while the controller is closed are told not to show themselves.
            adapter.setRealShow(!closed);
            return adapter;
        } catch (Exception e) {
            DAULogger.LogE("banner adapter not made: " + e);
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    public void show(boolean isHighMemorySDK) {
        // Cleared before the request so that adapters built during this waterfall are made with
        // realShow true.
        closed = false;
        setHighMemorySDK(isHighMemorySDK);
        rootView.setVisibility(View.VISIBLE);
        reportPlatformRequest();
        startRequestAd(0);
    }

    public View getAdView() {
        return rootView;
    }

    public void close() {
        closed = true;
        // shutdownNow stops the timer's pending runs, so no further request round starts after the
        // close.
        if (reqTimer != null) {
            reqTimer.shutdownNow();
        }
        rootView.removeAllViews();
        rootView.setVisibility(View.GONE);
        DAUBannerAdapter shown = showAdapter;
        showAdapter = null; // an adapter's finish may report its close, which closes again
        if (shown != null) {
            shown.finish();
        }
    }

    public void reSetConfig(DAUBannerConfig config) {
        super.reSetConfig(config);
    }

    public void resume() {
        if (showAdapter != null) {
            showAdapter.onResume();
        }
    }

    public void pause() {
        if (showAdapter != null) {
            showAdapter.onPause();
        }
    }

    public void onBackPressed() {
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        // A banner that fills after close is finished at once and never becomes showAdapter.
        if (closed) {
            adapter.finish();
            return;
        }
        // If the same adapter fills again it is kept as it is; only a different, older adapter is
        // finished.
        if (showAdapter != null && showAdapter != adapter) {
            showAdapter.finish();
        }
        showAdapter = adapter;
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) {
        // A failed adapter is finished right away; the next platform is left to the inherited
        // waterfall.
        adapter.finish();
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter) {
        reportPlatformBack();
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        reportPlatformClick();
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        // close runs first, so the shown adapter is finished and the view is emptied before the
        // game is told.
        close();
        callbackListener.onCloseAd();
    }
}
