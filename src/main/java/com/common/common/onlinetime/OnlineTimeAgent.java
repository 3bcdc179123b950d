/*
 * Counts the app's total foreground time in seconds and saves it in SharedPreferences under
 * "liveTime", so the count carries across sessions. init builds one SyncTask from the stored total
 * and runs it on a single-thread executor every 20 seconds. Each pass after the first adds the
 * time since the last mark and resets that mark. inBackground saves and cancels the schedule,
 * inReFront resets the mark and schedules again, and inFinish saves without stopping. Registered
 * callbacks get the new total after each save. The lifecycle methods do nothing until init has
 * created the task.
 */
package com.common.common.onlinetime;

import android.os.SystemClock;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 在线时长统计
 */
public class OnlineTimeAgent {
    private static final String TAG = "COM-OnlineTimeAgent";

    /**
     * Period in seconds; it is multiplied by 1000 because the schedule is in milliseconds.
     */
    private static final int DTIME = 20;//轮询间隔（秒）

    private static final String SP_KEY_LIVETIME = "liveTime";//已在线时间

    /**
     * volatile makes the double-checked locking in instance() safe, so no thread sees a partly
     * built object.
     */
    private volatile static OnlineTimeAgent instance = null;
    /**
     * Set only after a real backgrounding, so inReFront restarts the schedule only if inBackground
     * actually stopped it.
     */
    private boolean isInBack = false;
    private SyncTask task;
    private ScheduledExecutorService timer;
    private ScheduledFuture<?> future;
    private OnlineTimeAgent() {
    }

    public static OnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Only the newest future is kept, so stopRuning cancels only the most recent schedule.
     */
    private void startRuning(long delayTime) {
        future = timer.scheduleAtFixedRate(task, delayTime, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The stored total is read first, so the count continues from the last session; delay 0 makes
     * the first pass run at once.
     */
    private void startTimer() {
        String liveTS = getLiveTimeSp();
        timer = CMWorkManager.newSingleExecutor("cmwm-OnlineTimeAgentThreadPool");
        task = new SyncTask(liveTS);
        startRuning(0);
    }

    /**
     * cancel(false) lets a pass that is already running finish its save.
     */
    private void stopRuning() {
        if (future != null)
            future.cancel(false);
    }
    /**
     * 在线时长回调
     */
    private List<OnlineTimeCallback> timeCallbacks;
    /**
     * Null is ignored and duplicates are not filtered, so a callback added twice is called twice
     * per save.
     */
    public synchronized void addTimeCallbck(OnlineTimeCallback timeCallback){
        if(timeCallback == null){
            return;
        }
        if(timeCallbacks == null){
            timeCallbacks = new ArrayList<>(2);
        }
        timeCallbacks.add(timeCallback);
    }
    /**
     * 已在线时间
     */
    public String getLiveTimeSp() {
        // Returns "0" when nothing is stored yet, so a first launch starts from zero.
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "0");
    }

    /**
     * The interval since the last mark is saved before the schedule stops, so the last part of
     * foreground time is kept.
     */
    public void inBackground() {
        //进入后台需停止计数
        if (task != null) {
            Logger.LogD(TAG, "触发后台");
            task.inBackground();
            isInBack = true;
        }
    }

    public void inFinish() {
        if (task != null) {
            Logger.LogD(TAG, "触发结束");
            task.inFinish();
        }
    }

    public void inReFront() {
        //重新激活前台要重新开始计数
        if (task != null && isInBack) {
            Logger.LogD(TAG, "触发前台");
            task.inFront();
            isInBack = false;
        }
    }

    public void init() {
        OnlineTimeAgent.instance().startTimer();
    }

    private class SyncTask extends TimerTask {
        /**
         * Running total in seconds: the stored value plus every interval saved so far.
         */
        private long liveTimS;//单位秒
        private boolean isFirstOnce;
        /**
         * Mark in SystemClock.elapsedRealtime() milliseconds, which changes to the wall clock do
         * not affect.
         */
        private long startTime;

        private SyncTask(String liveTime) {
            // A stored value that does not convert falls back to the default 0.
            liveTimS = TypeUtil.ObjectToLongDef(liveTime, 0);
            isFirstOnce = true;
            startTime = SystemClock.elapsedRealtime();
        }

        private long getDu() {
            // The extra 10 ms rounds up intervals just under a whole second. For example, 19,995
            // ms gives 20,005/1000 = 20, while 19,985 ms gives 19. The mark is reset at once so no
            // interval is counted twice.
            long duTimeS = (SystemClock.elapsedRealtime() - startTime + 10) / 1000;
            Logger.LogD(TAG, "获取时间区间getDu:" + duTimeS);
            restartTime();
            return duTimeS;
        }

        private int getDuInt() {
            return (int) getDu();
        }

        private void saveLineTime() {
            int dT = getDuInt();
            // An interval under 990 ms rounds to 0 and nothing is saved, but getDu has already
            // reset the mark.
            if (dT <= 0)
                return;
            liveTimS += dT;
            Logger.LogD(TAG, "总在线时间：" + liveTimS + " ,获取时间区间:" + dT);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), SP_KEY_LIVETIME, liveTimS + "");

            //回调
            if (timeCallbacks != null && !timeCallbacks.isEmpty()) {
                // Each callback gets the new total and the seconds just added.
                for (OnlineTimeCallback onlineTimeCallback : timeCallbacks) {
                    if (onlineTimeCallback != null) {
                        onlineTimeCallback.onLiveTimeSave(liveTimS, dT);
                    }
                }
            }
        }

        /**
         * 进入后台
         */
        public void inBackground() {
            saveLineTime();
            stopRuning();
        }

        /**
         * 监听app销毁
         */
        public void inFinish() {
            saveLineTime();
        }

        /**
         * Resetting the mark first keeps background time out of the count; the next pass saves
         * after one full period.
         */
        public void inFront() {
            //重置计时器
            restartTime();
            startRuning(DTIME * 1000);
        }

        public void restartTime() {
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            try {
                Logger.LogD(TAG, "定时器轮询开始");
                //应用在后台结束此次轮询
                if (UserAppHelper.isBackground()) {
                    Logger.LogD(TAG, "应用在后台结束此次轮询,isFirstOnce:" + isFirstOnce);
                    return;
                }

                //判断是否创建之后第一次执行
                if (isFirstOnce) {
                    isFirstOnce = false;
                    Logger.LogD(TAG, "第一次运行，获取上次在线时长（秒）：" + liveTimS);
                    return;//第一次不进行计算
                }
                //将时间差写入缓存
                saveLineTime();
            } catch (Exception e) {
                Logger.LogD(TAG, "定时器出现异常" + e.getMessage());
            }
        }
    }
}
