/*
 * Forwarding layer over the ads module, reached through one shared instance. Every call except the
 * two constant queries looks up the AdsManagerProvider in Router at that moment and passes its
 * arguments through unchanged. Without a provider, void calls do nothing, boolean queries answer
 * false and int queries answer 0. Only getBannerSizeScale and isAdAZTestStatic skip the lookup and
 * answer a fixed value.
 */
package com.common.common.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.route.ads.AdsManagerProvider;
import com.fendarel.Router;

/**
 * Façade of the ads module: each call looks up the AdsManagerProvider registered in Router and
 * forwards to it; with no provider registered, calls do nothing and queries answer "no ad".
 */
public class AdsManagerHelper {

    /**
     * Created eagerly and holds no fields, so the instance only gives the game one object to call
     * through.
     */
    private static final AdsManagerHelper INSTANCE = new AdsManagerHelper();

    public static AdsManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Re-resolved on every call; nothing is cached, so registering or replacing the provider takes
     * effect on the next call.
     */
    private AdsManagerProvider provider() {
        return Router.getInstance().getSingleProvider(AdsManagerProvider.class);
    }

    public void initAds(Context context) {
        AdsManagerProvider p = provider();
        if (p != null) p.initAds(context);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsManagerProvider p = provider();
        if (p != null) p.initInGameFirstSceneLoadEnd(context);
    }

    /**
     * The method name is kept as it stands because it must match the provider's method of the same
     * name.
     */
    public void startRquestAds(Context context) {
        AdsManagerProvider p = provider();
        if (p != null) p.startRquestAds(context);
    }

    public void onResume() {
        AdsManagerProvider p = provider();
        if (p != null) p.onResume();
    }

    public void onPause() {
        AdsManagerProvider p = provider();
        if (p != null) p.onPause();
    }

    /**
     * Forwards the lifecycle callback under the provider's own spelling, onDestory;
     * onGameActDestroy is a separate call.
     */
    public void onDestory() {
        AdsManagerProvider p = provider();
        if (p != null) p.onDestory();
    }

    public void onGameActDestroy() {
        AdsManagerProvider p = provider();
        if (p != null) p.onGameActDestroy();
    }

    public void onTrimMemory(int level) {
        AdsManagerProvider p = provider();
        if (p != null) p.onTrimMemory(level);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        AdsManagerProvider p = provider();
        if (p != null) p.onConfigurationChanged(context, newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsManagerProvider p = provider();
        if (p != null) p.onActivityResult(requestCode, resultCode, data);
    }

    public void showCustomizeUmp() {
        AdsManagerProvider p = provider();
        if (p != null) p.showCustomizeUmp();
    }

    public void hideBanner() {
        AdsManagerProvider p = provider();
        if (p != null) p.hideBanner();
    }

    public void setBannerDstY(int dstY) {
        AdsManagerProvider p = provider();
        if (p != null) p.setBannerDstY(dstY);
    }

    public void showBanner(int bannerHeight, boolean canDelayShowWhenEmptyBanner) {
        AdsManagerProvider p = provider();
        if (p != null) p.showBanner(bannerHeight, canDelayShowWhenEmptyBanner);
    }

    /**
     * Returns 0 when no ads module is registered.
     */
    public int getBannerHeight() {
        AdsManagerProvider p = provider();
        return p != null ? p.getBannerHeight() : 0;
    }

    /**
     * The ads contract has no per-channel banner scale, so banners are shown at their own size.
     */
    public float getBannerSizeScale(int channelType) {
        // The channelType argument is ignored, so every channel gets the same scale, whether or
        // not a provider is registered.
        return 1.0f;
    }

    /**
     * The ads contract exposes no AZ test mode, so the joint-operation config is never in it.
     */
    public boolean isAdAZTestStatic() {
        // Fixed false, with no provider lookup.
        return false;
    }

    public void showIconAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.showIconAds();
    }

    public void showMiniGame() {
        AdsManagerProvider p = provider();
        if (p != null) p.showMiniGame();
    }

    public boolean canShowNative(Context context) {
        AdsManagerProvider p = provider();
        // && short-circuits, so with no provider the provider is never called and the answer is
        // false. Every boolean query below follows this same pattern.
        return p != null && p.canShowNative(context);
    }

    public void closeInterstitial() {
        AdsManagerProvider p = provider();
        if (p != null) p.closeInterstitial();
    }

    /**
     * The source and xid are passed to the provider unchanged; this layer does not check them.
     */
    public boolean interstitialIsReady(String source, String xid) {
        AdsManagerProvider p = provider();
        return p != null && p.interstitialIsReady(source, xid);
    }

    public boolean interstitialIsShow() {
        AdsManagerProvider p = provider();
        return p != null && p.interstitialIsShow();
    }

    public void willShowInterstitial() {
        AdsManagerProvider p = provider();
        if (p != null) p.willShowInterstitial();
    }

    public void exitInterstitial() {
        AdsManagerProvider p = provider();
        if (p != null) p.exitInterstitial();
    }

    public void showInterstitial(String source, String xid, String ecpm) {
        AdsManagerProvider p = provider();
        if (p != null) p.showInterstitial(source, xid, ecpm);
    }

    /**
     * Unlike showInterstitial, this returns the provider's boolean, and false when no provider is
     * registered.
     */
    public boolean showInterstitialResult(String source, String xid, String ecpm) {
        AdsManagerProvider p = provider();
        return p != null && p.showInterstitialResult(source, xid, ecpm);
    }

    public boolean isNoPlayInterstitial() {
        AdsManagerProvider p = provider();
        return p != null && p.isNoPlayInterstitial();
    }

    public boolean isNoInterstitial() {
        AdsManagerProvider p = provider();
        return p != null && p.isNoInterstitial();
    }

    public void requestVideo(int type) {
        AdsManagerProvider p = provider();
        if (p != null) p.requestVideo(type);
    }

    public void requestVideoAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.requestVideoAds();
    }

    public void showDrawVideo() {
        AdsManagerProvider p = provider();
        if (p != null) p.showDrawVideo();
    }

    public void trackVideo(int adType, String logLevel) {
        AdsManagerProvider p = provider();
        if (p != null) p.trackVideo(adType, logLevel);
    }

    public boolean isVideoReady() {
        AdsManagerProvider p = provider();
        return p != null && p.isVideoReady();
    }

    /**
     * Overload that asks about one ad type. The overload without an argument asks the provider's
     * own no-argument version; neither falls back on the other.
     */
    public boolean isVideoReady(int adType) {
        AdsManagerProvider p = provider();
        return p != null && p.isVideoReady(adType);
    }

    public void showVideo(int adType, String logLevel) {
        AdsManagerProvider p = provider();
        if (p != null) p.showVideo(adType, logLevel);
    }

    /**
     * Without a provider this returns false even when canPlay is true; canPlay and canPlayReason
     * reach only the provider.
     */
    public boolean playVideoStatic(boolean canPlay, String canPlayReason) {
        AdsManagerProvider p = provider();
        return p != null && p.playVideoStatic(canPlay, canPlayReason);
    }

    public boolean isAllowShowVideo() {
        AdsManagerProvider p = provider();
        return p != null && p.isAllowShowVideo();
    }

    public boolean isShowVideo() {
        AdsManagerProvider p = provider();
        return p != null && p.isShowVideo();
    }

    /**
     * Returns 0 when no ads module is registered.
     */
    public int getDrawVideoButtonStatus() {
        AdsManagerProvider p = provider();
        return p != null ? p.getDrawVideoButtonStatus() : 0;
    }

    public void requestOfferWallAds(String source) {
        AdsManagerProvider p = provider();
        if (p != null) p.requestOfferWallAds(source);
    }

    /**
     * Forwards to offWallAdsIsReady, the provider's name for the offer-wall readiness check.
     */
    public boolean offWallAdsIsReady(String source) {
        AdsManagerProvider p = provider();
        return p != null && p.offWallAdsIsReady(source);
    }

    public void trackOfferWallAds(String source, int type) {
        AdsManagerProvider p = provider();
        if (p != null) p.trackOfferWallAds(source, type);
    }

    public void showOfferWallAdsPage(String source) {
        AdsManagerProvider p = provider();
        if (p != null) p.showOfferWallAdsPage(source);
    }

    public boolean isSupportOfferWallAds() {
        AdsManagerProvider p = provider();
        return p != null && p.isSupportOfferWallAds();
    }

    /**
     * Returns 0 when no provider is registered, the same value as the other int queries here.
     */
    public int getRemoveVideoAds() {
        AdsManagerProvider p = provider();
        return p != null ? p.getRemoveVideoAds() : 0;
    }

    /**
     * The set and restore pairs for video ads and for all ads forward separately; neither call
     * touches the other pair.
     */
    public void setRemoveVideoAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.setRemoveVideoAds();
    }

    public void setRestoreVideoAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.setRestoreVideoAds();
    }

    /**
     * Game-side name of AdsManagerProvider.isOpenRemoveVideoAds.
     */
    public boolean isOpenRemoveVideosAds() {
        AdsManagerProvider p = provider();
        return p != null && p.isOpenRemoveVideoAds();
    }

    public void setRemoveAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.setRemoveAds();
    }

    public void setRestoreAds() {
        AdsManagerProvider p = provider();
        if (p != null) p.setRestoreAds();
    }

    public boolean isOpenRemoveAds() {
        AdsManagerProvider p = provider();
        return p != null && p.isOpenRemoveAds();
    }

    /**
     * Returns 0 when no ads module is registered.
     */
    public int getRemoveAdsState() {
        AdsManagerProvider p = provider();
        return p != null ? p.getRemoveAdsState() : 0;
    }

    /**
     * Passes all three strings through unchanged; this layer does not read any of them.
     */
    public void adsGameAdStatusCallBack(String switchWay, String gameId, String transId) {
        AdsManagerProvider p = provider();
        if (p != null) p.adsGameAdStatusCallBack(switchWay, gameId, transId);
    }

    public void adsGameAdsApiStatic(String stype, String origin, String stat) {
        AdsManagerProvider p = provider();
        if (p != null) p.adsGameAdsApiStatic(stype, origin, stat);
    }

    public boolean isShowGameAdsBtn() {
        AdsManagerProvider p = provider();
        return p != null && p.isShowGameAdsBtn();
    }
}
