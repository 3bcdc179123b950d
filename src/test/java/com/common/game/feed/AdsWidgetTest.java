/*
 * Drives one start-scene ad through the widget calls the game makes, each sent through
 * fromGlThread. The widget is created, placed and coloured, then the ad is polled until loaded,
 * shown, hidden, shown again and removed, with layout, title colour, tracked events and status
 * checked along the way. It then asks for the game-over big ad and waits for the ad server to
 * record that request.
 */
package com.common.game.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.common.game.component.FeedNativeProviderImp;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.AdApiPaths;

/**
 * The game's ad widgets (GameActHelper -> C2dxAdsViewHelper/FeedAdsGameHelper -> the scenes'
 * FeedAdsGame): a start-scene ad of the stand-in ad server shown in a widget where the game puts
 * it, its status, hidden, shown, removed; then the game-over big ad requested by the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsWidgetTest extends GameRun {
    @Test
    public void sceneAdShowsInTheGamesWidgetAndTheBigAdComesInRealTime() throws Exception {
        Activity game = GameRun.start();
        // Earlier tracked events would otherwise satisfy the show and close waits below.
        AdApiPaths.TRACKS.clear();
        // The same scene and id pair is passed to every load, show and status call, so all of them
        // address one ad.
        int scene = GameAdsBtnType.START_SCENE.ordinal(), id = scene + 1;

        fromGlThread(() -> GameActHelper.initFeedAdsStatic(1, 1));
        // The returned handle doubles as the widget view's id, which is how findViewById finds the
        // view below.
        int widget = fromGlThread(GameActHelper::createAdsWidget);
        // Rectangle x 40, y 300, width 240, height 135; these become the margins and size asserted
        // later.
        fromGlThread(() -> GameActHelper.setAdsWidgetRectNew(widget, FeedNativeProviderImp.VNPicture, 40, 300, 240, 135));
        fromGlThread(() -> GameActHelper.setBigAdsViewColor(widget, FeedNativeProviderImp.VCTitle, 200, 0, 0));
        int load = 0;
        // Load returns 0 until an ad is held; polling every 20 ms for up to 250 rounds gives the
        // ad about 5 s to arrive.
        for (int i = 0; i < 250 && load == 0; i++) {
            Thread.sleep(20);
            load = fromGlThread(() -> GameActHelper.loadAdsNew(widget, scene, id));
        }
        assertEquals("an image-and-title ad arrived", 2, load);
        fromGlThread(() -> GameActHelper.showAds(widget, scene, id));

        View view = game.findViewById(widget);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(300, lp.topMargin);
        assertEquals(240, lp.width);
        assertEquals(135, lp.height);
        // The title is found by its text anywhere inside the widget, then checked against the rgb
        // set above.
        TextView title = find(view, "Stand-in feed ad");
        assertNotNull(title);
        assertEquals(Color.rgb(200, 0, 0), title.getCurrentTextColor());
        waitForTrack("show");
        assertEquals(FeedAdsGameInfo.GameAdsStatus.SHOW.ordinal(), (int) fromGlThread(() -> GameActHelper.getAdsStatusStatic(scene, id)));

        fromGlThread(() -> GameActHelper.setAdsVisible(widget, false));
        // Either INVISIBLE or GONE passes, since only the loss of VISIBLE is checked.
        assertTrue(view.getVisibility() != View.VISIBLE);
        fromGlThread(() -> GameActHelper.setAdsVisibleStatic(widget, true));
        assertEquals(View.VISIBLE, view.getVisibility());

        fromGlThread(() -> GameActHelper.removeAdsWidget(widget));
        // Removal detaches the view, so the id no longer resolves in the activity.
        assertNull(game.findViewById(widget));
        waitForTrack("close");
        assertEquals(FeedAdsGameInfo.GameAdsStatus.CLOSE.ordinal(), (int) fromGlThread(() -> GameActHelper.getAdsStatusStatic(scene, id)));

        // the game-over big ad, requested when the game asks (its result reaches the game only in
        // the real-time mode of huawei builds)
        AdApiPaths.REQUESTS.clear();
        fromGlThread(GameActHelper::requestGameOverBigAdsStatic);
        // Matches on the request's lid field holding the OVER_SCENE_BIG constant name.
        await("the big ad requested", () -> AdApiPaths.REQUESTS.stream().anyMatch(r -> GameAdsBtnType.OVER_SCENE_BIG.name().equals(r.get("lid"))));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; contentEquals compares against any CharSequence, including styled text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test sits in the loop condition, so a plain view runs zero rounds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits through GameRun's await for a tracked entry whose ad is feeds-1 and whose e field
     * names the event.
     */
    private static void waitForTrack(String event) throws InterruptedException {
        await(event + " tracked", () -> AdApiPaths.TRACKS.stream().anyMatch(t -> "feeds-1".equals(t.get("ad")) && event.equals(t.get("e"))));
    }
}
