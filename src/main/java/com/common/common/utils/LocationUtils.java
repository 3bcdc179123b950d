/*
 * Reads the app's configured region flags and computes the device's standard time-zone offset. It
 * also fetches a location result from a remote service through Volley and hands the decrypted text
 * to a callback.
 */
package com.common.common.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LocationUtils {

    private static final String TAG = "COM-LocationUtils";

    /**
     * 获取当前时区偏移（小时）
     * @return 时区偏移
     */
    public static float getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();

        // The raw offset excludes daylight saving. Milliseconds are truncated to whole minutes and
        // then divided by 60, so +5:30 gives 19800000 ms, then 330 minutes, then 5.5.
        return TimeUnit.MINUTES.convert(tz.getRawOffset(), TimeUnit.MILLISECONDS) * 1.0f / 60;
    }

    public static boolean isLocalConfigInChina() {
        // AppLocation defaults to 0, so an unset value counts as China. Any value other than 0 or
        // 1 makes both this method and isLocalConfigInForeign return false.
        int location = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        return location == 0;
    }

    public static boolean isLocalConfigInEEA() {
        boolean isEEA = ConstantReader.getAdsContantValueBool("AppLocationEEA", true);// 没有配置时默认按有欧盟地区处理
        // EEA requires the foreign setting as well as the flag, so a China config is never treated
        // as EEA.
        return isLocalConfigInForeign() && isEEA;
    }

    public static boolean isLocalConfigInForeign() {
        int location = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        return location == 1;
    }

    private static final String LOCATION_URL = "https://location.service.example:8512/LocationServ/getLocation";
    /**
     * Queues an asynchronous GET, and the callback is called later from Volley's listeners. With a
     * null callback, the response and any error are ignored.
     */
    public static void requestLocation(ILocationCallback callback) {
        String url = LOCATION_URL;
        Logger.LogD(TAG, "requestLocation URL = " + url);
        com.android.volley.toolbox.StringRequest stringRequest = new StringRequest(
                Request.Method.GET,//GET请求 方式: 0=GET,1=POST
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callback == null)
                            return;

                        // 解密data数据
                        Logger.LogD(TAG, "解密前的数据---response：" + response);
                        String decryptData = EncryptUtil.getGeneralDecryptConfig("YOUR_DECRYPT_KEY", response);
                        Logger.LogD(TAG, "解密后的json数据---decryptData：" + decryptData);
                        // A null decryption result is passed on as an empty string, so onSuccess
                        // never receives null.
                        callback.onSuccess(decryptData == null ? "" : decryptData);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onFail(error.toString());
                        }
                    }
                }) {

            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    public interface ILocationCallback {
        void onSuccess(String response);

        void onFail(String error);
    }

}
