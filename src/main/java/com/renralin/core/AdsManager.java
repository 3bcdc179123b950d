/*
 * Bridges the game's ad interface to the mediation singleton. init registers adapters and managers
 * once, startRquestAds starts requests and attaches the three listeners once, and most other calls
 * forward to DAUAdzManager, with view work moved to the main thread. The in-memory flags removeAds
 * and removeVideoAds veto shows before the mediation is asked. Show results come back through the
 * anonymous listeners, which update the shared flags, answer the game through UserGameHelper and
 * load the next ad. videoTag ties the game's show request to the close callback that arrives
 * later.
 */
package com.renralin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.game.UserGameHelper;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.DAUAdsManagerADV;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The publisher's ads core, registered as the app's {@link AdsManagerProvider}: it starts the ads
 * mediation (DAUAdzManager) with the ad managers and the adapter classes the app ships (the
 * constant {@value #KEY_ADAPTERS}, class names separated by commas), passes the game's ad calls to
 * it and hands the results back to the game through UserGameHelper.
 */
public class AdsManager implements AdsManagerProvider {
    /**
     * Name of the app constant that holds the comma-separated adapter class names.
     */
    static final String KEY_ADAPTERS = "DAUAdapterClasses";
    static final String ADV_MANAGER = "DAUAdsManagerADV";
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdsManager instance;
    /**
     * Set once by init under the instance lock; after that, init returns at once.
     */
    private boolean inited;
    /**
     * Makes startRquestAds start requests and attach listeners only on its first call.
     */
    private boolean adsRequested;
    private boolean interstitialShowing;
    /**
     * The game's adType from the last accepted showVideo, returned in afterVideo or
     * afterVideoFailed when that video closes.
     */
    private int videoTag;
    /**
     * Set by onVideoRewarded and cleared at each show start and after each close, so a reward
     * counts only for the video it came with.
     */
    private boolean videoRewarded;
    /**
     * While true, banner and interstitial shows are refused; set by setRemoveAds and cleared by
     * setRestoreAds.
     */
    private boolean removeAds;
    private boolean removeVideoAds;
    /**
     * Kind of the interstitial now shown, passed to setIntersClose on close and then reset: empty
     * means ordinary, 1 game-time, 2 event.
     */
    private String intersType = "";

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The mediation's view work (its entry points expect the UI thread) runs there: at once on it,
     * else posted, as the game calls from its GL thread.
     */
    private static void onUiThread(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            // A new main-looper Handler is made per call. The work then runs after this method
            // returns, so callers cannot rely on it having run.
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    /** The adapter classes named by the app's constant, by the ad type the controllers ask for. */
    static HashMap<String, List<Class<?>>> shippedAdapters() {
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        // A missing constant gives an empty string, whose split yields one empty name that the
        // check below skips; for example, "a.B, c.D" gives a.B and c.D after trimming.
        for (String name : ConstantReader.getAdsContantValueString(KEY_ADAPTERS, "").split(",")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            try {
                // Loaded by full name; a class missing from the build is logged and skipped, and
                // the rest of the list still loads.
                Class<?> clazz = Class.forName(name.trim());
                String type = adType(clazz);
                // Classes of the same type collect in one list, in the order they are listed.
                if (!adapters.containsKey(type)) {
                    adapters.put(type, new ArrayList<Class<?>>());
                }
                adapters.get(type).add(clazz);
            } catch (ClassNotFoundException e) {
                DAULogger.LogE("adapter not shipped: " + name);
            }
        }
        return adapters;
    }

    private static String adType(Class<?> clazz) {
        // Checked in this order, so a class extending several bases is filed under the first
        // match; anything else counts as native.
        if (DAUBannerAdapter.class.isAssignableFrom(clazz)) {
            return "banner";
        } else if (DAUInterstitialAdapter.class.isAssignableFrom(clazz)) {
            return "inters";
        } else if (DAUVideoAdapter.class.isAssignableFrom(clazz)) {
            return "video";
        } else if (DAUSplashAdapter.class.isAssignableFrom(clazz)) {
            return "splash";
        }
        return "native";
    }

    /** The managers the mediation hands each zone to (by adzUnionType): the own mediation, ADV. */
    static HashMap<String, DAUAdsManagerBase> shippedManagers() {
        HashMap<String, DAUAdsManagerBase> managers = new HashMap<>();
        // Only the ADV manager is registered.
        managers.put(ADV_MANAGER, DAUAdsManagerADV.getInstance());
        return managers;
    }

    private synchronized void init(Context ctx) {
        if (inited) {
            return;
        }
        // The flag is set first. The method is synchronized, so concurrent callers wait and then
        // return.
        inited = true;
        DAUAdzManager manager = DAUAdzManager.getInstance();
        manager.initAdapterClass(shippedAdapters());
        manager.initManagerClass(shippedManagers());
        // The context's application context must be an Application, or this cast throws.
        manager.initApplication((Application) ctx.getApplicationContext());
    }

    @Override
    public void initAds(Context context) {
        init(context);
        // Unlike the Application overload, this one also calls the mediation's initAds with the
        // given context.
        DAUAdzManager.getInstance().initAds(context);
    }

    @Override
    public void initAds(Application application) {
        // Only registers adapters and managers; the mediation's initAds waits for the Context
        // overload.
        init(application);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
    }

    @Override
    public void startRquestAds(Context context) {
        // init runs first, so adapters are registered before any request even when initAds was
        // never called.
        init(context);
        if (adsRequested) {
            return;
        }
        adsRequested = true;
        DAUAdzManager manager = DAUAdzManager.getInstance();
        manager.startRquestAds(context);
        // The three listeners are handed to the mediation only on this first call.
        manager.initBanner(context, bannerListener);
        manager.initInterstitial(context, interstitialListener);
        manager.initVideo(context, videoListener);
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        DAUAdzManager.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
    }

    @Override
    public void willInitSplash(Context context) {
    }

    @Override
    public void onDestroySplash(Context context) {
        DAUAdzManager.getInstance().removeSplash(context);
    }

    @Override
    public void onResume() {
        // Lifecycle calls act on the game's main activity, not on a passed one; with no main
        // activity they do nothing.
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            DAUAdzManager.getInstance().resume(act);
        }
    }

    @Override
    public void onPause() {
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            DAUAdzManager.getInstance().pause(act);
        }
    }

    @Override
    public void onDestory() {
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            // stop is posted to the main thread, while resume and pause run on the caller's
            // thread.
            onUiThread(() -> DAUAdzManager.getInstance().stop(act));
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        DAUAdzManager.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideBanner() {
        onUiThread(() -> DAUAdzManager.getInstance().hiddenBanner());
    }

    @Override
    public void setBannerDstY(int i) {
        DAUAdzManager.getInstance().setBannerDstY(i);
    }

    /** The game's banner position (1 bottom, 2 top) and whether it sits at the top. */
    @Override
    public void showBanner(int adPos, boolean isTop) {
        // Ad removal and the mediation's banner rule are checked on the caller's thread, before
        // the show is posted.
        if (removeAds || !DAUAdzManager.getInstance().canShowBanner()) {
            return;
        }
        onUiThread(() -> DAUAdzManager.getInstance().showBanner(adPos, isTop));
    }

    @Override
    public int getBannerHeight() {
        return DAUAdzManager.getInstance().getBannerHeight();
    }

    @Override
    public void StarActPause() {
        DAUAdzManager.getInstance().StarActPause();
    }

    @Override
    public void StarActResume() {
        DAUAdzManager.getInstance().StarActResume();
    }

    @Override
    public void showIconAds() {
    }

    @Override
    public void showCustomizeUmp() {
    }

    @Override
    public void requestFeedAds(Context context, String placement, int nativeAdSize, AdsFeedCallback callback) {
    }

    @Override
    public void trackFeedAds(FeedAdsInfo.TrackType type, int index, View adsView) {
    }

    @Override
    public void requestVideo(int type) {
        DAUAdzManager.getInstance().loadVideo();
    }

    @Override
    public void requestVideoAds() {
        DAUAdzManager.getInstance().loadVideo();
    }

    @Override
    public void showDrawVideo() {
    }

    @Override
    public void closeInterstitial() {
    }

    @Override
    public boolean interstitialIsReady(String source, String xid) {
        return DAUAdzManager.getInstance().isInterstitialReady(source, "");
    }

    @Override
    public void willShowInterstitial() {
    }

    @Override
    public void exitInterstitial() {
    }

    @Override
    public void showInterstitial(String source, String xid, String ecpm) {
        // The boolean result is dropped; callers that need it use showInterstitialResult.
        showInterstitialResult(source, xid, ecpm);
    }

    /** Shows the interstitial when the rules allow one now and one is loaded. */
    @Override
    public boolean showInterstitialResult(String source, String xid, String ecpm) {
        DAUAdzManager manager = DAUAdzManager.getInstance();
        Context act = UserAppHelper.getInstance().getMainAct();
        // Checked in order: ad removal, a main activity, the mediation's show rules for the
        // source, then a loaded ad. The first failing check returns false and nothing is shown.
        if (removeAds || act == null || !manager.canShowIntertitial(act, source, "") || !manager.isInterstitialReady(source, "")) {
            return false;
        }
        // The source is kept on the manager so that the close listener can pass it to
        // setIntersClose.
        manager.mInterName = source;
        onUiThread(() -> manager.showInterstitial(source));
        // true means the show was posted, not that it appeared; appearance is reported through
        // onShowAd.
        return true;
    }

    @Override
    public boolean isNoPlayInterstitial() {
        return removeAds;
    }

    @Override
    public void trackVideo(int adType, String logLevel) {
        DAUAdzManager.getInstance().setVideoRequest();
    }

    @Override
    public boolean isVideoReady() {
        // Ad removal overrides the mediation's readiness.
        return !removeVideoAds && DAUAdzManager.getInstance().isVideoReady();
    }

    @Override
    public boolean isVideoReady(int adType) {
        return isVideoReady();
    }

    /** Plays the rewarded video for the game's tag; the tag comes back with the result. */
    @Override
    public void showVideo(int adType, String logLevel) {
        Context act = UserAppHelper.getInstance().getMainAct();
        // Any failed check answers the game's tag at once through afterVideoFailed, and nothing is
        // shown.
        if (!isVideoReady() || act == null || !DAUAdzManager.getInstance().canShowVideo(act)) {
            UserGameHelper.afterVideoFailed(adType);
            return;
        }
        // The tag and reward flag are set before the show is posted, so this video's callbacks see
        // them.
        videoTag = adType;
        videoRewarded = false;
        onUiThread(() -> DAUAdzManager.getInstance().showVideo());
    }

    @Override
    public boolean playVideoStatic(boolean canPlay, String canPlayReason) {
        return canPlay;
    }

    @Override
    public void requestOfferWallAds(String source) {
    }

    @Override
    public boolean offWallAdsIsReady(String source) {
        return false;
    }

    @Override
    public void trackOfferWallAds(String source, int type) {
    }

    @Override
    public void showOfferWallAdsPage(String source) {
    }

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public boolean interstitialIsShow() {
        return interstitialShowing;
    }

    @Override
    public boolean isNoInterstitial() {
        return removeAds;
    }

    @Override
    public boolean isAllowShowVideo() {
        Context act = UserAppHelper.getInstance().getMainAct();
        return !removeVideoAds && act != null && DAUAdzManager.getInstance().canShowVideo(act);
    }

    @Override
    public boolean isShowVideo() {
        return DAUAdzManager.getInstance().getVideoConfig(4, 0) != null;
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return 0;
    }

    @Override
    public int getRemoveVideoAds() {
        return removeVideoAds ? 1 : 0;
    }

    @Override
    public void setRemoveVideoAds() {
        removeVideoAds = true;
    }

    @Override
    public void setRestoreVideoAds() {
        removeVideoAds = false;
    }

    @Override
    public boolean isOpenRemoveVideoAds() {
        return removeVideoAds;
    }

    @Override
    public void setRemoveAds() {
        removeAds = true;
        // Turning ads off also hides a banner already on screen; restoring ads does not show it
        // again.
        hideBanner();
    }

    @Override
    public void setRestoreAds() {
        removeAds = false;
    }

    @Override
    public boolean isOpenRemoveAds() {
        return removeAds;
    }

    @Override
    public int getRemoveAdsState() {
        return removeAds ? 1 : 0;
    }

    @Override
    public void onTrimMemory(int i) {
    }

    @Override
    public void onEnterGame(String gameId) {
    }

    @Override
    public void onGameActDestroy() {
    }

    @Override
    public void modeLevel(String modeLevel, String location) {
    }

    @Override
    public void showMiniGame() {
    }

    @Override
    public void adsGameAdStatusCallBack(String switchWay, String gameId, String transId) {
    }

    @Override
    public void adsGameAdsApiStatic(String stype, String origin, String stat) {
    }

    @Override
    public boolean isShowGameAdsBtn() {
        return false;
    }

    @Override
    public void onNewEvent(String eventToken) {
    }

    @Override
    public boolean canShowNative(Context activity) {
        return DAUAdzManager.getInstance().canShowNative(activity);
    }

    /** The shown interstitial opened on another's close: an ordinary one (its close rules). */
    public void setIntersTypeToOther() {
        intersType = "";
    }

    public void setIntersTypeToGameTimeInters() {
        intersType = "1";
    }

    public void setEventTypeInters() {
        intersType = "2";
    }

    /** A loaded video turned out not playable: its reward is void, the next one may play. */
    public void videoRewardFailed() {
        videoRewarded = false;
    }

    /** The timed interstitial was set up: its first one is loaded. */
    public void loadFixShowInters() {
        DAUAdzManager.getInstance().loadInterstitial();
    }

    private final DAUBannerListener bannerListener = new DAUBannerListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
        }

        @Override
        public void onShowAd() {
            // Only the banner show is reported to the game; the other banner events are ignored.
            UserGameHelper.onBannerShow();
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }
    };

    private final DAUInterstitialListener interstitialListener = new DAUInterstitialListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
        }

        @Override
        public void onShowAd() {
            // interstitialIsShow returns true until onCloseAd clears this.
            interstitialShowing = true;
            UserGameHelper.showInterstitialResultCallback(1);
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            interstitialShowing = false;
            // Reports the close with the source stored at show time and the current kind, then
            // resets the kind so the next show starts as ordinary.
            DAUAdzManager.getInstance().setIntersClose(DAUAdzManager.getInstance().mInterName, intersType);
            intersType = "";
            UserGameHelper.showInterstitialCloseCallback();
            // A new interstitial is loaded after each close, so the next show can find one ready.
            DAUAdzManager.getInstance().loadInterstitial();
        }
    };

    private final DAUVideoListener videoListener = new DAUVideoListener() {
        @Override
        public void onVideoAdLoaded() {
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoAdClick() {
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoRewarded(String reward) {
            // Only marks the reward; the game hears of it when the video closes.
            videoRewarded = true;
        }

        /** The game gets its reward once the rewarded video closes, else the failure. */
        @Override
        public void onVideoAdClosed() {
            // The mediation is told of the close before the game is answered.
            DAUAdzManager.getInstance().setVideoClose();
            if (videoRewarded) {
                UserGameHelper.afterVideo(videoTag, System.currentTimeMillis());
            } else {
                UserGameHelper.afterVideoFailed(videoTag);
            }
            // Cleared so that a later close without a new reward cannot pay out again.
            videoRewarded = false;
            // The next video is loaded after each close.
            DAUAdzManager.getInstance().loadVideo();
        }
    };
}
