/*
 * Keeps lists of platform ids that are barred for two open sources. Source 1 has one list per ad
 * zone code, and source 4 has a single list shared by every zone. setInters and setVideo parse
 * comma-separated id strings into these lists, and isBan looks up platid in the list that matches
 * openFrom. For source 1, the zone's list is read straight from the map, so setInters must have
 * run for that zone code first.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdzBaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BanOpenUtils {

    /**
     * Keyed by adzCode. Each call to setInters replaces the whole entry for its zone rather than
     * adding to it.
     */
    private static HashMap<String,ArrayList<Integer>> banOpenFromIntersMap = new HashMap<>();
    /**
     * Shared by all zones. setVideo clears and refills it.
     */
    public static List<Integer> banOpenFromVideo = new ArrayList<>();
    /**
     * The raw string from the last setVideo call, kept only for log output.
     */
    private static String banOpenFromVideoValue = "";

    /**
     * Returns true only when platid is in the list for openFrom. A null config, or any openFrom
     * other than 1 or 4, gives false. Example: after setVideo("3,7"), isBan(7, 4, cfg) is true and
     * isBan(7, 2, cfg) is false.
     */
    public static boolean isBan(int platid, int openFrom, DAUAdzBaseConfig adzConfig) {
        if (adzConfig == null){
            return false;
        }
        if (openFrom == 1){
            ArrayList<Integer> bans = banOpenFromIntersMap.get(adzConfig.adzCode);
            for (Integer id : bans) {
                if (id == platid){
                    DAULogger.LogDByDebug("BanOpenUtils-isBanFromInters platid "+platid+" "+adzConfig.adzCode+" banId:"+bans+" return true");
                    return true;
                }
            }
            DAULogger.LogDByDebug("BanOpenUtils-isBanFromInters platid "+platid+" "+adzConfig.adzCode+" banId:"+bans+" return false");
            return false;
        }else if (openFrom == 4){
            for (Integer id : banOpenFromVideo) {
                if (id == platid){
                    DAULogger.LogDByDebug("BanOpenUtils-isBanFromVideo platid "+platid+" banId:"+banOpenFromVideoValue+" return true");
                    return true;
                }
            }
            DAULogger.LogDByDebug("BanOpenUtils-isBanFromVideo platid "+platid+" banId:"+banOpenFromVideoValue+" return false");
        }
        return false;
    }

    public static void setInters(String banOpenFromInters,DAUAdzBaseConfig adzConfig){
        if (adzConfig == null){
            return;
        }
        String adzCode = adzConfig.adzCode;
        // A fresh list is stored before parsing, so an empty or null string clears the zone's
        // earlier bans.
        banOpenFromIntersMap.put(adzCode,new ArrayList<>());
        if (!TextUtils.isEmpty(banOpenFromInters)){
            DAULogger.LogDByDebug("BanOpenUtils-setInters "+banOpenFromInters+" "+adzConfig.adzCode);
            String[] split = banOpenFromInters.split(",");
            if (null != split && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    // Entries the parser turns into -1 are skipped. For example, "5,x,8" can yield
                    // [5, 8].
                    int id = TypeUtil.ObjectToIntDef(split[i], -1);
                    if (id != -1){
                        banOpenFromIntersMap.get(adzCode).add(id);
                    }
                }
            }
        }
    }

    public static void setVideo(String banOpenFromVideoValue){
        BanOpenUtils.banOpenFromVideoValue = banOpenFromVideoValue;
        // Clearing first means an empty value removes every video ban.
        banOpenFromVideo.clear();
        if (!TextUtils.isEmpty(banOpenFromVideoValue)){
            DAULogger.LogDByDebug("BanOpenUtils-setVideo "+banOpenFromVideoValue);
            String[] split = banOpenFromVideoValue.split(",");
            if (null != split && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    int id = TypeUtil.ObjectToIntDef(split[i], -1);
                    if (id != -1){
                        banOpenFromVideo.add(id);
                    }
                }
            }
        }
    }
}
