/*
 * Launches the game from its start activity and confirms the privacy dialog. It builds the game
 * activity from the intent that followed, then drives GameActHelper's cloud save calls and reads
 * each result from the callback the game receives. Uploads answer on id 49, pulls on 50 and
 * deletes on 51, each with code 1 on success. answer idles the main looper and polls
 * Cocos2dxGame.CALLS, removing what it returns so a later wait for the same id sees only a newer
 * call.
 */
package com.common.game.cloudarchive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.game.GameActHelper;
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

import standin.StandInServer;

/** The game's cloud save (GameActHelper → CloudArchiveHelper) from the started app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudArchiveTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        GameRun.end();
    }

    /** Waits for the game's next callback with the id (taking it off the list). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(String callId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
                if (callId.equals(call.id)) {
                    Cocos2dxGame.CALLS.remove(call);
                    return (Map<String, Object>) call.args;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no callback " + callId + " reached the game");
    }

    @Test
    public void savesArePulledBackUnchangedAndGoneOnceDeleted() throws Exception {
        StandInServer.start();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(com.common.privacyv2.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup();
        // Drops calls made during startup so answer cannot pick up one of them.
        Cocos2dxGame.CALLS.clear();

        // The saved text mixes JSON quotes, slashes, Chinese characters and +, %, & and =, all of
        // which must come back unchanged.
        String board = "{\"fen\":\"rnbakabnr/9/1c5c1 w\",\"note\":\"红先 + 50% & =\"}";
        GameActHelper.uploadCloudArchive("board", board);
        assertEquals(1, answer("49").get("code"));
        GameActHelper.uploadCloudArchive("level", "12");
        assertEquals(1, answer("49").get("code"));

        GameActHelper.pullCloudArchive("board");
        Map<String, Object> pulled = answer("50");
        assertEquals(1, pulled.get("code"));
        assertEquals("board", pulled.get("key"));
        assertEquals(board, pulled.get("value"));

        GameActHelper.deleteCloudArchive("board");
        assertEquals(1, answer("51").get("code"));
        GameActHelper.pullCloudArchive("board");
        Map<String, Object> gone = answer("50");
        assertEquals(1, gone.get("code"));
        // A deleted key still answers code 1, but with an empty value and this message.
        assertEquals("get cloud archive success,data empty", gone.get("msg"));
        assertEquals("", gone.get("value"));
        // Deleting board leaves the other key, level, in place.
        GameActHelper.pullCloudArchive("level");
        assertEquals("12", answer("50").get("value"));
    }
}
