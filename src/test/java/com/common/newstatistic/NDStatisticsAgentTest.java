package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.common.newstatistic.utils.HttpService;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.StatisticPaths;

// Plain Application until the app's Application class compiles.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NDStatisticsAgentTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private String[] stored() {
        return DatabaseAdapter.getInstance(context).generateDataString(DatabaseAdapter.Table.EVENTS, NDConfig.DEFAULT_TOKEN, 100);
    }

    /** Stored first, uploaded in a batch once allowed, acknowledged and removed; a failed batch is kept and resent as it was. */
    @Test
    public void eventIsStoredUploadedAndRemoved_failedBatchIsResent() throws Exception {
        NDStatisticsAgent agent = NDStatisticsAgent.getInstance();
        agent.preInitContext(context, null, new HttpService());
        agent.track("level_end", new JSONObject().put("level", 3).put("result", "win"));
        await(() -> stored() != null);
        assertTrue(stored()[1].contains("level_end"));

        // Allowed: the stored batch goes out, is acknowledged and leaves the store.
        int before = StatisticPaths.EVENT_BATCHES.size();
        agent.initContextAfterPreInit(context);
        await(() -> stored() == null && StatisticPaths.EVENT_BATCHES.size() > before);
        JsonObject batch = StatisticPaths.EVENT_BATCHES.get(before);
        JsonObject event = batch.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("level_end", event.get("_event_name").getAsString());
        assertEquals(3, event.getAsJsonObject("properties").get("level").getAsInt());
        assertEquals("win", event.getAsJsonObject("properties").get("result").getAsString());
        assertEquals("event", batch.get("_data_source").getAsString());

        // The server fails: the batch stays stored.
        AtomicInteger refused = new AtomicInteger();
        StandInServer.path(StatisticPaths.EVENT_PATH, exchange -> {
            refused.incrementAndGet();
            StandInServer.send(exchange, 500, "down");
        });
        agent.track("shop_open", null);
        await(() -> stored() != null);
        agent.flush();
        await(() -> refused.get() > 0);
        assertNotNull(stored());
        String failedUuid = DataHandle.NDRequestFailUtils.getInstance(context).uuid;
        assertNotNull(failedUuid);

        // Back up: the same upload (same _uuid, marked retry) goes out, then the store is empty.
        StandInServer.stop();
        StandInServer.start();
        int beforeRetry = StatisticPaths.EVENT_BATCHES.size();
        await(() -> {
            agent.flush(); // skipped while the failed pass is still finishing
            return stored() == null && StatisticPaths.EVENT_BATCHES.size() > beforeRetry;
        });
        JsonObject resent = StatisticPaths.EVENT_BATCHES.get(beforeRetry);
        assertEquals(failedUuid, resent.get("_uuid").getAsString());
        assertEquals(1, resent.get("retry").getAsInt());
        assertEquals("shop_open", resent.getAsJsonArray("data").get(0).getAsJsonObject().get("_event_name").getAsString());
        assertNull(DataHandle.NDRequestFailUtils.getInstance(context).dbId);
    }
}
