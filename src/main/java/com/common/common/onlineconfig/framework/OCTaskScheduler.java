/*
 * Runs one task repeatedly on its own HandlerThread and turns each outcome into the next scheduled
 * step. start posts an immediate run. A successful result schedules the next run 30 minutes later.
 * A failed result, or an interrupt, timeout or execution exception, schedules a retry 5 seconds
 * later. With a listener set, the tenth retry aborts and restarts the cycle after 30 minutes. Any
 * other exception stops the scheduler. Listener callbacks and the task itself run on the handler
 * thread.
 */
package com.common.common.onlineconfig.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * OCTaskScheduler - 任务调度器
 * 使用 Handler 提供重试机制和定时调度能力
 */
class OCTaskScheduler {

    /**
     * Retries 1 to 9 re-run the task, and retry 10 aborts, so a cycle makes at most ten
     * executions.
     */
    private static final int MAX_RETRY = 10; //最大重试次数

    private static final long RETRY_DELAY = (long) (5 * 1000);//任务抛出异常，间隔重试时间 (5秒)

    /**
     * 5 × 60 × 1000 × 6 = 1,800,000 ms.
     */
    private static final long LONG_TIME_DELAY = (long) (5 * 60 * 1000 * 6);//间隔同步时间 (30分钟)

    private static final int MSG_EXECUTE = 1;

    private static final int MSG_RETRY = 2;

    private static final int MSG_SUCCESS = 3;

    /**
     * 任务接口（封装耗时逻辑）
     */
    public interface TaskRunnable {
        OCResultWrapper run() throws Exception;
    }

    /**
     * 调度状态回调
     */
    public interface SchedulerListener {
        void onTaskStarted();

        void onTaskSuccess(OCResultWrapper isSameConfig);

        //超过单次限制后，放弃本次
        void onTaskAborted();

        //单次任务失败
        void onTaskFailed(int retryCount);
    }

    private Handler taskHandler;
    private final HandlerThread handlerThread;

    private final TaskRunnable task;
    private int retryCount = 0;
    private boolean isRunning = false;
    private boolean isRequestIng = false;//是否正在访问网络请求
    private SchedulerListener listener;

    public OCTaskScheduler(TaskRunnable task) {
        this.task = task;

        // 创建并启动后台线程
        handlerThread = new HandlerThread("OCTaskScheduler");
        handlerThread.start();

        // 将 Handler 绑定到后台线程的 Looper
        taskHandler = new TaskHandler(handlerThread.getLooper());
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isRequestIng() {
        return isRequestIng;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setListener(SchedulerListener listener) {
        this.listener = listener;
    }

    // ---------------- 调度控制 ----------------
    public void start() {
        // A second start while running does nothing. Otherwise the retry count restarts at 0.
        if (isRunning) return;
        isRunning = true;
        retryCount = 0;
        if (listener != null) listener.onTaskStarted();
        taskHandler.sendEmptyMessage(MSG_EXECUTE);
    }

    public void stop() {
        isRunning = false;
        // Pending messages are dropped, but a task already running still finishes. Any message it
        // posts is ignored by the isRunning check. The thread keeps running, so start can be
        // called again.
        taskHandler.removeCallbacksAndMessages(null);
    }

    // ---------------- Handler 定义 ----------------
    private class TaskHandler extends Handler {

        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after stop are discarded here.
            if (!isRunning) return;

            switch (msg.what) {
                case MSG_EXECUTE:
                    executeTask();
                    break;

                case MSG_RETRY:
                    retryCount++;
                    if (retryCount >= MAX_RETRY) {
                        if (listener != null) {
                            listener.onTaskAborted();

                            //重置计数，30分钟后再开始
                            retryCount = 0;
                            // With a listener set, the count restarts at 0 and a fresh cycle
                            // begins 30 minutes later.
                            sendEmptyMessageDelayed(MSG_EXECUTE, LONG_TIME_DELAY);
                        }
                    } else {
                        if (listener != null) listener.onTaskFailed(retryCount);

                        //重新执行整个任务
                        executeTask();
                    }
                    break;

                case MSG_SUCCESS:
                    retryCount = 0;
                    if (listener != null) {
                        // The listener gets null if the message carries no OCResultWrapper.
                        OCResultWrapper result = msg.obj instanceof OCResultWrapper ? (OCResultWrapper) msg.obj : null;
                        listener.onTaskSuccess(result);
                    }

                    //间隔时间再下一轮
                    sendEmptyMessageDelayed(MSG_EXECUTE, LONG_TIME_DELAY);
                    break;
            }
        }

        /**
         * The task runs synchronously on the handler thread, so no other message is handled until
         * it returns.
         */
        private void executeTask() {
            try {
                isRequestIng = true;
                OCResultWrapper result = task.run();
                // An unsuccessful result is retried like a timeout, after the 5-second delay.
                if (result.success) {
                    Message successMsg = new Message();
                    successMsg.obj = result;
                    successMsg.what = MSG_SUCCESS;
                    sendMessage(successMsg);
                } else {
                    sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY);
                }
            } catch (InterruptedException | TimeoutException | ExecutionException ie) {
                retryTask(ie);
            } catch (Exception e) {
                OCUtils.print("同步程序异常，err:" + e.getMessage());
                // Any other exception ends scheduling until start is called again.
                stop();//其他情况不重试，停止调度
            } finally {
                // Cleared on every path, so isRequestIng is true only while task.run is executing.
                isRequestIng = false;
            }
        }

        private void retryTask(Exception e) {
            OCUtils.print("任务执行异常，准备重试, error:" + e.getMessage());
            sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY);
        }
    }

}
