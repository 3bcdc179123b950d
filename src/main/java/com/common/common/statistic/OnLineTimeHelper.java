/*
 * Turns online-time ticks from OnlineTimeAgent into statistics. On each tick it reports an app_run
 * event with the added duration. It then checks whether the cumulative time has just crossed one
 * of the milestone thresholds from OnLineTimeLevelCfg, and if so reports that level. Finally it
 * hands the added time to an optional static callback. The number of milestones already reported
 * is persisted in shared preferences and restored in registOnlineTimeCallback, which must run
 * before ticks are expected.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OnLineTimeHelper {

    private static final String TAG = "COM-OnLineTimeHelper";

    private static final String SP_KEY_UP_COUNT = "liveTimeUpedCount";

    /**
     * Count of milestone events already reported, restored from preferences at registration. Once
     * it reaches the list size, level reporting stops.
     */
    private int upTimeLevelCount = 0;//记录已上传的时间统计个数,防止重复上传

    //记录需要上传的在线时长数据
    private ArrayList<OnLineTimeLevelItem> upLevelEventList;

    /**
     * Static, so one callback is shared by all instances, and setting a new one replaces the old.
     */
    private static TimeCallBack timeCallBack;

    private void dealAppRunReport(int addTime) {
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("_duration", addTime);
        StatisticHelper.onNewEvent("app_run", param, new int[0]);
    }

    /**
     * A milestone fires when its threshold lies in the window (currentOnlineTime - addTime,
     * currentOnlineTime]. Example: addTime 60 and currentOnlineTime 300 give the window (240,
     * 300]; level 2 has 5 minutes = 300 and matches. At most one level is reported per tick: the
     * first match in list order.
     */
    private void dealTimeLevelReport(long currentOnlineTime, int addTime) {
        if (upLevelEventList == null) {
            upLevelEventList = OnLineTimeLevelCfg.getInstance().getLevelCfg();
        }

        // The list cleared here is the same object OnLineTimeLevelCfg caches, so the configuration
        // list becomes empty too. Every later tick then returns here immediately.
        if (upLevelEventList.size() <= upTimeLevelCount) {
            upLevelEventList.clear();//如果已全部上传完成,清空数据
            Logger.LogD(TAG, "数据已上报完成");
            return;
        }

        //遍历看是否有分钟数刚好满足
        for (OnLineTimeLevelItem item : upLevelEventList) {
            // Thresholds are configured in minutes and converted to the same unit as
            // currentOnlineTime by multiplying by 60.
            long mustTime = item.getMinTime() * 60;
            if (currentOnlineTime - addTime < mustTime && mustTime <= currentOnlineTime) {
                Logger.LogD(TAG, "捕获配置数据与当前在线时长一致开始统计");
                StatisticHelper.onEventOnLineTimeNum(item.getLevel());
                //已上报数+1
                upTimeLevelCount++;
                // Persisted at once, so a restart does not report the same milestone count again.
                SharedPreferencesUtil.getInstance().setString(SP_KEY_UP_COUNT, String.valueOf(upTimeLevelCount));
                Logger.LogD(TAG, "总上报的数量：" + upTimeLevelCount + " 剩余报的数量：" + (upLevelEventList.size() - upTimeLevelCount));
                break;
            }
        }
    }

    /**
     * Reads the stored count before subscribing, defaulting to "0" when nothing has been saved.
     * The value must parse as an int or parseInt throws.
     */
    public void registOnlineTimeCallback(Context context) {
        String temp = SharedPreferencesUtil.getInstance().getString(SP_KEY_UP_COUNT, "0");
        upTimeLevelCount = Integer.parseInt(temp);
        Logger.LogD(TAG, "appRunLevel 已上传的数据条数:" + temp);
        // For each tick the order is fixed: the app_run event, then the milestone check, then the
        // external callback.
        OnlineTimeAgent.instance().addTimeCallbck((currentOnlineTime, addTime) -> {
            // 1 统计单次时间事件
            dealAppRunReport(addTime);

            // 2 分等级统计
            dealTimeLevelReport(currentOnlineTime, addTime);

            //回调给外部
            if (timeCallBack != null) {
                timeCallBack.callback(addTime);
            }
        });
    }

    /**
     * Receives only the added time of each tick, not the cumulative total.
     */
    public interface TimeCallBack {
        void callback(int addTime);
    }

    public static void setTimeCallBack(TimeCallBack timeCallBack) {
        OnLineTimeHelper.timeCallBack = timeCallBack;
    }
}
