/*
 * Sends real-name verification, login/logout reports and underage play-time queries to a remote
 * service through Volley. Each static method builds either a parameter map or a JSON body, wraps
 * it in a StringRequest that opts into framework encryption and names the RN business, and adds it
 * to the shared VolleySingleton queue. Replies arrive later in anonymous listeners. These decrypt
 * the body with CertificationUtil.getDecryptConfig, parse it with Gson into a response bean, and
 * turn the outcome into numeric codes for the caller's listener. State shared between calls lives
 * in CertificationManager: government verification stores the returned pi and status there, and a
 * login report saves a generated session id that a later logout report reads back.
 */
package com.common.third.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.LogControl;
import com.common.common.certification.bean.ResponseBean;
import com.common.common.certification.bean.UnderageOnlineTimeResponseBean;
import com.common.common.certification.interfaces.UnderageOnlineTimeListener;
import com.common.common.certification.interfaces.VerificationListener;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.VersionUtils;
import com.common.util.CertificationUtil;
import com.common.util.NewStatisticUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method is static and fire-and-forget, so callers learn results
 * only through the listener they pass in.
 */
public class NetWorkProcessor {

    /**
     * 提交实名认证信息
     *
     * @param idCode   身份证号码
     * @param realName 姓名
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static void doNormalCertification(final Context context,
                                             String idCode, String realName,
                                             final VerificationListener listener) {

        // Results reach the listener in one of three ways. A missing listener ends the flow
        // silently. Decrypted data that parses to a bean forwards the server's code and message
        // unchanged. Empty decrypted data, or a null bean, yields -11, so callers can tell a bad
        // payload apart from the -10 sent on network failure.
        final Response.Listener<String> responseLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.LogD(s);
                if (listener == null) {
                    Logger.LogD("COM-CertificationManager", "监听回调为空，结束流程");
                    return;
                }
                String data = CertificationUtil.getDecryptConfig(s);
                Logger.LogD("实名认证接口请求返回数据,decryptData = " + data);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ResponseBean bean = gson.fromJson(data, ResponseBean.class);
                    if (null != bean) {
                        Logger.LogD("实名认证接口请求返回成功");
                        listener.verificationResult(bean.getCode(), bean.getMsg());
                        return;
                    }

                }
                Logger.LogD("实名认证接口请求返回数据异常");
                listener.verificationResult(-11, "验证失败");
            }
        };

        // Reports -10 with the Volley error's message, which comes from Throwable.getMessage and
        // may be null.
        final Response.ErrorListener errorLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener == null) {
                    Logger.LogD("COM-CertificationManager", "监听回调为空，结束流程");
                    return;
                }
                Logger.LogD("实名认证接口网络请求失败");
                listener.verificationResult(-10, volleyError.getMessage());
            }
        };

        // The raw HashMap mixes String values with the Integer 2 under cert, which is why
        // unchecked warnings are suppressed. The first six entries describe the app, channels,
        // install and device, and the last three carry the user's data.
        HashMap param = new HashMap();
        param.put("appVer", VersionUtils.getInstance().getVersionName(context));
        param.put("pkg", CommonUtil.getAppPkgName(context));
        param.put("orichnl", ChannelUtil.instance().getUmengChannel());
        param.put("chnl", ChannelUtil.instance().getAppChannel());
        param.put("instVer", InstallUtils.getInstance().getInstallVersion(context));
        param.put("devId", DevicesUtils.getDeviceId(false));

        param.put("realName", realName);
        param.put("idCard", idCode);
        param.put("cert", 2);

        // In check mode the version argument handed to getUrl becomes "1.0&isOpen=1" instead of
        // plain "1.0".
        String version = "1.0";
        if (NewStatisticUtil.isCertificationCheckOpen()) {
            Logger.LogD("COM-CertificationManager", "检测到处于审核状态，开启审核相应功能");
            version = "1.0" + "&isOpen=" + 1;
        }

        String url = CertificationUtil.getUrl("https://rn.service.example:8510/RNServ/rn/verify.do", version, param);
        // This three-argument StringRequest constructor issues a GET, so all parameters travel in
        // the URL built by getUrl. The two overrides are hooks of the Volley build in use: one
        // returns true to request its encryption, and the other tags the request with the RN
        // host's business name.
        StringRequest request = new StringRequest(
                url, responseLis, errorLis
        ) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.RN.getBizName();
            }
        };

        // Volley retry policy: 5000 ms first timeout, up to 3 retries, and each retry adds the
        // current timeout times the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queues the request and returns at once; both listeners run only after the response or
        // the final failed retry.
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Works like doNormalCertification but targets the newer endpoint with version "2.0", adds a
     * ver entry and, on success, records pi and status in CertificationManager. Its failure codes
     * also differ: an empty decrypted payload gives -1 here, where the normal path gives -11.
     */
    @SuppressWarnings("unchecked")
    public static void doGovernmentCertification(Context context, String idCode,
                                                 String realName, final VerificationListener listener) {

        final Response.Listener<String> responseLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                Logger.LogD(data);
                if (listener == null) {
                    Logger.LogD("COM-CertificationManager", "监听回调为空，结束流程");
                    return;
                }

                // An empty decrypted payload gives -1, while a payload that parses to a null bean
                // gives -11 just below.
                String realData = CertificationUtil.getDecryptConfig(data);
                if (TextUtils.isEmpty(realData)) {
                    Logger.LogD("COM-CertificationManager", "实名认证接口请求返回数据异常");
                    listener.verificationResult(-1, "验证失败");
                    return;
                }
                Logger.LogD("COM-CertificationManager", "实名认证政府接口返回值 = " + realData);
                Gson gson = new Gson();
                ResponseBean bean = gson.fromJson(realData, ResponseBean.class);
                if (null != bean) {
                    Logger.LogD("COM-CertificationManager", "实名认证接口请求返回成功");
                } else {
                    Logger.LogD("COM-CertificationManager", "实名认证接口请求返回数据异常");
                    listener.verificationResult(-11, "验证失败");
                    return;
                }

                // For code 0 the listener receives the server's status, not the code. The status
                // is always stored, and pi is stored unless status is 0 with a null pi. For
                // example, status 0 with pi "abc" stores "abc" and calls back (0, msg), while
                // status 1 with a null pi stores null and calls back (1, msg). Any nonzero code
                // calls back -1 with the server message and stores nothing.
                final int code = bean.getCode();
                if (code == 0) {
                    int status = bean.getStatus();
                    String pi = bean.getPi();
                    if (status == 0 && null == pi) {
                        LogControl.e("COM-CertificationManager", "fatal mistake，服务器返回空的pi，请联系开发");
                    } else {
                        CertificationManager.getInstance().setGovernmentPi(pi);
                    }
                    CertificationManager.getInstance().setGovernmentStatus(status);
                    listener.verificationResult(status, bean.getMsg());
                } else {
                    listener.verificationResult(-1, bean.getMsg());
                }
            }
        };

        final Response.ErrorListener errorLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener == null) {
                    Logger.LogD("COM-CertificationManager", "监听回调为空，结束流程");
                    return;
                }
                Logger.LogD("实名认证接口网络请求失败");
                listener.verificationResult(-10, volleyError.getMessage());
            }
        };

        // Carries the same fields as the normal request plus ver, filled from
        // CertificationUtil.getBanhaoCode.
        HashMap param = new HashMap(16);
        param.put("appVer", VersionUtils.getInstance().getVersionName(context));
        param.put("pkg", CommonUtil.getAppPkgName(context));
        param.put("orichnl", ChannelUtil.instance().getUmengChannel());
        param.put("chnl", ChannelUtil.instance().getAppChannel());
        param.put("instVer", InstallUtils.getInstance().getInstallVersion(context));
        param.put("devId", DevicesUtils.getDeviceId(false));

        param.put("realName", realName);
        param.put("idCard", idCode);
        param.put("cert", 2);
        param.put("ver", CertificationUtil.getBanhaoCode());

        String url = CertificationUtil.getUrl("https://rn.service.example:8510/RNServ/rn/newverify.do", "2.0", param);
        Logger.LogD("COM-CertificationManager", "实名认证政府接口请求参数 PARAM = " + param.toString());
        Logger.LogD("COM-CertificationManager", "实名认证政府接口实名认证 URL = " + url);

        StringRequest request = new StringRequest(
                url, responseLis, errorLis
        ) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.RN.getBizName();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * 用户登陆登出上报
     */
    public static void notifyUploadUserLoginOrOut(Context context, boolean isLogin) {
        // The body is built before any listener or request exists; a null or empty result from
        // buildLoginOrOutParams ends the method without touching the network.
        final String finalJsonParam = buildLoginOrOutParams(isLogin);

        if (TextUtils.isEmpty(finalJsonParam)) {
            return;
        }

        // The method takes no listener, so the reply is decrypted and parsed only for logging.
        // When logging is off, it is ignored entirely.
        final Response.Listener<String> responseLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!Logger.isShowLog()) {
                    return;
                }
                Logger.LogD(s);

                String data = CertificationUtil.getDecryptConfig(s);
                if (TextUtils.isEmpty(data)) {
                    Logger.LogD("COM-CertificationManager", "实名认证接口用户行为上报返回数据异常");
                    return;
                }
                Gson gson = new Gson();
                ResponseBean bean = gson.fromJson(data, ResponseBean.class);
                if (null != bean) {
                    Logger.LogD("COM-CertificationManager", "实名认证接口用户行为上报请求返回成功");
                } else {
                    Logger.LogD("COM-CertificationManager", "实名认证接口用户行为上报返回数据异常");
                    return;
                }
                if (bean.getCode() == 0) {
                    //成功上报
                    Logger.LogD("COM-CertificationManager", "实名认证接口用户行为上报数据成功");
                    return;
                }
            }
        };

        // Failures are only logged; nothing is retried beyond the retry policy, and the caller is
        // never told.
        final Response.ErrorListener errorLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.LogD("COM-CertificationManager", "实名认证接口网络请求失败");
            }
        };

        // Unlike the other requests this one is a POST. Volley calls getParams when it encodes the
        // body, so getEncryptData runs with the captured JSON at send time rather than here.
        Request<String> request = new StringRequest(
                Request.Method.POST,
                "https://rn.service.example:8510/RNServ/rn/dataUpload.do",
                responseLis,
                errorLis
        ) {
            @Override
            protected Map<String, String> getParams() {
                return CertificationUtil.getEncryptData("2.0", finalJsonParam);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }


            @Override
            public String getBizName() {
                return HostConstants.RN.getBizName();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Builds a body of the form {"collections":[{"no":1,"si":...,"bt":1 or
     * 0,"ot":seconds,"pi":...,"ct":0}],"ver":...}. It returns null instead of an empty string when
     * building fails, and the caller checks for that.
     */
    private static String buildLoginOrOutParams(boolean login) {
        String param = "";

        JSONArray array = new JSONArray();
        JSONObject item = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String seid;
            if (login) {
                // A random UUID with its four hyphens removed leaves 32 hex characters. It is
                // saved before being used so that the matching logout can send the same value.
                seid = UUID.randomUUID().toString().replace("-", "");

                // use for logout
                CertificationManager.getInstance().saveGovernmentSI(seid);
            } else {
                // Logout sends whatever id the last login saved. With org.json, putting a null
                // value removes the key, so a missing si (or pi below) leaves that key out of the
                // item.
                seid = CertificationManager.getInstance().getGovernmentSI();
            }
            item.put("no", 1);
            item.put("si", seid);
            item.put("bt", login ? 1 : 0);
            // ot is in whole seconds: 12,345,678 ms becomes 12345.
            item.put("ot", System.currentTimeMillis() / 1000);
            // pi is the value stored by a successful government verification.
            item.put("pi", CertificationManager.getInstance().getGovernmentPi());
            item.put("ct", 0);

            array.put(item);

            data.put("collections", array);
            data.put("ver", CertificationUtil.getBanhaoCode());
            param = data.toString();
            Logger.LogD("COM-CertificationManager", "实名认证政府接口上报参数 = " + param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // param stays empty only when a JSONException skipped the assignment above.
        if (TextUtils.isEmpty(param)) {
            LogControl.e("COM-CertificationManager", "信息上报接口参数错误");
            return null;
        }

        return param;
    }

    /**
     * 拉取未成年在线时间
     */
    @SuppressWarnings("unchecked")
    public static void requestUnderageOnlineTime(Context context,
                                                 String idCode,
                                                 int duration, final UnderageOnlineTimeListener listener) {
        // Unlike the verification paths, this one decrypts and parses even with a null listener.
        // Success is code 0, which calls back (date, totalTime, null). An empty payload, a null
        // bean or a nonzero code all call back (null, 0, message), so a non-null message marks
        // failure.
        final Response.Listener<String> responseLis = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.LogD(s);
                String data = CertificationUtil.getDecryptConfig(s);

                if (TextUtils.isEmpty(data)) {
                    Logger.LogD("COM-CertificationManager", "未成年在线累计时间接口请求返回数据异常");
                    if (null != listener) {
                        listener.requestResult(null, 0, "接口返回失败");
                    }
                    return;
                }
                Gson gson = new Gson();
                UnderageOnlineTimeResponseBean bean = gson.fromJson(data, UnderageOnlineTimeResponseBean.class);
                if (null != listener && null != bean) {
                    //请求成功
                    Logger.LogD("COM-CertificationManager", "未成年在线累计时间接口请求返回成功");

                    int code = bean.getCode();
                    if (code == 0) {
                        //查询成功，回调结果
                        String date = bean.getDate();
                        int totalTime = bean.getTotalTime();
                        listener.requestResult(date, totalTime, null);
                    } else {
                        listener.requestResult(null, 0, "接口返回失败");
                    }

                } else {
                    Logger.LogD("COM-CertificationManager", "未成年在线累计时间接口请求返回数据异常");
                    if (null != listener) {
                        listener.requestResult(null, 0, "接口返回失败");
                    }
                }

            }
        };

        // Uses a different message from the response path, so callers can tell a network failure
        // from a bad reply.
        final Response.ErrorListener errorLis = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    Logger.LogD("未成年在线累计时间接口网络请求失败");
                    listener.requestResult(null, 0, "接口请求失败");
                }
            }
        };

        // Sends only the package name, the duration as an int under du, and the ID number, with
        // version "1.0".
        final HashMap param = new HashMap(8);
        param.put("pkg", CommonUtil.getAppPkgName(context));
        param.put("du", duration);
        param.put("idCard", idCode);
        Logger.LogD("COM-CertificationManager", param.toString());
        final String url = CertificationUtil.getUrl("https://rn.service.example:8510/RNServ/rn/timeCount.do", "1.0", param);
        Logger.LogD("COM-CertificationManager", "未成年使用时间上报地址==" + url);
        StringRequest request = new StringRequest(
                url, responseLis, errorLis
        ) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.RN.getBizName();
            }
        };

        // Only one retry here, versus three for the other requests.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
}
