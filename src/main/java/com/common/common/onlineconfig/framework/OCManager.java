/*
 * Single point of control for online configuration, tying together the cache manager, the listener
 * notifier and the network service. The singleton builds them in a fixed order: the stored request
 * hash is loaded into the cache before the network service, which is given the cache and notifier,
 * is created. Reads go to the cache, fetch and restart requests go to the network service, and
 * listener and scene events go to the notifier.
 */
package com.common.common.onlineconfig.framework;

import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnConfigSuccessListener;
import com.common.common.utils.Logger;

import java.util.HashMap;

public class OCManager {
    private final OCCacheMgr cacheMgr;
    private final OCNotifier notifier;
    private final OCNetService netService;
    private static volatile OCManager instance;

    private OCManager() {
        cacheMgr = new OCCacheMgr();
        notifier = new OCNotifier();
        // Loading the saved hash here means getOnlineParamHashCode has a value before any new
        // request completes.
        cacheMgr.loadStorageRequestHash();
        netService = new OCNetService(UserAppHelper.curApp(), cacheMgr, notifier); //由于netService依赖cacheMgr, 这里需要放到最后
    }

    /**
     * Double-checked locking on a volatile field, so the instance and its three collaborators are
     * created only once even with concurrent callers.
     */
    public static OCManager instance() {
        if (instance == null) {
            synchronized (OCManager.class) {
                if (instance == null) {
                    instance = new OCManager();
                }
            }
        }
        return instance;
    }

    public void addConfigSuccessListener(OnConfigSuccessListener listener) {
        notifier.addConfigSuccessListener(listener);
    }

    public HashMap<String, String> getAllOnlineConfigParams() {
        HashMap<String, String> res = cacheMgr.getAllOnlineConfigParams();
        if (Logger.isShowLog()) {
            // Newlines are escaped so the merged map is logged on one line, and the map is only
            // turned into text when logging is on.
            OCUtils.print("Get merged all online config params = " + res.toString().replace("\n", "\\n"));
        }
        return res;
    }

    /**
     * 获取值
     */
    public String getConfigParams(String key) {
        String res = cacheMgr.getConfigParams(key);
        //判断是否需要触发事件
        netService.notifyEventMatch(key);
        OCUtils.print("获取到配置参数, key:" + key + ", value:" + res);
        return res;
    }

    /**
     * 根据缓存的服务器时间和开机后经过的时间推算当前服务器时间, 无缓存时返回0
     */
    public long getDynamicServerTime() {
        return cacheMgr.getDynamicServerTime();
    }

    //返回缓存的服务器时区
    public String getExactServerTime() {
        return cacheMgr.getExactServerTime();
    }

    public boolean getHasLoadedOnlineConfigAtLaunch() {
        return cacheMgr.getHasLoadedOnlineConfigAtLaunch();
    }

    public String getOnlineParamHashCode() {
        return cacheMgr.getOnlineParamHashCode();
    }

    public long getServerTime() {
        return cacheMgr.getLocalServerTime();
    }

    /**
     * 判断所有 并触发事件
     */
    public void notifyEventAll() {
        netService.notifyEventMatch();
    }

    public void onGameFirstSceneLoad() {
        notifier.onGameFirstSceneLoad();
    }

    public void removeConfigSuccessListener(OnConfigSuccessListener listener) {
        notifier.removeConfigSuccessListener(listener);
    }

    public boolean restartNewOnlineConfigImmediately() {
        return netService.resetOnlineConfigRequestImmediately();
    }

    public void updateOnlineConfig() {
        netService.requestOnlineConfig();
    }
}
