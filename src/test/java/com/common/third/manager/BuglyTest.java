package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.statistic.BuglyHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.StatisticUtils;
import com.common.game.GameActHelper;
import com.common.route.statistic.bugly.BuglyProvider;
import com.fendarel.Router;
import com.tallara.xiangqi.wdj.GameRun;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BuglyPaths;

/**
 * Crash reports: Bugly (the served SDK) is set up with the app's id through the registered
 * BuglyProvider; an exception the SDK catches is reported (Bugly's upload reaches the stand-in),
 * and an uncaught crash goes through the provider's crash callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BuglyTest extends GameRun {

    /**
     * Bugly is started by hand here, so the app id and the device's user id checked below come
     * from this call and not from the app's own start.
     */
    @Test
    public void buglyStartsWithTheAppIdAndReportsCaughtExceptionsAndCrashes() throws Exception {
        GameRun.start();
        // the app starts Bugly itself only on a Google channel; this build's channel is "wdj"
        assertNotEquals("BUGLY_ID_PLACEHOLDER", CrashReport.getAppID());
        StatisticUtils.initBuglyStatic(RuntimeEnvironment.getApplication());
        assertEquals("BUGLY_ID_PLACEHOLDER", CrashReport.getAppID());
        assertEquals(DevicesUtils.getDeviceId(), CrashReport.getUserId());
        BuglyProvider bugly = Router.getInstance().getSingleProvider(BuglyProvider.class);
        assertFalse(bugly.isHappenException());

        String crashReport = BuglyPaths.CMD_CRASH + " BUGLY_ID_PLACEHOLDER";
        assertFalse(BuglyPaths.UPLOADS.contains(crashReport));
        BuglyHelper.postCatchedException(new IllegalStateException("caught in a test"));
        GameRun.await("the caught exception's report at the stand-in", () -> BuglyPaths.UPLOADS.contains(crashReport));
        assertFalse("a caught exception is no crash", bugly.isHappenException());

        GameActHelper.setExceptionExtrasFromGameStatic("scene", "board");
        // An uncaught exception on its own thread reaches the handler Bugly installed without
        // failing the test thread.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash in a test");
        });
        worker.start();
        // Join so the thread has died before waiting; the callback may still come later, hence a
        // wait rather than an assert.
        worker.join();
        GameRun.await("Bugly's crash callback", bugly::isHappenException);
    }
}
