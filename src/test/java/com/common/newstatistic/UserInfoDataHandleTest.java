/*
 * Counts every request the test server receives on the user-info path while it always answers 500.
 * The send interval is cut to 100 ms and the main looper's clock is pushed forward so each retry
 * comes due.
 */
package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.StatisticPaths;

// Plain Application: the rule needs no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoDataHandleTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so the path handler set here serves this
        // test only.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** A record the server refuses is sent again after the interval, until the retries run out. */
    @Test
    public void refusedRecordIsRetriedThenDropped() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        StandInServer.path(StatisticPaths.USER_INFO_PATH, exchange -> {
            attempts.incrementAndGet();
            StandInServer.send(exchange, 500, "down");
        });
        UserInfoDataHandle handle = new UserInfoDataHandle(RuntimeEnvironment.getApplication()) {
            @Override
            protected int getSendInterval() {
                return 100;
            }
        };
        handle.saveUserData(new JSONObject(Collections.singletonMap("vip_level", "3")), "t", true);
        long end = System.currentTimeMillis() + 10000;
        // Waits for four attempts, with a 10 s wall-clock limit.
        while (attempts.get() < 4) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the retry interval passes
        }
        // Five more intervals pass, so any extra retry past the limit would be counted.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The first send plus one per retry; a retry count of 3 would expect 4 requests.
        assertEquals(1 + handle.getFailRetryCount(), attempts.get());
    }
}
