/*
 * Static entry point for online parameters. Every method forwards to the lazily created OCManager
 * singleton, so the first call of any of them builds the cache, notifier and network service. The
 * only logic of its own is the app-version check, which returns a parameter only when the server's
 * c_appVer matches the local version name.
 */
package com.common.common.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.onlineconfig.framework.OCManager;
import com.common.common.utils.VersionUtils;

import java.util.Map;

/**
 * 在线参数管理器
 */

public class OnlineConfigAgent {

    /**
     * Goes through OCManager, so each lookup also triggers event matching for that key, not just a
     * cache read.
     */
    public static String getConfigParams(String key) {
        return OCManager.instance().getConfigParams(key);
    }

    /**
     * 在线配置的App版本号与本地版本号一致时才返回配置值
     */
    public static String getOnlineConfigParamsByAppVer(Context mcontext, String key) {
        String result = "";
        try {
            String onlineConfigApp = getConfigParams("c_appVer");
            String localApp = VersionUtils.getInstance().getVersionName(mcontext);
            if (!TextUtils.isEmpty(onlineConfigApp) && !TextUtils.isEmpty(localApp) && localApp.equals(onlineConfigApp)) {
                result = getConfigParams(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns a copy of the merged map, so changing it does not touch the cache.
     */
    public static Map<String, String> getAllOnlineParams() {
        return OCManager.instance().getAllOnlineConfigParams();
    }

    public static void updateOnlineConfig() {
        OCManager.instance().updateOnlineConfig();
    }

    public static long getServerTime() {
        return OCManager.instance().getServerTime();
    }

    public static String getOnlineParamHashCode() {
        return OCManager.instance().getOnlineParamHashCode();
    }

    public static long getDynamicServerTime() {
        return OCManager.instance().getDynamicServerTime();
    }

    public static String getExactServerTimeZone() {
        return OCManager.instance().getExactServerTime();
    }

    public static void onGameFirstSceneLoad() {
        OCManager.instance().onGameFirstSceneLoad();
    }

    public static boolean restartNewOnlineConfigImmediately() {
        return OCManager.instance().restartNewOnlineConfigImmediately();
    }

    public static void notifyEventAll() {
        OCManager.instance().notifyEventAll();
    }

    public static void addConfigSuccessListener(OnConfigSuccessListener listener) {
        OCManager.instance().addConfigSuccessListener(listener);
    }

    public static void removeConfigSuccessListener(OnConfigSuccessListener listener) {
        OCManager.instance().removeConfigSuccessListener(listener);
    }

    /**
     * Becomes true only after the cache manager has been told that the launch fetch finished.
     */
    public static boolean getHasFetchedNewConfigAtLaunch() {
        return OCManager.instance().getHasLoadedOnlineConfigAtLaunch();
    }
}
