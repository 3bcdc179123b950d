/*
 * Places one native feed ad in a game rectangle and follows it through show, click and removal. It
 * checks the container's layout and text, the page a click opens, and the show, click and close
 * events the ad server records. The same call that first starts the request is polled until it
 * returns a view id.
 */
package com.common.game.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.renralin.api.act.InAppWebViewAct;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.AdApiPaths;

/**
 * The game's feed ads (GameActHelper -> FeedNativeHelper -> the provider module_feed registers):
 * a native ad of the (stand-in) ad server placed in the game's rectangle, clicked, and removed, as
 * the game asks from the engine's GL thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest extends GameRun {
    private Activity game;

    @Before
    public void startGame() {
        game = GameRun.start();
        // Cleared so tracks from earlier runs cannot satisfy waitForTrack.
        AdApiPaths.TRACKS.clear();
    }

    @Test
    public void feedAdIsPlacedInTheGamesRectangleAndRemovedOnHide() throws Exception {
        // no ad held yet: nothing shown, a request starts
        assertEquals(0, (int) fromGlThread(() -> GameActHelper.loadAndShowNewIconAndStreamerAdsStatic("streamer-1", 1, 40, 300, 240, 135)));
        int viewId = 0;
        // Up to 250 rounds of 20 ms, about 5 s; each round first runs the main looper's queued
        // tasks so the loaded ad can be handled before asking again.
        for (int i = 0; i < 250 && viewId == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            viewId = fromGlThread(() -> GameActHelper.loadAndShowNewIconAndStreamerAdsStatic("streamer-1", 1, 40, 300, 240, 135));
        }
        assertNotEquals("a feed ad arrived", 0, viewId);
        // The returned value is the container's view id in the activity.
        View container = game.findViewById(viewId);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(300, lp.topMargin);
        assertEquals(240, lp.width);
        assertEquals(135, lp.height);
        assertTrue(hasText(container, "Stand-in feed ad"));
        waitForTrack("show");

        container.performClick();
        // Robolectric records started intents instead of opening them, so the next started
        // activity shows where the click leads.
        assertEquals(InAppWebViewAct.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        waitForTrack("click");

        // A final copy, because viewId is reassigned in the loop and cannot be captured by the
        // lambda.
        int shown = viewId;
        fromGlThread(() -> GameActHelper.removeNewIconAndStreamerAdsStatic("streamer-1", shown));
        assertNull(game.findViewById(viewId));
        waitForTrack("close");
    }

    /**
     * Depth-first check whether any TextView in the tree shows exactly the given text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForTrack(String event) throws InterruptedException {
        // Polls for about 5 s, idling the main looper each round so events posted there get sent,
        // and fails listing every track recorded.
        for (int i = 0; i < 250; i++) {
            for (Map<String, String> t : AdApiPaths.TRACKS) {
                if ("feeds-1".equals(t.get("ad")) && event.equals(t.get("e"))) {
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError(event + " not tracked: " + AdApiPaths.TRACKS);
    }
}
