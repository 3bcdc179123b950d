/*
 * Throttles ad requests per zone and platform after failures, using the zone's "request_interval"
 * parameter read as "seconds,maxCount". requestFail increments today's failure count and stores
 * the failure time. canRequest refuses once the count reaches maxCount, or while fewer than the
 * given seconds have passed since the last failure. requestSuccess resets both values. If either
 * limit is 0, all three methods do nothing and requests are allowed.
 */
package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RequestIntervalUtils {

    /**
     * This static field is overwritten on each call, so log lines carry the zone and platform of
     * the most recent call.
     */
    private static String TAG = "RequestInterval-";

    public static boolean canRequest(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        if (adzConfig == null || adPlatConfig == null){
            // Missing configs never block a request.
            return true;
        }
        int[] limit = getLimit(adzConfig);
        if (limit[0] == 0 || limit[1] == 0){
            return true;
        }
        TAG = "RequestInterval-"+adzConfig.adzCode+adPlatConfig.platId+"-";
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The keys include today's date, so counts and times start fresh each day.
        String sp_key = "request_count_" + date + adzConfig.adzCode+adPlatConfig.platId;
        String sp_key_time = "request_time_" + date + adzConfig.adzCode+adPlatConfig.platId;
        int requestCount = SharedPreferencesUtil.getInstance().getInt(sp_key,0);
        // Example with "30,5": after five failures today, requests are refused for the rest of the
        // day.
        if (requestCount >= limit[1]){
            DAULogger.LogDByDebug(TAG+"requestCount:"+requestCount+" limit:"+limit[1]+" return false");
            return false;
        }
        long requestTime = SharedPreferencesUtil.getInstance().getLong(sp_key_time,0L);
        // Zero means there was no failure since the last success, or none today.
        if (requestTime == 0){
            return true;
        }
        Date date1 = new Date(requestTime);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date1);
        // The elapsed time is truncated to whole seconds. Example with "30,5": 29.9 s after a
        // failure counts as 29, which is under 30, so the request is refused.
        if (requestTime > 0 && ((System.currentTimeMillis() - requestTime)/1000) < limit[0]){
            DAULogger.LogDByDebug(TAG+"requestTime:"+time+" limit:"+limit[0]+" return false");
            return false;
        }
        DAULogger.LogDByDebug(TAG+"canRequest key: requestCount:"+requestCount+" requestTime:"+time+" return true");
        return true;
    }

    public static int[] getLimit(DAUAdzBaseConfig adzConfig) {
        // Index 0 holds the interval in seconds, index 1 the maximum count. Both default to 0.
        int[] doubles = new int[]{0, 0};
        if (adzConfig == null){
            return doubles;
        }
        HashMap<String, String> customParams = adzConfig.customParams;
        if (customParams == null){
            return doubles;
        }
        // The value must contain a comma and split into exactly two parts. Otherwise both limits
        // stay 0 and throttling is off.
        if (customParams.containsKey("request_interval") && customParams.get("request_interval").contains(",")){
            String[] split = customParams.get("request_interval").split(",");
            if (null != split && split.length == 2) {
                doubles[0] = TypeUtil.ObjectToIntDef(split[0], 0);
                doubles[1] = TypeUtil.ObjectToIntDef(split[1], 0);
            }
        }
        // Negative values are clamped to 0, which also turns throttling off.
        if (doubles[0] < 0){
            doubles[0] = 0;
        }
        if (doubles[1] < 0){
            doubles[1] = 0;
        }
        return doubles;
    }

    public static void requestFail(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        if (adzConfig == null || adPlatConfig == null){
            DAULogger.LogDByDebug(TAG + " adzConfig == null || adPlatConfig == null");
            return;
        }
        int[] limit = getLimit(adzConfig);
        if (limit[0] == 0 || limit[1] == 0){
            return;
        }
        TAG = "RequestInterval-"+adzConfig.adzCode+adPlatConfig.platId+"-";
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String sp_key = "request_count_" + date + adzConfig.adzCode+adPlatConfig.platId;
        String sp_key_time = "request_time_" + date + adzConfig.adzCode+adPlatConfig.platId;
        // The count is read and written back, not held in memory, so it persists across restarts
        // within the day.
        int requestCount = SharedPreferencesUtil.getInstance().getInt(sp_key,0)+1;
        SharedPreferencesUtil.getInstance().setInt(sp_key,requestCount);
        long requestTime = System.currentTimeMillis();
        SharedPreferencesUtil.getInstance().setLong(sp_key_time,requestTime);
        DAULogger.LogDByDebug(TAG+"requestFail requestCount:"+requestCount);
    }

    //加载成功清除次数限制
    public static void requestSuccess(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        if (adzConfig == null || adPlatConfig == null){
            DAULogger.LogDByDebug(TAG + " adzConfig == null || adPlatConfig == null");
            return;
        }
        int[] limit = getLimit(adzConfig);
        if (limit[0] == 0 || limit[1] == 0){
            return;
        }
        TAG = "RequestInterval-"+adzConfig.adzCode+adPlatConfig.platId+"-";
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String sp_key = "request_count_" + date + adzConfig.adzCode+adPlatConfig.platId;
        String sp_key_time = "request_time_" + date + adzConfig.adzCode+adPlatConfig.platId;
        SharedPreferencesUtil.getInstance().setInt(sp_key,0);
        SharedPreferencesUtil.getInstance().setLong(sp_key_time,0);
        DAULogger.LogDByDebug(TAG+"requestSuccess");
    }
}
