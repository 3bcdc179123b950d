/*
 * Holds the online configuration in memory and in encoded SharedPreferences entries, and tracks
 * the server clock. Fetch results go in through saveNewDataToCache, or through
 * getOldAndSaveToCache when the stored parameters are reused. Both write JSON to preferences and
 * then rebuild the flat parameter map and the AB event map via saveAllOnlineConfigParams. Readers
 * reload that map lazily from preferences when it is still null. Server time is recorded with the
 * boot clock and the boot count, so getDynamicServerTime can project it forward and reject values
 * from an earlier boot.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticFilterFromConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class OCCacheMgr {
    private static final String ONLINE_SP_KEY_NAME = "onlineSp2";
    private static final String ONLINE_SP_KEY_JSON = "onlineJson2";
    private static final String ONLINE_SP_KEY_JSON_AB = "onlineJsonAb";
    private static final String DBT_SERVER_TIME_KEY = "DBT_ServerTimeKey";
    private static final String DBT_SERVER_TIMEZONE_KEY = "DBT_ServerTimeZoneKey";
    private static final String DBT_DYNAMIC_SERVER_TIME_KEY = "DBT_DynamicServerTimeKey";
    private static final String DBT_SERVER_TIME_BOOT_KEY = "DBT_ServerTimeBootCountKey";

    private static final String REQUEST_HASH_KEY = "REQUEST_HASH_KEY";
    private static final String CURRENT_REQ_VER_TAG = "_cur_req_ver";

    private String requestHashValue;
    /**
     * Null until the first load or save; afterwards a flat key-to-string view of the parameter
     * JSON, including the _cur_req_ver entry.
     */
    private ConcurrentHashMap<String, String> allParamsMap;
    /**
     * Replaced with a new map each time readAbParams parses a non-empty AB object; it also holds
     * the per-event retry counters.
     */
    private ConcurrentHashMap<String, String> adValueMap;
    /**
     * Keeps AB keys in the order they appear in the JSON, alongside adValueMap.
     */
    private List<String> adKeyList = new ArrayList<>(4);
    /**
     * Boot-clock milliseconds at which serverTime was received; null means it has not yet been
     * read from preferences.
     */
    private Long lastLocalElapseTime;
    private Long serverTime;
    private String serverTimeZoneS;

    private volatile boolean isLoadedOnlineConfigAtLaunch = false;

    public List<String> getAdKeyList() {
        return adKeyList;
    }

    public Map<String, String> getAdValueMap() {
        return adValueMap;
    }

    // 获取合并后的结果
    public HashMap<String, String> getAllOnlineConfigParams() {
        if (allParamsMap == null) {//从缓存重新加载
            String json = getJsonFromSp(ONLINE_SP_KEY_JSON);
            saveAllOnlineConfigParams(json, getJsonFromSp(ONLINE_SP_KEY_JSON_AB));
        }
        return new HashMap<>(allParamsMap);
    }

    /**
     * A missing key or any failure during the lazy reload gives "" rather than null.
     */
    public String getConfigParams(String key) {
        String result = "";
        try {
            if (allParamsMap == null) {//从缓存重新加载
                String json = getJsonFromSp(ONLINE_SP_KEY_JSON);
                saveAllOnlineConfigParams(json, getJsonFromSp(ONLINE_SP_KEY_JSON_AB));
            }
            if (allParamsMap.containsKey(key)) {
                result = allParamsMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For example, server time 1,000,000 saved at boot-clock 5,000 and read at boot-clock 8,000
     * gives 1,003,000. With no saved server time the result is 0.
     */
    public long getDynamicServerTime() {
        long tempServerTime = getLocalServerTime();
        if (tempServerTime == 0) {
            return 0;
        }

        long fetchMs = SystemClock.elapsedRealtime();
        long ourLastLocalTime = getLastLocalElapseTime();
        // 本地记录的时间为0或比当前要晚时，需要重置
        if (ourLastLocalTime == 0 || ourLastLocalTime > fetchMs) {
            // Wiping the saved pair means every later call returns 0 until setDynamicTime stores a
            // new one.
            resetDynamicTime();
            return 0;
        }

        return tempServerTime + (fetchMs - ourLastLocalTime);
    }

    //返回缓存的服务器时区, 没有时返回null
    public String getExactServerTime() {
        // Read from preferences once; a stored empty string means no time zone is known.
        if (serverTimeZoneS == null) {
            serverTimeZoneS = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), DBT_SERVER_TIMEZONE_KEY, "");
        }
        return TextUtils.isEmpty(serverTimeZoneS) ? null : serverTimeZoneS;
    }


    public boolean getHasLoadedOnlineConfigAtLaunch() {
        return isLoadedOnlineConfigAtLaunch;
    }

    /**
     * Loaded lazily and then kept in memory; 0 means no server time has been saved.
     */
    public long getLocalServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), DBT_SERVER_TIME_KEY, 0);
        }
        return serverTime;
    }

    /**
     * 合并旧数据 到sp
     *
     * @param abListJson AB配置
     */
    public void getOldAndSaveToCache(Context context, JsonObject abListJson) {
        String localAllParamSrt = getJsonFromSp(ONLINE_SP_KEY_JSON);
        try {
            JsonObject mergedReuslt = (JsonObject) new JsonParser().parse(localAllParamSrt);
            String curReqVer = VersionUtils.getInstance().getVersionName(context);
            mergedReuslt.addProperty(CURRENT_REQ_VER_TAG, curReqVer);
            String reslut = mergedReuslt.toString();
            saveAbData(abListJson);
            saveJsonToSP(ONLINE_SP_KEY_JSON, reslut);
            saveAllOnlineConfigParams(reslut, abListJson == null ? "" : abListJson.toString());
            OCUtils.print("请求缓存生效中，缓存参数配置 = " + reslut);
        } catch (Exception e) {
            OCUtils.print("请求缓存生效中，本地配置合并版本号失败" + ", exception:" + e.getMessage());
        }
    }

    public String getOnlineParamHashCode() {
        return requestHashValue;
    }

    /**
     * Counters live in adValueMap under the event tag plus "_RETRY_COUNT"; a missing entry reads
     * as 0, while a non-numeric one makes parseInt throw.
     */
    public int getRetryCount(String mEventTag) {
        String key = mEventTag + "_RETRY_COUNT";
        String s = adValueMap.get(key);
        return s != null ? Integer.parseInt(s) : 0;
    }

    /**
     * An empty stored value leaves requestHashValue as it was, which is null on first start.
     */
    public void loadStorageRequestHash() {
        String value = SharedPreferencesUtil.getInstance().getStringWithTag(ONLINE_SP_KEY_NAME, REQUEST_HASH_KEY, "");
        if (!TextUtils.isEmpty(value)) {
            requestHashValue = value;
            OCUtils.print("getCachedRequestHash hashValue:" + value);
        }
    }

    public void notifyLoadedOnlineConfigAtLaunch() {
        isLoadedOnlineConfigAtLaunch = true;
        OCUtils.print("通知在线参数已经拿到, 结果:true");
    }

    /**
     * Stores the count string it is given as-is; the caller does the increment.
     */
    public void plusRetryCount(String mEventTag, String count) {
        String key = mEventTag + "_RETRY_COUNT";
        adValueMap.put(key, count);
    }

    /**
     * @param saveToSP true:保存到SP中
     */
    public void removeEvent(String key, boolean saveToSP) {
        adValueMap.remove(key);
        adKeyList.remove(key);
        adValueMap.remove(key + "_RETRY_COUNT");

        if (saveToSP) {
            JsonElement element = new Gson().toJsonTree(adValueMap);
            JsonObject jsonObject = element.getAsJsonObject();
            String res = jsonObject.toString();
            res = OCUtils.encodeData(res);
            SharedPreferencesUtil.getInstance().setStringWithTag(ONLINE_SP_KEY_NAME, ONLINE_SP_KEY_JSON_AB, res);
        }
    }

    /**
     * Also clears the in-memory copies, so the lazy getters do not bring back the old pair; the
     * stored boot count is left untouched.
     */
    public void resetDynamicTime() {
        serverTime = lastLocalElapseTime = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), DBT_SERVER_TIME_KEY, 0);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), DBT_DYNAMIC_SERVER_TIME_KEY, 0);
    }

    //jsonElement为区域ab列表
    public void saveAbData(JsonObject jsonElement) {
        if (jsonElement != null) {
            OCUtils.print("解析到abValueMap" + jsonElement);
            saveJsonToSP(ONLINE_SP_KEY_JSON_AB, jsonElement.toString());
        } else {
            saveJsonToSP(ONLINE_SP_KEY_JSON_AB, "");
        }
    }

    /**
     * Updates the in-memory hash and its stored copy together, so getOnlineParamHashCode and the
     * next start agree.
     */
    public void saveHashKey(String mCurrentRequestHashKey) {
        this.requestHashValue = mCurrentRequestHashKey;
        SharedPreferencesUtil.getInstance().setStringWithTag(ONLINE_SP_KEY_NAME, REQUEST_HASH_KEY, requestHashValue);
    }

    /**
     * 不合并旧数据 到sp
     *
     * @param jsonContent 网络请求结果
     */
    public void saveNewDataToCache(Context context, JsonObject jsonContent, JsonObject abListJson) {
        String curReqVer = VersionUtils.getInstance().getVersionName(context);
        jsonContent.addProperty(CURRENT_REQ_VER_TAG, curReqVer);
        String reslut = jsonContent.toString();
        saveAbData(abListJson);
        saveJsonToSP(ONLINE_SP_KEY_JSON, reslut);
        saveAllOnlineConfigParams(reslut, abListJson == null ? "" : abListJson.toString());
        OCUtils.print("请求缓存不生效，保存下发的参数配置");
    }

    /**
     * The element must be readable as a long. The boot count is saved with the boot-clock reading
     * so getLastLocalElapseTime can discard it after a reboot.
     */
    public void setDynamicTime(JsonElement timeArrayJson) {
        if (timeArrayJson != null) {
            this.serverTime = timeArrayJson.getAsLong();
            this.lastLocalElapseTime = SystemClock.elapsedRealtime();
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), DBT_SERVER_TIME_KEY, serverTime);
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), DBT_DYNAMIC_SERVER_TIME_KEY, lastLocalElapseTime);
            SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), DBT_SERVER_TIME_BOOT_KEY, getBootCount());
        }
    }

    /**
     * A null element leaves the cached time zone unchanged.
     */
    public void setServerTZ(JsonElement timeZoneJson) {
        if (timeZoneJson != null) {
            String tz_s = timeZoneJson.getAsString();
            if (tz_s != null) {
                this.serverTimeZoneS = tz_s;
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), DBT_SERVER_TIMEZONE_KEY, tz_s);
            }
        }
    }

    /**
     * A missing entry reads as "" before it is decoded.
     */
    private static String getJsonFromSp(String key) {
        String sourceJson = SharedPreferencesUtil.getInstance().getStringWithTag(ONLINE_SP_KEY_NAME, key, "");
        sourceJson = OCUtils.decodeData(sourceJson);
        return sourceJson;
    }

    private void saveJsonToSP(String keyTag, String json) {
        String entryData = OCUtils.encodeData(json);
        SharedPreferencesUtil.getInstance().setStringWithTag(ONLINE_SP_KEY_NAME, keyTag, entryData);
    }

    /**
     * Loaded once. The saved boot count and the current one both fall back to -1, so two -1 values
     * count as a match and the saved reading is kept.
     */
    private long getLastLocalElapseTime() {
        if (lastLocalElapseTime == null) {
            lastLocalElapseTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), DBT_DYNAMIC_SERVER_TIME_KEY, 0);
            // A boot-clock value saved during an earlier boot cannot be compared with the current one.
            if (SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), DBT_SERVER_TIME_BOOT_KEY, -1) != getBootCount()) {
                lastLocalElapseTime = 0L;
            }
        }
        return lastLocalElapseTime;
    }

    /**
     * Returns -1 when the system does not provide the boot-count setting.
     */
    private static long getBootCount() {
        return Settings.Global.getInt(UserAppHelper.curApp().getContentResolver(), Settings.Global.BOOT_COUNT, -1);
    }

    /**
     * A valid object replaces adValueMap and refills adKeyList. A value that is not a primitive
     * makes getAsString throw, and an empty string or unparsable text also ends here; in those
     * cases the code falls through and clears whichever maps exist. adValueMap stays null if it
     * was never created.
     */
    private void readAbParams(String abJSON) {
        try {
            if (!TextUtils.isEmpty(abJSON)) {
                JsonParser parser = new JsonParser();
                //将JSON的String 转成一个JsonObject对象
                JsonObject jsonObject = parser.parse(abJSON).getAsJsonObject();
                if (jsonObject != null) {
                    adValueMap = new ConcurrentHashMap<>(4);
                    adKeyList.clear();
                    //遍历jsonObject的键，并将其中的值转成字符串
                    Set<String> keySet = jsonObject.keySet();
                    Iterator<String> keys = keySet.iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        adKeyList.add(key);
                        String value = jsonObject.get(key).getAsString();
                        adValueMap.put(key, value);
                    }
                    OCUtils.print(adValueMap.toString());
                    return;
                }
            }
        } catch (Exception e) {
            OCUtils.print("解析AB配置出现异常");
        }
        if (adValueMap != null) {
            adValueMap.clear();
        }
        if (adKeyList != null) {
            adKeyList.clear();
        }
    }

    /**
     * Empty or "{}" parameter JSON leaves the current map contents unchanged. Otherwise primitives
     * are stored as their string, and objects, arrays and JSON null as their JSON text. Any parse
     * failure empties the map. The AB list and the OSS map are then always rebuilt from the
     * result.
     */
    private void saveAllOnlineConfigParams(String jsonPramm, String jsonAb) {
        if (allParamsMap == null) {
            allParamsMap = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(jsonPramm) && !"{}".equals(jsonPramm)) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = (JsonObject) parser.parse(jsonPramm);
                allParamsMap.clear();
                Set<String> keySet = jsonObject.keySet();
                Iterator<String> keys = keySet.iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JsonElement value = jsonObject.get(key);
                    String valueStr = "";
                    if (value != null && value.isJsonPrimitive()) {
                        valueStr = value.getAsString();
                    } else if (value != null) {
                        valueStr = value.toString();
                    }
                    if (valueStr != null && key != null) {
                        allParamsMap.put(key, valueStr);
                    }
                }
                // Runs only after every key has been copied, so a failure here still clears the
                // whole map in the catch.
                StatisticFilterFromConfig.getInstance().parseEventFilter(jsonObject.get("nds_event_filter"));
            } catch (Exception e) {
                allParamsMap.clear();
            }
        }
        readAbParams(jsonAb);
        OCOssManager.loadOssMap(allParamsMap);
    }
}
