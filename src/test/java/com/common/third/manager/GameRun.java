package com.common.third.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.game.MainGameAct;
import com.common.privacyv2.component.PrivacyManager;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.StartAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app started as a phone starts it after consent (StartAct, then GameAct), and the one place
 * where tests note the callbacks reaching the game (to switch once the engine stand-in runs them).
 */
final class GameRun {
    /** Callbacks that reached the game template: id and argument. */
    static final List<Object[]> CALLS = new CopyOnWriteArrayList<>();

    @Implements(MainGameAct.class)
    public static class Calls {
        @Implementation
        public String commonCallbackByMap(String callId, HashMap<String, Object> map) {
            CALLS.add(new Object[]{callId, map});
            return "";
        }

        @Implementation
        public String commonCallbackByList(String callId, List<Map<String, String>> list) {
            CALLS.add(new Object[]{callId, list});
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

    private GameRun() {
    }

    static GameAct start() {
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().invalidAlert();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameAct game = Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CALLS.clear();
        return game;
    }

    static void end() {
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    /** Waits (idling the main looper) until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    /** The argument of the n-th game callback with the id (1 = first), once it arrived. */
    static Object call(String id, int n) throws InterruptedException {
        await("game callback " + id, () -> CALLS.stream().filter(c -> id.equals(c[0])).count() >= n);
        return CALLS.stream().filter(c -> id.equals(c[0])).skip(n - 1).findFirst().get()[1];
    }
}
