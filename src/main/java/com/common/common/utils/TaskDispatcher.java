package com.common.common.utils;

import android.app.Application;

import com.common.common.helper.BanhaoHelper;
import com.common.tasker.CurrentMainThreadTask;
import com.common.tasker.Task;
import com.common.tasks.AppStartTask;
import com.common.tasks.DeviceScoreFileTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.StatisticInitTask;
import com.common.tasks.ThreatMonitorTask;
import com.common.tasks.UattConfigTask;

import java.util.ArrayDeque;

/**
 * Runs the start-up tasks of com.common.tasks by stage, in one chain: the stages run in the order
 * they are dispatched and a task that waits (GDPRTask while its dialog is up) holds everything
 * after it. Stages: launch (Application.onCreate), agree (after privacy consent), start (first
 * screen), resume (game screen shown), game (game entered).
 */
public class TaskDispatcher {
    private static final String TAG = "TaskerDispatcher";
    private static final ArrayDeque<Task> sQueue = new ArrayDeque<>();
    private static boolean sRunning;
    private static boolean sOtherProcess;

    /** A process other than the main one: its launch runs none of the main process's tasks. */
    public static void registerApplicationForOtherProcess(Application app) {
        sOtherProcess = true;
        Logger.LogD(TAG, "other process: " + ProcessUtil.getCurrentProcessName(app));
    }

    public static void executeLaunch(Application app) {
        if (sOtherProcess) {
            return;
        }
        dispatch("launch", new AppStartTask(), new OnlineConfigTask());
        // the licence data, for the consent page's filing lines and the government real-name flow
        BanhaoHelper.requestBanhao(app);
    }

    public static void executeAgree(Application app) {
        dispatch("agree", new StatisticInitTask(), new UattConfigTask());
    }

    public static void executeStart(Application app) {
        dispatch("start", new GDPRTask());
    }

    public static void executeResume(Application app) {
        dispatch("resume", new DeviceScoreFileTask());
    }

    public static void executeGame(Application app) {
        dispatch("game", new ThreatMonitorTask());
    }

    /** Runs r on the main thread once every task dispatched before it has finished. */
    public static void runAfterTasks(final Runnable r) {
        // This is queued behind everything already dispatched, including tasks still waiting, such
        // as GDPRTask's dialog.
        dispatch("after", new CurrentMainThreadTask() {
            @Override
            public void run() {
                r.run();
            }
        });
    }

    private static void dispatch(String stage, Task... tasks) {
        Logger.LogD(TAG, "stage " + stage + ": " + tasks.length + " task(s)");
        // Tasks are queued under the lock. Only the call that finds the chain idle starts it, and
        // later calls just append.
        synchronized (TaskDispatcher.class) {
            for (Task t : tasks) {
                sQueue.add(t);
            }
            if (sRunning) {
                return;
            }
            sRunning = true;
        }
        next();
    }

    private static void next() {
        Task task;
        synchronized (TaskDispatcher.class) {
            task = sQueue.poll();
            if (task == null) {
                // This is cleared under the same lock as the append, so a dispatch arriving now
                // either finds the chain idle and restarts it, or has its tasks polled here.
                sRunning = false;
                return;
            }
        }
        // The chain moves on only when the task calls back, so a task that never does stalls every
        // later stage.
        task.execute(TaskDispatcher::next);
    }
}
