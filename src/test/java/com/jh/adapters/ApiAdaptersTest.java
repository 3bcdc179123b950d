package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.game.GameActHelper;
import com.renralin.api.view.BannerView;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import standin.AdApiPaths;
import standin.adnetwork.StandInAdNetwork;

/**
 * The own ad API as a platform of the mediation, in the started game: when the outside network has
 * no fill, the game's banner falls through to the config's own-API platform (700), whose adapter
 * (ADPLAT_ID 0) shows the API's BannerView with the stand-in ad server's creative and tracks the show;
 * the game hides it, shows a banner again and exits, each once (the game's calls from its GL thread).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiAdaptersTest extends GameRun {

    /**
     * Resets fill after the test, so later tests in this JVM get ads from the outside network.
     */
    @After
    public void fill() {
        StandInAdNetwork.noFill = false;
    }

    @Test
    public void theGamesBannerFallsThroughTheMediationToTheOwnAdApi() throws Exception {
        GameAct game = start();
        View window = game.getWindow().getDecorView();

        StandInAdNetwork.noFill = true;
        // The engine calls from its GL thread, so the game's calls are made from another thread
        // here too.
        fromGlThread(() -> GameActHelper.showBanner(1, false));
        awaitBanner(window, 1);
        assertTrue("show tracked: " + AdApiPaths.TRACKS, tracked("ban-1", "show"));
        List<String> asked = StandInAdNetwork.REQUESTS;
        // The last two outside-network requests, 902 then 901, both had no fill before the own API
        // was asked.
        assertEquals(List.of("banner:902", "banner:901"), asked.subList(asked.size() - 2, asked.size()));
        assertEquals("21", AdApiPaths.REQUESTS.get(AdApiPaths.REQUESTS.size() - 1).get("AdapterID"));
        BannerView banner = bannerIn(window);
        assertNotNull("the own API's banner in the game's window", banner);
        assertTrue(banner.isShown());
        // View id 100 of the own API's banner holds the creative.
        Bitmap creative = ((BitmapDrawable) ((ImageView) banner.findViewById(100)).getDrawable()).getBitmap();
        int pixel = creative.getPixel(creative.getWidth() / 2, creative.getHeight() / 2);
        // Shifts 0, 8 and 16 pick blue, green and red; 5-bit red and blue lose up to 7 per channel
        // in RGB_565, hence the tolerance of 8.
        for (int shift = 0; shift <= 16; shift += 8) { // the stand-in's 1565C0, as decoded (RGB_565)
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xFF) - (0x1565C0 >> shift & 0xFF)) <= 8);
        }

        fromGlThread(GameActHelper::hideBanner);
        // Hiding removes the BannerView from the window, not just its visibility.
        assertNull("the own API's banner closed", bannerIn(window));
        fromGlThread(() -> GameActHelper.showBanner(1, false));
        awaitBanner(window, 2);
        fromGlThread(GameActHelper::gameExitGame);
        assertNull(bannerIn(window));
        assertTrue("the game ends", game.isFinishing());
    }

    /** Until the n-th show of the own API's banner is tracked and a banner is in the window. */
    private static void awaitBanner(View window, int shows) throws InterruptedException {
        // Waits for both the n-th tracked show and a banner in the window, giving up after 300
        // rounds without failing; the caller's asserts decide.
        for (int i = 0; i < 300 && !(tracks("ban-1", "show") >= shows && bannerIn(window) != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the clock slower than the ad server's answer
            Thread.sleep(20);
        }
    }

    private static long tracks(String ad, String event) {
        return AdApiPaths.TRACKS.stream().filter(t -> ad.equals(t.get("ad")) && event.equals(t.get("e"))).count();
    }

    private static boolean tracked(String ad, String event) {
        return tracks(ad, event) > 0;
    }

    /**
     * Depth-first; returns the first BannerView found, or null.
     */
    private static BannerView bannerIn(View view) {
        if (view instanceof BannerView) {
            return (BannerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BannerView found = bannerIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
