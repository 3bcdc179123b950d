/*
 * Checks text or an image reference against an online sensitive-word service and hands the
 * service's reply, as a JSON string, to the caller's callback. checkThirdSensitiveInfo checks the
 * network and the input, then builds a parameter map holding the app id, the lexicon flag, an
 * optional scene and the payload. It passes the map to checkOnline, which posts it through the
 * shared Volley queue. The request body is the map serialized with Gson and then encoded by a
 * native call, and the reply is AES-decrypted before the callback sees it.
 */
package com.common.component;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.ComCallbackOne;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordProviderImpl implements SensitiveWordProvider {

    public static final String TAG = "Sensitive-online";

    /**
     * These are the values accepted for the type argument of checkThirdSensitiveInfo; any other
     * value is answered with an empty JSON object.
     */
    public static final int TEXT_TYPE = 1;
    public static final int IMAGE_TYPE = 2;
    public static final String PASSWORD = "YOUR_AES_KEY_HERE";

    public static final String TEXT_CHECK_URL = "/sensitive/v1/text/check";
    public static final String IMAGE_CHECK_URL = "/sensitive/v1/image/check";

    /**
     * Set on the first non-empty check to 1 when the BANHAO_PROJECT constant is true and to 0
     * otherwise, then reused for every later call on this instance.
     */
    private String mLexicon;//词库参数

    private static final String baseUrl = "https://sensitivewordserv.example:8532";


    @Override
    public void init() {

    }


    @Override
    public void checkThirdSensitiveInfo(int type, String dirty, String checkScene, ComCallbackOne<String> callback) {
        // Without a validated connection, the caller gets the canned reply from
        // getDefaultErrorJson, in which levelFlag is false, rather than an error.
        if (!NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
            callback.onResult(getDefaultErrorJson());
            return;
        }
        log("三方敏感词检测: type = " + type + " ,checkInfo = " + dirty + " ,scene = " + checkScene);
        // Empty input is answered with an empty JSON object and no request is sent.
        if (TextUtils.isEmpty(dirty)) {
            log("文本为空");
            callback.onResult("{}");
        } else {
            if (TextUtils.isEmpty(mLexicon)) {
                boolean isBanHaoProject = ConstantReader.getAdsContantValueBool("BANHAO_PROJECT", false);
                log("三方敏感词检测: isBanHaoProject = " + isBanHaoProject);
                mLexicon = isBanHaoProject ? "1" : "0";
            }
            Map<String, String> params = new HashMap<>(5);
            params.put("aid", getAid());
            params.put("lexicon", mLexicon);
            if (!TextUtils.isEmpty(checkScene)) {
                params.put("scene", checkScene);
            }
            // Both endpoints get the same map; only the payload key differs, text for TEXT_TYPE
            // and img for IMAGE_TYPE.
            if (type == TEXT_TYPE) {
                params.put("text", dirty);
                checkOnline(TEXT_CHECK_URL, params, callback);
            } else if (type == IMAGE_TYPE) {
                params.put("img", dirty);
                checkOnline(IMAGE_CHECK_URL, params, callback);
            } else {
                log("type 错误");
                callback.onResult("{}");
            }
        }
    }

    /**
     * Posts params to baseUrl plus the given path, and the callback is invoked from Volley's
     * response or error listener.
     */
    private void checkOnline(String url, Map<String, String> params, final ComCallbackOne<String> callbackOne) {
        log("getSensitiveWordByUrl：" + baseUrl + url);
        final RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null response is passed on without decryption; if decryption
                        // throws, the raw response is passed on unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                response = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        log("通过接口获取敏感词：" + response);
                        callbackOne.onResult(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log("获取敏感词接口失败...>" + error);
                        if (null != error) {
                            error.printStackTrace();
                            // On a request error the caller receives an empty JSON object.
                            callbackOne.onResult("{}");
                        }
                    }
                }) {

            @Override
            public String getBizName() {
                return HostConstants.SENSITIVEWORDSERV.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the real parameters never
                // travel as separate fields; they go as one JSON string encoded under ENCODE_DATA,
                // next to the API version.
                String jsonStr = new Gson().toJson(params);
                log("加密前：" + jsonStr);
                Map<String, String> encodeMap = new HashMap<>();
                encodeMap.put("apiVer ", "2.2");
                encodeMap.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonStr)));
                log("加密：" + TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", jsonStr)));
                return encodeMap;

            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is always decoded as UTF-8, whatever charset the headers declare,
                    // and the result is cached according to the response's cache headers.
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // The tag lets pending sensitive-word requests be cancelled on the shared queue by this
        // tag.
        stringRequest.setTag("SensitiverWordThread");
        requestQueue.add(stringRequest);
    }


    private String getAid() {
        // SDK-type apps send the app id from UnionIdUtils.getAppId; other apps send the app key
        // from the UnionIdUtils instance.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return UnionIdUtils.getAppId(UserAppHelper.curApp());
        } else {
            return UnionIdUtils.getInstance().getUmengAppKey();
        }
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    private String getDefaultErrorJson() {
        // The reply has the same shape as a normal success reply, so callers parse it the same
        // way: code 200, levelFlag false and an empty requestId.
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }
}
