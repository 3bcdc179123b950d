package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.game.GameActHelper;
import com.common.privacyv2.component.PrivacyManager;
import com.renralin.api.view.BannerView;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.AdApiPaths;
import standin.StandInServer;
import standin.adnetwork.StandInAdNetwork;

/**
 * The own ad API as a platform of the mediation, in the started game: when the outside network has
 * no fill, the game's banner falls through to the config's own-API platform (700), whose adapter
 * (ADPLAT_ID 0) shows the API's BannerView with the stand-in ad server's creative and tracks the show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiAdaptersTest {

    @After
    public void stop() {
        StandInAdNetwork.noFill = false;
        StandInServer.stop();
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void theGamesBannerFallsThroughTheMediationToTheOwnAdApi() throws Exception {
        StandInServer.start();
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().invalidAlert();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity game = Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup().get();
        View window = game.getWindow().getDecorView();

        StandInAdNetwork.noFill = true;
        GameActHelper.showBanner(1, false);
        for (int i = 0; i < 300 && !(tracked("ban-1", "show") && bannerIn(window) != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the clock slower than the ad server's answer
            Thread.sleep(20);
        }
        assertTrue("show tracked: " + AdApiPaths.TRACKS, tracked("ban-1", "show"));
        List<String> asked = StandInAdNetwork.REQUESTS;
        assertEquals(List.of("banner:902", "banner:901"), asked.subList(asked.size() - 2, asked.size()));
        assertEquals("21", AdApiPaths.REQUESTS.get(AdApiPaths.REQUESTS.size() - 1).get("AdapterID"));
        BannerView banner = bannerIn(window);
        assertNotNull("the own API's banner in the game's window", banner);
        assertTrue(banner.isShown());
        Bitmap creative = ((BitmapDrawable) ((ImageView) banner.findViewById(100)).getDrawable()).getBitmap();
        int pixel = creative.getPixel(creative.getWidth() / 2, creative.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) { // the stand-in's 1565C0, as decoded (RGB_565)
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xFF) - (0x1565C0 >> shift & 0xFF)) <= 8);
        }
    }

    private static boolean tracked(String ad, String event) {
        for (Map<String, String> t : AdApiPaths.TRACKS) {
            if (ad.equals(t.get("ad")) && event.equals(t.get("e"))) {
                return true;
            }
        }
        return false;
    }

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
