/*
 * Sets up Bugly crash reporting once, with a callback that logs an "app_exception" statistics
 * event on every crash and returns extra key-value data to attach to the report. Device and
 * install details are gathered once at init and cached in fields for that callback. Extras
 * supplied by the game are timestamped and collected in a concurrent map, attached to the next
 * crash and then cleared. Caught exceptions and active events are forwarded to CrashReport and
 * BuglyReporter.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import app.statistic.BuglyReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class BuglyProviderImp implements BuglyProvider {
    /**
     * Character cap applied to error_msg and error_stack in the statistics event.
     */
    private static final int ERROR_MSG_LIMIT_SIZE = 500;
    private String mDeviceId;
    private String mSysLanguage;
    private String mInstallVer;
    /**
     * Set only when a non-empty Bugly ID is found, so a call made without an ID leaves later calls
     * free to try again.
     */
    private boolean isBuglyInit;
    private String mInstallTime;
    private String mNetwork;
    private String mCountryCode;
    /**
     * Set by the crash callback and never reset; reported through isHappenException.
     */
    private boolean isHappenException;
    /**
     * 游戏设置的异常附加信息，崩溃时附加到上报数据中
     */
    private ConcurrentHashMap<String, String> gameExceptionExtrasMap = new ConcurrentHashMap<String, String>();

    /**
     * Always formats in the Asia/Shanghai zone with pattern yyyy-MM-dd HH:mm:ss, whatever the
     * device's zone is.
     */
    private String formatTimeToAsia(long timeMillis) {
        return CommonUtil.date2TimeStamp(timeMillis, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Null or empty input gives "", and input longer than 500 characters keeps its first 500. A
     * 1200-character stack becomes 500 characters, while one of exactly 500 is kept whole.
     */
    private String getLengthLimitStr(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;
        } else if (str.length() > ERROR_MSG_LIMIT_SIZE) {
            result = str.substring(0, ERROR_MSG_LIMIT_SIZE);
        } else {
            result = str;
        }
        return result;
    }

    /**
     * A null context leaves every field null. Values are captured once, so the crash report shows
     * the network type as of init, not as of the crash.
     */
    private void initUserData(Context context) {
        if (context == null) {
            return;
        }
        mDeviceId = DevicesUtils.getDeviceId();
        mSysLanguage = DevicesUtils.getOsLanguage(context);
        mCountryCode = DevicesUtils.getOsCountryCode(context);
        mInstallVer = InstallUtils.getInstance().getInstallVersion(context);
        mInstallTime = formatTimeToAsia(InstallUtils.getInstance().getFirstInstallTime(context));
        mNetwork = NetUtil.checkNetworkType(context);
    }

    /**
     * Memory totals are divided by 1024*1024 and cast to int, dropping the fraction; 3221225472
     * becomes 3072.
     */
    private void onNewEventCrash(int exceptionType, String exceptionCrashName, String exceptionErrorMsg, String exceptionErrorStack) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("exception_type", exceptionType);
        paramsMap.put("device_low_memory", MemoryUtil.sysLowMemory(UserAppHelper.curApp()));
        paramsMap.put("device_memory_size", (int)(DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        paramsMap.put("device_avail_memory_size", (int)(DevicesUtils.getAvailMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        paramsMap.put("game_name", StatisticFilter.getInstance().getGameName());
        paramsMap.put("mode_name", StatisticFilter.getInstance().getModeName());
        paramsMap.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        paramsMap.put("error_msg", getLengthLimitStr(exceptionErrorMsg));
        paramsMap.put("error_stack", getLengthLimitStr(exceptionErrorStack));
        StatisticUtils.onNewEvent("app_exception", paramsMap);
    }

    @Override
    public void initBugly(Context context) {
        // A second call only logs an error; the first configuration stays in place.
        if (isBuglyInit) {
            Logger.LogE("COM-BuglyProvider", "重复初始化Bugly!");
            return;
        }
        // With an empty ID a long toast is shown and init is skipped.
        String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        if (!TextUtils.isEmpty(buglyId)) {
            isBuglyInit = true;
            // param 1 初始化用户信息
            initUserData(context);
            // param 2 配置策略
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(ChannelUtil.instance().getAppChannel());
            strategy.setDeviceModel(Build.MODEL); // 设备型号
            strategy.setDeviceID(mDeviceId); // 设备id
            // One filter flag drives the ANR trace catch, the main-stack recording and the
            // all-thread stack setting.
            boolean isLoadAllInfo = StatisticFilter.getInstance().buglyLoadAllInfoFilter();
            Logger.LogD("CrashReport", "bugly isLoadAllInfo..>" + isLoadAllInfo);
            strategy.setEnableCatchAnrTrace(isLoadAllInfo);
            strategy.setEnableRecordAnrMainStack(isLoadAllInfo);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int exceptionType, String exceptionCrashName, String exceptionErrorMsg, String exceptionErrorStack) {
                    // Set first, so isHappenException reports true even while the rest of the
                    // callback runs.
                    isHappenException = true;
                    onNewEventCrash(exceptionType, exceptionCrashName, exceptionErrorMsg, exceptionErrorStack);
                    Map<String, String> filter = new ConcurrentHashMap<String, String>();
                    filter.put("sys_language", mSysLanguage);
                    filter.put("country", mCountryCode);
                    filter.put("install_ver", mInstallVer);
                    filter.put("install_time", mInstallTime);
                    filter.put("network", mNetwork);
                    filter.put("game_name", StatisticFilter.getInstance().getGameName());
                    filter.put("mode_name", StatisticFilter.getInstance().getModeName());
                    filter.put("mode_level", String.valueOf(StatisticFilter.getInstance().getModeLevel()));
                    // attach the extras set by the game, cleared once reported
                    filter.putAll(gameExceptionExtrasMap);
                    Logger.LogD("CrashReport", filter.toString());
                    gameExceptionExtrasMap.clear();
                    return filter;
                }
            });
            // The debug flag passed to Bugly follows UserAppHelper.isDebugVersion().
            CrashReport.initCrashReport(context, buglyId, UserAppHelper.isDebugVersion(), strategy);
            CrashReport.setUserId(mDeviceId);
            CrashReport.setAllThreadStackEnable(context, isLoadAllInfo, isLoadAllInfo);
            Logger.LogD("COM-BuglyProvider", "初始化Bugly,BuglyID：" + buglyId + ", 用户ID：" + mDeviceId);
        } else {
            ToastUtils.getInstances().showToastLong(context, "注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Override
    public boolean isHappenException() {
        return isHappenException;
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void reportActiveEvent(String eventName, Map eventMap) {
        // Passes this provider to BuglyReporter together with the event name and map.
        BuglyReporter.postException(this, eventName, eventMap);
    }

    @Override
    public void reportException(int exceptionType, String exceptionCrashName, String exceptionErrorMsg, String exceptionErrorStack, boolean isUnityGame) {
        // Only logs; none of the arguments reach Bugly.
        Logger.LogD("COM-BuglyProvider", "reportException call ");
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        // Stores "<Shanghai time>:<value>"; a repeated key replaces the earlier value and
        // timestamp.
        long eventTime = System.currentTimeMillis();
        gameExceptionExtrasMap.put(key, formatTimeToAsia(eventTime) + ":" + value);
    }
}
