/*
 * Creates interstitial adapters by reflection, forwards their load, click, show and close
 * callbacks to a DAUInterstitialListener, and sends the request and show reports from
 * DAUBaseController. show asks the group superclass to display a loaded adapter and, on success,
 * starts a timeout. onShowAd cancels that timeout; otherwise TimeShowRunnable finalises the show
 * itself. After a close, onCloseAd reloads adapters and may chain a follow-up video or
 * interstitial, where a positive from value marks a chained interstitial show.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.renralin.core.AdsManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.manager.DAUAdsManagerADV;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.utils.OpenSizeUtils;
import com.jh.utils.TimedLoopIntersUtils;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUInterstitialController extends DAUGroupController implements DAUInterstitialCoreListener {

    String TAG = "DAUInterstitialController";
    Context ctx;
    DAUInterstitialListener callbackListener;
    /**
     * mLoadOrientation is read from the context after each show, and mShowOrientation is set by
     * onConfigChanged. needReload compares the two.
     */
    private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT, mShowOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Ad code of the zone that chained this show. It is set only when from > 0 and is passed to
     * OpenSizeUtils.addShow in onShowAd.
     */
    private String sourceAdType = "";

    public DAUInterstitialController(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        AdType = "inters";
        // Adapter classes are looked up under "inters" before AdType is narrowed below, so all
        // variants share one adapter list. The narrowed AdType affects logging and the AdsManager
        // branch in show.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        // The checks run in this order, so a code containing both "2" and "5" becomes home inters.
        if (config.adzCode.contains("2") || config.adzCode.contains("3")) {
            AdType = "home inters";
        } else if (config.adzCode.contains("4")) {
            AdType = "time inters";
        } else if (config.adzCode.contains("5")) {
            AdType = "game inters";
        } else if (config.adzCode.contains("6")) {
            AdType = "inters6";
        }
        // Runs after adapters is set, so the platform id map is built from it.
        super.init(ctx);
    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adconfig) {
        DAUInterstitialAdapter adapter = null;
        try {
            Constructor<?> cns = adapterClass.getConstructor(new Class[]{Context.class, DAUInterstitialConfig.class, DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class});
            adapter = (DAUInterstitialAdapter) cns.newInstance(ctx, config, adconfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    private void log(String str) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + str);
    }

    public void show() {
        this.show(0, "");
    }

    /**
     * from 0 is a normal show. from > 0 is a follow-up show after a close: it skips the upType 5
     * request report and records sourceType.
     */
    public void show(int from, String sourceType) {
        if (config == null) {
            return;
        }
        boolean isFromCloseOpenInters = false;
        if (from > 0) {
            isFromCloseOpenInters = true;
            sourceAdType = sourceType;
        }
        // Copied to an effectively final local so the anonymous listener can read it.
        boolean finalIsFromCloseOpenInters = isFromCloseOpenInters;
        if (!isFromCloseOpenInters) {
            reportIntersRequest();
        }
        super.show(new DAUAdListener() {
            @Override
            public void onAdSuccessShow() {
                // Starts the timeout that onShowAd cancels. If the adapter never confirms the
                // show, TimeShowRunnable runs after getShowOutTime().
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                //判断是不是关闭后打开的插屏
                if (finalIsFromCloseOpenInters) {
                    // The AdsManager interstitial type depends on AdType. The first three names
                    // share one setting, inters6 has its own, and every other name, including game
                    // inters, takes the game-time setting.
                    if ("inters".equals(AdType) || "home inters".equals(AdType) || "time inters".equals(AdType)) {
                        AdsManager.getInstance().setIntersTypeToOther();
                    } else if ("inters6".equals(AdType)) {
                        AdsManager.getInstance().setEventTypeInters();
                    } else {
                        AdsManager.getInstance().setIntersTypeToGameTimeInters();
                    }
                }
            }

            @Override
            public void onAdFailedToShow(String msg) {

            }
        }, isFromCloseOpenInters, from);
        setOrientation();
    }

    private void setOrientation() {
        if (ctx != null && ctx.getResources() != null) {
            mLoadOrientation = ctx.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Fallback for a show the adapter never confirmed. It fires adsOnNewEvent(4), handle(0) and
     * onShowDelay, then clears mShowAdapter so a later run without a new adapter does nothing.
     */
    private Runnable TimeShowRunnable = new Runnable() {
        public void run() {
            if (mShowAdapter != null) {
                //判断是不是关闭后打开的轮播插屏
                if (mShowAdapter.isFromCloseOpenInters()) {
                    // Close source 2 marks a timed-loop interstitial, and its loop is advanced
                    // here just as in onCloseAd.
                    if (mShowAdapter.getCloseSource() == 2) {
                        // 下一个插屏
                        TimedLoopIntersUtils.nextLoopInters();
                    }
                }
                int platId = mShowAdapter.getAdPlatId();
                log(" inter TimeShowRunnable platId "+ platId);

                mShowAdapter.adsOnNewEvent(4);
                mShowAdapter.handle(0);
                mShowAdapter.onShowDelay();
                mShowAdapter = null;
            }
        }
    };

    private int getShowOutTime() {
        // Falls back to SHOW_TIME when no adapter is being shown.
        int time = SHOW_TIME;
        if (mShowAdapter != null) {
            time = mShowAdapter.getShowOutTime();
        }
        return time;
    }

    private void reportIntersBack() {
        log("DAUInterstitialController reportIntersBack");
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    private void reportIntersRequest() {
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    protected void notifyReceiveAdFailed(String errorMsg) {
        callbackListener.onReceiveAdFailed(errorMsg);
    }

    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String msg) {
        log("onReceiveAdFailed adapter " + adapter);
        checkRequestComplete();
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        if (mHandler != null) {
            // Cancels the timeout started in show, because the adapter has confirmed the show.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        if (!adapter.isFromCloseOpenInters()) {// 如果 是 关闭打开插屏 避免上报展示成功
            reportIntersBack();
        } else {
            OpenSizeUtils.addShow(adapter, sourceAdType);
        }

        callbackListener.onShowAd();
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        // The listener is told first, and the reload then runs before any follow-up show.
        callbackListener.onCloseAd();

        super.onAdClosed(adapter);
        // Reloads now when there is no adapter, when it was a cache request, or when it allows a
        // new request. Otherwise the reload goes through DelayRequest.
        if (adapter == null || adapter.isCacheRequest()) {
            this.requestAdapters();
        } else {
            if (adapter.canRequest()) {
                this.requestAdapters();
            } else {
                DelayRequest();
            }
        }
        // A close of a follow-up show returns here and never chains another follow-up.
        if (adapter != null && adapter.isFromCloseOpenInters()) {
            log("isFromCloseOpen return");
            if (adapter.getCloseSource() == 2) {
                //轮播插屏的
                TimedLoopIntersUtils.nextLoopInters();
            }
            return;
        }
        // Video is checked before the interstitial. The 9 matches the type that isCloseOpenVideo
        // passes to OpenSizeUtils.canShow.
        if (isCloseOpenVideo() && config != null) {
            DAUAdsManagerADV.getInstance().showVideoFromClose(9, config.adzCode);
        } else if (isCloseOpenInters() && config != null) {
            show(1, config.adzCode);
        }
    }

    /**
     * True only when closeOpenInters is 1, OpenSizeUtils allows a show for openSize and config,
     * and at least one adapter is loaded.
     */
    public boolean isCloseOpenInters() {
        if (closeOpenInters != 1) {
            return false;
        }
        boolean canShow = OpenSizeUtils.canShow(1, openSize, config);
        if (!canShow) {
            return false;
        }

        log("isCloseOpenInters mLoadAdapters.size " + mLoadAdapters.size());
        return mLoadAdapters.size() > 0;
    }

    /**
     * True only when closeOpenInters is 2 and OpenSizeUtils allows type 9.
     */
    public boolean isCloseOpenVideo() {
        if (closeOpenInters == 2) {
            return OpenSizeUtils.canShow(9, openSize, config);
        }
        return false;
    }

    public void close() {
        // After this, setOrientation keeps the last orientation, and any new adapters are built
        // with a null context.
        ctx = null;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void onConfigChanged(int orientation) {
        mShowOrientation = orientation;
    }

    private boolean needReload(DAUInterstitialAdapter adapter) {
        return adapter.reLoadByConfigChang() && (mShowOrientation != mLoadOrientation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
