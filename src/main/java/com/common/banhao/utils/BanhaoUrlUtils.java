/*
 * Builds the request URL for the ops getBanhao endpoint. It gathers app identity fields into a
 * map, serializes them to JSON with Gson, and runs the JSON through EncryptUtil.DynamicEncrypt.
 * The encrypted text becomes the ENCODE_DATA query value, next to a fixed scVer=4.
 */
package com.common.banhao.utils;

import android.content.Context;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BanhaoUrlUtils {
    private static final String OPS_HOST = "https://ops.service-host.example:8504";
    private static final String BASE_URL = "/OpsServ/getBanhao.do";
    private static String TAG = BanhaoUrlUtils.class.getSimpleName();

    private static Map<String, String> getURLParamsBan(Context context) {
        Map<String, String> params = new HashMap<>();

        // SDK builds send the app id from UnionIdUtils plus proxy=1. Any other app type sends the
        // Umeng app key and no proxy entry.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("umengId", UnionIdUtils.getAppId(UserAppHelper.curApp()));
            params.put("proxy", "1");
        } else {
            params.put("umengId", UserAppHelper.getUmengAppKey());
        }

        params.put("appVer", UserAppHelper.getVersionName(context));
        params.put("pkg", UserAppHelper.getAppPkgName(context));
        params.put("chnl", UserAppHelper.getAppChannelStatic());
        Logger.LogD(TAG, "getURLParamesBan map:" + params.toString());
        return params;
    }

    public static String getUrl(Context context) {
        Map<String, String> params = getURLParamsBan(context);
        String paramsJson = new Gson().toJson(params);
        Logger.LogD(TAG, "getURL paramsJson：" + paramsJson);
        // The plain JSON is logged before encryption and the encrypted form after it. Only the
        // encrypted form goes into the URL.
        paramsJson = EncryptUtil.DynamicEncrypt(paramsJson);
        Logger.LogD(TAG, "getURL paramsJson：" + paramsJson);
        String url = OPS_HOST + BASE_URL + "?ENCODE_DATA=" + paramsJson + "&scVer=4";
        Logger.LogD(TAG, "getURL URL：" + url);
        return url;
    }
}
