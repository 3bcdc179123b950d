/*
 * Builds banner adapters by reflection for the platforms listed under "banner", each inside its
 * own BannerCantiner, and moves the ones that fill from requestBannerPlatIdAdapters into
 * cacheBannerAdapters, keyed by platform id. The waterfall and cache handling come from
 * DAUBannerWaterFallController. This class forwards adapter callbacks to the game's
 * DAUBannerListener and reports requests, shows and clicks. show makes rootView visible, sets
 * status SHOW and calls checkNeedShowBanner; a fill that arrives later calls checkNeedShowBanner
 * again.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
 * The cached banner (banner maxClick 9999): banners are loaded ahead by waterfall into a cache,
 * and on show the best-priced cached one goes into the controller's view.
 */
public class DAUBannerController extends DAUBannerWaterFallController implements DAUBannerCoreListener {
    private final Context ctx;
    private final DAUBannerListener callbackListener;
    private final BannerCantiner rootView;

    public DAUBannerController(DAUBannerConfig config, Context ctx, DAUBannerListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "banner";
        // AdType must be set before this lookup, because it is the key into the manager's adapter
        // classes.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        rootView = new BannerCantiner(ctx);
        // init runs only after config, AdType and adapters are assigned.
        init(ctx);
    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> clas, DAUAdPlatDistribConfig adPlatConfig) {
        try {
            // Every banner adapter needs a public constructor with exactly these five parameter
            // types in this order; otherwise getConstructor throws, the error is logged and null
            // is returned.
            Constructor<?> cns = clas.getConstructor(ViewGroup.class, Context.class, DAUBannerConfig.class,
                    DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class);
            // Each adapter gets a new BannerCantiner rather than rootView, so a banner loading
            // into the cache draws apart from the one on screen.
            return (DAUAdsAdapter) cns.newInstance(new BannerCantiner(ctx), ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            DAULogger.LogE("banner adapter not made: " + e);
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String errorMsg) {
        callbackListener.onReceiveAdFailed(errorMsg);
    }

    @Override
    protected View getBannerRootView() {
        return rootView;
    }

    public void load() {
        loadBanner();
    }

    public void show(boolean isHighMemorySDK) {
        rootView.setVisibility(View.VISIBLE);
        reportPlatformRequest();
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        checkNeedShowBanner();
    }

    public View getAdView() {
        return rootView;
    }

    @Override
    public void close() {
        super.close();
        // After the parent's close, the container is emptied and hidden until the next show.
        rootView.removeAllViews();
        rootView.setVisibility(View.GONE);
    }

    public void reSetConfig(DAUBannerConfig config) {
        super.reSetConfig(config);
    }

    public void resume() {
        if (showBannerAdapter != null) {
            showBannerAdapter.onResume();
        }
    }

    public void pause() {
        if (showBannerAdapter != null) {
            showBannerAdapter.onPause();
        }
    }

    public void onBackPressed() {
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        // Both maps are keyed by platform id, so a new fill from the same platform replaces its
        // older cached adapter.
        requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
        cacheBannerAdapters.put(adapter.getAdPlatId(), adapter);
        // A fill clears the running failure count before the waterfall is told that this request
        // succeeded.
        setAllRequestFailCount(0);
        notifyWFReqCallBack(true);
        callbackListener.onReceiveAdSuccess();
        checkNeedShowBanner();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) {
        // A single failure only leaves the in-flight set; the game hears of a failure only through
        // notifyReceiveAdFailed.
        requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
        notifyWFReqCallBack(false);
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
        // The view is emptied before the game is told of the close.
        close();
        callbackListener.onCloseAd();
    }
}
