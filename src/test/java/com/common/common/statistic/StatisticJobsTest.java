package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.DatabaseAdapter;
import com.common.newstatistic.NDConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import standin.StandInServer;
import standin.StatisticPaths;

/**
 * The statistics jobs in the app as GameApp starts it (privacy agreed: StatisticInitTask), against
 * the stand-in server. Uploads wait for the app's interval; the tests let it pass on the clock.
 */
@RunWith(RobolectricTestRunner.class)
// The package of the jobs is instrumented only so this test gets a sandbox of its own: the app's
// process-wide singletons neither meet other tests' nor outlive this app run into them.
@Config(application = StatisticJobsTest.SampledGameApp.class, instrumentedPackages = "com.common.common.statistic")
public class StatisticJobsTest {

    /** The real app, for a user whose statistics ratio (drawn once, kept) puts them in every sample. */
    public static class SampledGameApp extends com.tallara.xiangqi.wdj.GameApp {
        @Override
        public void onCreate() {
            // This is written before super.onCreate so the app finds a stored ratio rather than
            // drawing one. commit writes synchronously, so the value is in place when onCreate
            // reads it.
            getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).edit().putInt("statistic_user_ratio", 1).commit();
            super.onCreate();
        }
    }

    private UserApp app;

    /**
     * One app run, as one process on a phone: the statistics are set up once per process (their
     * singletons would outlive a second Application in this JVM), so the jobs run in turn here.
     */
    @Test
    public void statisticsJobs() throws Exception {
        // These run in this order. The refused-batch job goes last because it puts a handler that
        // refuses every upload on the event path, and the jobs before it need uploads accepted.
        onlineTimeRaisesLevelEvent();
        sampledRequestGivesRequestEvents();
        eventIsStoredUploadedAndRemoved();
        userPropertyReachesUserStatPath();
        refusedBatchIsKeptAndResent();
    }

    @Before
    public void start() throws Exception {
        StandInServer.start();
        // The lists are static and could hold batches from an earlier run. Clearing them before
        // the app starts means uploaded() sees only this run's batches.
        StatisticPaths.EVENT_BATCHES.clear();
        StatisticPaths.USER_INFOS.clear();
        app = (UserApp) RuntimeEnvironment.getApplication();
        // Waiting for app_open makes later waits start after the app's first upload has gone
        // through.
        app.initAfterPrivacy();
        uploaded(StatisticPaths.EVENT_BATCHES, named("app_open"));
    }

    @After
    public void stop() {
        StandInServer.stop();
        // Robolectric ends with Application.onTerminate, where UserApp exits the process.
        RuntimeEnvironment.application = null;
    }

    /** The game's event is stored, sent in a batch once the interval passes, acknowledged and removed. */
    private void eventIsStoredUploadedAndRemoved() throws Exception {
        // The level of 3 given here must come back as the integer 3 in the uploaded event's
        // properties.
        StatisticUtils.onNewEvent("level_end", Collections.singletonMap("level", 3));
        assertTrue(storedSoon("level_end", true));

        JsonObject event = uploadedEvent(named("level_end"));
        assertEquals(3, event.getAsJsonObject("properties").get("level").getAsInt());
        // The event is removed from the store only once the server acknowledges the batch.
        assertTrue(storedSoon("level_end", false)); // removed once acknowledged
    }

    /** A batch the server refuses stays stored and goes again, the same upload marked retry. */
    private void refusedBatchIsKeptAndResent() throws Exception {
        AtomicInteger refused = new AtomicInteger();
        // Every upload is answered with 500 until the server restarts. refused counts the
        // attempts.
        StandInServer.path(StatisticPaths.EVENT_PATH, exchange -> {
            refused.incrementAndGet();
            StandInServer.send(exchange, 500, "down");
        });
        StatisticUtils.onNewEvent("shop_open", null);
        // This allows up to 200 one-second steps of clock time for the first refused upload.
        for (int i = 0; i < 200 && refused.get() == 0; i++) {
            passTime();
        }
        assertTrue(refused.get() > 0);
        // The refused event must still be in the store.
        assertTrue(stored().contains("shop_open"));

        // After the restart the event path accepts uploads again. The batch that then arrives is
        // the stored one, marked retry 1.
        StandInServer.stop();
        StandInServer.start();
        JsonObject batch = uploaded(StatisticPaths.EVENT_BATCHES, named("shop_open"));
        assertEquals(1, batch.get("retry").getAsInt());
        assertTrue(storedSoon("shop_open", false));
    }

    /** A user property set through NDStatisticHelper reaches the user-stat path. */
    private void userPropertyReachesUserStatPath() throws Exception {
        NDStatisticHelper.setUserProperty("vip_level", "2");
        JsonObject record = null;
        // The user record may come in any batch, so every record is checked after each step of
        // time.
        for (int i = 0; i < 200 && record == null; i++) {
            passTime();
            for (JsonObject r : StatisticPaths.USER_INFOS) {
                JsonElement vip = r.getAsJsonObject("properties").get("vip_level");
                if (vip != null && "2".equals(vip.getAsString())) {
                    record = r;
                }
            }
        }
        assertNotNull("user record with vip_level", record);
        assertEquals("com.tallara.xiangqi.wdj", record.getAsJsonObject("properties").get("_pkg").getAsString());
    }

    /** A request of a followed business (remotecfg), made as the app makes them, gives req_statistic_info events for a sampled user. */
    private void sampledRequestGivesRequestEvents() throws Exception {
        // The query makes this URL unique, so a matching event cannot come from the app's own
        // fetch of the same file.
        String url = "https://oss.example/rcfoss/GameCDNDomain.json?from=test"; // the app fetches it without the query
        // The bizName override makes the request count under the followed remotecfg business.
        Volley.newRequestQueue(app, new RequestQueueConfig()).add(new StringRequest(url, r -> { }, e -> { }) {
            @Override
            public String getBizName() {
                return HostConstants.REMOTECFG.getBizName();
            }
        });
        JsonObject props = uploadedEvent(named("req_statistic_info").and(e -> e.toString().contains(url)
                && e.toString().contains("\"request_status\":\"success\""))).getAsJsonObject("properties");
        assertEquals("remotecfg", props.get("bizid").getAsString());
        assertTrue(props.has("_duration_ms"));
    }

    /** Online time passing a level of the table (1 minute: level 1) gives the level event; going to the background counts it. */
    private void onlineTimeRaisesLevelEvent() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // 61 seconds on the main looper's clock passes the one-minute level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Pausing and stopping the only screen sends the app to the background, where online time
        // is counted.
        screen.pause().stop();
        JsonObject event = uploadedEvent(named(StatisticHelper.ONLINE_TIME_LEVEL_EVENT));
        assertEquals(1, event.getAsJsonObject("properties").get("level").getAsInt());
    }

    private String stored() {
        // This takes up to 100 stored events of the default token. batch[1] is their data text,
        // and null means the store is empty.
        String[] batch = DatabaseAdapter.getInstance(app).generateDataString(DatabaseAdapter.Table.EVENTS, NDConfig.DEFAULT_TOKEN, 100);
        return batch == null ? "" : batch[1];
    }

    /** Whether the SQLite store comes to hold (or no longer hold) the event within two seconds (its worker threads). */
    private boolean storedSoon(String name, boolean held) throws InterruptedException {
        // At most 100 × 20 ms = 2 s of real time.
        for (int i = 0; i < 100 && stored().contains(name) != held; i++) {
            Thread.sleep(20);
        }
        return stored().contains(name) == held;
    }

    /** One second of the clock (the app's upload and retry intervals run on it) and a moment for the worker threads. */
    private static void passTime() throws InterruptedException {
        // idleFor moves the main looper's clock ahead and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pause gives the worker threads time to act on what the looper ran.
        Thread.sleep(50);
    }

    private static Predicate<JsonObject> named(String name) {
        return e -> name.equals(e.get("_event_name").getAsString());
    }

    private static JsonObject uploadedEvent(Predicate<JsonObject> event) throws Exception {
        // Returns the matching event itself, not the batch that holds it.
        for (JsonElement e : uploaded(StatisticPaths.EVENT_BATCHES, event).getAsJsonArray("data")) {
            if (event.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    /** The first batch the server got holding an event that matches, letting time pass till it comes. */
    private static JsonObject uploaded(List<JsonObject> batches, Predicate<JsonObject> event) throws Exception {
        // 200 steps come to 200 s of clock time and at least 10 s of real time.
        for (int i = 0; i < 200; i++) {
            for (JsonObject batch : batches) {
                for (JsonElement e : batch.getAsJsonArray("data")) {
                    if (event.test(e.getAsJsonObject())) {
                        return batch;
                    }
                }
            }
            passTime();
        }
        fail("no such upload");
        // This is never reached, because fail throws.
        return null;
    }
}
