package com.common.game.feed;

/**
 * Entry of the in-game feed ads (start-scene and game-over ads). The feed-ads module is not part
 * of this build, so nothing is set up or requested.
 */
public class FeedAdsGameHelper {
    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
    }

    public static void initGameOverBigAdsStatic() {
    }

    public static void requestGameOverBigAdsStatic() {
    }
}
