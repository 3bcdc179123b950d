/*
 * Counts, per day, how often an ad was opened from each close or timed source for a given zone
 * key. It also checks that count against a cap. addShow and canShow map the source codes 1, 2, 3,
 * 4, 6 and 9 to the same key prefixes, and both append "_", the from value and the yyyyMMdd date.
 * Both mappings must stay in step, and the from value must match, or the counts and checks use
 * different keys.
 */
package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenSizeUtils {

    private static String TAG = "OpenSizeUtils";

    public static void addShow(DAUAdsAdapter adapter,String from){
        // Only adapters opened from another ad's close are counted.
        if (adapter == null || !adapter.isFromCloseOpenInters()){
            return;
        }
        String CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_INTERS";
        if (adapter.getCloseSource() == 1){//插屏
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_INTERS";
        }else if (adapter.getCloseSource() == 2){
            CLOSE_OPEN_INTERS_FROM_INTERS = "OPEN_INTERS_FROM_TIMED";
        }else if (adapter.getCloseSource() == 4){//激励视频
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_VIDEO";
        }else if (adapter.getCloseSource() == 6){//激励视频
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_VIDEO_FROM_VIDEO";
        }else if (adapter.getCloseSource() == 9){
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_VIDEO_FROM_INTERS";
        }else if (adapter.getCloseSource() == 3){//开屏定时
            CLOSE_OPEN_INTERS_FROM_INTERS = "OPEN_VIDEO_FROM_TIMED";
        }else {
            return;
        }
        // Example: source 4 with from "A1" builds the key CLOSE_OPEN_INTERS_FROM_VIDEO_A1 followed
        // by today's date.
        String sp_key = CLOSE_OPEN_INTERS_FROM_INTERS + "_" + from + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int def = SharedPreferencesUtil.getInstance().getInt(sp_key, 0);
        int nownum = def + 1;
        SharedPreferencesUtil.getInstance().setInt(sp_key, nownum);
        log("addShow " + sp_key +" nowOpenNum:"+nownum);
    }

    /**
     * Passes adzCode as the from value, so addShow must be given the same code for the counts to
     * match.
     */
    public static boolean canShow(int openFrom, int openSize, DAUAdzBaseConfig adzBaseConfig) {
        if (adzBaseConfig == null){
            return false;
        }
        return canShow(openFrom,openSize,adzBaseConfig.adzCode);
    }

    private static void log(String msg){
        DAULogger.LogDByDebug(TAG + "-"+msg);
    }

    public static boolean canShow(int openFrom, int openSize, String from) {
        String CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_INTERS";
        if (openFrom == 1){//插屏
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_INTERS";
        }else if (openFrom == 2){
            CLOSE_OPEN_INTERS_FROM_INTERS = "OPEN_INTERS_FROM_TIMED";
        }else if (openFrom == 4){//激励视频
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_INTERS_FROM_VIDEO";
        }else if (openFrom == 6){
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_VIDEO_FROM_VIDEO";
        }else if (openFrom == 9){
            CLOSE_OPEN_INTERS_FROM_INTERS = "CLOSE_OPEN_VIDEO_FROM_INTERS";
        }else if (openFrom == 3){//开屏定时
            CLOSE_OPEN_INTERS_FROM_INTERS = "OPEN_VIDEO_FROM_TIMED";
        }else {
            return false;
        }

        String sp_key = CLOSE_OPEN_INTERS_FROM_INTERS + "_" + from + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int nowOpenNum = SharedPreferencesUtil.getInstance().getInt(sp_key, 0);
        // openSize小等于0代表无限制
        if ( nowOpenNum < openSize || openSize <= 0){
            log("canShow " + sp_key +" nowOpenNum:"+nowOpenNum + " openSize:"+openSize + " return true");
            return true;
        }else {
            log("canShow " + sp_key +" nowOpenNum:"+nowOpenNum + " openSize:"+openSize + " return false");
            return false;
        }
    }
}
