/*
 * Interprets the server's config response and decides whether to reuse the cached config or
 * download OSS files and save a new one. Server time and time zone are stored first. Only the code
 * "0000" goes further. On that path the OSS download must succeed before the result hash and the
 * new config are saved. The returned OCResultWrapper reports success only when that path completes
 * without an exception.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * OCParser - 数据解析器
 * 负责解析 API 响应数据，处理 OSS 资源，缓存配置
 */
public class OCParser {

    private final OCCacheMgr cacheMgr;
    private final OCOssManager ossManager;

    public OCParser(OCNetService netService, OCCacheMgr cacheMgr, OCNotifier notifier) {
        this.cacheMgr = cacheMgr;
        this.ossManager = new OCOssManager(netService, notifier);
    }

    private void cacheRequestHash(JsonObject jObj) {
        if (jObj.has("resultHashCode")) {
            // An empty hash is not saved, but it is still logged.
            String requestHash = jObj.get("resultHashCode").getAsString();
            if (!TextUtils.isEmpty(requestHash)) {
                cacheMgr.saveHashKey(requestHash);
            }
            OCUtils.print("保存下发的参数配置，hash = " + requestHash);
        }
    }

    private boolean isSameConfig(JsonObject oJsonObject) {
        if (oJsonObject.has("resultCache")) {
            // Only the exact string "same" marks the config as unchanged.
            return "same".equals(oJsonObject.get("resultCache").getAsString());
        }

        return false;
    }

    /**
     * Any exception while parsing or saving is caught, and the result then reports failure.
     * isSameConfig can be true even with success false if reusing the cache threw.
     */
    OCResultWrapper parseResultData(Context context, String response) {
        JsonObject oJObj = null;
        boolean isSuccess = false;
        boolean isSameConfig = false;

        try {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

            // 保存服务器时间戳和时区
            cacheMgr.setDynamicTime(jsonObject.get("unixTimeStamp"));
            cacheMgr.setServerTZ(jsonObject.get("zoneTime"));

            JsonElement jsonElement = jsonObject.get("code");
            if (jsonElement.isJsonPrimitive()) {
                String code = jsonElement.getAsJsonPrimitive().getAsString();
                OCUtils.print("解析json 返回 code:" + code);
                if ("0000".equals(code)) {
                    jsonElement = jsonObject.get("abValueMap");
                    if (jsonElement != null) {
                        // oJObj stays null when abValueMap is absent and is passed to the cache
                        // that way.
                        oJObj = jsonElement.getAsJsonObject();
                    }

                    JsonObject paramMap = (JsonObject) jsonObject.get("paramValueMap");
                    isSameConfig = isSameConfig(paramMap);
                    if (isSameConfig) {
                        //下发和缓存相同的新配置，获取本地缓存，然后保存过去
                        cacheMgr.getOldAndSaveToCache(context, oJObj);
                    } else {
                        //加载OSS资源
                        boolean ossSuccess = ossManager.loadOssStringResource(context, jsonObject);
                        if (!ossSuccess) {
                            OCUtils.print("请求OSS过程出现异常，本次请求不生效。");
                            // Returning here skips saving the hash and the new config, so the
                            // cached state stays as it was before the request.
                            return new OCResultWrapper(false, false);
                        }

                        //本地保存结果hash
                        cacheRequestHash(jsonObject);

                        //解析新参数配置，只有缓存结果不一样才保存和解析
                        cacheMgr.saveNewDataToCache(context, paramMap, oJObj);
                    }

                    isSuccess = true; //有结果才算成功
                }
            }
        } catch (Exception e) {
            OCUtils.print("同步程序异常，返回数据解析异常:" + e);
        }

        return new OCResultWrapper(isSuccess, isSameConfig);
    }
}
