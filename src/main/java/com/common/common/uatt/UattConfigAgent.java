/*
 * Fetches attribution config from a remote service, caches it in shared preferences and passes it
 * to registered callbacks. requestConfig decides whether a fetch is needed. After a delay it
 * schedules RequestTask on a single-thread executor, and the task posts an encrypted, signed body
 * through Volley. Responses go to onSuccessData, which decrypts on a worker thread and then either
 * saves and notifies or falls into serviceRequestRetry, as network and body-building errors also
 * do. The retry path counts attempts against an online maximum and rebuilds the schedule when the
 * online interval changes; stopServiceRequest ends it on success or at the limit.
 */
package com.common.common.uatt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 归因配置数据获取
 */
class UattConfigAgent {
    private static final String TAG = "UattConfigAgent";
    private static final String FIRST_OPEN_TIME = "_fst_open_time";
    private static final String DEV_ID = "_dev_id";
    private static final String APP_ID = "aid";
    private static final String TOTAL_REQUEST_NUM = "total_request_num";
    private static final String KEY_SP_TOTAL_COUNT = "uatt_total_count";
    private static final String KEY_UATT_CONFIG = "UATT_CONFIG";
    private static final String KEY_SP_REQ_VERSION = "uatt_req_version";
    private static final String KEY_ENCODE_DATA = "encodeData";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_ONLINE_REQUEST_TIME_GAP = "uatt_interval";
    private static final String KEY_ONLINE_REQUEST_MAX_COUNT = "uatt_count";
    private static final String URL_ROOT = "https://service.example:8538";
    private static final String URL_PATH = "/UattServ/getUatt";
    private static final int DEFAULT_REQ_GAP_TIME = 10;
    private static final int DEFAULT_RETRY_COUNT_LIMIT = 15;
    private static final int FIRST_REQUEST_DELAY_TIME = 15;
    private static final String CODE_SUS = "0000";
    private static final String AES_PASSWORD = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "0000000000000000";
    /**
     * Set through setSupportUatt; a fetch proceeds if either this or the GAME_UATT_ENABLE constant
     * is true.
     */
    private boolean isSettingSupportUatt;
    private final Vector<UattCallback> uattCallbacks = new Vector<>(2);//回调
    private ScheduledExecutorService mServiceExecutorService;//service 执行器
    private RequestTask mRequestTask;//service 任务
    /**
     * Seconds between scheduled runs, replaced by the online value in isReStartTimer.
     */
    private int mRequestGapTime = DEFAULT_REQ_GAP_TIME;//请求间隔时间
    private int mRequestMaxCount = DEFAULT_RETRY_COUNT_LIMIT;//请求次数限制
    /**
     * Starts at 1 and grows by one per failed attempt; added to totalCount to form
     * total_request_num.
     */
    private int mRetryCount = 1;//请求次数
    /**
     * Attempts already recorded for the current version, loaded from preferences just before the
     * first schedule.
     */
    private int totalCount = 0;
    private boolean hasOldData;

    /**
     * Volatile because the worker thread writes it and the Volley response path reads it.
     */
    private volatile boolean mIsReqSus = false;//请求是否成功
    private final boolean isGameSupportUatt = ConstantReader.getAdsContantValueBool("GAME_UATT_ENABLE", false);

    private final String currentVersion = VersionUtils.getInstance().getVersionNameOrg(UserAppHelper.curApp());
    private final String lastVersion = SharedPreferencesUtil.getInstance().getString(KEY_SP_REQ_VERSION, "");
    /**
     * The stored version is written only after a successful fetch, so this stays true until one
     * succeeds on this version, including first install when nothing is stored.
     */
    private final boolean isNewVersion = !lastVersion.equals(currentVersion);

    private UattConfigAgent(){

    }

    /**
     * 构造请求体：参数明文加密后与其MD5签名一起提交
     * 参数：aid、_dev_id、total_request_num（请求总次数）、_fst_open_time
     */
    private String createRequestBody(int count) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(APP_ID, UserAppHelper.getUmengAppKey());
        jsonObject.put(DEV_ID, DevicesUtils.getDeviceId());
        jsonObject.put(TOTAL_REQUEST_NUM,count);

        long firstInstallTime = InstallUtils.getInstance().getFirstLaunchTime(UserAppHelper.curApp());
        jsonObject.put(FIRST_OPEN_TIME, firstInstallTime);

        final String encodeBack = jsonObject.toString();
        Logger.LogD(TAG, "request params: " + encodeBack);

        // The plaintext JSON is encrypted, and the MD5 sign is computed over that same plaintext,
        // not over the ciphertext.
        String signData = EncryptUtil.EasyEncrypt(encodeBack);
        String sign = EncryptUtil.getMD5String(encodeBack);

        JSONObject result = new JSONObject();
        result.put(KEY_ENCODE_DATA, signData);
        result.put(KEY_SIGN, sign);
        return result.toString();
    }

    public static UattConfigAgent getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both values fall back to the defaults when the online config lacks them; the max count is
     * always applied, but true is returned only when the interval changed, e.g. online 30 against
     * current 10 stores 30 and returns true.
     */
    private boolean isReStartTimer() {
        int requestGapTime = DEFAULT_REQ_GAP_TIME;
        int requestMaxCount = DEFAULT_RETRY_COUNT_LIMIT;
        Object timeGap = OnlineConfigAgent.getConfigParams(KEY_ONLINE_REQUEST_TIME_GAP);
        Object countGap = OnlineConfigAgent.getConfigParams(KEY_ONLINE_REQUEST_MAX_COUNT);

        requestGapTime = TypeUtil.ObjectToIntDef(timeGap, DEFAULT_REQ_GAP_TIME);
        requestMaxCount = TypeUtil.ObjectToIntDef(countGap, DEFAULT_RETRY_COUNT_LIMIT);
        mRequestMaxCount = requestMaxCount;
        Logger.LogD(TAG, "获取请求间隔时间：" + requestGapTime + ", 请求最大次数：" + requestMaxCount);
        if (requestGapTime != mRequestGapTime) {
            mRequestGapTime = requestGapTime;
            return true;
        }
        return false;
    }

    private void onSuccessData(final String data) {
        // A response arriving after an earlier success only shuts down any schedule still left.
        if (mIsReqSus) {
            stopServiceRequest();
            return;
        }
        // Decryption and parsing run on a work-manager thread, so the callbacks below are invoked
        // on that thread.
        CMWorkManager.runCache(new NamedRunnable("uatt_config_result") {

            @Override
            protected void execute() {
                try {
                    //解密 归因接口数据
                    String back = AESCrypt.decrypt(data, AES_PASSWORD, AES_IV);
                    Logger.LogD(TAG, "解析前数据： " + back);
                    JSONObject backJsonObj = new JSONObject(back);
                    String responseCode = backJsonObj.optString("code");
                    // Success needs code equal to CODE_SUS and a non-empty data object; any other
                    // code, or empty data, falls through to a retry.
                    if (CODE_SUS.equals(responseCode)) {
                        JSONObject backData = backJsonObj.optJSONObject("data");
                        if (null != backData && backData.length() > 0) {
                            mIsReqSus = true;
                            saveAndNotifyCallback(backData);
                            stopServiceRequest();
                            return;
                        }
                    }

                    serviceRequestRetry();
                }catch (Exception e){
                    Logger.LogD(TAG, "服务器数据异常");
                    serviceRequestRetry();
                }
            }
        });
    }

    private void requestByService(boolean isRespond) {
        //初始化 请求任务
        int delayTime = isRespond ? mRequestGapTime : 0;
        mRequestTask = new RequestTask();
        // Creates a fresh executor on each call; the retry path stops the old one first.
        mServiceExecutorService = CMWorkManager.newSingleExecutor("cmwm-uatt");
        mServiceExecutorService.scheduleWithFixedDelay(mRequestTask, delayTime, mRequestGapTime, TimeUnit.SECONDS);
    }

    private void requestService() {
        try {
            // E.g. 3 stored attempts and mRetryCount 1 give total_request_num 4; the count is
            // persisted under a version-suffixed key so the numbering continues after a restart.
            int count = totalCount + mRetryCount;
            Logger.LogD(TAG, "开始请求服务器数据,请求次数：" + mRetryCount +" ,请求总次数为："+count);
            VolleySingleton singleton = VolleySingleton.getInstance(UserAppHelper.curApp());
            Response.Listener<String> listener = response -> {
                Logger.LogD(TAG, "配置请求成功");
                onSuccessData(response);
            };
            Response.ErrorListener errorListener = error -> {
                Logger.LogD(TAG, "配置请求网络失败：" + error);
                serviceRequestRetry();
            };
            String body = createRequestBody(count);
            singleton.addToRequestQueue(new JsonRequest<String>(Request.Method.POST, URL_ROOT + URL_PATH,body, listener, errorListener) {
                @Override
                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // Decodes the body with the charset from the headers, defaulting to utf-8; a
                    // decode failure becomes a ParseError, which Volley hands to errorListener and
                    // so to a retry.
                    String json = null;
                    try {
                        json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    }catch (Exception e){
                        return Response.error(new ParseError(e));
                    }
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            });
            // Persisted as soon as the request is queued, before any response arrives.
            SharedPreferencesUtil.getInstance().setInt(KEY_SP_TOTAL_COUNT+currentVersion,count);
        }catch (Exception e){
            // A failure while building or queuing the request counts as a failed attempt too.
            Logger.LogD(TAG, "requestService error: "+e.getMessage());
            serviceRequestRetry();
        }
    }

    private void saveAndNotifyCallback(JSONObject data) {
        final String dataStr = data.toString();
        SharedPreferencesUtil.getInstance().setString(KEY_UATT_CONFIG, dataStr);
        SharedPreferencesUtil.getInstance().setString(KEY_SP_REQ_VERSION, currentVersion);
        // The previous version's attempt counter is no longer needed once a fetch has succeeded.
        SharedPreferencesUtil.getInstance().removeSharePrefParam(KEY_SP_TOTAL_COUNT+lastVersion);
        //attribution回调通知
        if (!hasOldData) {
            UserGameHelperRoute.getInstance().uattCallback(dataStr);
        }
        //uatt回调通知
        ArrayList<UattCallback> uattCallbackBackups = new ArrayList<>(uattCallbacks);
        Logger.LogD(TAG, "通知回调");
        for (UattCallback callback : uattCallbackBackups){
            callback.result(dataStr);
        }
        uattCallbacks.clear();
    }

    private void serviceRequestRetry() {
        // With the default max of 15, mRetryCount goes 1 to 2 on the first failure and reaches 16
        // on the fifteenth, which stops the schedule; between failures the executor keeps firing,
        // and this method never sends a request itself.
        if (++mRetryCount > mRequestMaxCount) {
            stopServiceRequest();
            return;
        }
        // Rebuilds the schedule only when the online interval differs; otherwise the existing one
        // keeps running at the old pace.
        if (isReStartTimer()) {
            stopServiceRequest();
            requestByService(true);
        }
    }

    private void stopServiceRequest() {
        Logger.LogD(TAG, "请求结束");
        // Shutdown cancels future scheduled runs; the null check matters because a late response
        // can call this again after a stop.
        if (null != mServiceExecutorService) {
            mServiceExecutorService.shutdown();
            mServiceExecutorService = null;
        }
        mRequestTask = null;
    }


    //对外同步方法，如果没有返回空
    public String getUatt(){
        // Empty string when no config has been cached yet.
        String returnResult =  SharedPreferencesUtil.getInstance().getString(KEY_UATT_CONFIG, "");
        Logger.LogD(TAG, "getUattConfig :"+returnResult);
        return returnResult;
    }

    public void registerCallback(UattCallback callback){
        Logger.LogD(TAG, "registerCallback :"+callback);
        if(callback == null){
            return;
        }
        // Duplicates, by equals, are ignored so a callback isn't notified twice.
        if (!uattCallbacks.contains(callback)){
            uattCallbacks.add(callback);
        }
    }

    public void requestConfig(){
        final String old = SharedPreferencesUtil.getInstance().getString(KEY_UATT_CONFIG, "");
        hasOldData = !TextUtils.isEmpty(old);
        // Fetches when nothing is cached or the app version changed since the last success;
        // otherwise the cached config stays as it is.
        if (!hasOldData || isNewVersion) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The support flags are read when the delayed task runs, so setSupportUatt still
                // takes effect if called within the 15-second delay.
                if (!isGameSupportUatt && !isSettingSupportUatt) {
                    Logger.LogD(TAG, "not support uatt, stop!");
                } else {
                    totalCount = SharedPreferencesUtil.getInstance().getInt(KEY_SP_TOTAL_COUNT+currentVersion,0);
                    requestByService(false);
                }
            }, FIRST_REQUEST_DELAY_TIME * 1000L);
        } else {
            Logger.LogD(TAG, "is same version ,has uatt config:" + old);
        }
    }

    public void setSupportUatt(boolean isSupport){
        Logger.LogD(TAG, "setSupportUatt :"+isSupport);
        isSettingSupportUatt = isSupport;
    }

    /**
     * The holder class creates the singleton on the first getInstance call, and the JVM's class
     * initialization guards that creation.
     */
    private static class InstanceHolder {

        private static final UattConfigAgent instance = new UattConfigAgent();
    }

    /**
     * Each scheduled run sends one request; the Volley listeners alone decide whether to stop or
     * retry.
     */
    private class RequestTask implements Runnable {
        @Override
        public void run() {
            requestService();
        }
    }
}
