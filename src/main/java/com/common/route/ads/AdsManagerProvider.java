/*
 * Declares the advertising provider contract, extending IProvider: setup at several app stages,
 * lifecycle forwarding, and banner, icon, feed, interstitial, video, offer-wall and mini-game ads,
 * along with flags that remove or restore ads. Feed ads report results through AdsFeedCallback.
 * The other queries return booleans or ints directly.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;
import com.fendarel.service.IProvider;

public interface AdsManagerProvider extends IProvider {

    /**
     * Overloaded with initAds(Application). Because Application is a Context, an argument whose
     * static type is Application resolves to the Application overload.
     */
    void initAds(Context context);

    void initInGameFirstSceneLoadEnd(Context context);

    void initAdsAfterColdLaunch(Context context);

    void willInitSplash(Context context);

    void onDestroySplash(Context context);

    void startRquestAds(Context context);

    void onResume();

    void onPause();

    void onDestory();

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void hideBanner();

    void setBannerDstY(int i);

    /**
     * Takes the banner height from the caller, separate from the value getBannerHeight returns.
     */
    void showBanner(int bannerHeight, boolean canDelayShowWhenEmptyBanner);

    int getBannerHeight();

    void StarActPause();

    void StarActResume();

    void showIconAds();

    void showCustomizeUmp();

    /**
     * The result arrives through callback, not a return value.
     */
    void requestFeedAds(Context context, String placement, int nativeAdSize, AdsFeedCallback callback);

    /**
     * The index and view tell the provider which rendered feed ad the TrackType event belongs to.
     */
    void trackFeedAds(FeedAdsInfo.TrackType type, int index, View adsView);

    void requestVideo(int type);

    void requestVideoAds();

    void showDrawVideo();

    void closeInterstitial();

    /**
     * Readiness is asked per source and xid, the same pair that showInterstitial and
     * showInterstitialResult take.
     */
    boolean interstitialIsReady(String source, String xid);

    void willShowInterstitial();

    void exitInterstitial();

    void showInterstitial(String source, String xid, String ecpm);

    /**
     * Same parameters as showInterstitial, but reports a boolean outcome.
     */
    boolean showInterstitialResult(String source, String xid, String ecpm);

    boolean isNoPlayInterstitial();

    void trackVideo(int adType, String logLevel);

    boolean isVideoReady();

    /**
     * Overload of isVideoReady() that narrows the check to one adType.
     */
    boolean isVideoReady(int adType);

    void showVideo(int adType, String logLevel);

    boolean playVideoStatic(boolean canPlay, String canPlayReason);

    void requestOfferWallAds(String source);

    boolean offWallAdsIsReady(String source);

    void trackOfferWallAds(String source, int type);

    void showOfferWallAdsPage(String source);

    boolean isSupportOfferWallAds();

    boolean interstitialIsShow();

    boolean isNoInterstitial();

    boolean isAllowShowVideo();

    boolean isShowVideo();

    int getDrawVideoButtonStatus();

    int getRemoveVideoAds();

    /**
     * Paired with setRestoreVideoAds; the state is read back through getRemoveVideoAds and
     * isOpenRemoveVideoAds.
     */
    void setRemoveVideoAds();

    void setRestoreVideoAds();

    boolean isOpenRemoveVideoAds();

    /**
     * Paired with setRestoreAds; the state is read back through isOpenRemoveAds and
     * getRemoveAdsState.
     */
    void setRemoveAds();

    void setRestoreAds();

    boolean isOpenRemoveAds();

    int getRemoveAdsState();

    void onTrimMemory(int i);

    void onEnterGame(String gameId);

    void onGameActDestroy();

    void modeLevel(String modeLevel, String location);

    void showMiniGame();

    void adsGameAdStatusCallBack(String switchWay, String gameId, String transId);

    void adsGameAdsApiStatic(String stype, String origin, String stat);

    boolean isShowGameAdsBtn();

    void onNewEvent(String eventToken);

    boolean canShowNative(Context activity);

    void initAds(Application application);

    void initAdsInAllProcess(Application attachBaseContext);
}
