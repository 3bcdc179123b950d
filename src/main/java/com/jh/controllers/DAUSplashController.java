/*
 * Requests a splash ad into the given root view and shows it as soon as an adapter fills. show()
 * clears the closed flag, reports a request and starts the waterfall. remove() sets the flag,
 * stops reqTimer and finishes the shown adapter. An adapter built by newDAUAdsdapter by reflection
 * gets the root view and this controller as its listener. The closed flag makes a fill that
 * arrives after remove() be finished at once instead of shown.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

/** The splash: the zone's platforms asked by waterfall, the one that fills shows in the given view. */
public class DAUSplashController extends DAUWaterFallController implements DAUSplashCoreListener {
    private final ViewGroup rootView;
    private final Context ctx;
    private final DAUSplashListener callbackListener;
    private DAUSplashAdapter showAdapter;
    /**
     * volatile so a true written by remove() on one thread is seen when an adapter reports a fill
     * on another.
     */
    private volatile boolean closed;

    public DAUSplashController(ViewGroup rootView, DAUSplashConfig config, Context ctx, DAUSplashListener callback) {
        this.rootView = rootView;
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "splash";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> clazzAdapter, DAUAdPlatDistribConfig platConfig) {
        try {
            // An adapter class needs a public constructor taking (ViewGroup, Context,
            // DAUSplashConfig, DAUAdPlatDistribConfig, DAUSplashCoreListener). Any other shape, or
            // a throwing constructor, is logged and yields null.
            Constructor<?> cns = clazzAdapter.getConstructor(ViewGroup.class, Context.class, DAUSplashConfig.class,
                    DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class);
            return (DAUAdsAdapter) cns.newInstance(rootView, ctx, config, platConfig, this);
        } catch (Exception e) {
            DAULogger.LogE("splash adapter not made: " + e);
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    public void show() {
        closed = false;
        reportPlatformRequest();
        startRequestAd(0);
    }

    public void remove() {
        closed = true;
        if (reqTimer != null) {
            // shutdownNow cancels pending timer tasks, so the waterfall's scheduled steps do not
            // carry on after the splash is gone.
            reqTimer.shutdownNow();
        }
        if (showAdapter != null) {
            showAdapter.finish();
            showAdapter = null;
        }
    }

    public void pause() {
        if (showAdapter != null) {
            showAdapter.onPause();
        }
    }

    public void resume() {
        if (showAdapter != null) {
            showAdapter.onResume();
        }
    }

    @Override
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        // A late fill, for example one landing after onCloseAd or remove(), is finished without
        // being shown or reported to the game.
        if (closed) {
            adapter.finish();
            return;
        }
        showAdapter = adapter;
        callbackListener.onReceiveAdSuccess();
        adapter.startShowAd();
    }

    @Override
    public void onReceiveAdFailed(DAUSplashAdapter adapter, String error) {
    }

    @Override
    public void onShowAd(DAUSplashAdapter adapter) {
        reportPlatformBack();
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUSplashAdapter adapter) {
        reportPlatformClick();
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUSplashAdapter adapter) {
        // remove() runs before the game hears of the close, so the timer is already stopped and
        // showAdapter is null by then.
        remove();
        callbackListener.onCloseAd();
    }
}
