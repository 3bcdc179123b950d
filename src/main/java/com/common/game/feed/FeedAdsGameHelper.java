package com.common.game.feed;

/**
 * Entry of the in-game feed ads of the start and game-over scenes. Not wired to the feed ads
 * (FeedAdsGame) yet, so nothing is set up or requested; the icon and streamer feed ads go through
 * FeedNativeHelper.
 */
public class FeedAdsGameHelper {
    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
    }

    public static void initGameOverBigAdsStatic() {
    }

    public static void requestGameOverBigAdsStatic() {
    }
}
