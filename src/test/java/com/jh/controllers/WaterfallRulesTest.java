/*
 * Builds DAUOldBannerController instances straight from hand-made DAUBannerConfig objects over the
 * adapters that initAds loads, and logs the listener's callbacks in events. Platform ids 901 to
 * 903 are served by StandInAdNetwork, whose REQUESTS list records the order in which platforms
 * were asked. The tests compare that order with the configured priorities. Each test starts
 * StandInServer, initializes the ads and clears REQUESTS beforehand, and afterwards stops the
 * server and calls GameRun.end. waitFor polls by advancing the main looper in 50 ms steps between
 * short real sleeps.
 */
package com.jh.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.common.common.helper.AdsManagerHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerListener;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.adnetwork.StandInAdNetwork;

/**
 * The waterfall rules the banner rests on, with the app's shipped adapters (the stand-in
 * network): platforms are asked by priority (tied ones by share, also when none has one), a
 * failure or a request past its timeout falls through to the next, and a platform at its day's
 * request cap is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRulesTest {
    /**
     * Listener callbacks append here in order; the tests only check membership, so repeated events
     * make no difference.
     */
    private final List<String> events = new ArrayList<>();
    private Activity act;

    @Before
    public void start() throws Exception {
        // The server is started before ads are initialized and stopped in the @After hook, so each
        // test has its own server run.
        StandInServer.start();
        AdsManagerHelper.getInstance().initAds(RuntimeEnvironment.getApplication()); // the shipped adapters
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after setup, so REQUESTS holds only the requests the test itself causes.
        StandInAdNetwork.REQUESTS.clear();
    }

    @After
    public void stop() {
        StandInServer.stop();
        GameRun.end();
    }

    private static DAUAdPlatDistribConfig plat(int platId, int priority, String timesLimit) {
        DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
        plat.platId = platId;
        plat.priority = priority;
        // Every platform gets share 1, so priority alone decides the order unless a test changes
        // percent.
        plat.percent = 1;
        // The cap string is passed through unchanged; an empty string puts no cap on these tests,
        // while the cap test's "1,0,0" lets the platform be asked once and then skipped.
        plat.timesLimit = timesLimit;
        return plat;
    }

    private DAUOldBannerController banner(DAUAdPlatDistribConfig... plats) {
        DAUBannerConfig config = new DAUBannerConfig();
        config.adzCode = "BANNER";
        config.adzId = "201";
        // The overall limit of 10 is far above the one-second per-platform timeout, so a platform
        // that times out falls through instead of ending the request.
        config.reqOutTime = 10;
        config.skipOutTime = 1; // one platform's request times out after a second
        for (DAUAdPlatDistribConfig plat : plats) {
            config.adPlatDistribConfigs.add(plat);
        }
        // The listener only logs load, failure and show; click and close are ignored.
        return new DAUOldBannerController(config, act, new DAUBannerListener() {
            public void onReceiveAdSuccess() {
                events.add("loaded");
            }

            public void onReceiveAdFailed(String error) {
                events.add("failed");
            }

            public void onShowAd() {
                events.add("shown");
            }

            public void onClickAd() {
            }

            public void onCloseAd() {
            }
        });
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each advancing the looper clock by 50 ms (about 15 s of simulated
        // time) with 10 ms real sleeps; returns the condition's final value for the caller to
        // assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void platformsAreAskedByPriorityAndFailuresAndTimeoutsFallThrough() throws Exception {
        // The lowest priority number is asked first: 902 (1), then 903 (2), then 901 (3); the
        // first two fall through, 901 fills, and the ad view ends up with exactly one child.
        DAUOldBannerController banner = banner(plat(901, 3, ""), plat(903, 2, ""), plat(902, 1, ""));
        banner.show(false);
        assertTrue(waitFor(() -> events.contains("shown")));
        assertEquals(List.of("banner:902", "banner:903", "banner:901"), StandInAdNetwork.REQUESTS);
        assertEquals(1, ((ViewGroup) banner.getAdView()).getChildCount());
    }

    @Test
    public void tiedPlatformsWithNoShareStillRotate() throws Exception {
        // Both platforms are tied at priority 1 with share 0, and a show is still expected, so the
        // tie must let the filling platform be reached.
        DAUAdPlatDistribConfig failing = plat(902, 1, "");
        DAUAdPlatDistribConfig filling = plat(901, 1, "");
        failing.percent = 0;
        filling.percent = 0;
        banner(failing, filling).show(false);
        assertTrue(waitFor(() -> events.contains("shown")));
    }

    @Test
    public void aPlatformAtItsDayRequestCapIsSkipped() throws Exception {
        // 901 is capped by "1,0,0"; on the first show 902 fails and 901 fills, using up its one
        // request.
        DAUOldBannerController banner = banner(plat(902, 1, ""), plat(901, 2, "1,0,0"));
        banner.show(false);
        assertTrue(waitFor(() -> events.contains("shown")));
        // Closing the banner and clearing events and requests lets the second show be judged by
        // its new requests alone.
        banner.close();
        events.clear();
        StandInAdNetwork.REQUESTS.clear();

        banner.show(false);
        assertTrue(waitFor(() -> events.contains("failed")));
        // On the second show 901 is at its cap and skipped, so only 902 is asked; it fails and the
        // ad view stays empty.
        assertEquals(List.of("banner:902"), StandInAdNetwork.REQUESTS);
        assertEquals(0, ((ViewGroup) banner.getAdView()).getChildCount());
    }
}
