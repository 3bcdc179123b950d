package com.common.game.feed;

/**
 * Ad views a Cocos2d-x game places over its scene. Not wired to the feed ads (FeedAdsGame) yet:
 * no widget is created (0), no ad loads or shows (status 0); the icon and streamer feed ads go
 * through FeedNativeHelper.
 */
public class C2dxAdsViewHelper {
    public static int createAdsWidget() {
        return 0;
    }

    public static int getAdsStatusStatic(int showOrLoad, int btnId) {
        return 0;
    }

    public static int loadAdsNew(int placementId, int width, int height) {
        return 0;
    }

    public static void removeAdsWidget(int index) {
    }

    public static void removeAdsWidgetStatic(int index) {
    }

    public static void showAds(int index, int scene, int id) {
    }

    public static int showAdsStatic(int type, int adId, int[] times, int[] posXs, int[] posYs, int[] widths, int[] heights, int[] deviations) {
        return 0;
    }

    public static void setAdsWidgetRectNew(int dstX, String adUnit, int dstY, int width, int height, int viewWidth) {
    }

    public static void setBigAdsViewColor(int adId, String adUnit, int posX, int posY, int width) {
    }

    public static void setAdsVisible(int adId, boolean visible) {
    }

    public static void setAdsVisibleStatic(int adId, boolean visible) {
    }
}
