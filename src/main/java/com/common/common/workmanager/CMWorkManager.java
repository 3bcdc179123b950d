package com.common.common.workmanager;

import com.common.common.workmanager.init.Config;
import com.common.common.workmanager.init.InitListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's threads: one shared cached pool for short tasks, and single-thread schedulers for
 * timers. In a sampled run (a share of runs set by the online "cmwm_samplingrate") it counts each
 * named task's runs and time, and uploads them as one statistics event.
 */
public class CMWorkManager {
    private static final String TAG = "COM-CMWorkManager";
    /**
     * Core size 0 with a SynchronousQueue means tasks are never queued. A task no idle thread
     * takes starts a new thread, with no upper bound, and idle threads end after 60 s.
     */
    private static final ThreadPoolExecutor sCachePool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(), new CMThreadFactory());
    private static InitListener sListener;
    private static volatile boolean sSampling;
    /** name -> {runs, total ms, max ms} */
    private static final Map<String, long[]> sStats = new HashMap<>();

    public static void init(boolean debug, String samplingRate, InitListener listener) {
        Config.sDebug = debug;
        sListener = listener;
        try {
            // A null or unparsable rate means no sampling; "0.1" samples about one run in ten.
            Config.sSamplingRate = samplingRate == null ? 0f : Float.parseFloat(samplingRate.trim());
        } catch (NumberFormatException e) {
            Config.sSamplingRate = 0f;
        }
        // Drawn once per init, so a run is sampled as a whole or not at all. Math.random() is
        // below 1, so a rate of 0 never samples and a rate of 1 or more always does.
        sSampling = Math.random() < Config.sSamplingRate;
        log("init debug:" + debug + ",samplingRate:" + Config.sSamplingRate + ",sampling:" + sSampling);
    }

    public static ExecutorService getCacheThreadPoolExecutor() {
        return sCachePool;
    }

    public static void runCache(NamedRunnable task) {
        sCachePool.execute(task);
    }

    /** A scheduler with one thread of the given name. */
    public static ScheduledExecutorService newSingleExecutor(String name) {
        return new ScheduledThreadPoolExecutor(1, new CMThreadFactory(name));
    }

    /**
     * Called after every NamedRunnable run, from any pool thread. Outside a sampled run it costs
     * only the volatile read.
     */
    static void record(String name, long ms) {
        if (!sSampling) {
            return;
        }
        synchronized (sStats) {
            long[] s = sStats.get(name);
            if (s == null) {
                // Slots: [0] runs, [1] total ms, [2] longest single run in ms.
                sStats.put(name, s = new long[3]);
            }
            s[0]++;
            s[1] += ms;
            s[2] = Math.max(s[2], ms);
        }
    }

    /** In a sampled run, sends the task statistics gathered so far and starts counting anew. */
    public static void uploadThreadInfo() {
        if (!sSampling || sListener == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        JSONObject tasks = new JSONObject();
        synchronized (sStats) {
            if (sStats.isEmpty()) {
                // No event is sent when nothing was counted.
                return;
            }
            try {
                for (Map.Entry<String, long[]> e : sStats.entrySet()) {
                    long[] s = e.getValue();
                    tasks.put(e.getKey(), new JSONObject().put("count", s[0]).put("total_ms", s[1]).put("max_ms", s[2]));
                }
            } catch (Exception ignored) {
            }
            // Cleared even when building the JSON stopped part way, so nothing counted before this
            // call is sent again.
            sStats.clear();
        }
        params.put("tasks", tasks.toString());
        // Read outside the lock. largest_pool_size is the peak thread count since the pool was
        // made, not since the last upload.
        params.put("largest_pool_size", sCachePool.getLargestPoolSize());
        params.put("pool_size", sCachePool.getPoolSize());
        sListener.upload(params);
    }

    /**
     * Ends sampling for this run and drops the counts; a later init draws again.
     */
    public static void stopSampling() {
        sSampling = false;
        synchronized (sStats) {
            sStats.clear();
        }
    }

    private static void log(String msg) {
        if (sListener != null) {
            sListener.printLog(TAG, msg);
        }
    }
}
