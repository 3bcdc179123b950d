/*
 * Enforces underage play limits around a game Activity. Each public entry point stores the
 * Activity weakly, parses the online limit config into CertificationManager once, and then checks
 * whether now lies in the allowed play window and whether accumulated play time is under the
 * limit. If a check fails, a popup is shown whose only button exits the app. While play is
 * allowed, an OpenTimeAgent callback rechecks the state on each save, and an optional online mode
 * merges server-side accumulated time into the same checks.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.certification.OpenTimeAgent;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.ConstantValue;
import com.common.common.certification.interfaces.UnderageOnlineTimeListener;
import com.common.common.certification.ui.BasePopUpWindow;
import com.common.common.certification.ui.LimitPlayTimeZoneWindow;
import com.common.common.certification.ui.LimitPlayTotalTimeWindow;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.util.NewStatisticUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Lazily created singleton, so the fields below are shared by both entry points and by every
 * callback that runs later.
 */
public class LimitUnderAgeProcessor {
    /**
     * Held weakly so the processor does not pin the Activity. Each public entry point replaces it,
     * and the popup and network code read it back and cast it to Activity.
     */
    private WeakReference<Context> context;
    /**
     * Non-null only while local play time is being tracked. processPlayTimeExceed clears and drops
     * it so ticking stops once a limit is reached.
     */
    private OpenTimeAgent mOpenTimeAgent;
    /**
     * Makes registerParseUnderageControl a one-time step for this singleton, whichever entry point
     * runs first.
     */
    private boolean isParseUnderAgeInitialized = false;
    private static volatile LimitUnderAgeProcessor instance;

    /**
     * Double-checked locking. The volatile field lets other threads see a fully constructed
     * instance without taking the lock on every call.
     */
    public static LimitUnderAgeProcessor getInstance(){
        if(instance == null){
            synchronized (LimitUnderAgeProcessor.class){
                if(null == instance){
                    instance = new LimitUnderAgeProcessor();
                }
            }
        }
        return instance;
    }


    /**
     * Manual path for a caller that already knows the played seconds. The limit is in minutes, so
     * it is multiplied by 60: with a 90 minute limit, 5399 seconds is added to the stored total,
     * while 5400 shows the total-time popup.
     */
    public void setManualUnderageLimitInfo(Context context, int lastPlayTime) {
        this.context = new WeakReference<Context>(context);
        registerParseUnderageControl();
        BaseActivityHelper.setCertificationInfo(1);

        // Outside the allowed window the window popup takes precedence and lastPlayTime is not
        // examined at all.
        if (!CertificationManager.getInstance().isInPlayTimeArea()) {
            // No popup is attached to an Activity that is already finishing.
            if(((Activity)(context)).isFinishing()){
                Logger.LogD("COM-CertificationManager", "activity 不再运行，不显示弹框");
                return;
            }
            showLimitPlayTimeZoneAlertWindow();
            return;
        }

        int mCurrentPlayTime = lastPlayTime;
        if (mCurrentPlayTime < CertificationManager.getInstance().getCurrentLimitMinutes() * 60) {
            CertificationManager.getInstance().addTotalTimeForHuawei(mCurrentPlayTime);
        } else {
            if(((Activity)(context)).isFinishing()){
                Logger.LogD("COM-CertificationManager", "activity 不再运行，不显示弹框");
                return;
            }
            showLimitPlayTotalTimeAlertWindow();
        }
    }


    /**
     * Automatic path. The config is parsed first so the later window and limit checks use it.
     * Local tracking in startLimitPlayTime starts whether or not online mode is enabled.
     */
    public void startUnderAgeLimit(Context context) {
        this.context = new WeakReference<Context>(context);
        registerParseUnderageControl();
        if(NewStatisticUtil.isLimitUnderagePlayTime()){
            Logger.LogD("COM-CertificationManager", "在线参数控制不启用未成年人时长时段限制");
            return;
        }
        // In online mode CertificationManager calls the listener with its own running count, which
        // is forwarded as the total online seconds of each request.
        if (CertificationManager.getInstance().isEnableUnderageTimeControlOnline()) {
            CertificationManager.getInstance().setUnderageOnLineMode(true,
                    56,
                    new CertificationManager.PerformRequestListener() {
                        @Override
                        public void performRequest(int currentCount, int timeInterval) {
                            String mIdentifier = CertificationManager.getInstance().getString(
                                    ConstantValue.CERTIFICATION_ID_IDENTIFIER_KEY);
                            // Without a stored identifier the request is skipped, and only local
                            // tracking enforces the limit.
                            if (TextUtils.isEmpty(mIdentifier)) {
                                Logger.LogD("COM-CertificationManager", "身份id为空，无法获取网络在线时间");
                            return;
                        }
                        doRequestUnderageOnlineTime(mIdentifier, currentCount);
                    }
                    });
        }
        startLimitPlayTime();
    }

    /**
     * A response with an error or a negative time is ignored. Otherwise the server time is merged
     * through setOnlineModeExtraTime, and the limit popups are shown only when that call reports
     * play as no longer allowed.
     */
    private void doRequestUnderageOnlineTime(final String identifier, int totalOnlineSeconds) {
        NetWorkProcessor.requestUnderageOnlineTime(this.context.get(), identifier,
                totalOnlineSeconds, new UnderageOnlineTimeListener() {
            @Override
            public void requestResult(String identifier, int timeExtra, String error) {
                if (null != error) {
                    return;
                }
                Logger.LogD("COM-CertificationManager", "线上返回未成年人累计时间==" + identifier + "=="
                + timeExtra + "(s)");
                if (timeExtra < 0) {
                    return;
                }
                boolean currentPlayStatusOk = CertificationManager.getInstance()
                        .setOnlineModeExtraTime(identifier, timeExtra);
                if (!currentPlayStatusOk) {
                    return;
                }
                processPlayTimeExceed();
            }
        });
    }

    /**
     * Stops local tracking before choosing a popup so the agent callback cannot trigger it again.
     * Being outside the window is reported in preference to exhausted total time.
     */
    private void processPlayTimeExceed() {
        if (null != mOpenTimeAgent) {
            mOpenTimeAgent.clearAllData();
            mOpenTimeAgent = null;
        }
        if (!CertificationManager.getInstance().isInPlayTimeArea()) {
            showLimitPlayTimeZoneAlertWindow();
            return;
        }
        showLimitPlayTotalTimeAlertWindow();
    }

    /**
     * startUnderAgeTime with the stored total decides whether any play time is left. Only then is
     * an agent created, so no tracking runs once the limit is already used up.
     */
    private void startLimitPlayTime() {
        //1.判断当前是否在可玩时间段内
        if (!CertificationManager.getInstance().isInPlayTimeArea()) {
            showLimitPlayTimeZoneAlertWindow();
            return;
        }
        Long mOpenTime = CertificationManager.getInstance().getOpenTotalTime();
        //2.如果没到突破点，监听是否有效时段走秒
        if (CertificationManager.getInstance().startUnderAgeTime(mOpenTime)) {
            // Each save rechecks using the freshly stored total, not the value read at start. On
            // failure it shows the popup and then reports the logout.
            mOpenTimeAgent = new OpenTimeAgent(new OpenTimeAgent.OnOpenTimeCallback() {
                @Override
                public void onOpenTimeSave(Long openTime, int timeInterval) {
                    //3.有效时间段，监听是否到总时长突破点
                    boolean currentPlayStatusOk = CertificationManager.getInstance().checkPlayState(-1,
                            CertificationManager.getInstance().getOpenTotalTime(), true);
                    if (!currentPlayStatusOk) {
                        processPlayTimeExceed();
                        forceGovernmentLogOffline();
                    }

                }
            });
        } else {
            //4.可玩总时长已用完，显示时长限制弹框
            showLimitPlayTotalTimeAlertWindow();
        }

    }

    /**
     * The popup is posted with runOnUiThread, so it is built on the UI thread even when this is
     * reached from a network or timer callback. Its button exits the app and dismissing does
     * nothing.
     */
    private void showLimitPlayTotalTimeAlertWindow() {
        HashMap<String, Object> extraParams2 = new HashMap<String, Object>();
        extraParams2.put("name", "shichang");
        NewStatisticUtil.newStatisticCallOnlyOnce("shimin_xianzhishichang",
                "shimin_xianzhi", extraParams2);

        //可玩总时长已用完限制玩游戏,锁屏
        ((Activity) this.context.get()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LimitPlayTotalTimeWindow(LimitUnderAgeProcessor.this.context.get(),
                        new BasePopUpWindow.ItemClickListener() {
                            @Override
                            public boolean itemClick(int item, int groupPosition) {
                                UserAppHelper.getInstance().doAppExit();
                                return false;
                            }

                            @Override
                            public void viewDismiss() {

                            }
                        }).showPopupWindow();
            }
        });
    }

    /**
     * 可玩时间段到了，超时了强制下线
     */
    private void forceGovernmentLogOffline() {
        // The logout is reported only when government login and logout registration is enabled in
        // CertificationManager.
        if (!CertificationManager.getInstance().isEnableRegisterGovernmentUserLoginOrOut()) {
            return;
        }
        Logger.LogD("COM-CertificationManager", "可玩时间到期，强制用户下线");
        NetWorkProcessor.notifyUploadUserLoginOrOut(this.context.get(), false);
    }

    /**
     * Same shape as the total-time popup, but used whenever the current time lies outside the
     * allowed play window.
     */
    private void showLimitPlayTimeZoneAlertWindow() {
        HashMap<String, Object> extraParams1 = new HashMap<String, Object>(2);
        extraParams1.put("name", "shiduan");
        NewStatisticUtil.newStatisticCallOnlyOnce("shimin_xianzhishiduan",
                "shimin_xianzhi", extraParams1);

        //不在可玩时间段限制玩游戏,锁屏
        Logger.LogD("COM-CertificationManager", "当前在可玩时间段之外,禁止玩游戏");
        ((Activity) this.context.get()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LimitPlayTimeZoneWindow(LimitUnderAgeProcessor.this.context.get(),
                        new BasePopUpWindow.ItemClickListener() {
                    @Override
                    public boolean itemClick(int item, int groupPosition) {
                        UserAppHelper.getInstance().doAppExit();
                        return false;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }).showPopupWindow();
            }
        });
    }

    /**
     * Passes the online config value, or null when it is absent, together with the dynamic server
     * time into startUnderageControl. The flag is set only after that call returns.
     */
    private void registerParseUnderageControl() {
        if (isParseUnderAgeInitialized) {
            return;
        }
        String mTimesStr = TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams(
                "dbt_underage_limit"), null);
        CertificationManager.getInstance().startUnderageControl(mTimesStr, OnlineConfigAgent.getDynamicServerTime());
        isParseUnderAgeInitialized = true;
    }
}
