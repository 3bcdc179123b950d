/*
 * Launch step that records the current launch, initializes statistics and the install referrer,
 * and registers day-change events. It then reports the start-up events: app open in old and new
 * formats, an APM active event, the app_open-to-start_act interval, and the device performance
 * score. The new app_open event carries the launch count, first-in-life and first-of-day flags,
 * ringer mode, media volume, and the open source and URI parsed from the launching activity's
 * intent.
 */
package com.common.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.InstallReferrerHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.IntentParser;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.common.game.GameActHelper;
import com.common.newstatistic.NDStatisticsAgent;
import com.common.tasker.CurrentMainThreadTask;

import java.util.HashMap;
import java.util.Map;

public class StatisticInitTask extends CurrentMainThreadTask {
    /**
     * Divisor that turns the millisecond interval into whole seconds in reportStartActPerformance.
     */
    private final long MILLI_SECOND = 1000L;

    private String TAG = "Launch-StatisticInitTask";
    /**
     * Event id for the old-format app open; the value sent with it carries the first-launch
     * suffixes.
     */
    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";

    private void reportApmAppOpen(){
        // apm 事件，跟踪应用启动效果
        BuglyHelper.reportActiveEvent("app_open_apm",null);
    }

    /**
     * Both flags are read once and passed to the old and new formats, so the two reports agree.
     * StatisticsAgent.startRun is called between the two reports, and the new-statistics agent is
     * flushed last.
     */
    private void reportAppOpenEvent(){
        boolean isFirstLuncherInLife = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        boolean isFirstLuncherEveryDay = AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
        reportOldAppOpenEvent(isFirstLuncherInLife,isFirstLuncherEveryDay);
        StatisticsAgent.instance().startRun(UserApp.curApp());
        reportNewAppOpenEvent(isFirstLuncherInLife,isFirstLuncherEveryDay);
        NDStatisticsAgent.getInstance().flush();
    }

    private void reportDeviceLevel(){
        GameActHelper.gameGetDevicePerformanceScore();
    }

    private void reportEnterForeground() {
        String appChannel = ChannelUtil.instance().getAppChannel();
        // Only channels whose name contains "google" get app_foreground; a null or empty channel
        // is skipped.
        if (!TextUtils.isEmpty(appChannel) && appChannel.contains("google")) {
            Logger.LogD(TAG, "google channel add app_foreground event");
            StatisticHelper.onNewEvent(APP_FOREGROUND_EVENT_KEY, new int[]{0});
        }
    }

    private void reportNewAppOpenEvent(boolean isFirstLuncherInLife,boolean isFirstLuncherEveryDay){
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", AppLuncherDayUtil.getInstance().getUserLauncherCount());
        params.put("life_first", isFirstLuncherInLife);
        params.put("day_first", isFirstLuncherEveryDay);
        params.put("ringer_mode", DevicesUtils.getRingerMode());
        params.put("media_volume", DevicesUtils.getMediaVolume());
        // The att flag is added only when the online parameter report_appopen_to_af converts to a
        // non-zero int, with 0 as the default.
        if (TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"),0) != 0){
            params.put("att",true);
        }
        // Each template is null-checked, so a missing template or activity just leaves open_source
        // and open_uri out of the event.
        Activity showActivity = null;
        if (ActManager.getInstance().isMergeMode()){
            if (ActManager.getInstance().getGameTemplate() != null){
                showActivity = ActManager.getInstance().getGameTemplate().getAct();
            }
        }else{
            if (ActManager.getInstance().getStartTemplate() != null){
                showActivity = ActManager.getInstance().getStartTemplate().getAct();
            }
        }
        if (showActivity != null) {
            Map<String, String> openData = IntentParser.getOpenSource(showActivity.getIntent());
            if (openData != null) {
                String openSource = openData.get("open_source");
                String openUri = openData.get("open_uri");
                // Empty values are left out, so the event never carries blank source keys.
                if (!TextUtils.isEmpty(openSource)) {
                    params.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    params.put("open_uri", openUri);
                }
            }
        }
        // 新事件参数包含是否当天第一次，是否出生第一次
        StatisticUtils.onNewEvent("app_open",params,new int[]{0});
    }

    private void reportOldAppOpenEvent(boolean isFirstLuncherInLife,boolean isFirstLuncherEveryDay){
        // Builds the event value. For example, a first-ever launch that is also the first of the
        // day gives app_open_life_first_day_first, and an ordinary launch gives plain app_open.
        StringBuffer keySuffix = new StringBuffer("app_open");
        if (isFirstLuncherInLife) {
            keySuffix.append("_life_first");
        }
        if (isFirstLuncherEveryDay) {
            keySuffix.append("_day_first");
        }
        StatisticUtils.onEvent(APP_OPEN_OLD_EVENT_KEY, keySuffix.toString());
    }

    private void reportStartActPerformance() {
        // Interval in milliseconds between the tracked app_open and start_act events; it may be
        // null, which skips the report.
        Long interval = EventTimeTracker.getInstance().getTimeDiffBetweenEvent("app_open", "start_act");
        // 仅上报 10 秒以内的间隔
        if (interval != null && (interval / MILLI_SECOND) < 10) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", BaseActivityHelper.getUserLauncherCount());
            params.put("_duration_ms", interval);
            StatisticHelper.onNewEvent(START_ACT_PERFORMANCE_EVENT_KEY, params, new int[]{0});
        }
    }


    @Override
    public void run() {
        //统计初始化相关代码
        //记录当前启动次数
        AppLuncherDayUtil.getInstance().addeUserLauncher(UserApp.curApp());
        // Statistics are initialized on the shared cached thread pool before any event below is
        // reported.
        StatisticUtils.initStatistics(UserApp.curApp(), CMWorkManager.getCacheThreadPoolExecutor());
        InstallReferrerHelper.getInstance().initInstallReferrer();
        //注册跨天事件
        StatisticUtils.onEventNextDayStart(UserApp.curApp());
        //app open打点,上报当天第一次打开和终身第一次打开
        reportAppOpenEvent();
        // APM 事件
        reportApmAppOpen();
        // app_open 和 start_act 的时间间隔事件
        reportStartActPerformance();
        // The device performance score is the last start-up report, sent after the interval event.
        reportDeviceLevel();
    }
}
