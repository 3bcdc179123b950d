/*
 * Starts the test server, asks AdsManagerHelper to init ads for the application, and polls the
 * main looper until the manager holds a video config for type 4, index 0. It then checks the
 * parsed fields and the request that fetched them. With the server stopped, it reads the stored
 * configs back through DAULocalConfig. Two helpers then run the show-count, spaceTime and
 * request-interval rules on the configs the manager kept. The NumUtil, AdsUtil and
 * RequestIntervalUtils singletons keep state across calls, so the order of the calls inside each
 * helper is part of what is tested.
 */
package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.common.helper.AdsManagerHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.utils.AdsUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.RequestIntervalUtils;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.AdsPaths;
import standin.StandInServer;

/**
 * The ads configuration job in the app as it starts (the registered ads core starts the
 * mediation): fetched from the stand-in ads-config server, parsed into each ad type's config,
 * kept, and read back with the server off; then the rules that decide from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

    /**
     * Runs after the test whether it passed or failed, so the server port is freed and GameRun.end
     * runs before another test class reuses the JVM.
     */
    @After
    public void stop() {
        StandInServer.stop();
        GameRun.end();
    }

    @Test
    public void configIsFetchedKeptAndRulesAnswerFromIt() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AdsManagerHelper.getInstance().initAds(app);
        DAUAdzManager manager = DAUAdzManager.getInstance();
        // The config arrives asynchronously, so this waits at most 200 rounds of idling the main
        // looper plus a 25 ms sleep, about 5 s. It stops early once getVideoConfig(4, 0) is
        // non-null; if it never is, the assertNotNull below fails.
        for (int i = 0; i < 200 && manager.getVideoConfig(4, 0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        DAUVideoConfig video = manager.getVideoConfig(4, 0);
        assertNotNull("video zone from the stand-in config", video);
        assertEquals("10001", manager.appId);
        assertEquals("3", manager.cfgVer);
        assertTrue("the request carried the app's params", AdsPaths.CONFIG_REQUESTS.get(0).contains("pkg=" + app.getPackageName()));
        // Covers types 0 to 4. Type 0 expects three platform entries and every other type expects
        // two, e.g. type 3 gives 2.
        for (int type = 0; type <= 4; type++) {
            assertEquals("two platforms for type " + type + " (and the banner the own ad API)", type == 0 ? 3 : 2, manager.getConfig(type).adPlatDistribConfigs.size());
        }
        // The first video waterfall entry is platform 902, so that platform is asked before 901.
        assertEquals(902, video.adPlatDistribConfigs.get(0).platId);

        // With the server stopped, the five configs read below can come only from local storage,
        // not from a new fetch.
        StandInServer.stop();
        Map<String, DAUAdzBaseConfig> kept = DAULocalConfig.getInstance().loadConfig(app);
        assertEquals(5, kept.size());
        assertEquals(2, ((DAUInterstitialConfig) kept.get("INTERSTITAL")).adPlatDistribConfigs.size());

        // Both helpers take their configs from the manager after the server is off, so they depend
        // only on state already held in memory.
        videoShowsStopAtTheDayLimitAndTheSpaceTime(app, manager.getVideoConfig(4, 0));
        requestIntervalHoldsAFailingPlatformBack(manager.getIntersConfig(1, 0));
    }

    /** timesLimit "0,3,0,0": three shows a day; spaceTime 60: a minute after a video closed. */
    private void videoShowsStopAtTheDayLimitAndTheSpaceTime(Application app, DAUVideoConfig video) {
        // resume() is called before any counting, and canBaseConfigReqMaxNum must still allow
        // requests at this point.
        NumUtil.getInstance().resume();
        assertTrue(NumUtil.getInstance().canBaseConfigReqMaxNum(video));
        // Adds three TYPE_SHOW counts for platform 901. They are stored under the key adzId +
        // "_901_" + TYPE_SHOW, and the assertEquals below reads them back as 3.
        for (int i = 0; i < 3; i++) {
            NumUtil.getInstance().addNumCount(video, 901, NumUtil.TYPE_SHOW);
        }
        assertFalse("the day's show limit holds the video back", AdsUtil.getInstance().canShowVideo(app));
        assertEquals(3, NumUtil.getInstance().getNumCount(video.adzId + "_901_" + NumUtil.TYPE_SHOW));
        // Clearing timesLimit removes the day limit, so canShowVideo turns true even though three
        // shows are counted. setVideoClose then starts the spaceTime window, which blocks the
        // video again.
        video.timesLimit = "";
        assertTrue(AdsUtil.getInstance().canShowVideo(app));
        AdsUtil.getInstance().setVideoClose();
        assertFalse("within spaceTime after a close", AdsUtil.getInstance().canShowVideo(app));
    }

    /** request_interval "60,3": after a failure the platform waits 60 s; three failures end its day. */
    private void requestIntervalHoldsAFailingPlatformBack(DAUInterstitialConfig inters) {
        // Uses the first platform entry. One requestFail is enough to block it, and requestSuccess
        // lifts the block.
        DAUAdPlatDistribConfig plat = inters.adPlatDistribConfigs.get(0);
        assertTrue(RequestIntervalUtils.canRequest(inters, plat));
        RequestIntervalUtils.requestFail(inters, plat);
        assertFalse(RequestIntervalUtils.canRequest(inters, plat));
        RequestIntervalUtils.requestSuccess(inters, plat);
        assertTrue(RequestIntervalUtils.canRequest(inters, plat));
    }
}
