/*
 * Builds and queues Volley requests for the pay module. The caller's object is turned into JSON by
 * Gson, optionally flattened into key=value pairs joined by "&", passed through the app
 * environment's jniCall with selector "3", and sent as the ENCODE_DATA form field (a query
 * parameter for GET). The form-field POSTs also carry an API-version entry. Every request uses the
 * timeout timeOutOnline, which is read once when the class loads, and no retries. One shared
 * success listener runs the body through AESCrypt.decrypt, parses it with Gson into the caller's
 * type and sends it to onSuccess or onFailed by its code. The Ecode and GET variants also attach
 * the x-* identity headers.
 */
package com.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {
    /**
     * Used only by createSuccessListener as the key for decrypting response bodies.
     */
    private static final String PASSWORD = "AES_KEY_16_CHARS";
    /**
     * API_VER_2_1 is the default version. Passing API_VER_3 skips the key=value flattening in
     * getParams.
     */
    public static final String API_VER_2_1 = "2.1";
    public static final String API_VER_3 = "3.0";
    public static final String API_VER = "apiVer";
    public static final String P_VER = "pver";
    public static String TAG = "PayModule-Net";

    private static final String REQUEST_SERVER_TIMEOUT_DURATION_ONLINE = "request_server_timeout_duration";
    private static final String REQUEST_SERVER_TIMEOUT_DURATION_LOCAL = "requestServerTimeoutDuration";
    private static final int TIME_OUT = 30000;
    /**
     * Resolved once during class initialization, so later changes to the online config do not
     * affect requests. The online value is parsed to an int. The local ConstantReader value, which
     * itself defaults to TIME_OUT (30000 ms), is passed as ObjectToIntDef's default.
     */
    private static final int timeOutOnline = TypeUtil.ObjectToIntDef( BaseActivityHelper.getOnlineConfigParams ( REQUEST_SERVER_TIMEOUT_DURATION_ONLINE ), ConstantReader.getAdsContantValueInt ( REQUEST_SERVER_TIMEOUT_DURATION_LOCAL, TIME_OUT ) );

    /**
     * 添加请求头信息
     *
     * @param headers
     */
    public static void addHeaderParams(Map<String, String> headers) {
        // With a null map nothing is added. Callers must pass a writable map, which is why the
        // getHeaders overrides replace an empty default map first.
        if (headers != null) {
            // The SDK app type sends the id from UnionIdUtils. Every other type sends the Umeng
            // app key.
            headers.put("x-appId", AppType.SDK.equals(UserAppHelper.getAppType()) ? UnionIdUtils.getAppId(UserAppHelper.curApp()) : UserAppHelper.getUmengAppKey());
            headers.put("x-deviceId", UserAppHelper.getDeviceId(false));
            headers.put("x-pkg", UserAppHelper.curApp().getPackageName());
            headers.put("x-payChnl", PayManagerCom.getInstance().getPayChannel(""));
            Logger.LogD(TAG, "x-appId:" + headers.get("x-appId") + " x-deviceId: " + headers.get("x-deviceId") + " x-pkg:" + headers.get("x-pkg") + " x-payChnl:" + headers.get("x-payChnl"));
        }
    }

    //获得动态的参数
    private static HashMap<String, String> getParams(Object o) {
        // Defaults are encryption on, version "2.1" and version key "pver".
        return getParams(true, o, API_VER_2_1, P_VER);
    }

    private static HashMap<String, String> getParams(boolean encrypt, Object o, String apiVer, String apiKey) {
        String str = new Gson().toJson(o);
        log("getParams---str:" + str);
        // Flattening happens only when encrypt is true and the version is not "3.0". For "3.0" the
        // JSON text itself goes to the encoder.
        if (encrypt &&!TextUtils.equals(apiVer,API_VER_3)) {
            // Pairs are joined with "&", so an "&" inside a value would split a pair. The whole
            // JSON text is checked, and the exception reaches the caller synchronously, before any
            // request is queued.
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            String jsonInfo = str;
            Map<String, String> param = new Gson().fromJson(jsonInfo, type);
            // For example, {"a":"1","b":"x"} builds "a=1&b=x&", in the map's iteration order.
            // Values are appended raw, with no URL encoding.
            for (Object key : param.keySet()) {
                sb.append(key).append("=").append(param.get(key)).append("&");
            }
            jsonInfo = sb.toString();
            // Drops the trailing separator: "a=1&b=x&" becomes "a=1&b=x". An empty object leaves
            // an empty string, which is passed on unchanged.
            if (!jsonInfo.isEmpty() && jsonInfo.endsWith("&")) {
                jsonInfo = jsonInfo.substring(0, jsonInfo.length() - 1);
            }
            str = jsonInfo;
        }
        log("入参json：" + str);
        return getHttpHeardToJson(str,apiVer,apiKey);
    }


    /**
     * All requests share the application-wide queue from VolleySingleton, keyed on the current app
     * context.
     */
    private static RequestQueue getQueue() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * Plain POST with a default version, sent without the x-* headers.
     */
    public static <T extends NetResultBean> void post(Object object, String domain, String url, Type typeToken, NetCallback<T> callback) {
        HeaderRequest request = createHeader(object, domain, url, Request.Method.POST, typeToken, callback);
        addToRequstQueue(request);
    }

    public static <T extends NetResultBean> void post(Object object, String domain, String url, Type typeToken, String apiVer, String apiKey, NetCallback<T> callback) {
        HeaderRequest request = createHeader(object, domain, url, Request.Method.POST, typeToken, apiVer, apiKey, callback);
        addToRequstQueue(request);
    }

    /**
     * Like post, but the request also sends the x-* identity headers and turns on
     * useFrameworkEncryption.
     */
    public static <T extends NetResultBean> void postEcode(Object object, String domain, String url, Type typeToken, NetCallback<T> callback) {
        HeaderRequestEcode postEcode = createHeaderEcode(object, domain, url, Request.Method.POST, typeToken, callback);
        addToRequstQueueEcode(postEcode);
    }

    public static <T extends NetResultBean> void postEcode(Object object, String domain, String url, Type typeToken, String apiVer, String apiKey, NetCallback<T> callback) {
        HeaderRequestEcode postEcode = createHeaderEcode(object, domain, url, Request.Method.POST, typeToken, apiVer, apiKey, callback);
        addToRequstQueueEcode(postEcode);
    }

    private static void addToRequstQueueEcode(HeaderRequestEcode request) {
        getQueue().add(request);
    }

    /**
     * The map is serialized directly, so there is no "&" check, no flattening and no version
     * entry.
     */
    public static <T extends NetResultBean> void postJsonEcode(Map<String, Object> object, String domain, String url, Type typeToken, NetCallback<T> callback) {
        HeaderRequestEcode postEcode = createPostJsonEcode(object, domain, url, Request.Method.POST, typeToken, callback);
        addToRequstQueueEcode(postEcode);
    }

    /**
     * GET request: the encoded value travels in the URL instead of a form body.
     */
    public static <T extends NetResultBean> void getEcode(Map<String, String> object, String domain, String url, Type typeToken, NetCallback<T> callback) {
        StringRequest request = createStringEcode(object, domain, url, Request.Method.GET, typeToken, callback);
        addToStringRequestQueue(request);
    }

    /**
     * 创建普通post请求
     *
     * @param object
     * @param domain
     * @param url
     * @param typeToken
     * @param callback
     * @param <T>
     * @return
     */
    private static <T extends NetResultBean> HeaderRequest createHeader(Object object, String domain,
                                                                        String url, int method, Type typeToken, NetCallback<T> callback) {
        // getParams runs while the request is being built, so its "&" exception or encoding
        // happens here. The URL is plain concatenation, with no slash added or removed.
        return new HeaderRequest(method, getFullUrl(domain, url), getParams(object), createSuccessListener(typeToken, callback, getFullUrl(domain, url)),
                createErrorListener(callback, getFullUrl(domain, url)));
    }

    /**
     * 创建普通post请求，指定版本参数
     */
    private static <T extends NetResultBean> HeaderRequest createHeader(Object object, String domain,
                                                                        String url, int method, Type typeToken, String apiVer, String apiKey, NetCallback<T> callback) {
        return new HeaderRequest(method, getFullUrl(domain, url), getParams(true, object, apiVer, apiKey), createSuccessListener(typeToken, callback, getFullUrl(domain, url)),
                createErrorListener(callback, getFullUrl(domain, url)));
    }

    /**
     * 创建加密post请求
     *
     * @param object
     * @param domain
     * @param url
     * @param typeToken
     * @param callback
     * @param <T>
     * @return
     */
    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object object, String domain,
                                                                                  String url, int method, Type typeToken, NetCallback<T> callback) {
        return new HeaderRequestEcode(method, getFullUrl(domain, url), getParams(object), createSuccessListener(typeToken, callback, getFullUrl(domain, url)),
                createErrorListener(callback, getFullUrl(domain, url)));
    }

    /**
     * 创建加密post请求，指定版本参数
     */
    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object object, String domain,
                                                                                  String url, int method, Type typeToken, String apiVer, String apiKey, NetCallback<T> callback) {
        return new HeaderRequestEcode(method, getFullUrl(domain, url), getParams(true, object, apiVer, apiKey), createSuccessListener(typeToken, callback, getFullUrl(domain, url)),
                createErrorListener(callback, getFullUrl(domain, url)));
    }

    /**
     * 创建加密post请求
     *
     * @param object
     * @param domain
     * @param url
     * @param typeToken
     * @param callback
     * @param <T>
     * @return
     */
    private static <T extends NetResultBean> HeaderRequestEcode createPostJsonEcode(Map<String, Object> object, String domain,
                                                                                    String url, int method, Type typeToken, NetCallback<T> callback) {
        // Unlike getParams, this path never flattens. The exact Gson JSON of the map is what gets
        // encoded.
        String params = new Gson().toJson(object);
        String param = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", params));//加密
        Logger.LogD(TAG, "params = " + params);
        HashMap<String, String> paramse = new HashMap<>();
        // ENCODE_DATA is the only form field. There is no API-version entry.
        paramse.put("ENCODE_DATA", param);
        return new HeaderRequestEcode(method, getFullUrl(domain, url), paramse, createSuccessListener(typeToken, callback, getFullUrl(domain, url)),
                createErrorListener(callback, getFullUrl(domain, url)));
    }

    /**
     * 创建加密get 请求
     *
     * @param object
     * @param domain
     * @param url
     * @param typeToken
     * @param callback
     * @param <T>
     * @return
     */
    private static <T extends NetResultBean> StringRequest createStringEcode(Map<String, String> object, String domain,
                                                                             String url, int method, Type typeToken, NetCallback<T> callback) {
        String cUrl = domain + url;
        /**加密处理*/
        String params = new Gson().toJson(object);
        String param = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", params));//加密
        // The encoded value is appended as jniCall returned it. Nothing here applies URL encoding,
        // and any "?" already present in url is not checked.
        cUrl = cUrl + "?" + "ENCODE_DATA" + "=" + param;
        Logger.LogD(TAG, "params = " + params + ",requestUrl = " + cUrl);
        StringRequest request = new StringRequest(method, cUrl,
                createSuccessListener(typeToken, callback, cUrl), createErrorListener(callback, cUrl)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                // Volley's base getHeaders returns an immutable empty map, and put on it would
                // throw. Any empty map is therefore swapped for a new HashMap, while a non-empty
                // map is used as is.
                if (Collections.emptyMap().equals(headers) && headers.isEmpty()) {
                    headers = new HashMap<>();
                }
                addHeaderParams(headers);
                return headers;
            }

            @Override
            public String getBizName() {
                return HostConstants.PAY.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // With zero retries there is a single attempt, so the 1.0 backoff multiplier has no
        // effect. The timeout is timeOutOnline in milliseconds.
        request.setRetryPolicy(new DefaultRetryPolicy(timeOutOnline, 0, 1.0f));
        return request;
    }

    /**
     * 添加普通请求到队列
     *
     * @param request
     */
    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    /**
     * 添加普通请求到队列
     *
     * @param request
     */
    private static void addToStringRequestQueue(StringRequest request) {
        getQueue().add(request);
    }

    /**
     * 获得请求完整域名
     *
     * @param domain
     * @param url
     * @return
     */
    private static String getFullUrl(String domain, String url) {
        // No separator is inserted. A domain ending without "/" plus a url starting with "/" gives
        // one slash.
        return domain + url;
    }

    /**
     * 创建错误回调函数
     *
     * @param callback
     * @param url
     * @return
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> callback, final String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, whatever its HTTP status, reaches the caller as NET_ERR.
                // The original error is only logged, after the callback has run.
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code , ErrorCode.NET_ERR.msg );
                }
                if (volleyError != null) {
                    log("请求错误url：" + url);
                    log("请求错误：" + volleyError.getMessage());
                }
            }
        };
    }

    /**
     * 创建成功回调函数
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type typeToken, final NetCallback<T> callback, final String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                log(" 出参response:" + s);
                // The body is decrypted before logging and parsing. A null or empty result takes
                // the SERVER_ERR branch below.
                s = AESCrypt.decrypt(s, PASSWORD, "0000000000000000");
                log(" 出参url：" + url);
                log(" 出参json：" + s);
                if (callback != null) {
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        NetResultBean t = gson.fromJson(s, typeToken);
                        // Only the codes "0" and "0000" count as success. For example, a parsed
                        // code "1001" goes to onFailed("1001", msg). The cast to T is unchecked,
                        // so typeToken must describe the callback's T.
                        if (t != null
                                && ("0".equals(t.getCode()) || "0000".equals(t.getCode()))) {
                            callback.onSuccess((T)t);
                        } else if (t != null) {
                            callback.onFailed(t.getCode(), t.getMsg());
                        } else {
                            // Reached when Gson returns null for a non-empty decrypted body.
                            callback.onFailed(ErrorCode.SERVER_ERR.code , ErrorCode.SERVER_ERR.msg );
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code , ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static HashMap<String, String> getHttpHeardToJson(String params, String apiVer, String apiKey) {
        HashMap<String, String> heard = new HashMap<>();
        // The version entry is keyed by apiKey. With the defaults it is "pver" set to "2.1".
        heard.put(apiKey, apiVer);
        //参数加密
        String param = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", params));
        heard.put("ENCODE_DATA", param);
        log("加密后：" + heard.toString());
        return heard;
    }

    /**
     * 输出日志
     *
     * @param msg
     */
    private static void log(String msg) {
        PayLogUtil.LogD(TAG,msg);
    }

    /**
     * Form POST that leaves Volley's default headers untouched: it adds no x-* headers and does
     * not override useFrameworkEncryption.
     */
    public static class HeaderRequest extends StringRequest {
        private HashMap<String, String> paramsMap;


        public HeaderRequest(int method, String url, HashMap<String, String> paramsMap,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // Set in the constructor, so every instance gets the shared timeout and zero retries
            // without caller involvement.
            setRetryPolicy(new DefaultRetryPolicy(timeOutOnline, 0, 1.0f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // A null map falls back to Volley's default params, giving no form body.
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

    }

    /**
     * Same form POST as HeaderRequest, plus the x-* identity headers and useFrameworkEncryption
     * returning true.
     */
    public static class HeaderRequestEcode extends StringRequest {
        private HashMap<String, String> paramsMap;


        public HeaderRequestEcode(int method, String url, HashMap<String, String> paramsMap,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            setRetryPolicy(new DefaultRetryPolicy(timeOutOnline, 0, 1.0f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = super.getHeaders();
            // Any empty map is replaced so that addHeaderParams can write to it. The initial
            // capacity of 8 leaves room for the four headers it adds.
            if (Collections.emptyMap().equals(headers) && headers.isEmpty()) {
                headers = new HashMap<>(8);
            }
            addHeaderParams(headers);
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }

        @Override
        public String getBizName() {
            return HostConstants.PAY.getBizName();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }
    }


}
