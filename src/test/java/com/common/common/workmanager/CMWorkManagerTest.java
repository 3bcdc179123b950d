/*
 * Checks that CMWorkManager runs a NamedRunnable on a worker thread carrying the task's name only
 * while execute runs. While sampling is on, uploadThreadInfo must hand the listener a tasks JSON
 * that counts each named run. After stopSampling it must upload nothing. It also checks that
 * newSingleExecutor names its thread as asked.
 */
package com.common.common.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.workmanager.init.InitListener;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class CMWorkManagerTest {

    @Test
    public void namedTaskRunsUnderItsNameAndIsCountedWhenSampling() throws Exception {
        AtomicReference<HashMap<String, Object>> uploaded = new AtomicReference<>();
        CMWorkManager.init(false, "1", new InitListener() {
            @Override
            public void printLog(String tag, String msg) {
            }

            @Override
            public void upload(HashMap<String, Object> params) {
                uploaded.set(params);
            }
        });
        AtomicReference<String> seen = new AtomicReference<>();
        AtomicReference<Thread> worker = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        CMWorkManager.runCache(new NamedRunnable("unzip-task") {
            @Override
            protected void execute() {
                seen.set(Thread.currentThread().getName());
                worker.set(Thread.currentThread());
                done.countDown();
            }
        });
        // The latch is released inside execute, so this waits at most five seconds for the task to
        // run.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("unzip-task", seen.get());
        Thread.sleep(100); // let run() finish its bookkeeping
        // Once run() is done the same thread no longer carries the task name.
        assertNotEquals("unzip-task", worker.get().getName());

        CMWorkManager.uploadThreadInfo();
        JSONObject tasks = new JSONObject((String) uploaded.get().get("tasks"));
        // The tasks field is a JSON string keyed by task name; the one run above counts once.
        assertEquals(1, tasks.getJSONObject("unzip-task").getInt("count"));

        CMWorkManager.stopSampling();
        uploaded.set(null);
        CMWorkManager.uploadThreadInfo();
        // Reset to null beforehand, still null afterwards: upload was not called once sampling
        // stopped.
        assertEquals(null, uploaded.get());
    }

    @Test
    public void singleExecutorRunsOnAThreadOfTheGivenName() throws Exception {
        String name = CMWorkManager.newSingleExecutor("ad-sdk-report")
                .schedule(() -> Thread.currentThread().getName(), 10, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS);
        assertEquals("ad-sdk-report", name);
    }
}
