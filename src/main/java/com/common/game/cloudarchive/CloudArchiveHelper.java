/*
 * Saves, fetches and deletes keyed game save data on a remote archive service by queuing Volley
 * POST requests, and reports each outcome to a caller-supplied callback with code 1 for success
 * and 0 for failure. Each public method fills a map with the key, the app key and the device id;
 * its getParams override turns that map into JSON with Gson, passes it through the app
 * environment's jniCall, and posts the result under ENCODE_DATA. Replies are read as UTF-8,
 * AES-decrypted with PASSWORD and judged by their "code" field. Fetching takes two requests: a
 * successful getData reply names a downloadUrl, and downloadFile GETs that path from a CDN and
 * URL-decodes the body that saveGameInfo URL-encoded.
 */
package com.common.game.cloudarchive;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloudArchiveHelper {

    private static final String TAG = "CloudArchiveHelper";

    private static final String BASE_URL = "https://archive.cloudsave.example:8537";
    private static final String REPORT_DATA_PATH = "/CloudArchiveServ/device/reportData";
    private static final String GET_DATA_PATH = "/CloudArchiveServ/device/getData";
    private static final String DELETE_DATA_PATH = "/CloudArchiveServ/device/delData";

    /**
     * Form field name that carries the jniCall output in every POST.
     */
    private static final String ENCODE_DATA = "ENCODE_DATA";
    // AES key used to decrypt the server responses
    private static final String PASSWORD = "YOUR_AES_KEY_HERE";
    /**
     * Sent with every POST as a second form field next to ENCODE_DATA.
     */
    private static final String API_VER_KEY = "apiVer";
    private static final String API_VER_VALUE = "1.1";

    private static final String UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG = "upload cloud archive success";
    private static final String UPLOAD_CLOUD_ARCHIVE_FAIL_MSG = "upload cloud archive fail";

    private static final String DELETE_CLOUD_ARCHIVE_SUCCESS_MSG = "delete cloud archive success";
    private static final String DELETE_CLOUD_ARCHIVE_FAIL_MSG = "delete cloud archive fail";

    private static final String GET_CLOUD_ARCHIVE_SUCCESS_MSG = "get cloud archive success";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG = "get cloud archive success,data empty";
    private static final String GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG = "get cloud archive fail, reason：server interface fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG = "get cloud archive fail, reason：download file fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG = "get cloud archive fail, reason：unknow";

    /**
     * Compared as text through optString, so only the exact string "0000" counts as success; a
     * numeric 0 in the JSON would read as "0" and fail.
     */
    private static final String NETWORK_SUCCESS_CODE = "0000";
    /**
     * Only getGameSaveInfo checks this code, and it treats it as success with no stored data.
     */
    private static final String NETWORK_FILE_EMPTY_CODE = "-10";

    /**
     * The callback receives 1 on success and 0 on any failure, and dataKeys always echoes the
     * gameId argument unchanged, null included.
     */
    public interface CloudArchiveOperationCallback {
        void onResult(int code, String msg, String dataKeys);
    }

    /**
     * Queues the upload and returns at once; the result arrives later through exactly one onResult
     * call from either the listener or the error listener.
     */
    public static void saveGameInfo(final String gameId, String gameData, final CloudArchiveOperationCallback cloudArchiveCallback) {
        final Map<String, Object> datas = new HashMap<>();
        try {
            // The stored value is URL-encoded so downloadFile's URLDecoder restores it, e.g. "a
            // b&c" becomes "a+b%26c". If encoding throws, the raw text is sent instead.
            gameData = URLEncoder.encode(gameData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload uses the singular "dataKey" field, while deleteGameInfo sends "dataKeys".
        datas.put("dataKey", gameId);
        datas.put("kvmap", gameData);
        datas.put("aid", UserAppHelper.getUmengAppKey());
        datas.put("deviceId", DevicesUtils.getDeviceId());

        StringRequest postJSONRequest = new StringRequest(
                Request.Method.POST, BASE_URL + REPORT_DATA_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null body, which parseNetworkResponse yields when UTF-8 decoding
                        // fails, counts as empty and drops to the failure call at the end.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Any exception from decryption or JSON parsing is caught below
                                // and falls through to the single failure callback after the if
                                // block.
                                String resultData = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                                log("upload cloud archive result ：" + resultData);
                                JSONObject jo = new JSONObject(resultData);
                                // A reply without "code", or with any other value, is reported as
                                // an upload failure.
                                if (jo.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, jo.optString("code"))) {
                                    cloudArchiveCallback.onResult(1, UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG, gameId);
                                } else {
                                    cloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, gameId);
                                }
                                // Returning here keeps the trailing failure call from firing a
                                // second callback.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, gameId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                cloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, gameId);
            }
        }) {

            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so Gson serialises datas as it stood
                // when saveGameInfo ran, since nothing changes the map afterwards.
                HashMap<String, String> params = new HashMap<>();
                String json = new Gson().toJson(datas);
                // jniCall's result is turned into a String by TypeUtil and sent as the whole
                // payload; the readable JSON only reaches the log.
                String encodeData = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
                params.put(API_VER_KEY, API_VER_VALUE);
                params.put(ENCODE_DATA, encodeData);
                log("upload cloud archive params = ：" + json);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Stays null if UTF-8 is unsupported, and a null result reaches onResponse as an
                // empty response.
                String dataStr = null;
                try {
                    dataStr = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Returns the text undecrypted; decryption happens in the listener, not here.
                return Response.success(dataStr, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(postJSONRequest);
    }

    /**
     * Same request and reply handling as saveGameInfo, aimed at the delete endpoint and with the
     * delete messages.
     */
    public static void deleteGameInfo(final String gameId, final CloudArchiveOperationCallback cloudArchiveCallback) {
        final Map<String, Object> datas = new HashMap<>();
        // With a null or empty gameId the "dataKeys" field is left out entirely, and the request
        // still goes out with only aid and deviceId.
        if (!TextUtils.isEmpty(gameId)) {
            datas.put("dataKeys", gameId);
        }
        datas.put("aid", UserAppHelper.getUmengAppKey());
        datas.put("deviceId", DevicesUtils.getDeviceId());

        StringRequest postJSONRequest = new StringRequest(
                Request.Method.POST, BASE_URL + DELETE_DATA_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // Decryption or parse failures are swallowed and end in the
                                // failure call after the if block.
                                String resultData = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                                log("delete cloud archive result ：" + resultData);
                                JSONObject jo = new JSONObject(resultData);
                                if (jo.has("code") && TextUtils.equals(NETWORK_SUCCESS_CODE, jo.optString("code"))) {
                                    cloudArchiveCallback.onResult(1, DELETE_CLOUD_ARCHIVE_SUCCESS_MSG, gameId);
                                } else {
                                    cloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, gameId);
                                }
                                // Prevents the trailing failure call from reporting a second
                                // result.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, gameId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("delete cloud archive fail...>" + error.getMessage());
                cloudArchiveCallback.onResult(0, DELETE_CLOUD_ARCHIVE_FAIL_MSG, gameId);
            }
        }) {

            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built the same way as the upload payload, only with the delete map and log text.
                HashMap<String, String> params = new HashMap<>();
                String json = new Gson().toJson(datas);
                String encodeData = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
                params.put(API_VER_KEY, API_VER_VALUE);
                params.put(ENCODE_DATA, encodeData);
                log("delete cloud archive params = ：" + json);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Null here makes onResponse report a delete failure.
                String dataStr = null;
                try {
                    dataStr = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(dataStr, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(postJSONRequest);
    }

    /**
     * dataValue is "" on every failure and on empty data, and holds the decoded save content only
     * on a successful download.
     */
    public interface GetCloudArchiveCallback {
        void onResult(int code, String msg, String dataKey, String dataValue);
    }

    /**
     * Makes either one request or two in sequence: the getData POST, then possibly a CDN GET, with
     * exactly one onResult in total.
     */
    public static void getGameSaveInfo(final String dataKey, final GetCloudArchiveCallback cloudArchiveCallback) {

        final Map<String, Object> datas = new HashMap<>();
        datas.put("dataKey", dataKey);
        datas.put("aid", UserAppHelper.getUmengAppKey());
        datas.put("deviceId", DevicesUtils.getDeviceId());

        StringRequest postJSONRequest = new StringRequest(
                Request.Method.POST, BASE_URL + GET_DATA_PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String resultData = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                                log("get cloud archive：" + resultData);
                                JSONObject jo = new JSONObject(resultData);

                                // Outcomes by code: "0000" with a downloadUrl starts a download,
                                // "0000" without one or "-10" reports 1 with "", any other code or
                                // a missing code reports 0 with the unknown message.
                                if (jo.has("code")) {
                                    if (TextUtils.equals(NETWORK_SUCCESS_CODE, jo.optString("code"))) {
                                        // If the reply has no "data" object, optJSONObject returns
                                        // null, the call throws, and the catch below reports an
                                        // unknown failure.
                                        String downloadUrl = jo.optJSONObject("data").optString("downloadUrl");
                                        if (TextUtils.isEmpty(downloadUrl)) {
                                            cloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                        } else {
                                            // No callback fires here; downloadFile takes over the
                                            // single result for this fetch.
                                            downloadFile(dataKey, downloadUrl, cloudArchiveCallback);
                                        }
                                    } else if (TextUtils.equals(NETWORK_FILE_EMPTY_CODE, jo.optString("code"))) {
                                        cloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                    } else {
                                        cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                                    }
                                } else {
                                    cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                                return;
                            }
                        }

                        // Reached only for an empty or null body, which is reported as a server
                        // interface failure rather than an unknown one.
                        cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors and HTTP error statuses of the getData call end up here.
                cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {

            @Override
            public String getBizName() {
                return HostConstants.CLOUDARCHIVE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                String json = new Gson().toJson(datas);
                String encodeData = TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json));
                params.put(API_VER_KEY, API_VER_VALUE);
                params.put(ENCODE_DATA, encodeData);
                log("get cloud archive params = ：" + json);
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String dataStr = null;
                try {
                    dataStr = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(dataStr, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(postJSONRequest);
    }

    /**
     * Fetches the archived content as raw bytes, converts them to text, and completes the
     * GetCloudArchiveCallback started by getGameSaveInfo.
     */
    private static void downloadFile(final String dataKey, String url, final GetCloudArchiveCallback cloudArchiveCallback) {

        String CdnUrl = "https://cdn-archive.cloudsave.example/";

        // No success listener is passed; deliverResponse is overridden below to take its place.
        Request<byte[]> downloadRequest = new Request<byte[]>(Request.Method.GET, CdnUrl + url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stays 0 when no HTTP response arrived, such as on a timeout or no
                        // connection, so the log shows status 0.
                        int status = 0;
                        if (error != null && error.networkResponse != null) {
                            status = error.networkResponse.statusCode;
                        }
                        cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                        log("download file fail ：status code ：" + status);
                    }
                }) {

            @Override
            public String getBizName() {
                // Uses the CDN business name instead of the archive one used by the POST requests.
                return HostConstants.CDN_ARCHIVE.getBizName();
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body bytes through unchanged; text conversion waits for
                // deliverResponse.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            // Volley calls this with the parsed bytes; converting and decoding here lets the
            // callback get the final string directly.
            @Override
            protected void deliverResponse(byte[] response) {
                String dataStr = null;
                try {
                    // Decodes the bytes as UTF-8; on UnsupportedEncodingException the fetch is
                    // reported as a download failure.
                    dataStr = new String(response, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    cloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                    return;
                }

                try {
                    // Reverses saveGameInfo's URL encoding, e.g. "a+b%26c" becomes "a b&c".
                    // Malformed escapes throw, the undecoded text is kept, and the fetch still
                    // reports success.
                    dataStr = URLDecoder.decode(dataStr,"UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                log("download file content：" + dataStr);
                // The only path that reports code 1 with actual save content.
                cloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey, dataStr);
            }
        };
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(downloadRequest);
    }


    /**
     * All logging in this class goes through Logger.LogD under TAG, including request payloads and
     * decrypted replies.
     */
    private static void log(String msg) {
        Logger.LogD(TAG, msg);
    }
}
