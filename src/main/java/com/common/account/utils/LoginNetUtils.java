/*
 * Sends the login service's requests as Volley POSTs and turns the replies into callbacks. Each
 * public method fills a parameter map. requestNet then adds the token if it is absent, plus a
 * cached set of app and device fields. When Volley asks for the parameters, the whole map is
 * encrypted as JSON into one form field. onServerSuccess reads the decoded reply and routes it to
 * the success, offline or failure callback. The last main login map is remembered so that
 * directLoginService can resend it.
 */
package com.common.account.utils;

import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.account.listener.LoginServerResult;
import com.common.account.listener.LoginUpDataResult;
import com.common.account.listener.ServerResult;
import com.common.account.processor.AccountProcessor;
import com.common.account.processor.LoginProcessor;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.newstatistic.SystemInformation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginNetUtils {

    private static final String TAG = "LoginNetUtils ---";

    private static volatile LoginNetUtils mInstance;

    /**
     * Base fields are filled once and merged into every request; this one map is reused, not
     * copied.
     */
    private final HashMap<String, Object> updateParam = new HashMap<>();

    // code 正常返回码
    private static final String NET_RESP_CODE_SUS = "0";

    // code 用户下线码
    private static final String NET_RESP_CODE_OFFLINE = "-99";

    /**
     * Holds the same map object passed to the last getLoginService(map, result) call.
     * directLoginService mutates this object and resends it.
     */
    private HashMap<String, Object> requestDataRecord;

    private LoginNetUtils() {
    }

    /**
     * Builds the base fields on first use and returns the same map afterwards. chnl2Flag is
     * written last, so its presence shows that the fill has finished.
     */
    private HashMap<String, Object> getBaseMap() {
        if (updateParam.containsKey("chnl2Flag")) {
            return updateParam;
        }
        updateParam.put("aid", UnionIdUtils.getInstance().getUmengAppKey()); // 应用id
        updateParam.put("deviceId", DevicesUtils.getDeviceId(false)); // 设备唯一id
        updateParam.put("pkg", CommonUtil.getAppPkgName(UserAppHelper.curApp())); // 包名
        updateParam.put("fstInstVer", InstallUtils.getInstance().getInstallVersion(UserAppHelper.curApp())); // 第一次安装的版本
        updateParam.put("appVer", VersionUtils.getInstance().getVersionName(UserAppHelper.curApp())); // app版本名
        updateParam.put("chnl", ChannelUtil.instance().getAppChannel()); // 渠道
        updateParam.put("oriChnl", ChannelUtil.instance().getUmengChannel()); // 原始渠道
        updateParam.put("osVer", String.valueOf(Build.VERSION.SDK_INT)); // 系统版本
        updateParam.put("deviceType", 1); // 设备类型 1安卓 2 苹果
        Map<String, Object> deviceFixedInfo = SystemInformation.getInstance(UserAppHelper.curApp()).getDeviceInfo();
        updateParam.put("deviceModel", (String) deviceFixedInfo.get("_brand")); // 设备品牌
        updateParam.put("lang", DevicesUtils.getOsLanguage(UserAppHelper.curApp())); //设备语言编码CH zh-CN EN zh-TW
        updateParam.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        updateParam.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        updateParam.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        updateParam.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        updateParam.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());

        return updateParam;
    }

    // 日志用的副本, 不带 token
    private HashMap<String, Object> withoutToken(HashMap<String, Object> map) {
        // A shallow copy, so removing token for logging leaves the map that is actually sent
        // unchanged.
        HashMap<String, Object> copy = new HashMap<>(map);
        copy.remove("token");
        return copy;
    }

    /**
     * Serializes the full map, token included, to JSON. jniCall with "3" turns that JSON into
     * ENCODE_DATA, while apiVer is sent alongside as a plain field.
     */
    private HashMap<String, String> getEncodeDate(HashMap<String, Object> map) {
        String json = new Gson().toJson(map);
        log("加密前：" + new Gson().toJson(withoutToken(map)));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("apiVer", LoginConstant.API_VER);
        hashMap.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        log("加密：" + TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        return hashMap;
    }

    public static LoginNetUtils getInstance() {
        if (mInstance == null) {
            synchronized (LoginNetUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoginNetUtils();
                }
            }
        }
        return mInstance;
    }

    private void log(String str) {
        LoginUtils.LogLoginDebug(TAG + str);
    }

    /**
     * Code "0" passes the whole JSON object to serverSuccess. Code "-99" first runs the
     * processor's offline login and then userOffLine. Any other code, including a missing one
     * (read as ""), passes msg and code to serverFail. A body that is not JSON reports code
     * "1000".
     */
    private void onServerSuccess(String key, String upDataInfo, ServerResult upDataResult) {
        JSONObject result;
        try {
            result = new JSONObject(upDataInfo);
            String resultCode = result.optString("code");
            if (NET_RESP_CODE_SUS.equals(resultCode)) {
                log("数据请求成功");
                if (upDataResult != null) {
                    upDataResult.serverSuccess(result, key);
                }
            } else if (NET_RESP_CODE_OFFLINE.equals(resultCode)) {
                LoginProcessor.getInstance().offLineLogin();
                if (upDataResult != null) {
                    upDataResult.userOffLine(key);
                }
            } else {
                if (upDataResult != null) {
                    upDataResult.serverFail(result.optString("msg"), resultCode, key);
                }
            }

        } catch (Exception e) {
            log(" json Exception " + upDataInfo);
            if (upDataResult != null) {
                upDataResult.serverFail("json Exception", "1000", key);
            }
        }
    }

    /**
     * Overload for calls without a data key; the empty key is handed to every callback.
     */
    private void requestNet(String type, HashMap<String, Object> requestData, ServerResult result) {
        requestNet("", type, requestData, result);
    }

    /**
     * Asks the server to delete the current user's account, using delStatus 1.
     */
    public void cancelConfirmDate(LoginServerResult result) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("delStatus", 1);
        requestData.put("userId", AccountProcessor.getInstance().getUserId());
        requestNet(LoginConstant.LOGIN_SERVER_CANCEL_URL, requestData, result);
    }

    /**
     * Does nothing until the main getLoginService has run once. rTFlag stays in the remembered
     * map, so any later resend also carries it.
     */
    public void directLoginService(LoginServerResult result) {
        if (requestDataRecord != null) {
            requestDataRecord.put("rTFlag",true); // 直接找回标记
            requestDataRecord.remove("userId");

            requestNet(LoginConstant.LOGIN_SERVER_LOGIN_URL, requestDataRecord, result);
        }
    }

    /**
     * dataKey is sent as a parameter and also passed back as the callback key, so callers can
     * match each reply to its request.
     */
    public void getDate(String dataKey, LoginUpDataResult result) {
        HashMap<String, Object> requestData = new HashMap<>();

        requestData.put("dataKey", dataKey);
        requestData.put("userId", AccountProcessor.getInstance().getUserId());

        requestNet(dataKey, LoginConstant.LOGIN_SERVER_GET_URL, requestData, result);
    }

    /**
     * userId is added only when showPop is true. The caller's map is changed in place, and it also
     * receives the token and base fields. Unlike the two-argument overload, this one is not
     * remembered for directLoginService.
     */
    public void getLoginService(boolean showPop, HashMap<String, Object> requestData, LoginServerResult result) {
        if (showPop) {
            requestData.put("userId", AccountProcessor.getInstance().getUserId());
        }

        requestNet(LoginConstant.LOGIN_SERVER_LOGIN_URL, requestData, result);
    }

    /**
     * The caller's map is changed in place to add the current userId.
     */
    public void getYzmService(HashMap<String, Object> requestData, LoginServerResult result) {
        requestData.put("userId", AccountProcessor.getInstance().getUserId());
        requestNet(LoginConstant.LOGIN_SERVER_YZM_URL, requestData, result);
    }

    public void logoutService(LoginServerResult result) {
        HashMap<String, Object> requestData = new HashMap<>();

        requestData.put("userId", AccountProcessor.getInstance().getUserId());
        requestNet(LoginConstant.LOGIN_SERVER_LOGIN_OUT_URL, requestData, result);
    }

    /**
     * Wraps the value as a one-entry JSON object string; for example, key "level" with data "3"
     * gives {"level":"3"}, and null data becomes "". The hand-built fallback is used only if
     * JSONObject throws.
     */
    public void reportDate(String key, String data, LoginUpDataResult result) {
        String extendInfo = data == null ? "" : data;

        try {
            JSONObject json = new JSONObject();
            json.put(key, extendInfo);
            extendInfo = json.toString();
        } catch (Exception e) {
            extendInfo = "{\"" + key + "\":" + "\"" + extendInfo + "\"" + "}";
        }

        HashMap<String, Object> requestData = new HashMap<>(8);
        requestData.put("kvmap", extendInfo);
        requestData.put("userId", AccountProcessor.getInstance().getUserId());
        requestNet(key, LoginConstant.LOGIN_SERVER_REPORT_URL, requestData, result);
    }

    /**
     * The token is added only if the caller did not supply one. The base fields are merged
     * afterwards, so they overwrite any caller entries with the same name. A network error reports
     * code "10003" with the same key.
     */
    private void requestNet(String key, String path, HashMap<String, Object> requestData, ServerResult upDataResult) {
        if (requestData.get("token") == null) {
            requestData.put("token", AccountProcessor.getInstance().getToken());
        }
        requestData.putAll(getBaseMap());

        log("requestData :" + withoutToken(requestData));
        StringRequest upDataRequest = new StringRequest(Request.Method.POST, LoginConstant.USER_LOGIN_HOST + path, response -> {
            // The reply body is decoded by LoginUtils before being parsed as JSON.
            String resultDecode = LoginUtils.getInstance().getDeCode(response);
            log("loginSever resultDecode: " + resultDecode);
            onServerSuccess(key, resultDecode, upDataResult);
        }, error -> {
            log("result Exception " + error.getMessage());
            if (upDataResult != null) {
                upDataResult.serverFail("request error", "10003", key);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.USERLOGIN.getBizName();
            }

            @Override
            protected Map<String, String> getParams() {
                // 加密
                return getEncodeDate(requestData);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Sets a 10-second timeout with one retry and a multiplier of 1.0. The retry's timeout
        // grows to 20 seconds (10 + 10 × 1.0).
        upDataRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0F));
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(upDataRequest);
    }

    /**
     * The map is remembered before anything is added to it. That same object therefore later
     * carries the token, the base fields and possibly userId. userId is added only when the
     * LOGIN_ADD_USER_ID constant is true.
     */
    public void getLoginService(HashMap<String, Object> requestData, LoginServerResult result) {
        this.requestDataRecord = requestData;

        boolean addUserId = ConstantReader.getAdsContantValueBool("LOGIN_ADD_USER_ID", false);
        if (addUserId) {
            requestData.put("userId", AccountProcessor.getInstance().getUserId());
        }

        requestNet(LoginConstant.LOGIN_SERVER_LOGIN_URL, requestData, result);
    }
}
