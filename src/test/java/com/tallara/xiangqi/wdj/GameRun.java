package com.tallara.xiangqi.wdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.privacyv2.component.PrivacyManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxGame;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The app started as a phone starts it after consent (StartAct, then GameAct), and the callbacks
 * reaching the game (the engine stand-in's Cocos2dxGame.CALLS). A test class that extends it has the
 * stand-in server for its tests and ends the app after each.
 */
public abstract class GameRun {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * The process's app is this test's Application (UserApp's onCreate runs once a process, so a
     * later test's is not set by it; a thread left from an earlier test must not bring its own back).
     */
    @Before
    public void appOfThisTest() {
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric ends with Application.onTerminate, where UserApp exits the process; and the next
     * test has an Application of its own, which the app-wide stores must not outlive.
     */
    @After
    public void endApp() {
        end();
    }

    public static GameAct start() {
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().invalidAlert();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // Runs main-looper tasks due within one second, so a start of GameAct that StartAct posts
        // with a delay has happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameAct game = Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the callbacks made while starting, so call(id, n) counts only those that arrive
        // after start returns.
        Cocos2dxGame.CALLS.clear();
        return game;
    }

    public static void end() {
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    /** Waits (idling the main looper) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 100 rounds of about 50 ms each, some 5 seconds plus the idling.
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
    public static Object call(String id, int n) throws InterruptedException {
        // n must be at least 1. With 0 the wait passes at once, and skip(-1) throws
        // IllegalArgumentException.
        await("game callback " + id, () -> Cocos2dxGame.CALLS.stream().filter(c -> id.equals(c.id)).count() >= n);
        return Cocos2dxGame.CALLS.stream().filter(c -> id.equals(c.id)).skip(n - 1).findFirst().get().args;
    }

    /**
     * Makes the game's call as the game makes it, on the engine's GL thread (the engine stand-in's
     * GL view), idling the main looper until it returns; its answer, or its exception, comes back.
     */
    public static <T> T fromGlThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(task);
        // Up to 1000 rounds of 5 ms, about 5 seconds, so a call that waits on main-looper work can
        // still finish.
        for (int i = 0; i < 1000 && !task.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // A call that is still running after the loop ends here with a TimeoutException.
            return task.get(1, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // Unwraps so the test sees the call's own exception; an Error, such as a failed
            // assertion, arrives wrapped in a RuntimeException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
        }
    }

    /** A game call without an answer, made on the engine's GL thread (see fromGlThread). */
    public static void fromGlThread(Runnable call) throws Exception {
        fromGlThread(() -> {
            call.run();
            return null;
        });
    }
}
