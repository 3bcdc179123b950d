/*
 * Starts the game from its start activity against StandInServer and checks three things about
 * /UattServ/getUatt: it is not asked before the privacy dialog is confirmed, it is asked exactly
 * once afterwards, and its answer reaches the game as callback 106 and is kept by
 * UattConfigHelper. awaitCall polls the Cocos2dxGame.CALLS list while draining the main looper.
 * tearDown stops the server and ends the app run so the next class starts fresh.
 */
package com.common.common.uatt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.common.common.UserAppHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;
import com.tallara.xiangqi.wdj.StartAct;

import org.cocos2dx.lib.Cocos2dxGame;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ConfigPaths;
import standin.StandInServer;

/** The attribution request of the started app (GAME_UATT_ENABLE) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UattConfigTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        // the next test class has an Application of its own
        GameRun.end();
    }

    /**
     * Checks up to 200 times, 50 ms apart (about ten seconds), idling the main looper first so
     * queued callbacks run; the matched call stays in CALLS.
     */
    private static Cocos2dxGame.Call awaitCall(String id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
                if (id.equals(call.id)) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("callback " + id + " did not reach the game");
    }

    @Test
    public void attributionIsFetchedAfterConsentAndHandedToTheGame() throws Exception {
        StandInServer.start();
        AtomicInteger calls = new AtomicInteger();
        // Counts each hit before handing the exchange to ConfigPaths.uatt for the reply, so the
        // test can show no request before consent and exactly one after.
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
        // The game activity is built from the intent StartAct started once consent was given, as
        // the app itself would go on.
        Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // asked 15 s after the task
        String uatt = (String) ((Map<?, ?>) awaitCall("106").args).get("value");
        JsonObject data = JsonParser.parseString(uatt).getAsJsonObject();
        assertEquals(ConfigPaths.config().getAsJsonObject("uatt").get("media_source"), data.get("media_source"));
        assertEquals(UserAppHelper.getUmengAppKey(), data.get("aid").getAsString());
        // A request count of 1, together with the single server hit below, shows the answer came
        // from the first request.
        assertEquals(1, data.get("total_request_num").getAsInt());
        assertEquals(uatt, UattConfigHelper.getUatt());
        assertEquals(1, calls.get());
    }
}
