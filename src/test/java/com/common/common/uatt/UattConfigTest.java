package com.common.common.uatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.store.CMStore;
import com.common.game.MainGameAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ConfigPaths;
import standin.StandInServer;

/** The attribution request of the started app (GAME_UATT_ENABLE) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.common.game.MainGameAct", shadows = {UattConfigTest.GameCalls.class, UattConfigTest.GlThread.class})
public class UattConfigTest {

    /** Notes the callbacks reaching the game (the last of each id). */
    @Implements(MainGameAct.class)
    public static class GameCalls {
        static final Map<String, HashMap<String, Object>> calls = new ConcurrentHashMap<>();

        @Implementation
        public String commonCallbackByMap(String callId, HashMap<String, Object> map) {
            calls.put(callId, map);
            return "";
        }
    }

    /** The engine's GL thread: queued game callbacks run at once. */
    @Implements(GLSurfaceView.class)
    public static class GlThread extends ShadowGLSurfaceView {
        @Implementation
        protected void queueEvent(Runnable r) {
            r.run();
        }
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // the next test class has an Application of its own
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void attributionIsFetchedAfterConsentAndHandedToTheGame() throws Exception {
        StandInServer.start();
        AtomicInteger calls = new AtomicInteger();
        StandInServer.path("/UattServ/getUatt", exchange -> {
            calls.incrementAndGet();
            ConfigPaths.uatt(exchange);
        });
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("nothing asked before consent", 0, calls.get());
        consent.findViewById(com.common.privacyv2.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // asked 15 s after the task
        long end = System.currentTimeMillis() + 10000;
        while (!GameCalls.calls.containsKey("106") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("attribution reached the game", GameCalls.calls.containsKey("106"));
        String uatt = (String) GameCalls.calls.get("106").get("value");
        JsonObject data = JsonParser.parseString(uatt).getAsJsonObject();
        assertEquals(ConfigPaths.config().getAsJsonObject("uatt").get("media_source"), data.get("media_source"));
        assertEquals(UserAppHelper.getUmengAppKey(), data.get("aid").getAsString());
        assertEquals(1, data.get("total_request_num").getAsInt());
        assertEquals(uatt, UattConfigHelper.getUatt());
        assertEquals(1, calls.get());
    }
}
