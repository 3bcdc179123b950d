/*
 * Builds native adapters by reflection for the platforms listed under "native" and starts the
 * inherited waterfall with the requested number of ads. Only the adapter that delivered last is
 * kept, so that resume and pause reach it. Successes go to the optional DAUNativeListener, while a
 * single adapter's failure is ignored. Shows and clicks are reported to the platform statistics.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

/** Native ads: the zone's platforms asked by waterfall for the requested count of ads. */
public class DAUNativeController extends DAUWaterFallController implements DAUNativeCoreListener {
    protected final Context ctx;
    private final DAUNativeListener callbackListener;
    protected DAUNativeAdapter loadedAdapter;

    public DAUNativeController(DAUNativeConfig config, Context ctx, DAUNativeListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "native";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> clazzAdapter, DAUAdPlatDistribConfig platConfig) {
        try {
            // Every native adapter needs a public constructor with exactly these four parameter
            // types; otherwise the error is logged and null is returned.
            Constructor<?> cns = clazzAdapter.getConstructor(Context.class, DAUNativeConfig.class,
                    DAUAdPlatDistribConfig.class, DAUNativeCoreListener.class);
            return (DAUAdsAdapter) cns.newInstance(ctx, config, platConfig, this);
        } catch (Exception e) {
            DAULogger.LogE("native adapter not made: " + e);
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        // callbackListener may be null, as DAUDrawController passes it, so every use is guarded.
        if (callbackListener != null) {
            callbackListener.onReceiveNativeAdFailed(msg);
        }
    }

    public void requestAds(int count) {
        // A request is reported on every call, before the waterfall starts and whatever its
        // outcome.
        reportPlatformRequest();
        startRequestAd(count);
    }

    public void reSetConfig(DAUNativeConfig config) {
        super.reSetConfig(config);
    }

    public void resume() {
        if (loadedAdapter != null) {
            loadedAdapter.onResume();
        }
    }

    public void pause() {
        if (loadedAdapter != null) {
            loadedAdapter.onPause();
        }
    }

    @Override
    public void onReceiveNativeAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> infos) {
        // Each success overwrites loadedAdapter; the earlier adapter is not finished here.
        loadedAdapter = adapter;
        if (callbackListener != null) {
            callbackListener.onReceiveNativeAdSuccess(infos);
        }
    }

    @Override
    public void onReceiveNativeAdFailed(DAUNativeAdapter adapter, String error) {
    }

    @Override
    public void onShowNativeAd(DAUNativeAdapter adapter) {
        reportPlatformBack();
    }

    @Override
    public void onClickNativeAd(DAUNativeAdapter adapter) {
        reportPlatformClick();
    }
}
