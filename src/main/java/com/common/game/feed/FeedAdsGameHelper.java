package com.common.game.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feed ads of the game's scenes: one FeedAdsGame per GameAdsBtnType (the scene's name is its
 * location id), keyed by the type's ordinal (the game's scene number), on the game's activity.
 * The small ads of the start and game-over scenes hold the counts the game gives and are requested
 * at once; the game-over big ad holds {@value #BIG_COUNT}, requested at its set-up except in
 * real-time mode, where the game requests it and gets the result (callback 70). Requests run on
 * the UI thread.
 */
public class FeedAdsGameHelper {
    static final int BIG_COUNT = 1;
    private static final Map<Integer, FeedAdsGame> GAMES = new ConcurrentHashMap<>();

    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        request(init(GameAdsBtnType.START_SCENE, startSceneCount));
        request(init(GameAdsBtnType.OVER_SCENE, overSceneCount));
    }

    public static void initGameOverBigAdsStatic() {
        FeedAdsGame big = init(GameAdsBtnType.OVER_SCENE_BIG, BIG_COUNT);
        // In real-time mode the big ad is only set up here, and requestGameOverBigAdsStatic loads
        // it later.
        if (!GameActHelper.realTimeShowBigAds()) {
            request(big);
        }
    }

    public static void requestGameOverBigAdsStatic() {
        FeedAdsGame big = getFeedAdsGame(GameAdsBtnType.OVER_SCENE_BIG.ordinal());
        // If the game asks for the big ad before its set-up, it is set up here first.
        request(big != null ? big : init(GameAdsBtnType.OVER_SCENE_BIG, BIG_COUNT));
    }

    /** The feed ads of the scene (GameAdsBtnType ordinal), null before its set-up. */
    static FeedAdsGame getFeedAdsGame(int scene) {
        return GAMES.get(scene);
    }

    private static FeedAdsGame init(GameAdsBtnType type, int count) {
        // Each FeedAdsGame is bound to the main activity current at its set-up.
        FeedAdsGame game = new FeedAdsGame(type.name(), (Activity) UserAppHelper.getInstance().getMainAct(), type, count);
        // A second set-up of the same scene replaces the entry; requests already posted keep the
        // old object.
        GAMES.put(type.ordinal(), game);
        return game;
    }

    private static void request(FeedAdsGame game) {
        // Posted to the main looper so the ad views are built on the UI thread, whichever thread
        // calls in.
        new Handler(Looper.getMainLooper()).post(() -> game.requestAds(false));
    }
}
