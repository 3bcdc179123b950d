/*
 * Requests a rewarded video only when show() is called, and plays it as soon as an adapter reports
 * it loaded. The constructor fills the inherited config, AdType and adapter class list, then calls
 * super.init. newDAUAdsdapter builds each platform's adapter by reflection and passes this
 * controller as that adapter's listener. Adapter callbacks arrive through the DAUVideoCoreListener
 * methods and are passed on to the game's DAUVideoListener. The loaded adapter is held in
 * showAdapter from load until close, so pause, resume and activity results reach the playing ad.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * The rewarded video requested only when the game shows it (online parameter real_time_video):
 * the zone's platforms are asked by waterfall and the first that fills plays at once.
 */
public class DAURealVideoController extends DAUWaterFallController implements DAUVideoCoreListener {
    private final Context ctx;
    private final DAUVideoListener callbackListener;
    private DAUVideoAdapter showAdapter;

    public DAURealVideoController(DAUVideoConfig config, Context ctx, DAUVideoListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "video";
        // The adapter classes are looked up under AdType, so AdType must be set on the line above
        // first. Both fields are in place before super.init(ctx) runs.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> clazzAdapter, DAUAdPlatDistribConfig platConfig) {
        try {
            // An adapter class needs a public constructor taking exactly (Context, DAUVideoConfig,
            // DAUAdPlatDistribConfig, DAUVideoCoreListener). A class without one, or whose
            // constructor throws, is logged and yields null.
            Constructor<?> cns = clazzAdapter.getConstructor(Context.class, DAUVideoConfig.class,
                    DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class);
            return (DAUAdsAdapter) cns.newInstance(ctx, config, platConfig, this);
        } catch (Exception e) {
            DAULogger.LogE("video adapter not made: " + e);
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onVideoAdFailedToLoad(msg);
    }

    public void show() {
        startRequestAd(0);
    }

    public void reportVideoRequest() {
        reportPlatformRequest();
    }

    public void reportVideoClick() {
        reportPlatformClick();
    }

    public void reportVideoBack() {
        reportPlatformBack();
    }

    public void reSetConfig(DAUVideoConfig config) {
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (showAdapter != null) {
            showAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        // The first adapter to load is kept and played at once, with no wait for the game to ask.
        // The full-screen view is added before startShowAd, so it is in place when the ad starts.
        showAdapter = adapter;
        adapter.addFullScreenView();
        adapter.startShowAd();
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) {
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        // Each adapter event from here on is passed to the game with the adapter dropped, so the
        // game never learns which platform played.
        callbackListener.onVideoStarted();
    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter adapter) {
        callbackListener.onVideoAdClick();
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        callbackListener.onVideoCompleted();
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String reward) {
        callbackListener.onVideoRewarded(reward);
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        // Cleared on close so later pause, resume or activity-result calls do not reach an adapter
        // whose ad is over.
        showAdapter = null;
        callbackListener.onVideoAdClosed();
    }
}
