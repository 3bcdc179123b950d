/*
 * Counts, per calendar day, interstitial shows, video show starts and video completions in shared
 * preferences. Each public call increments one counter, then calls up(), which reloads all three
 * counters. When there is data, up() sends analytics events for every pair of thresholds reached.
 * Each event name is sent at most once per day, because a preference flag keyed by the event name
 * plus the date is set before sending. Example: 5 interstitials and 3 video starts reach
 * interstitial levels 1–3 and video levels 1–2, so six events fire, each only once that day.
 */
package com.jh.utils;

import com.common.common.helper.GravityEngineHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IntersVideoTrackUils {

    private static final String TAG = " IntersVideoTrackUils ";
    private static final String SP_KEY_INTERS_SHOW_LEVEL = "inters_show_level_";
    private static final String SP_KEY_VIDEO_SHOW_LEVEL = "video_show_level_";
    private static final String SP_KEY_VIDEO_CLICK_LEVEL = "video_click_level_";

    /**
     * Matched by index with ads_clcik_levels, so both arrays must keep the same length.
     */
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500,1000};
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};


    /**
     * These are in-memory copies. up() overwrites all three from preferences before it checks
     * them.
     */
    private static int intersShow = -1;
    private static int videoShowStart = -1;
    private static int videoShowComplete = -1;

    private static void onEventByAdsClickNum(String eventName) {
        // The formatted local date is part of the flag key, so the same event can be sent again on
        // a new day.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        boolean hasReport = SharedPreferencesUtil.getInstance().getBoolean(eventName + date, false);
        if (hasReport){
            return;
        }
        SharedPreferencesUtil.getInstance().setBoolean(eventName + date, true);
        DAULogger.LogD(TAG + "onEventByAdsClickNum统计SDK-触发广告行为累计，事件名："+eventName);
        //上传广告行为累计统计
        GravityEngineHelper.getInstance().onEvent(eventName, new HashMap<>());
    }

    /**
     * Returns the incremented count. The key ends in today's date, so each day starts again from
     * 0.
     */
    public static int spAdd(String sp) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int def = SharedPreferencesUtil.getInstance().getInt(sp + date, 0);
        int now = def + 1;
        SharedPreferencesUtil.getInstance().setInt(sp + date, now);
        return now;
    }

    public static int getSp(String sp) {
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return SharedPreferencesUtil.getInstance().getInt(sp + date, 0);
    }

    private static void up(String type){
        intersShow = getSp(SP_KEY_INTERS_SHOW_LEVEL);
        videoShowStart = getSp(SP_KEY_VIDEO_SHOW_LEVEL);
        videoShowComplete = getSp(SP_KEY_VIDEO_CLICK_LEVEL);

        // No events fire until today has at least one interstitial show and at least one nonzero
        // video counter.
        if (intersShow == 0 || (videoShowStart == 0 && videoShowComplete == 0)){
            //无数据
        }else{
            if (SP_KEY_VIDEO_SHOW_LEVEL.equals(type)){
                upVideoShowStart();
            }
            if (SP_KEY_VIDEO_CLICK_LEVEL.equals(type)){
                upVideoShowComplete();
            }
            // An interstitial show can raise the interstitial level for both video pairings, so
            // both pairings are rechecked.
            if (SP_KEY_INTERS_SHOW_LEVEL.equals(type)){
                upVideoShowStart();
                upVideoShowComplete();
            }
        }
    }

    private static void upVideoShowStart(){
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            // Thresholds below the count are all reached, so every lower level pairs with every
            // reached video level.
            if (intersShow < ads_clcik_nums[i]){
                continue;
            }
            for (int j = 0; j < ads_clcik_nums.length; j++) {
                if (videoShowStart < ads_clcik_nums[j]){
                    continue;
                }
                onEventByAdsClickNum("inters_show_level_" + ads_clcik_levels[i] + "_video_show_level_" + ads_clcik_levels[j]);
            }
        }
    }

    private static void upVideoShowComplete(){
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (intersShow < ads_clcik_nums[i]){
                continue;
            }
            for (int j = 0; j < ads_clcik_nums.length; j++) {
                if (videoShowComplete < ads_clcik_nums[j]){
                    continue;
                }
                onEventByAdsClickNum("inters_show_level_" + ads_clcik_levels[i] + "_video_click_level_" + ads_clcik_levels[j]);
            }
        }
    }

    public static void videoShowStart(){
        videoShowStart = spAdd(SP_KEY_VIDEO_SHOW_LEVEL);
        DAULogger.LogDByTimerDebug(TAG+"videoShowStart:"+videoShowStart);
        up(SP_KEY_VIDEO_SHOW_LEVEL);
    }

    public static void videoShowComplete(){
        videoShowComplete = spAdd(SP_KEY_VIDEO_CLICK_LEVEL);
        DAULogger.LogDByTimerDebug(TAG+"videoShowComplete:"+videoShowComplete);
        up(SP_KEY_VIDEO_CLICK_LEVEL);
    }

    public static void intersShow(){
        intersShow = spAdd(SP_KEY_INTERS_SHOW_LEVEL);
        DAULogger.LogDByTimerDebug(TAG+"intersShow:"+intersShow);
        up(SP_KEY_INTERS_SHOW_LEVEL);
    }

}
