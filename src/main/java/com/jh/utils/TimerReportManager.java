/*
 * Reports how long the user spent in each screen type to a server and an event channel.
 * changeReportType is the single entry: it stops the current timer, reports the seconds since the
 * last report for the screen being left, then starts a fixed-delay timer that keeps reporting the
 * period length while the app is in the foreground. Each timer tick resets startTime, so the
 * switch-time report covers only the part since the last tick. A home switch reports the outgoing
 * screen and starts no timer.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerReportManager {

    private static final int REPORT__DEFAULT_TIME_SPACE = 20;

    private ScheduledExecutorService mServiceTimer = null;

    /**
     * Report period in seconds: 8 for types 1 and 3, 20 otherwise.
     */
    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    /**
     * Wall-clock start of the current unreported span, reset on each switch and timer tick.
     */
    private long startTime = 0;
    private int preTimeType = 0;//上次使用界面
    private int currentType = 0;//当前使用界面
    private boolean isHome;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private volatile static TimerReportManager mInstance;

    public static TimerReportManager getInstance() {
        if (mInstance == null) {
            synchronized (TimerReportManager.class) {
                if (mInstance == null) {
                    mInstance = new TimerReportManager();
                }
            }
        }
        return mInstance;
    }

    private void initConfig() {
    }

    /**
     * 获取间隔时间差(秒)
     */
    private int getDiffSpaceTime() {
        // Integer division drops the milliseconds: 13999 ms reports 13 s.
        return TypeUtil.ObjectToInt((System.currentTimeMillis() - mInstance.startTime) / 1000);
    }

    /**
     * 广告和游戏时间上报
     *
     * @param timeType 界面类型
     * @param adsTime  时长(秒)
     */
    private void reportAdAndGameTime(int timeType, int adsTime) {
        // Only 1 to 22 seconds are sent; timer ticks at most 20 s apart keep normal spans inside
        // this range, and switches under one second are dropped.
        if (adsTime >= 1 && adsTime <= 22) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("adzType", 1);
            params.put("platformId", 0);
            params.put("adzId", "1");
            params.put("setId", 0);
            params.put("flowGroupId", 0);
            params.put("rotaId", 0);
            params.put("sdkVer", 7.53);
            String  platformSdkVer = DAUConstant.PLATFORM_SDK_VERSION;// 版本
            // The platform SDK version is sent only when set and not "0.0".
            if (!TextUtils.isEmpty(platformSdkVer) && !"0.0".equals(platformSdkVer)) {
                params.put("platformSdkVer", platformSdkVer);// 版本
            }
            params.put("device_memory_size", AppUtil.getDevMemory());
            params.put("day_of_week", AppUtil.getDayOfWeek());
            params.put("life_first", AppUtil.isNewUser());

            // 拼接获取各类参数
            String paramsPath = DAUConstant.getInstance().getParam(params) + "&timeType=" + timeType
                    +"&adsTime=" + adsTime+ "&upType=" + 20;
            DAULogger.LogDByTimerDebug("TimerReportManager timeType: " + timeType + " adsTime: " + adsTime );
            DAULogger.LogDByTimerDebug("TimerReportManager 数据上报：" + paramsPath);

            // 上报
            DAUConstant.getInstance().reportSever(paramsPath);
            // These three are added only after the query string is built, whose tail already
            // carries them, and go only into the event map.
            params.put("timeType", timeType);
            params.put("adsTime", adsTime);
            params.put("upType", 20);
            //上报事件
            DAUEventConstant.getInstance().reportEventSever(params);
        } else {
            DAULogger.LogDByTimerDebug("TimerReportManager adsTime: " + adsTime);
            DAULogger.LogDByTimerDebug("TimerReportManager 间隔时间小于1/大于15 不上报 timeType: " + timeType );
        }
    }

    /**
     * 停止轮询线程
     */
    private void shutDownTimer() {
        if(mInstance.mServiceTimer != null) {
            //停止线程池
            if (!mInstance.mServiceTimer.isShutdown()) {
                // shutdownNow cancels the pending periodic report before a new executor is made.
                mInstance.mServiceTimer.shutdownNow();
                mInstance.mServiceTimer = null;
            }
        }
    }

    /**
     * 上报类型切换
     *
     * @param type  界面类型
     * @param home  是否回到桌面
     */
    public synchronized void changeReportType(int type,  boolean home) {
        //每次切换先停止定时器
        shutDownTimer();
        // While at home no span is reported on the next switch, since the home period is not
        // counted.
        if (mInstance.currentType != -1 && mInstance.isHome == false) {
            DAULogger.LogDByTimerDebug("TimerReportManager 上一次上报");
            reportAdAndGameTime(mInstance.currentType, getDiffSpaceTime());
        }
        mInstance.startTime = System.currentTimeMillis();//初始化定时器开始时间
        if (home) {
            mInstance.isHome = true;
            DAULogger.LogDByTimerDebug("TimerReportManager home 不开启定时器");
        } else {
            // A home switch leaves currentType unchanged, so only real screen changes move the
            // type history.
            mInstance.preTimeType = mInstance.currentType;
            mInstance.currentType = type;
            mInstance.isHome = false;
            DAULogger.LogDByTimerDebug("TimerReportManager 开启 timer：" + mInstance.currTime + "s");
            mInstance.mServiceTimer = CMWorkManager.newSingleExecutor("ad-sdk-report");// 创建定时任务
            mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;// 启动定时任务周期上报
            if (mInstance.currentType == 1 ||
                    mInstance.currentType == 3) {
                mInstance.currTime = 8;
            }

            mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Resetting here means a later switch reports only the seconds since this
                    // tick: with period 8 and a switch at 13 s, it sends 5.
                    mInstance.startTime = System.currentTimeMillis();
                    // Ticks in the background still reset startTime but send nothing.
                    if (UserAppHelper.isBackground()) {
                        DAULogger.LogDByTimerDebug("TimerReportManager 应用处于后台 不上报");
                    } else {
                        DAULogger.LogDByTimerDebug("TimerReportManager timer 上报：type currentType: " + mInstance.currentType);
                        reportAdAndGameTime(mInstance.currentType, currTime);
                    }
                }
            }, currTime, currTime, TimeUnit.SECONDS);
        }
    }
}
