package com.common.game.cloudarchive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.StandInServer;

/** The game's cloud save (GameActHelper → CloudArchiveHelper) from the started app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.common.game.MainGameAct", shadows = {CloudArchiveTest.GameCalls.class, CloudArchiveTest.GlThread.class})
public class CloudArchiveTest {

    /** Notes the callbacks reaching the game, in order. */
    @Implements(MainGameAct.class)
    public static class GameCalls {
        static final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();

        @Implementation
        public String commonCallbackByMap(String callId, HashMap<String, Object> map) {
            calls.add(new Object[]{callId, map});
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
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    /** Waits for the game's callback with the id (earlier ones of other ids are dropped). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(String callId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] call = GameCalls.calls.poll();
            if (call != null && callId.equals(call[0])) {
                return (Map<String, Object>) call[1];
            }
            if (call == null) {
                Thread.sleep(50);
            }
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
        GameCalls.calls.clear();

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
        assertEquals("get cloud archive success,data empty", gone.get("msg"));
        assertEquals("", gone.get("value"));
        GameActHelper.pullCloudArchive("level");
        assertEquals("12", answer("50").get("value"));
    }
}
