package com.jh.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.helper.AdsManagerHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.game.GameActHelper;
import com.jh.configmanager.DAUNetConfig;
import com.jh.sdk.DAUAdzManager;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;

import org.cocos2dx.lib.Cocos2dxGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AdsPaths;
import standin.adnetwork.StandInAdNetwork;

/**
 * The game's ad calls through GameActHelper, made from the engine's GL thread in the app started on
 * a fresh install (no ads config kept): the registered ads core and the mediation, once the config
 * arrives, serve them from the stand-in ad network (platform 901 fills, 902 never does and comes
 * first in each waterfall): banner, interstitial and rewarded video show in the game's window, the
 * reward and the closes reach the game's callbacks, the ad reports reach the report server, and
 * the banner shows again once a changed config has set the ads up anew.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsShowTest extends GameRun {

    /**
     * Polls up to 300 rounds, each advancing main-looper time by 50 ms and sleeping 20 ms of real
     * time so the GL and network threads can post work. A final idle runs work posted after the
     * last round. It returns the last result instead of asserting, so each caller asserts with its
     * own message.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Collects visible TextViews whose text equals the given text exactly. isShown needs every
     * ancestor visible, so a hidden container's ad does not count. contentEquals compares the
     * CharSequence, so styled text still matches.
     */
    private static List<View> adViews(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(adViews(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The one place game callbacks are observed: those that reached the game (engine stand-in). */
    private static boolean called(String id, String args) {
        // A call matches on its id and on a substring of its args' string form. An empty args
        // string matches any call with that id.
        for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
            if (id.equals(call.id) && String.valueOf(call.args).contains(args)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gameShowsBannerInterstitialAndRewardedVideo() throws Exception {
        GameAct game = start();
        View window = game.getWindow().getDecorView();
        assertTrue("online config switches ad reports on", waitFor(() -> "1".equals(OnlineConfigAgent.getConfigParams("ads_up_dbtclient"))));
        assertTrue("video and interstitial loaded once the config arrived",
                waitFor(() -> AdsManagerHelper.getInstance().isVideoReady() && AdsManagerHelper.getInstance().interstitialIsReady("", "")));
        assertTrue(fromGlThread(GameActHelper::isVideoReadyStatic));
        // The interstitial waterfall also asked the never-filling platform.
        assertTrue(StandInAdNetwork.REQUESTS.contains("inters:902"));

        fromGlThread(() -> GameActHelper.showBanner(1, false));
        assertTrue("banner in the game's window", waitFor(() -> adViews(window, "AD").size() == 1));
        assertTrue("the failing platform was asked first, then the next", StandInAdNetwork.REQUESTS.indexOf("banner:902") < StandInAdNetwork.REQUESTS.indexOf("banner:901"));
        fromGlThread(GameActHelper::hideBanner);
        assertTrue(waitFor(() -> adViews(window, "AD").isEmpty()));

        Thread.sleep(1100); // the interstitial waits for some play time
        fromGlThread(() -> GameActHelper.showInterstitialStatic());
        assertTrue("interstitial over the game", waitFor(() -> adViews(window, "X").size() == 1));
        assertTrue(waitFor(() -> called("64", "result=1")));
        adViews(window, "X").get(0).performClick();
        assertTrue(waitFor(() -> called("65", "")));
        assertTrue(adViews(window, "X").isEmpty());

        fromGlThread(() -> GameActHelper.showVideoStatic(7));
        assertTrue("video over the game", waitFor(() -> adViews(window, "X").size() == 1));
        // Lets 600 ms of main-looper time pass while the video is up, before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        adViews(window, "X").get(0).performClick();
        // The flag 7 given to showVideoStatic comes back in the reward callback.
        assertTrue("reward reached the game", waitFor(() -> called("67", "videoFlag=7") && called("67", "result=0")));
        assertFalse("a video may not show again within its spaceTime", AdsManagerHelper.getInstance().isAllowShowVideo());

        assertTrue("reports reached the report server", waitFor(() -> reported("upType=3", "platformId=901") && reported("upType=13", "platformId=902")));
        fromGlThread(() -> GameActHelper.showBannerStatic(1));
        assertTrue(waitFor(() -> adViews(window, "AD").size() == 1));
        // a changed config from the config server: the app runs its config listener (on the UI thread)
        Field net = DAUAdzManager.class.getDeclaredField("mDAUNetConfig");
        Field listener = DAUNetConfig.class.getDeclaredField("mConfigChangeListener");
        net.setAccessible(true);
        listener.setAccessible(true);
        ((DAUNetConfig.ConfigChangeListener) listener.get(net.get(DAUAdzManager.getInstance()))).onConfigChange();
        fromGlThread(() -> GameActHelper.showBannerStatic(1));
        assertTrue("the banner moved to the config's new container", waitFor(() -> adViews(window, "AD").size() == 1));
        fromGlThread(GameActHelper::gameExitGame);
        assertTrue("the exit with a banner up takes the banner down and ends the game",
                waitFor(() -> adViews(window, "AD").isEmpty() && game.isFinishing()));
    }

    /**
     * True only when a single report contains every part; parts spread over different reports do
     * not count. With no reports it is false.
     */
    private static boolean reported(String... parts) {
        for (String report : AdsPaths.REPORTS) {
            boolean all = true;
            for (String part : parts) {
                all &= report.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
