/*
 * Builds the worker threads for the work manager's pools. Each thread gets either the fixed name
 * given to the constructor or, when none was given, a numbered name. Every thread from one factory
 * shares a single uncaught-exception handler, which always prints the stack trace and also shows a
 * toast when Config.sDebug is set.
 */
package com.common.common.workmanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.ToastUtils;
import com.common.common.workmanager.init.Config;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * des: 线程工厂
 */
class CMThreadFactory implements ThreadFactory {
    @NonNull
    private String name;//线程名
    @Nullable
    private AtomicInteger threadNum;//线程数量

    //线程异常捕获
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (thread, ex) -> {
        if (Config.sDebug) {
            //仅供测试用
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> ToastUtils.getInstances().showToast("线程异常(仅测试包出现)：" + ex.getMessage()));
        }
        ex.printStackTrace();
    };

    /**
     * @param name     线程名，为空时按序号自动命名
     * @description 构造方法，创建线程池传入
     */
    public CMThreadFactory(@Nullable String name) {
        // The counter is created only for unnamed factories; newThread treats a non-null counter
        // as the signal to number its threads.
        if (TextUtils.isEmpty(name))
            this.threadNum = new AtomicInteger(0);
        this.name = name;
    }

    public CMThreadFactory() {
        this(null);
    }

    /**
     * 创建新的线程
     *
     * @param r 执行线程具体体的task
     */
    @Override
    public Thread newThread(@NonNull Runnable r) {
        if (threadNum != null) {
            // The counter starts at 0, so successive threads are named cmwm-0, cmwm-1, cmwm-2 and
            // so on.
            name = "cmwm-" + threadNum.getAndIncrement();
        }
        // A stack size of 0 means the platform default is used, and a null group puts the thread
        // in the creating thread's group.
        Thread thread = new Thread(null, r, name, 0);
        thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        return thread;
    }
}
