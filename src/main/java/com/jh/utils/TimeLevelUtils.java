/*
 * Adds up online time reported through the OnLineTimeHelper callback once register has run. It
 * keeps today's total in preferences as a string. Each time the total, divided by 60 and
 * truncated, exactly equals a threshold whose level is above today's stored level, it sends one
 * "time_level_N" event. The total is cached in liveTotalTime, and the stored level stops any level
 * from being sent twice in a day.
 */
package com.jh.utils;

import com.common.common.helper.GravityEngineHelper;
import com.common.common.statistic.OnLineTimeHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TimeLevelUtils {

    private static final String TAG = " TimeLevelUtils ";
    private static final String SP_KEY_TIME_LEVEL = "time_level";
    private static final String SP_KEY_TIME_LEVEL_UP = "time_level_up";

    /**
     * Matched by index with time_levels, so both arrays must keep the same length.
     */
    private static final int[] time_nums = new int[]{1, 5, 10, 15, 20, 30, 40, 60, 120 , 300};
    private static final int[] time_levels = new int[]{1, 2 ,3, 4, 5, 6, 7, 8, 9 , 10};

    private static void onEventByAdsClickNum(String eventName,int level) {
        DAULogger.LogD(TAG + "onEventByAdsClickNum统计SDK-触发广告行为累计，事件名："+eventName+"，等级："+level);
        //上传广告行为累计统计
        String event = eventName+"_"+level;
        GravityEngineHelper.getInstance().onEvent(event, new HashMap<>());
    }

    //累计在线时间
    private static long liveTotalTime = 0;

    public static void register(){
        DAULogger.LogDByTimerDebug(TAG+"register");
        OnLineTimeHelper.setTimeCallBack(new OnLineTimeHelper.TimeCallBack() {
            @Override
            public void callback(int time) {
                saveLineTime(time);
            }
        });
    }

    private static void saveLineTime(int time){
        //读取总在线时间
        if (liveTotalTime == 0){
            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String lineTime = SharedPreferencesUtil.getInstance().getString(SP_KEY_TIME_LEVEL+date, "0");
            liveTotalTime = TypeUtil.ObjectToLongDef(lineTime,0L);
        }
        liveTotalTime += time;
        DAULogger.LogDByTimerDebug(TAG+"总在线时间："+liveTotalTime+" ,获取时间区间:"+time);
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        SharedPreferencesUtil.getInstance().setString(SP_KEY_TIME_LEVEL+date,liveTotalTime+"");
        //检查总在线时间长短
        int spLevelUp = SharedPreferencesUtil.getInstance().getInt(SP_KEY_TIME_LEVEL_UP + date, 0);
        // Example: a total of 305 gives 5, which matches time_nums[1]. If the stored level is 1,
        // that is below 2, so level 2 is stored and "time_level_2" is sent. The match must be
        // exact, so a threshold skipped between callbacks is not sent.
        long min = liveTotalTime / 60;
        for (int i = 0; i < time_nums.length; i++) {
            if (min == time_nums[i] && spLevelUp < time_levels[i]){//达到这个时长 且 没上报过
                SharedPreferencesUtil.getInstance().setInt(SP_KEY_TIME_LEVEL_UP + date,time_levels[i]);
                onEventByAdsClickNum(SP_KEY_TIME_LEVEL,time_levels[i]);
                // Stops after the first match, so at most one event is sent per callback.
                return;
            }
        }
    }

}
