/*
 * Reports the current device once as a test device to a backend when logging is enabled.
 * uploadDevice gathers app and device identifiers, and requestData encodes them into a POST form
 * and sends it through the shared Volley queue. The reply is AES-decrypted, parsed into
 * ComResponseBean, and routed to success or failure. A success sets the DBT_TEST_DEVICE
 * preference, which makes later calls return before any request; a failure leaves it unset, so the
 * upload is tried again next time.
 */
package com.common.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetCallback;
import com.common.common.net.bean.ComResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TestDeviceUploadUtil {

    private static final String PASSWORD = "YOUR_AES_KEY";
    /**
     * Passed to onFailed when the decrypted reply parses to no response object.
     */
    private static final String REQUEST_NET_FAIL_CODE = "-100";
    private static final String REQUEST_NET_FAIL_MSG = "request net fail!";
    /**
     * The server may signal success with either "0" or "0000", and both are accepted.
     */
    private static final String REQUEST_NET_SUCCESS_CODE = "0";
    private static final String REQUEST_NET_SUCCESS_CODE1 = "0000";
    private static final String PATH = "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew";

    private static final String TestUrl = "1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa";

    // Base64 解码
    private static String getBase64Decode(String en) {
        // Reverses the input, Base64-decodes it, and reads the bytes as UTF-8. Any failure is
        // logged and yields null.
        try {
            return new String(AESCrypt.base64Decode(CommonUtil.getReverseString(en)), "UTF-8");
        } catch (Exception e) {
            Logger.LogE("TestDevice", "Base64 decode failed" + e);
            return null;
        }
    }

    // 获取接口基础地址
    private static String getTestBaseUrl() {
        String url = getBase64Decode(TestUrl);
        Logger.LogD("TestDevice", "COMPayUtil---getTestBaseUrl:" + url);
        return url;
    }

    private static <T extends ComResponseBean> void requestData(final Map<String, Object> params, String url, int method,
                                                                final Type type, final NetCallback netCallback) {
        Logger.LogD("TestDevice", "请求地址: " + url + ",请求参数：" + params);

        String testUrl = getTestBaseUrl();
        testUrl = testUrl + PATH;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                testUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        Logger.LogD(" 出参response:" + data);

                        // An empty body produces no callback at all. An exception during
                        // decryption or parsing is only printed and also produces no callback.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                String netData = AESCrypt.decrypt(data, PASSWORD,
                                        "0000000000000000");
                                Logger.LogD(" 解密后response:" + netData);

                                Gson gson = new Gson();
                                ComResponseBean response = gson.fromJson(netData, type);
                                // Success needs a parsed response whose code is one of the two
                                // success values. A parsed response with any other code passes its
                                // own code and message to onFailed.
                                if (response != null && (TextUtils.equals(REQUEST_NET_SUCCESS_CODE, response.getCode())
                                        || TextUtils.equals(REQUEST_NET_SUCCESS_CODE1, response.getCode()))) {
                                    netCallback.onSuccess(response);
                                } else {
                                    if (response != null) {
                                        netCallback.onFailed(response.getCode(), response.getMsg());
                                    } else {
                                        netCallback.onFailed(REQUEST_NET_FAIL_CODE, REQUEST_NET_FAIL_MSG);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged and netCallback is not called, so the preference
                // stays unset and a later uploadDevice tries again.
                Logger.LogD("request fail...>" + error.getMessage());
            }
        }) {

            @Override
            public String getBizName() {
                return "";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds the form body by joining every param as key=value pairs separated by &,
                // in HashMap iteration order, then dropping the trailing &, giving for example
                // pkg=a&oaid=b. StringBuffer appends a null value as the text null.
                HashMap<String, String> requestParams = new HashMap<>();

                StringBuffer stringBuffer = new StringBuffer();
                for (Object key : params.keySet()) {
                    Object value = params.get(key);

                    stringBuffer.append(key);
                    stringBuffer.append("=");
                    stringBuffer.append(value);
                    stringBuffer.append("&");
                }
                String encryptData = stringBuffer.toString();
                if (encryptData.endsWith("&")) {
                    encryptData = encryptData.substring(0, encryptData.length() - 1);
                }

                requestParams.put("pver", "2.1");
                // The joined string is passed to the app environment's jniCall with selector "3".
                // The result is converted to a string and sent as ENCODE_DATA alongside pver.
                requestParams.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", encryptData)));

                return requestParams;
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    public static void uploadDevice() {
        boolean errorDevice = false;
        int SDKVERSION = android.os.Build.VERSION.SDK_INT;
        // API levels 21 and 22 are excluded from reporting even when logging is on.
        if (SDKVERSION == 21 || SDKVERSION == 22) {
            errorDevice = true;
        }

        boolean showLog = (Logger.isShowLog() && !errorDevice);
        Logger.LogD("TestDevice", "COMLogger.isShowLog():" + Logger.isShowLog() + ",errorDevice:" + errorDevice + ",check:" + showLog);

        if (showLog) {
            Logger.LogD("TestDevice", "test device");

            // Once a report has succeeded, the flag is set and no further request is made. Two
            // calls made before the first reply arrives can both send a report.
            if (SharedPreferencesUtil.getInstance().getBoolean("DBT_TEST_DEVICE", false)) {
                Logger.LogD("TestDevice", "test device already report");
                return;
            }

            Map<String, Object> params = new HashMap<>();
            // SDK-type apps send the id from UnionIdUtils and other app types send the Umeng app
            // key, both under the same dbtId field.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("dbtId", UnionIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                params.put("dbtId", UserAppHelper.getUmengAppKey());
            }

            params.put("deviceId", UserAppHelper.getDeviceId(false));
            params.put("appVer", UserAppHelper.getVersionName(UserAppHelper.curApp()));
            params.put("pkg", UserAppHelper.curApp().getPackageName());
            params.put("oaid", DevicesUtils.getOAID());

            String url = getTestBaseUrl();
            url = url + PATH;
            Type type = new TypeToken<ComResponseBean>() {
            }.getType();

            requestData(params, url, Request.Method.POST, type, new NetCallback<ComResponseBean>() {
                @Override
                public void onFailed(String code, String data) {
                    Logger.LogD("TestDevice", "onFailed");
                }

                @Override
                public void onSuccess(ComResponseBean data) {
                    Logger.LogD("TestDevice", "onSuccess");

                    // This is the only place that marks the device as reported.
                    SharedPreferencesUtil.getInstance().setBoolean("DBT_TEST_DEVICE", true);
                }
            });
        }
    }


}
