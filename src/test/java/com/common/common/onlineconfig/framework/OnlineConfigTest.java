/*
 * Exercises OnlineConfigAgent on a plain Application against StandInServer, counting each config
 * success in successes. setUp starts the server and clears the OCManager singleton through
 * newStart. tearDown stops the server, clears its property, stops any running scheduler and resets
 * CMStore and the app context, so no manager or timer carries over to the next test. Tests wait in
 * real time with await for network replies, and move the shadow clock with advance for the
 * scheduler's delays. The retry test relies on advance to count calls at exact 5 s and 30 minute
 * steps.
 */
package com.common.common.onlineconfig.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.store.CMStore;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.privacyv2.component.Constants;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ConfigPaths;
import standin.StandInServer;

/** The online config against the stand-in server: fetch, cache, server time, retries, AB callbacks. */
// A plain Application: the test drives the job itself, without the app's start tasks (AppStartTest runs those).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineConfigTest {
    /**
     * Server paths the tests replace with their own handlers, to count requests or make them fail.
     */
    private static final String OBTAIN = "/DbtRemoteConfig/getParameter/obtain";
    private static final String CALLBACK = "/DbtRemoteConfig/getParameter/callback";
    /**
     * Counts the config successes reported to the listener that newStart registers.
     */
    private final AtomicInteger successes = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UserAppEnv.appContext = app; // each test has its own Application and storage
        UserAppHelper.getInstance().init(app);
        newStart();
    }

    @After
    public void tearDown() throws Exception {
        StandInServer.stop();
        // Clears the address property the hosts are taken from.
        System.clearProperty(StandInServer.PROPERTY);
        // Stops the scheduler and drops the manager singleton, then resets CMStore, so the next
        // test reads nothing from this test's storage.
        dropManager();
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void fetchServesTheServerValuesAndSetsServerTime() throws Exception {
        // The expected values come from the same config the server answers with.
        JsonObject params = ConfigPaths.config().getAsJsonObject("params");
        long before = System.currentTimeMillis();
        fetch();
        assertEquals(params.get("cmwm_samplingrate").getAsString(), OnlineConfigAgent.getConfigParams("cmwm_samplingrate"));
        assertEquals(params.get("PrivacyPolicyUrl").getAsString(), BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl"));
        assertEquals("", OnlineConfigAgent.getConfigParams("no_such_param"));
        // an OSS param: its value is the content of the file the reply points to
        assertEquals("cdn.example", NetHost.getInstance().getDefaultGameCDNDomain());
        long serverTime = OnlineConfigAgent.getServerTime();
        // Server time must fall between the moment just before the fetch and now.
        assertTrue(serverTime >= before && serverTime <= System.currentTimeMillis());
        assertTrue(OnlineConfigAgent.getExactServerTimeZone().endsWith("+08:00"));
        assertEquals(1, successes.get());

        // a re-sync sends the cached hash; the "same" answer keeps the values
        assertTrue(OnlineConfigAgent.restartNewOnlineConfigImmediately());
        // The re-sync is asynchronous; its success is the second count.
        await(() -> successes.get() == 2);
        assertEquals(params.get("cmwm_samplingrate").getAsString(), OnlineConfigAgent.getConfigParams("cmwm_samplingrate"));
        assertEquals("cdn.example", NetHost.getInstance().getDefaultGameCDNDomain());
    }

    @Test
    public void secondStartWithServerOffServesTheCache() throws Exception {
        fetch();
        // Keeps the address so the simulated restart still targets the server's host, which now
        // has nothing listening, then rebuilds the manager as a new process would.
        String base = System.getProperty(StandInServer.PROPERTY);
        StandInServer.stop();
        System.setProperty(StandInServer.PROPERTY, base); // the hosts still lead here, nothing answers
        newStart();
        OnlineConfigAgent.updateOnlineConfig();
        // Runs the due work once without moving the clock, so only the first attempt is made.
        advance(Duration.ZERO);
        // The fetch at this launch fails, yet the parameters, server time and CDN domain still
        // come from what the first start stored.
        assertFalse(OnlineConfigAgent.getHasFetchedNewConfigAtLaunch());
        assertEquals(ConfigPaths.config().getAsJsonObject("params").get("enable_announcement").getAsString(),
                BaseActivityHelper.getOnlineConfigParams("enable_announcement"));
        assertTrue(OnlineConfigAgent.getServerTime() > 0);
        assertEquals("cdn.example", NetHost.getInstance().getDefaultGameCDNDomain());
    }

    @Test
    public void failedFetchIsRetriedEveryFiveSecondsTenTimesThenAfterThirtyMinutes() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Every obtain request fails with 503 and is counted.
        StandInServer.path(OBTAIN, exchange -> {
            calls.incrementAndGet();
            StandInServer.send(exchange, 503, "down");
        });
        OnlineConfigAgent.updateOnlineConfig();
        advance(Duration.ZERO);
        assertEquals(1, calls.get());
        // For attempts 2 to 10, nothing new has happened 4990 ms after the previous attempt, and
        // the next call comes 10 ms later, so each retry lands exactly 5000 ms after the last: run
        // 2 at 5000 ms, run 10 at 45000 ms.
        for (int run = 2; run <= 10; run++) {
            advance(Duration.ofMillis(4990));
            assertEquals(run - 1, calls.get());
            advance(Duration.ofMillis(10));
            assertEquals(run, calls.get());
        }
        // Another 5 s passes with no eleventh call, and the count stays 10 up to 10 ms before 30
        // minutes after that point.
        advance(Duration.ofSeconds(5)); // the tenth retry gives up
        advance(Duration.ofMinutes(30).minusMillis(10));
        assertEquals(10, calls.get());
        assertFalse(OnlineConfigAgent.getHasFetchedNewConfigAtLaunch());

        // Restarting the server brings back its default handlers in place of the failing path, so
        // the attempt due in the last 10 ms succeeds and fires the first success.
        StandInServer.stop(); // back with its own answers
        StandInServer.start();
        advance(Duration.ofMillis(10));
        assertTrue(OnlineConfigAgent.getHasFetchedNewConfigAtLaunch());
        assertEquals(1, successes.get());
    }

    @Test
    public void abEventIsReportedOnceOnItsFirstRead() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Counts each AB callback while still answering it normally.
        StandInServer.path(CALLBACK, exchange -> {
            calls.incrementAndGet();
            ConfigPaths.callback(exchange);
        });
        fetch();
        // The first read of a parameter after the fetch sends the callback; the second read comes
        // before that callback is answered.
        OnlineConfigAgent.getConfigParams("enable_announcement");
        OnlineConfigAgent.getConfigParams("enable_announcement"); // in flight: not sent again
        await(() -> calls.get() == 1);
        // After one second of clock time and 200 ms of real time, a third read has still not
        // caused a second request.
        advance(Duration.ofSeconds(1));
        OnlineConfigAgent.getConfigParams("enable_announcement"); // delivered: not sent again
        Thread.sleep(200);
        assertEquals(1, calls.get());
    }

    @Test
    public void deviceIdIsSentOnlyAfterPrivacyConsent() {
        // Before consent, the request's _dev_id is empty.
        assertEquals("", new OCRequestBuilder().createRequestBean(RuntimeEnvironment.getApplication(), null).get("_dev_id"));
        // With the agree flag stored under the privacy tag, the same builder fills in the device
        // id.
        SharedPreferencesUtil.getInstance().setBooleanWithTag(Constants.PRIVACY_KV_BIZ_TAG, Constants.PRIVACY_ALREADY_AGREE_FLAG_KEY, true);
        assertEquals(UserAppHelper.getDeviceId(false),
                new OCRequestBuilder().createRequestBean(RuntimeEnvironment.getApplication(), null).get("_dev_id"));
    }

    /** A new process: the manager and its cache are built again from storage on first use. */
    private void newStart() throws Exception {
        dropManager();
        OnlineConfigAgent.addConfigSuccessListener(successes::incrementAndGet);
    }

    private static void dropManager() throws Exception {
        // Reaches the private singleton, and its network service's scheduler, by reflection and
        // stops that scheduler; nulling the instance alone would leave the scheduler's timers
        // running into later tests.
        Field instance = OCManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        OCManager old = (OCManager) instance.get(null);
        if (old != null) {
            Field net = OCManager.class.getDeclaredField("netService");
            net.setAccessible(true);
            Field scheduler = OCNetService.class.getDeclaredField("scheduler");
            scheduler.setAccessible(true);
            OCTaskScheduler running = (OCTaskScheduler) scheduler.get(net.get(old));
            if (running != null) {
                running.stop();
            }
        }
        // The next call to the agent then finds no manager.
        instance.set(null, null);
    }

    private void fetch() throws Exception {
        OnlineConfigAgent.updateOnlineConfig();
        // Waits in real time, because the reply arrives on the server's own thread.
        await(OnlineConfigAgent::getHasFetchedNewConfigAtLaunch);
    }

    /** Moves the clock on and lets every looper (the scheduler's too) run what is due. */
    private static void advance(Duration d) {
        // Idling every looper, not only the main one, is what runs the scheduler's delayed tasks.
        ShadowSystemClock.advanceBy(d);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s of wall time, checking every 20 ms and running main-looper work
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
