package com.common.game.feed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad widgets a Cocos2d-x game places over its screen, as FeedNativeProviderImp places a feed
 * ad: a widget (its index is its view id) covers the rectangles the game gives its parts (pixels
 * from the top left of the game's screen) and shows the ad of a scene's FeedAdsGame (scene: the
 * GameAdsBtnType ordinal, id: the ad's gameAdsId) with the part colours the game sets. The game
 * calls from its GL thread: ids and statuses are answered there, the views are handled on the UI
 * thread.
 */
public class C2dxAdsViewHelper {
    /**
     * The game's GL thread adds, reads and removes widgets while the UI thread works on them, so
     * the map is concurrent.
     */
    private static final Map<Integer, Widget> WIDGETS = new ConcurrentHashMap<>();
    /** The ad last shown for a scene and id ("scene_id"), whose status the game asks. */
    private static final Map<String, FeedAdsGameInfo> SHOWN = new ConcurrentHashMap<>();

    private static class Widget {
        final Map<String, Rect> rects = new HashMap<>();
        final FeedAdsGameColorUtil colors = new FeedAdsGameColorUtil();
        RelativeLayout view;
        /**
         * scene and id are set by showAds; scene is -1 until then.
         */
        int scene = -1, id;
    }

    /**
     * All widget view work is posted to the main thread. Calls made from one thread therefore run
     * there in the order the game made them.
     */
    private static void ui(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    public static int createAdsWidget() {
        // The index is usable at once: every later call for it is posted after the view is made.
        int index = View.generateViewId();
        Widget w = new Widget();
        WIDGETS.put(index, w);
        ui(() -> {
            Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
            w.view = new RelativeLayout(act);
            w.view.setId(index);
            ((ViewGroup) act.findViewById(android.R.id.content)).addView(w.view, new FrameLayout.LayoutParams(0, 0));
        });
        return index;
    }

    /** The status (FeedAdsGameInfo.GameAdsStatus ordinal) of the ad last shown for the scene and id; 0 for none. */
    public static int getAdsStatusStatic(int scene, int id) {
        // Example: scene 2, id 5 gives the key "2_5".
        FeedAdsGameInfo info = SHOWN.get(scene + "_" + id);
        return info == null ? 0 : info.status.ordinal();
    }

    /** Whether the scene has an ad of the id to show (its showType, 0: none); it is the one showAds shows. */
    public static int loadAdsNew(int index, int scene, int id) {
        FeedAdsGame game = FeedAdsGameHelper.getFeedAdsGame(scene);
        return game == null ? 0 : game.canLoadAds(index, id);
    }

    public static void removeAdsWidget(int index) {
        // Removed from the map at once, so later calls for this index do nothing even before the
        // view goes.
        Widget w = WIDGETS.remove(index);
        if (w == null) {
            return;
        }
        ui(() -> {
            FeedAdsGame game = FeedAdsGameHelper.getFeedAdsGame(w.scene);
            if (game != null) {
                game.removeAds(w.id, w.view);
            }
            ((ViewGroup) w.view.getParent()).removeView(w.view);
        });
    }

    public static void removeAdsWidgetStatic(int index) {
        removeAdsWidget(index);
    }

    public static void showAds(int index, int scene, int id) {
        Widget w = WIDGETS.get(index);
        FeedAdsGame game = FeedAdsGameHelper.getFeedAdsGame(scene);
        if (w == null || game == null) {
            return;
        }
        // Set on the calling thread so that a later removal knows which ad to take off.
        w.scene = scene;
        w.id = id;
        ui(() -> {
            // Uses the size from the last setAdsWidgetRectNew posted before this call.
            ViewGroup.LayoutParams lp = w.view.getLayoutParams();
            game.showAds(index, w.view, new FeedAdsGameRectUtils(lp.width, lp.height), w.colors);
            // Only when showAds left the ad's info as the view's tag does it become the status
            // source for this scene and id.
            if (w.view.getTag() instanceof FeedAdsGameInfo) {
                SHOWN.put(scene + "_" + id, (FeedAdsGameInfo) w.view.getTag());
            }
        });
    }

    /** The one-call form: a widget over the first rectangle showing the scene's (type) ad adId; its index, 0 when no ad is ready. */
    public static int showAdsStatic(int type, int adId, int[] times, int[] posXs, int[] posYs, int[] widths, int[] heights, int[] deviations) {
        // Checked with index 0, since the widget does not exist yet.
        if (loadAdsNew(0, type, adId) == 0) {
            return 0;
        }
        int index = createAdsWidget();
        setAdsWidgetRectNew(index, "", posXs[0], posYs[0], widths[0], heights[0]);
        showAds(index, type, adId);
        return index;
    }

    /** The rectangle of the widget's part name; the widget covers all its parts' rectangles. */
    public static void setAdsWidgetRectNew(int index, String name, int x, int y, int width, int height) {
        Widget w = WIDGETS.get(index);
        if (w == null) {
            return;
        }
        ui(() -> {
            // A part set again by name replaces its rectangle. Example: parts at 0,0 sized 100x50
            // and 0,60 sized 100x40 give a widget at 0,0 of 100x100.
            w.rects.put(name, new Rect(x, y, x + width, y + height));
            Rect all = new Rect();
            for (Rect r : w.rects.values()) {
                all.union(r);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(all.width(), all.height(), Gravity.LEFT | Gravity.TOP);
            lp.leftMargin = all.left;
            lp.topMargin = all.top;
            w.view.setLayoutParams(lp);
        });
    }

    /** The colour of the widget's part name (FeedNativeProviderImp.VCTitle, VCAction, VBCAction). */
    public static void setBigAdsViewColor(int index, String name, int r, int g, int b) {
        Widget w = WIDGETS.get(index);
        if (w != null) {
            // r, g and b are 0-255; the colour is always opaque.
            ui(() -> w.colors.setAdsViewColor(name, Color.rgb(r, g, b)));
        }
    }

    public static void setAdsVisible(int index, boolean visible) {
        Widget w = WIDGETS.get(index);
        if (w != null) {
            // GONE hides the widget without removing it; the ad stays attached.
            ui(() -> w.view.setVisibility(visible ? View.VISIBLE : View.GONE));
        }
    }

    public static void setAdsVisibleStatic(int index, boolean visible) {
        setAdsVisible(index, visible);
    }
}
