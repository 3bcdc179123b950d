/*
 * Serves as a single ad manager that keeps one controller per ad slot (banners, several
 * interstitial slots, rewarded and insert videos, native, draw and splash) and forwards init,
 * load, show, report and lifecycle calls to whichever controllers exist. Each slot must be
 * initialized before it is used: init creates the controller, or reuses it for some slots, and
 * usually starts a load. Later load or show calls on an uninitialized slot only log. Banners use
 * either a cached or an older controller, chosen by isCacheBanner each time it is checked, and
 * their views sit in a full-screen RelativeLayout that initBanner adds over the activity's
 * content. reSetConfig fetches each live slot's config again from DAUAdzManager, and the lifecycle
 * hooks fan out to the controllers that are set.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.NotchInScreen;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUDrawController;
import com.jh.controllers.DAUGroupController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUNativeController;
import com.jh.controllers.DAUOldBannerController;
import com.jh.controllers.DAURealVideoController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUDrawAdListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controller fields are plain, non-volatile fields changed without locks; only the creation of the
 * singleton is synchronized.
 */
public class DAUAdsManagerADV extends DAUAdsManagerBase {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * manager.
     */
    private static volatile DAUAdsManagerBase instance;
    /**
     * Overlay layout that banner views are added to; null until initBanner runs, and each
     * initBanner call replaces it with a new layout.
     */
    private ViewGroup mBannerCantiner;
    /**
     * Used for banners when isCacheBanner is false; created in initBanner but not loaded there.
     */
    DAUOldBannerController mOldBannerController;
    /**
     * Used for banners when isCacheBanner is true; created once and loaded on every initBanner
     * call.
     */
    DAUBannerController mBannerController;
    /**
     * Holds every native controller from requestNativeAds in request order; setNativeAdsResume
     * trims it to the last three.
     */
    ArrayList<DAUNativeController> mNativeControllerList = new ArrayList<>();
    /**
     * General interstitial slot; reused across initInterstitial calls and checked by
     * isInterstitialReady and showInterstitial.
     */
    DAUInterstitialController mIntersController;
    DAUInterstitialController mIntersController2;//主页插屏
    DAUInterstitialController mIntersController3;//定点插屏
    DAUInterstitialController mIntersController4;//游戏时长插屏
    /**
     * Event interstitial slot, created only when the config's homeinters is 4.
     */
    DAUInterstitialController mIntersController6;
    /**
     * Insert video slot; it takes part in load, show and report calls but not in the lifecycle
     * hooks.
     */
    DAUVideoController mInsertVideoController;
    /**
     * Real-time video slot; while it is set, isVideoReady returns true without any load result.
     */
    DAURealVideoController mRealVideoController;
    DAUVideoController mVideoController;
    /**
     * Most recently requested native controller; earlier ones are reachable only through
     * mNativeControllerList.
     */
    DAUNativeController mNativeController;
    DAUSplashController mSplashController;
    DAUDrawController mDAUDrawController;
    /**
     * Top margin for top-gravity banners; set only on notched screens in portrait, otherwise it
     * stays 0 or keeps a value set by an earlier initBanner.
     */
    private int mStatusBarHeight;

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check stops two threads that both saw null from each building a
     * manager.
     */
    public static DAUAdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (DAUAdsManagerADV.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerADV();
                }
            }
        }
        return instance;
    }

    @Override
    public void initApplication(Application application) {
        DAUAdsApp.getInstance().initApplication(application);
    }

    private boolean isCacheBanner() {
        // Cache mode applies only when the max-click value is exactly 9999; any other value
        // selects the old banner controller. Because it is read again on every call, showBanner
        // and stop use whichever mode is current at that moment.
        return DAUAdzManager.getInstance().getMaxClick() == 9999;
    }

    @Override
    public void initBanner(DAUBannerConfig bannerConfig, Context context, DAUBannerListener adadzAdsListener) {
        DAULogger.LogE("initBanner");
        // Resumes the ads app with this context before any banner views are built.
        DAUAdsApp.getInstance().resume(context);
        // A new container is made on every call. The cast below needs context to be an Activity,
        // otherwise it throws ClassCastException.
        mBannerCantiner = new RelativeLayout(context);
        ViewGroup.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // A generated id keeps the container from clashing with ids in the app's own layouts.
        mBannerCantiner.setId(View.generateViewId());
        ((Activity) context).addContentView(mBannerCantiner, parentParams);
        Configuration configuration = context.getResources().getConfiguration();

        // The status bar offset is taken only when the screen has a notch and is in portrait; in
        // landscape or without a notch, top banners get no status bar margin.
        if (NotchInScreen.getInstance(context).hasNotchInScreen && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(context);
        }

        // In cache mode the banner starts loading at once; in old mode the controller is only
        // built, and no load call is made here.
        if (isCacheBanner()) {
            if (mBannerController == null) {
                mBannerController = new DAUBannerController(bannerConfig, context, adadzAdsListener);
            }
            mBannerController.load();
        } else {
            if (mOldBannerController == null) {
                mOldBannerController = new DAUOldBannerController(bannerConfig, context, adadzAdsListener);
            }
        }

    }

    @Override
    public void initDrawAds(Context context, DAUNativeConfig config, DAUDrawAdListener adadzAdsListener) {
        // The draw controller is created and loaded only once; later calls do nothing, even with a
        // different config or listener.
        if (mDAUDrawController == null) {
            mDAUDrawController = new DAUDrawController(context,config,adadzAdsListener);
            mDAUDrawController.load();
        }

    }

    @Override
    public void initInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adadzInterstitialListener) {
        // The controller is reused if present, but every call starts a new load.
        if (mIntersController == null) {
            mIntersController = new DAUInterstitialController(interstitialConfig, context, adadzInterstitialListener);
        }
        mIntersController.load();
    }

    @Override
    public boolean isInterstitialReady(String position) {
        // The position argument is ignored by every readiness check here; each returns false while
        // its slot is uninitialized.
        return mIntersController != null ? mIntersController.isLoaded() : false;
    }

    @Override
    public boolean isFixInterstitialReady(String position) {
        return mIntersController3 != null ? mIntersController3.isLoaded() : false;
    }

    @Override
    public boolean isGameTimeInterstitialReady(String position) {
        return mIntersController4 != null ? mIntersController4.isLoaded() : false;
    }

    @Override
    public boolean isHomeInterstitialReady(String position) {
        return mIntersController2 != null ? mIntersController2.isLoaded() : false;
    }

    @Override
    public boolean isEventInterstitialReady(String position) {
        return mIntersController6 != null ? mIntersController6.isLoaded() : false;
    }

    @Override
    public void initVideo(DAUVideoConfig videoConfig, Context context, DAUVideoListener adadzVideoListener) {

        // In real-time mode no request is made up front. The listener is told at once that a video
        // is loaded, and mVideoController is not created in this branch.
        if (DAUAdzManager.getInstance().isRealTimeVideo()) {
            DAULogger.LogE(" 初始化实时激励视频请求");
            mRealVideoController = new DAURealVideoController(videoConfig, context, adadzVideoListener);
            adadzVideoListener.onVideoAdLoaded();
            return;
        }
        // Each call builds a new controller, replacing any earlier one, and starts loading it.
        mVideoController = new DAUVideoController(videoConfig, context, adadzVideoListener);
        mVideoController.load();
    }

    @Override
    public void initInsertVideo(DAUVideoConfig insertVideoConfig
            , Context context, DAUVideoListener adadzRewardedVideoAdListener) {
        // Like initVideo's normal path: a new controller on each call, loaded at once.
        mInsertVideoController = new DAUVideoController(insertVideoConfig, context, adadzRewardedVideoAdListener);
        mInsertVideoController.load();
    }

    @Override
    public boolean isVideoReady() {
        // The real-time controller counts as ready just by existing; otherwise readiness comes
        // from the normal controller's isLoaded, and is false if neither is set.
        boolean isReady = false;
        if (mRealVideoController != null) {
            return true;
        }
        if (mVideoController != null) {
            isReady = mVideoController.isLoaded();
        }
        return isReady;
    }

    @Override
    public boolean isInsertVideoReady() {
        return mInsertVideoController != null ? mInsertVideoController.isLoaded() : false;
    }

    @Override
    public void initFixInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adadzAdsListener
    ) {
        // Created once and reused; each call starts another load.
        if (mIntersController3 == null) {/* 定点插屏*/
            mIntersController3 = new DAUInterstitialController(interstitialConfig, context, adadzAdsListener);
        }
        mIntersController3.load();
    }

    @Override
    public void initGameTimeInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adadzAdsListener
    ) {
        // Same create-once-then-load pattern as the fixed-point slot.
        if (mIntersController4 == null) {/* 游戏时长插屏*/
            mIntersController4 = new DAUInterstitialController(interstitialConfig, context, adadzAdsListener);
        }
        mIntersController4.load();
    }

    @Override
    public void initHomeInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adadzAdsListener
    ) {
        // The home slot is built only when homeinters is 1. Any other value leaves the slot as it
        // was, null or an earlier controller. Each qualifying call creates a new controller.
        if (interstitialConfig.homeinters == 1) {
            mIntersController2 = new DAUInterstitialController(interstitialConfig, context, adadzAdsListener);
            mIntersController2.load();
        }
    }

    @Override
    public void initEventInterstitial(DAUInterstitialConfig interstitialConfig, Context context, DAUInterstitialListener adadzAdsListener) {
        // Same pattern as the home slot, but gated on homeinters being 4.
        if (interstitialConfig.homeinters == 4) {
            mIntersController6 = new DAUInterstitialController(interstitialConfig, context, adadzAdsListener);
            mIntersController6.load();
        }

    }

    @Override
    public void loadInterstitial() {
        // Loads again after init; before init it only logs, so callers must run initInterstitial
        // first.
        if (mIntersController != null) {
            mIntersController.load();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public void loadFixInterstitial() {
        if (mIntersController3 != null) {
            mIntersController3.load();
        } else {
            DAULogger.LogE("No init Interstitial4");
        }
    }

    @Override
    public void loadGameTimeInterstitial() {
        if (mIntersController4 != null) {
            mIntersController4.load();
        } else {
            DAULogger.LogE("No init Interstitial5");
        }
    }

    @Override
    public void loadHomeInterstitial() {
        if (mIntersController2 != null) {
            mIntersController2.load();
        } else {
            DAULogger.LogE("No init Interstitial3");
        }
    }

    @Override
    public void loadEventInterstitial() {
        if (mIntersController6 != null) {
            mIntersController6.load();
        } else {
            DAULogger.LogE("No init Interstitial6");
        }
    }

    @Override
    public void loadVideo() {
        if (mVideoController != null) {
            mVideoController.load();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void loadInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.load();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void showInterstitial(String mark) {
        // No readiness check happens here; isInterstitialReady reports whether a loaded ad is
        // available.
        if (mIntersController != null) {
            DAULogger.LogE("showInterstitial ");
            mIntersController.show();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public void showIntersFromVideoClose(int adPos, String mark) {
        // Shows only when the slot exists and DAUAdzManager's canShowIntertitial allows it for the
        // main activity with empty extra arguments. When either test fails, the same message is
        // logged.
        if (mIntersController != null && DAUAdzManager.getInstance().canShowIntertitial(UserAppHelper.getInstance().getMainAct(),"","")) {
            DAULogger.LogE("showInterstitial ");
            mIntersController.show(adPos, mark);
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public void showFixInterstitial(String mark) {
        if (mIntersController3 != null) {
            DAULogger.LogE("showInterstitial 4 ");
            mIntersController3.show();
        } else {
            DAULogger.LogE("No init Fix Interstitial");
        }
    }

    @Override
    public void showGameTimeInterstitial(String mark) {
        if (mIntersController4 != null) {
            DAULogger.LogE("showInterstitial 5 ");
            mIntersController4.show();
        } else {
            DAULogger.LogE("No init GameTime Interstitial");
        }
    }

    @Override
    public void showHomeInterstitial(String mark) {
        if (mIntersController2 != null) {
            DAULogger.LogE("showInterstitial 3 ");
            mIntersController2.show();
        } else {
            DAULogger.LogE("No init Home Interstitial");
        }
    }

    @Override
    public void showEventInterstitial(String mark) {
        if (mIntersController6 != null) {
            DAULogger.LogE("showInterstitial 6 ");
            mIntersController6.show();
        } else {
            DAULogger.LogE("No init event Interstitial6");
        }
    }

    @Override
    public void showVideo() {
        // The two controllers are checked separately: a real-time controller is shown first, then
        // the normal one if present. If only the real-time controller exists, the missing-video
        // message is still logged.
        if (mRealVideoController != null) {
            mRealVideoController.show();
        }
        if (mVideoController != null) {
            mVideoController.show();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void showVideoFromClose(int adPos, String mark) {
        // Same order as showVideo, but the normal controller also receives the ad position and
        // mark.
        if (mRealVideoController != null) {
            mRealVideoController.show();
        }
        if (mVideoController != null) {
            mVideoController.show(adPos, mark);
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void showInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.show();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportVideoRequest() {
        // Reports go to both video controllers when both exist; the log covers only a missing
        // normal controller.
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoRequest();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoRequest();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoClick() {
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoClick();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoClick();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoBack() {
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoBack();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoBack();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportInsertVideoRequest() {
        // Insert video reports go only to the insert controller, never to the real-time one.
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoRequest();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoClick();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoBack();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void showSplash(ViewGroup viewGroup, DAUSplashConfig config, Context context
            , DAUSplashListener adadzSplashListener) {
        // Each call builds and shows a new splash controller. removeSplash, StarActPause and
        // StarActResume act only on the latest one.
        mSplashController = new DAUSplashController(viewGroup, config, context, adadzSplashListener);
        mSplashController.show();
    }

    @Override
    public void removeSplash(Context context) {
        if (mSplashController != null) {
            mSplashController.remove();
        }
    }

    @Override
    public void requestNativeAds(DAUNativeConfig nativeConfig, int requestCount
            , Context context, DAUNativeListener adadzAdsListener) {
        // A new native controller is made per request; the previous one stays in
        // mNativeControllerList and is no longer held by mNativeController.
        mNativeController = new DAUNativeController(nativeConfig, context
                , adadzAdsListener);
        mNativeController.requestAds(requestCount);
        mNativeControllerList.add(mNativeController);
    }

    @Override
    public void showBanner(int gravity) {
        // Defaults to no high-memory mode and a top Y of 0, so no layout offset applies.
        showBanner(gravity, false);
    }

    @Override
    public void showBanner(int gravity, boolean isHighMemorySDK) {
        showBanner(gravity, isHighMemorySDK, 0);
    }

    @Override
    public void showBanner(int gravity, boolean isHighMemorySDK, int mBannerTopY) {
        DAULogger.LogE("showBanner adPos : " + gravity + " isHighMemorySDK:"
                + isHighMemorySDK + " mBannerTopY:" + mBannerTopY);

        // Only values above bannerTopYLimit produce an offset. For example, 10150 becomes 150 and
        // is used as the bottom margin, while 10000 or less gives no offset.
        int mLayoutY = 0;
        if (mBannerTopY > bannerTopYLimit) {
            mBannerTopY = mBannerTopY - bannerTopYLimit;
            mLayoutY = mBannerTopY;
            DAULogger.LogE("使用 mBannerTopY ");
        } else {
            DAULogger.LogE("不使用 mBannerTopY ");
        }

        // Stops early if the controller for the current banner mode was never created by
        // initBanner.
        if (isCacheBanner()) {
            if (mBannerController == null) {
                DAULogger.LogE("No init Banner");
                return;
            }
        } else {
            if (mOldBannerController == null) {
                DAULogger.LogE("No init Banner");
                return;
            }
        }
        // Any existing parent is removed first because addView throws IllegalStateException for a
        // view that already has one; repeated showBanner calls rely on this.
        if (mBannerCantiner != null) {
            if (mBannerController != null && mBannerController.getAdView() != null
                    && mBannerController.getAdView().getParent() != null) {
                ViewGroup parent = (ViewGroup) mBannerController.getAdView().getParent();
                parent.removeView(mBannerController.getAdView());
            }
            if (mOldBannerController != null && mOldBannerController.getAdView() != null
                    && mOldBannerController.getAdView().getParent() != null) {
                ViewGroup parent = (ViewGroup) mOldBannerController.getAdView().getParent();
                parent.removeView(mOldBannerController.getAdView());
            }
        }
        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Bottom alignment is the default, so gravity values other than 1 and 2 place the banner
        // at the bottom with no margins.
        int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Gravity 1 uses a bottom margin equal to the derived offset; gravity 2 aligns to the top
        // below mStatusBarHeight.
        if (gravity == 1) {
            bannerLp.setMargins(0, 0, 0, mLayoutY);
        } else if (gravity == 2) {
            rule = RelativeLayout.ALIGN_PARENT_TOP;
            bannerLp.setMargins(0, mStatusBarHeight, 0, 0);
        }

        bannerLp.addRule(rule, RelativeLayout.TRUE);
        bannerLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (isCacheBanner()) {
            // The controller is shown before its view is attached. Without the container
            // (initBanner not run) the view is shown but not attached here.
            mBannerController.show(isHighMemorySDK);
            if (mBannerCantiner != null) {
                mBannerCantiner.addView(mBannerController.getAdView(), bannerLp);
            }
        } else {
            mOldBannerController.show(isHighMemorySDK);
            if (mBannerCantiner != null) {
                mBannerCantiner.addView(mOldBannerController.getAdView(), bannerLp);
            }
        }

    }

    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> adzConfigMap) {
        if (mBannerController != null) {
            // Configs are fetched from DAUAdzManager by type index rather than read from the
            // adzConfigMap argument, which only reaches super at the end. A null banner config
            // leaves the controller's current config in place.
            DAUBannerConfig adzBaseConfig = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(0);
            if (adzBaseConfig != null) {
                mBannerController.reSetConfig(adzBaseConfig);
            }
        }
        if (mOldBannerController != null) {
            DAUBannerConfig adzBaseConfig = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(0);
            if (adzBaseConfig != null) {
                mOldBannerController.reSetConfig(adzBaseConfig);
            }
        }
        if (mIntersController != null) {
            // Interstitial slots map to sub-indices 0 to 4 in field order: main, home, fixed, game
            // time, event.
            DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 0);
            mIntersController.reSetConfig(interstitialConfig);
        }
        if (mIntersController2 != null) {
            DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 1);
            mIntersController2.reSetConfig(interstitialConfig);
        }
        if (mIntersController3 != null) {
            DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 2);
            mIntersController3.reSetConfig(interstitialConfig);
        }
        if (mIntersController4 != null) {
            DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 3);
            mIntersController4.reSetConfig(interstitialConfig);
        }
        if (mIntersController6 != null) {
            DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, 4);
            mIntersController6.reSetConfig(interstitialConfig);
        }
        if (mVideoController != null) {
            // The normal and real-time video controllers share config (4, 0); the insert video
            // uses (4, 1).
            DAUVideoConfig videoConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
            mVideoController.reSetConfig(videoConfig);
        }
        if (mRealVideoController != null) {
            DAUVideoConfig videoConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
            mRealVideoController.reSetConfig(videoConfig);
        }
        if (mInsertVideoController != null) {
            DAUVideoConfig videoConfig = DAUAdzManager.getInstance().getVideoConfig(4, 1);
            mInsertVideoController.reSetConfig(videoConfig);
        }
        if (mNativeController != null) {
            // Only the most recent native controller gets the new config; older ones in the list
            // keep theirs.
            DAUNativeConfig NativeConfig = (DAUNativeConfig) DAUAdzManager.getInstance().getNativeConfig(3, "NATIVE_BIG");
            if (NativeConfig != null) {
                mNativeController.reSetConfig(NativeConfig);
            }
        }
        if (mDAUDrawController != null) {
            // Unlike the native slot, the draw config is passed on without a null check.
            DAUNativeConfig NativeConfig = (DAUNativeConfig) DAUAdzManager.getInstance().getNativeConfig(3, "NATIVE_FEED");
            mDAUDrawController.reSetConfig(NativeConfig);
        }
        // Called last, after every controller here has its new config.
        super.reSetConfig(adzConfigMap);
    }

    @Override
    public void resume(Context context) {
        // Resume fans out to each set controller; native controllers are handled last through
        // setNativeAdsResume.
        if (mBannerController != null) {
            mBannerController.resume();
        }
        if (mOldBannerController != null) {
            mOldBannerController.resume();
        }
        if (mIntersController != null) {
            mIntersController.resume();
        }
        if (mIntersController2 != null) {
            mIntersController2.resume();
        }
        if (mIntersController3 != null) {
            mIntersController3.resume();
        }
        if (mIntersController4 != null) {
            mIntersController4.resume();
        }
        if (mIntersController6 != null) {
            mIntersController6.resume();
        }
        if (mVideoController != null) {
            mVideoController.resume();
        }
        if (mRealVideoController != null) {
            mRealVideoController.resume();
        }
        if (mDAUDrawController != null) {
            mDAUDrawController.resume();
        }
        setNativeAdsResume();
    }

    // Keeps only the last three native controllers and resumes them
    private void setNativeAdsResume() {
        // Example: with five entries, indices 0 and 1 satisfy i < 2 and are removed, and indices 2
        // to 4 are resumed. With three or fewer entries nothing is removed.
        int size = mNativeControllerList.size();
        int i = 0;
        Iterator<DAUNativeController> iterator = mNativeControllerList.iterator();
        while (iterator.hasNext()) {
            DAUNativeController item = iterator.next();
            // The count is taken before any removal, so the threshold stays fixed while the
            // iterator shrinks the list.
            if (i < (size - 3)) {
                iterator.remove();
            } else if (item != null) {
                item.resume();
            }
            i++;
        }

    }

    @Override
    public void pause(Context context) {
        if (mBannerController != null) {
            mBannerController.pause();
        }
        if (mOldBannerController != null) {
            mOldBannerController.pause();
        }
        if (mIntersController != null) {
            mIntersController.pause();
        }
        if (mIntersController2 != null) {
            mIntersController2.pause();
        }
        if (mIntersController3 != null) {
            mIntersController3.pause();
        }
        if (mIntersController4 != null) {
            mIntersController4.pause();
        }
        if (mIntersController6 != null) {
            mIntersController6.pause();
        }
        if (mVideoController != null) {
            mVideoController.pause();
        }
        if (mRealVideoController != null) {
            mRealVideoController.pause();
        }
        // Only the latest native controller is paused here; the list is used only when resuming.
        if (mNativeController != null) {
            mNativeController.pause();
        }
        if (mDAUDrawController != null) {
            mDAUDrawController.pause();
        }
    }

    @Override
    public void stop(Context context) {
        // Only the banner of the current mode is closed, whereas hiddenBanner closes both.
        if (isCacheBanner()) {
            if (mBannerController != null) {
                mBannerController.close();
            }
        } else {
            if (mOldBannerController != null) {
                mOldBannerController.close();
            }
        }

    }

    @Override
    public void hiddenBanner() {
        // Both banner controllers are closed no matter which mode is active.
        if (mBannerController != null) {
            mBannerController.close();
        }
        if (mOldBannerController != null) {
            mOldBannerController.close();
        }

    }

    @Override
    public boolean onBackPressed() {
        // The back press goes to each set controller, but the result is always false whatever they
        // do.
        if (mBannerController != null) {
            mBannerController.onBackPressed();
        }
        if (mOldBannerController != null) {
            mOldBannerController.onBackPressed();
        }
        if (mIntersController != null) {
            mIntersController.onBackPressed();
        }

        if (mIntersController2 != null) {
            mIntersController2.onBackPressed();
        }

        if (mIntersController3 != null) {
            mIntersController3.onBackPressed();
        }

        if (mIntersController4 != null) {
            mIntersController4.onBackPressed();
        }

        if (mIntersController6 != null) {
            mIntersController6.onBackPressed();
        }
        if (mVideoController != null) {
            mVideoController.onBackPressed();
        }
        if (mRealVideoController != null) {
            mRealVideoController.onBackPressed();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        DAULogger.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
        // 获取横竖屏
        if (mIntersController != null) {
            mIntersController.onConfigChanged(newConfig.orientation);
        }

        if (mIntersController2 != null) {
            mIntersController2.onConfigChanged(newConfig.orientation);
        }

        if (mIntersController3 != null) {
            mIntersController3.onConfigChanged(newConfig.orientation);
        }

        if (mIntersController4 != null) {
            mIntersController4.onConfigChanged(newConfig.orientation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to every interstitial slot and both video controllers when set.
        if (mIntersController != null) {
            mIntersController.onActivityResult(requestCode, resultCode, data);
        }
        if (mIntersController2 != null) {
            mIntersController2.onActivityResult(requestCode, resultCode, data);
        }
        if (mIntersController3 != null) {
            mIntersController3.onActivityResult(requestCode, resultCode, data);
        }

        if (mIntersController4 != null) {
            mIntersController4.onActivityResult(requestCode, resultCode, data);
        }

        if (mIntersController6 != null) {
            mIntersController6.onActivityResult(requestCode, resultCode, data);
        }
        if (mVideoController != null) {
            mVideoController.onActivityResult(requestCode, resultCode, data);
        }
        if (mRealVideoController != null) {
            mRealVideoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void StarActPause() {
        // Pauses only the latest splash controller, if showSplash ever ran.
        if (mSplashController != null) {
            mSplashController.pause();
        }
    }

    @Override
    public void StarActResume() {
        if (mSplashController != null) {
            mSplashController.resume();
        }
    }

    @Override
    public List<View> getDrawAdsView() {
        // Returns null rather than an empty list when initDrawAds has not run.
        if (mDAUDrawController != null){
            return mDAUDrawController.getDrawAdsView();
        }
        return null;
    }

    @Override
    public ViewGroup getBannerCantiner() {
        // Null until initBanner has run.
        return mBannerCantiner;
    }

    /**
     * Offset threshold for showBanner's mBannerTopY; it is a compile-time constant, so declaring
     * it last does not affect its use above.
     */
    private final int bannerTopYLimit = 10000;
}
