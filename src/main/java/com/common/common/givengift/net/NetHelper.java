package com.common.common.givengift.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.ComResponseBean;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the gift server (a pay server): the arguments go as JSON, encrypted in the form field
 * ENCODE_DATA; the answer comes AES-encrypted and is parsed into the given type. Result codes "0"
 * and "0000" are success, any other code, or no readable answer, is a failure.
 */
public class NetHelper {
    private static final String TAG = "GivenGift-Net";
    private static final String PASSWORD = "AES_KEY_16_CHARS";
    private static final String IV = "0000000000000000";
    private static final String NET_FAIL_CODE = "-100";

    /** Sends the arguments to the URL with the Volley method (Request.Method) and answers the callback on the main thread. */
    public static <T extends ComResponseBean> void requestData(final Map<String, Object> params, String url, int method,
                                                              final Type type, final NetCallback<T> callback) {
        Logger.LogD(TAG, "requestData url:" + url + ", params:" + params);
        // The arguments become JSON and pass through the app env's jniCall before sending. This
        // runs once, before queuing, so getParams only hands back the same string.
        final String encoded = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", new Gson().toJson(params)));
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String data) {
                // An empty decrypted result counts as unreadable below, the same as a Gson parse
                // failure.
                String json = AESCrypt.decrypt(data, PASSWORD, IV);
                Logger.LogD(TAG, "response:" + json);
                T response = null;
                // Gson reports bad JSON with RuntimeExceptions; catching them turns an unreadable
                // answer into the -100 failure instead of an exception on the main thread.
                try {
                    response = TextUtils.isEmpty(json) ? null : new Gson().<T>fromJson(json, type);
                } catch (RuntimeException e) {
                    Logger.LogE(TAG, "unreadable response: " + e.getMessage());
                }
                if (response == null) {
                    callback.onFailed(NET_FAIL_CODE, "unreadable response");
                } else if ("0".equals(response.getCode()) || "0000".equals(response.getCode())) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(response.getCode(), response.getMsg());
                }
            }
        }, error -> callback.onFailed(NET_FAIL_CODE, "request net fail: " + error.getMessage())) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> form = new HashMap<>();
                form.put("ENCODE_DATA", encoded);
                return form;
            }
        };
        // Volley delivers both listeners on the main thread, so callbacks may touch UI.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }
}
