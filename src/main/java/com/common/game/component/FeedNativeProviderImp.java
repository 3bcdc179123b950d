package com.common.game.component;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.game.feed.FeedAdsGame;
import com.common.game.feed.FeedAdsGameColorUtil;
import com.common.game.feed.FeedAdsGameRectUtils;
import com.common.game.feed.GameAdsBtnType;
import com.common.route.ads.FeedNativeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-game feed ads module (registered by module_feed): the game's icon and streamer ads are
 * feed ads of one small slot a streamer id (its FeedAdsGame keeps up to {@value #MAX_COUNT}
 * ads); showing one places a native ad view in the game's rectangle (pixels from the top left of
 * the game's screen) and answers its view id, 0 when no ad is ready (a request then starts);
 * removing it takes the view away and reports the close.
 */
public class FeedNativeProviderImp implements FeedNativeProvider {
    /** Names of the parts of a feed ad (rectangles) and of their colours. */
    public static final String VNPicture = "VNPicture";
    public static final String VNFooter = "VNFooter";
    public static final String VBCAction = "VBCAction";
    public static final String VCAction = "VCAction";
    public static final String VCTitle = "VCTitle";
    /**
     * Every streamer uses the START_SCENE slot; FeedAdsGame gets its ordinal + 1 as the ad id.
     */
    static final int MAX_COUNT = 2;
    private static final GameAdsBtnType SLOT = GameAdsBtnType.START_SCENE;

    private Activity activity;
    private final Map<String, FeedAdsGame> games = new HashMap<>();

    @Override
    public void initGameOverBigAds(Activity activity, boolean playEnd, boolean isRefresh) {
        // Only keeps the activity as a fallback for when no main activity is set; no ad is loaded
        // here.
        this.activity = activity;
    }

    private Activity activity() {
        // Prefers the app's main activity, then the one from initGameOverBigAds; null if there is
        // neither.
        Context main = UserAppHelper.getInstance().getMainAct();
        return main instanceof Activity ? (Activity) main : activity;
    }

    @Override
    public int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height) {
        Activity act = activity();
        // A closing activity or a zero or negative size answers 0, as when no ad is ready.
        if (act == null || act.isFinishing() || width <= 0 || height <= 0) {
            return 0;
        }
        FeedAdsGame game = games.get(streamerId);
        // One FeedAdsGame per streamer id, made on first use and kept for the life of this object.
        if (game == null) {
            game = new FeedAdsGame(streamerId, act, SLOT, MAX_COUNT);
            games.put(streamerId, game);
        }
        // The id is made first so canLoadAds gets the id that the container will carry.
        int viewId = View.generateViewId();
        if (game.canLoadAds(viewId, SLOT.ordinal() + 1) == 0) {
            return 0;
        }
        FeedAdsGame shown = game;
        act.runOnUiThread(() -> { // the view work on the UI thread, as FeedAdsGame.checkList does
            RelativeLayout container = new RelativeLayout(act);
            container.setId(viewId);
            // The margins place the box at the game's x, y from the content view's top left.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
            lp.leftMargin = xSide;
            lp.topMargin = ySide;
            ((ViewGroup) act.findViewById(android.R.id.content)).addView(container, lp);
            shown.showAds(viewId, container, new FeedAdsGameRectUtils(width, height), new FeedAdsGameColorUtil());
        });
        // Returned before the posted view work runs. A remove by this id that comes earlier finds
        // no view and does nothing.
        return viewId;
    }

    @Override
    public void removeNewIconAndStreamerAdsStatic(String adKey, int viewId) {
        Activity act = activity();
        FeedAdsGame game = games.get(adKey);
        if (act == null || game == null) {
            return;
        }
        act.runOnUiThread(() -> {
            View container = act.findViewById(viewId);
            if (container instanceof ViewGroup) {
                // The ad is taken off before its container leaves the screen.
                game.removeAds(SLOT.ordinal() + 1, (ViewGroup) container);
                ((ViewGroup) container.getParent()).removeView(container);
            }
        });
    }
}
