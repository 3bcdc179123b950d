/*
 * Builds video ad adapters by reflection for the "video" ad type, receives their lifecycle events
 * as a DAUVideoCoreListener and relays them to the caller's DAUVideoListener. Loading and adapter
 * selection run in the DAUGroupController base, which this class feeds through onAdLoaded,
 * checkRequestComplete and onAdClosed. A show schedules TimeShowRunnable after the adapter's show
 * timeout, and a real start cancels it. On close, a video opened from another ad's close only
 * updates close timing, while any other video may chain a further video or interstitial, as
 * closeOpenInters and the opened-size limits allow.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.DAUAdsManagerADV;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.OpenSizeUtils;
import com.jh.utils.TimedLoopVideoUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DAUVideoController extends DAUGroupController implements
        DAUVideoCoreListener {

    String TAG = DAUVideoController.class.getSimpleName();

    Context ctx;
    DAUVideoListener callbackListener;

    private String sourceAdType = "";

    /**
     * The adapter classes for "video" are looked up before super.init runs, so the base is
     * initialised with them and with this config already set.
     */
    public DAUVideoController(DAUVideoConfig config, Context ctx,
                              DAUVideoListener callbackListener) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        AdType = "video";
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    /**
     * Uses the showing adapter's own timeout when there is one, otherwise the SHOW_TIME default.
     */
    private int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    /**
     * Reports from isLoaded, so after a failed show the listener still hears "loaded" if another
     * adapter is ready.
     */
    private void setVideoStateCallBack() {
        if (isLoaded()) {
            callbackListener.onVideoAdLoaded();
        } else {
            callbackListener.onVideoAdFailedToLoad("");
        }

    }

    /**
     * Only mode 1 allows an interstitial after a video close, limited by OpenSizeUtils under code
     * 4, the same code later passed to showIntersFromVideoClose.
     */
    public boolean isCloseOpenInters() {
        if (closeOpenInters == 1) {
            return OpenSizeUtils.canShow(4, openSize, config);
        }
        return false;
    }

    /**
     * Only mode 2 allows a video after a video close, under code 6; as closeOpenInters holds one
     * value, at most one of these two checks can be true.
     */
    public boolean isCloseOpenVideo() {
        if (closeOpenInters == 2) {
            return OpenSizeUtils.canShow(6, openSize, config);
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    /**
     * The adapter class needs a public (Context, DAUVideoConfig, DAUAdPlatDistribConfig,
     * DAUVideoCoreListener) constructor; this controller is passed as the listener so adapter
     * events come back here. Any reflection or cast failure is printed and null is returned.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> obj,
                                         DAUAdPlatDistribConfig d) {
        DAUVideoAdapter adapter = null;
        try {

            Constructor<?> cons = obj.getConstructor(new Class[]{
                    Context.class, DAUVideoConfig.class,
                    DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class});

            adapter = (DAUVideoAdapter) cons.newInstance(ctx, config, d, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;

    }

    @Override
    protected void notifyReceiveAdFailed(String error) {
        callbackListener.onVideoAdFailedToLoad(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter adapter) {
        callbackListener.onVideoAdClick();
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter smartVideoAdapter) {
        // The caller hears the close before the base controller updates its state and before any
        // follow-up ad is opened.
        callbackListener.onVideoAdClosed();
        super.onAdClosed(smartVideoAdapter);
        // A video opened from another ad's close does not chain a further ad
        if (smartVideoAdapter != null && smartVideoAdapter.isFromCloseOpenInters()) {
            // Close source 3 also records the timed-loop close and advances the loop; every other
            // source just stamps the close time.
            if (smartVideoAdapter.getCloseSource() == 3) {
                AdsUtil.getInstance().setTimedLoopVideoClose();
                TimedLoopVideoUtils.nextLoopVideo();
            } else {
                AdsUtil.getInstance().setOtherVideoCloseTime();
            }
            log("isFromCloseOpen return");
            return;
        } else {
            AdsUtil.getInstance().setOtherVideoCloseTime();
            if (AdsRulesControllerUtils.isOpenRemoveAds()) {
                log("isOpenRemoveAds return");
                return;
            }
            // Video is tried before interstitial, and a null config opens neither.
            if (isCloseOpenVideo() && config != null) {
                DAUAdsManagerADV.getInstance().showVideoFromClose(6, config.adzCode);
            } else if (isCloseOpenInters() && config != null) {
                DAUAdsManagerADV.getInstance().showIntersFromVideoClose(4, config.adzCode);
            }
        }
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter smartVideoAdapter,
                                      String error) {
        log("onVideoAdFailedToLoad adapter " + smartVideoAdapter);
        // A single adapter failure is not forwarded; the base decides when the whole request round
        // has failed and then calls notifyReceiveAdFailed.
        super.checkRequestComplete();
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter smartVideoAdapter) {
        // The base records the adapter first, so isLoaded in the following callback already counts
        // it.
        super.onAdLoaded(smartVideoAdapter);
        setVideoStateCallBack();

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
    public void onVideoStarted(DAUVideoAdapter smartVideoAdapter) {
        callbackListener.onVideoStarted();
        if (mHandler != null) {
            // The video really started, so the pending show timeout must not fire and discard this
            // adapter.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(smartVideoAdapter);
        // count the show for ads opened from another ad's close
        if (smartVideoAdapter.isFromCloseOpenInters()) {
            // sourceAdType here is whatever the last show call with a positive source stored.
            OpenSizeUtils.addShow(smartVideoAdapter, sourceAdType);
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig configNew) {
        // Only the exact string "1" sets mode 1; a missing key, other value or null config leaves
        // the previous closeOpenInters untouched.
        config = configNew;
        if (config != null) {
            HashMap<String, String> params = config.customParams;
            if (params != null) {
                if (params.containsKey("closeOpenInters")) {
                    String value = config.customParams.get("closeOpenInters");
                    if ("1".equals(value)) {
                        closeOpenInters = 1;
                    }
                }
            }
        }
        log("reSetConfig : " + config + " closeOpenInters:" + closeOpenInters);
    }

    /**
     * The report methods do nothing while config is null.
     */
    public void reportVideoBack() {
        log("DAUVideoController reportVideoBack");
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportVideoClick() {
        if (config == null) {
            return;
        }
        super.reportPlatformClick();
    }

    public void reportVideoRequest() {
        log("DAUVideoController reportVideoRequest");
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    @Override
    public void resume() {
        super.resume();
    }

    public void show() {
        // Source 0 is a normal show: no click report and sourceAdType is left as it was.
        show(0, "");
    }

    public void show(int source, String sourceAdType) {
        // Any positive source marks a show opened from another ad, e.g. show(6, "inters") reports
        // a click, stores "inters" and passes isOpenLoop true with source 6.
        boolean isOpenLoop = source > 0;
        if (isOpenLoop) {
            reportVideoClick();
            this.sourceAdType = sourceAdType;
        }
        super.show(new DAUAdListener() {

            @Override
            public void onAdSuccessShow() {
                // Arms the show timeout for the showing adapter and queues the next timed request.
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                // 开始进行下一轮时间计时请求
                mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
            }

            @Override
            public void onAdFailedToShow(String error) {
                setVideoStateCallBack();
            }
        }, isOpenLoop, source);
    }

    /**
     * Runs only if no start arrived within the show timeout: it advances the timed loop for close
     * source 3, sends event 4 and handle(0) to the adapter, then clears mShowAdapter so
     * getShowOutTime falls back to SHOW_TIME.
     */
    private Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            if (mShowAdapter != null) {
                if (mShowAdapter.isFromCloseOpenInters()) {
                    if (mShowAdapter.getCloseSource() == 3) {
                        TimedLoopVideoUtils.nextLoopVideo();
                    }
                }

                int platId = mShowAdapter.getAdPlatId();
                log("video TimeShowRunnable platId " + platId);
                mShowAdapter.adsOnNewEvent(4);
                mShowAdapter.handle(0);
                mShowAdapter = null;

            }
        }
    };
}
