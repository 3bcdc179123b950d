/*
 * Fetches an attribution source and campaign for the current app version from a server, caches
 * them in shared preferences and hands them to UnionIdUtils. startRequestAppsFlyerData records the
 * listener, start time and context, then loads values cached under version-suffixed keys. A cached
 * source is published at once; otherwise a single-thread scheduler runs RequestTask repeatedly to
 * POST an encrypted, signed body. A reply that decrypts and parses to a non-empty source is
 * persisted, reported to the listener and a statistics event, and stops the scheduler; failures go
 * through a bounded retry counter.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.google.gson.Gson;

import gson.config.bean.local.AppsFylerResponseBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One process-wide instance whose fields are written by the caller's start call, the scheduled
 * task and the request callbacks.
 */
public class VolumeBuyingSourceHelper {
    private static final String NEW_EVENT_ID = "ads_appsflyer_data";
    /**
     * Like the cached-value keys, this is suffixed with currentVersion, so each app version keeps
     * its own request count and falls back to 0 when none is stored.
     */
    private static final String KEY_SP_TOTAL_COUNT = "buysource_total_count";
    private static final String SERVICE_APPSFLYER_DATA = "service_appsflyer_data";
    private static final String SERVICE_AF_CAMPAIGN = "service_af_campaign";
    private static final String SERVICE_AF_CAMPAIGN_ID = "service_af_campaign_id";
    private static final String TURBO_PROMOTED_OBJECT_NAME = "turbo_promoted_object_name";
    private static final String TAG = "VolumeBuyingSourceHelper ";
    private static final String AES_PASSWORD = "REPLACE_AES_KEY_";
    private static final String AES_IV = "0000000000000000";
    private static final String ENCODEDATA_KEY = "encodeData";
    private static final String SIGN_KEY = "sign";
    private static final String TOTAL_REQUEST_NUM = "total_request_num";
    private static final String FIRST_OPEN_TIME = "_fst_open_time";
    private static final String UMENG_ID = "aid";
    private static final String DEV_ID = "_dev_id";
    private static final String ACTION_URL = "/AttributionServ/amountObtain";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile VolumeBuyingSourceHelper instance;

    /**
     * Next request number is this plus one; it is restored from preferences before scheduling and
     * written back after each enqueue.
     */
    private int totalCount = 0; // 总请求参数次数
    /**
     * Only serviceRequestRetry increases it, and its value is sent as retry_count in the
     * statistics event.
     */
    private int mRetryCount;

    private RequestTask mRequestTask;
    private ScheduledExecutorService mServiceExecutorService;
    /**
     * Seconds before the first scheduled run and between later runs; both are read once, when
     * requestAppsFlyerDataByService schedules the task.
     */
    private int firstServiceDelayedRequestTime = 30;
    private int serviceDelayedRequestTime = 60;

    private String mServiceAppsflyerData = "";
    private String mServiceAfCampaign = "";
    private String mServiceAfCampaignId = "";
    private String mTurboPromotedObjectName = "";
    /**
     * Computed once, when the singleton is built, and appended to every preference key used here.
     */
    private final String currentVersion = VersionUtils.getInstance().getVersionNameOrg(UserAppHelper.curApp());

    /**
     * Defaults to false, in which case the first scheduled run stops the scheduler and the
     * statistics event is skipped, so setServerSwitch(true) must come before requests run.
     */
    private boolean mServerSwitch;
    /**
     * Start of the attempt; results_time in the statistics event is measured from here in
     * milliseconds.
     */
    private long mStartTime;
    private RequestSuccessListener mRequestSuccessListener;
    private static final int RETRY_COUNT_LIMIT = 2;
    private Context applicationContext;

    private VolumeBuyingSourceHelper() {

    }

    public static VolumeBuyingSourceHelper getInstance() {
        if (instance == null) {
            synchronized (VolumeBuyingSourceHelper.class) {
                if (instance == null) {
                    instance = new VolumeBuyingSourceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 设置接口服务开关
     *
     * @param serverSwitch true 开
     */
    public void setServerSwitch(boolean serverSwitch) {
        mServerSwitch = serverSwitch;
    }

    public void setRequestSuccessListener(RequestSuccessListener requestSuccessListener) {
        mRequestSuccessListener = requestSuccessListener;
    }



    /**
     * The returned JSON holds all four fields only when both ids are non-empty; otherwise the
     * empty string is returned and still encrypted and sent. For requestNum 5 the map holds
     * total_request_num "5" plus the first launch time, aid and _dev_id.
     */
    private String createRequestBean(int requestNum) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(TOTAL_REQUEST_NUM, String.valueOf(requestNum));
        dataMap.put(FIRST_OPEN_TIME, String.valueOf(InstallUtils.getInstance().getFirstLaunchTime(UserAppHelper.curApp())));
        String devId = DevicesUtils.getDeviceId();
        String umengId;
        // applicationContext is set by startRequestAppsFlyerData, which precedes any scheduled run
        // that reaches this method.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            umengId = UnionIdUtils.getAppId(applicationContext);
        } else {
            umengId = UserAppHelper.getUmengAppKey();
        }
        String str = "";
        if (!TextUtils.isEmpty(umengId) && !TextUtils.isEmpty(devId)) {
            dataMap.put(UMENG_ID, umengId);
            dataMap.put(DEV_ID, devId);
            str = new Gson().toJson(dataMap);
        }
        log("requestStr:" + str);
        return str;
    }

    /**
     * The sign is the MD5 of the same plaintext that is encrypted; any exception here propagates
     * to requestService, whose catch routes it to serviceRequestRetry.
     */
    private String createRequestBody(int requestNum) throws Exception {
        String postStr = createRequestBean(requestNum);
        String encryptData = EncryptUtil.EasyEncrypt(postStr);
        String sign = EncryptUtil.getMD5String(postStr);
        Map<String, String> requestMap = new HashMap<>(2);
        requestMap.put(ENCODEDATA_KEY, encryptData);
        requestMap.put(SIGN_KEY, sign);
        return new Gson().toJson(requestMap);
    }

    private String getBaseUrl() {
        return "https://service-host.example:8538";
    }

    /**
     * Entry point: the listener, start time and context must be in place before getDataFromSp,
     * because the request path reads all three.
     */
    public void startRequestAppsFlyerData(RequestSuccessListener requestSuccessListener) {
        setRequestSuccessListener(requestSuccessListener);
        mStartTime = System.currentTimeMillis();
        applicationContext = UserApp.curApp();
        getDataFromSp();
    }

    private void getDataFromSp() {
        // When the engine is unsupported nothing is loaded or requested, and the getters keep
        // returning empty strings.
        if (GravityEngineHelper.getInstance().isSupportGravityEngine()) {
            mServiceAppsflyerData = SharedPreferencesUtil.getInstance().getString(SERVICE_APPSFLYER_DATA + currentVersion, "");
            mServiceAfCampaign = SharedPreferencesUtil.getInstance().getString(SERVICE_AF_CAMPAIGN + currentVersion, "");
            mServiceAfCampaignId = SharedPreferencesUtil.getInstance().getString(SERVICE_AF_CAMPAIGN_ID + currentVersion, "");
            mTurboPromotedObjectName = SharedPreferencesUtil.getInstance().getString(TURBO_PROMOTED_OBJECT_NAME + currentVersion, "");
            log("getDataFromSp mServiceAppsflyerData: " + mServiceAppsflyerData + " mServiceAfCampaign: "
                    + mServiceAfCampaign + " mServiceAfCampaignId: " + mServiceAfCampaignId + " mTurboPromotedObjectName " + mTurboPromotedObjectName);
            requestAppsFlyerData();
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * 已有缓存数据时直接使用，否则定时向服务器请求
     */
    private void requestAppsFlyerData() {
        // A cached source skips the network entirely; the listener and statistics event are not
        // triggered on this path.
        if (!TextUtils.isEmpty(mServiceAppsflyerData)) {
            setDataForNewEvent();
        } else {
            // Restoring the persisted count keeps request numbering continuous across launches of
            // the same version.
            totalCount = SharedPreferencesUtil.getInstance().getInt(KEY_SP_TOTAL_COUNT + currentVersion, 0);
            requestAppsFlyerDataByService();
        }
    }

    /**
     * 定时向服务器请求数据
     */
    private void requestAppsFlyerDataByService() {
        mRequestTask = new RequestTask();
        mServiceExecutorService = CMWorkManager.newSingleExecutor("ad-sdk-buy");
        // Each run only enqueues an asynchronous request, so the fixed delay counts from
        // enqueueing, not from the reply, and runs keep firing until stopServiceRequest shuts the
        // executor down.
        mServiceExecutorService.scheduleWithFixedDelay(mRequestTask, firstServiceDelayedRequestTime, serviceDelayedRequestTime, TimeUnit.SECONDS);
    }

    private void requestService() {
        if (!mServerSwitch) {
            stopServiceRequest();
            return;
        }
        // With totalCount 4 this request is numbered 5.
        int requestNum = totalCount + 1;
        try {
            log("开始请求服务器数据");
            VolleySingleton volleySingleton = VolleySingleton.getInstance(applicationContext);
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    log("配置请求成功");
                    onSuccessData(response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    log("配置请求网络失败：" + error);
                    serviceRequestRetry();
                }
            };

            String origin = getBaseUrl();
            String postStr = createRequestBody(requestNum);

            JsonRequest<String> request = new JsonRequest<String>(Request.Method.POST,
                    origin + ACTION_URL, postStr, listener, errorListener) {
                @Override
                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                @Override
                protected Response parseNetworkResponse(NetworkResponse response) {
                    // The body is decoded with the charset from the response headers, defaulting
                    // to utf-8; a decoding failure becomes a ParseError delivered to
                    // errorListener, which counts a retry.
                    String jsonString;
                    try {
                        jsonString = new String(
                                response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8")
                        );
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            volleySingleton.addToRequestQueue(request);
            // The count advances once the request is queued, whatever its outcome; if building the
            // body throws, this is skipped and the number stays unchanged. A stored 4 becomes 5
            // here.
            SharedPreferencesUtil.getInstance().setInt(KEY_SP_TOTAL_COUNT + currentVersion, requestNum);
            totalCount = requestNum;
        } catch (Exception e) {
            log("requestService error: " + e.getMessage());
            serviceRequestRetry();
        }
    }

    /**
     * The reply is AES-encrypted text decrypted with the class's key and IV. Success is judged
     * only by a non-empty source; optional fields are stored only when non-empty, so earlier
     * cached values are not overwritten with blanks.
     */
    private void onSuccessData(String response) {
        String deData = AESCrypt.decrypt(response, AES_PASSWORD, AES_IV);
        log("解析前数据： " + deData);
        // 解析返回的数据
        parseResultData(deData);
        // 检查是否成功
        if (!TextUtils.isEmpty(mServiceAppsflyerData)) {
            SharedPreferencesUtil.getInstance().setString(SERVICE_APPSFLYER_DATA + currentVersion, mServiceAppsflyerData);
            if (!TextUtils.isEmpty(mServiceAfCampaign)) {
                SharedPreferencesUtil.getInstance().setString(SERVICE_AF_CAMPAIGN + currentVersion, mServiceAfCampaign);
            }
            if (!TextUtils.isEmpty(mServiceAfCampaignId)) {
                SharedPreferencesUtil.getInstance().setString(SERVICE_AF_CAMPAIGN_ID + currentVersion, mServiceAfCampaignId);
            }
            if (!TextUtils.isEmpty(mTurboPromotedObjectName)) {
                SharedPreferencesUtil.getInstance().setString(TURBO_PROMOTED_OBJECT_NAME + currentVersion, mTurboPromotedObjectName);
            }
            if (mRequestSuccessListener != null) {
                mRequestSuccessListener.onSuccess();
            }
            // The listener is called before this because stopServiceRequest clears it; the event
            // and UnionIdUtils update follow so they carry the fresh values.
            stopServiceRequest();
            adsAppsFlyerDataOnNewEvent();
            setDataForNewEvent();
        } else {
            log("服务器数据异常");
            serviceRequestRetry();
        }
    }

    /**
     * Any parse exception, including a null bean from empty input, is swallowed, and a null data
     * object leaves the fields unchanged; either way onSuccessData then sees an empty source and
     * retries. Fields may become null here, which the public getters turn into "".
     */
    private void parseResultData(String responseStr) {
        try {
            AppsFylerResponseBean responseBean = new Gson().fromJson(responseStr, AppsFylerResponseBean.class);
            AppsFylerResponseBean.AppsFlyerData appsFlyerData = responseBean.getData();
            if (appsFlyerData != null) {
                mServiceAppsflyerData = appsFlyerData.getAfsource();
                mServiceAfCampaign = appsFlyerData.getAfcampaign();
                mServiceAfCampaignId = appsFlyerData.getAfcampaign_id();
                mTurboPromotedObjectName = appsFlyerData.getTurbo_promoted_object_name();
            }
        } catch (Exception e) {
            log(" 数据解析失败 ");
        }
    }

    public int getFirstServiceDelayedRequestTime() {
        return firstServiceDelayedRequestTime;
    }

    /**
     * Non-positive values fall back to the defaults, so (0, 10) yields a 30-second first delay and
     * 10-second period; it has effect only when called before scheduling.
     */
    public void initRequestTimeData(int firstTime, int requestTime) {
        if (requestTime <= 0) {
            requestTime = 60;
        }
        if (firstTime <= 0) {
            firstTime = 30;
        }
        firstServiceDelayedRequestTime = firstTime;
        serviceDelayedRequestTime = requestTime;
    }

    /**
     * After shutdown no further runs start; a reply still in flight would find the listener
     * already null and not notify.
     */
    private void stopServiceRequest() {
        log("服务端请求关闭 ");
        mServiceExecutorService.shutdown();
        mRequestTask = null;
        mRequestSuccessListener = null;
    }

    /**
     * With a limit of 2, the first two failures raise the counter to 1 and 2; the third failure
     * sends the statistics event with retry_count 2 and stops scheduling.
     */
    private void serviceRequestRetry() {
        if (mRetryCount < RETRY_COUNT_LIMIT) {
            ++mRetryCount;
        } else {
            adsAppsFlyerDataOnNewEvent();
            stopServiceRequest();
        }
    }

    /**
     * 获取afsource
     *
     * @return 返回结果
     */
    public String getAppsFlyerData() {
        log("getAppsflyerData mServiceAppsflyerData: " + mServiceAppsflyerData);
        if (mServiceAppsflyerData == null) {
            return "";
        }
        return mServiceAppsflyerData;
    }

    /**
     * 获取afcampaign
     *
     * @return 返回结果
     */
    public String getAfCampaign() {
        log("getAfCampaign mServiceAfCampaign: " + mServiceAfCampaign);
        if (mServiceAfCampaign == null) {
            return "";
        }
        return mServiceAfCampaign;
    }

    /**
     * 获取afcampaignId
     *
     * @return 返回结果
     */
    public String getAfCampaignId() {
        log("getAfCampaignId mServiceAfCampaignId: " + mServiceAfCampaignId);
        if (mServiceAfCampaignId == null) {
            return "";
        }
        return mServiceAfCampaignId;
    }

    /**
     * 获取 turbo_promoted_object_name
     *
     * @return 返回结果
     */
    public String getTurboPromotedObjectName() {
        log("getTurboPromotedObjectName: " + mTurboPromotedObjectName);
        if (mTurboPromotedObjectName == null) {
            return "";
        }
        return mTurboPromotedObjectName;
    }

    /**
     * Runs on both the cache-hit path and after a fresh successful fetch, passing values through
     * the getters so nulls become "".
     */
    private void setDataForNewEvent() {
        UnionIdUtils.setCacheAdsAppsSrc(getAppsFlyerData());
        UnionIdUtils.setCacheAdsAppsCamp(getAfCampaign());
    }

    /**
     * results_time is the milliseconds since startRequestAppsFlyerData, for example 95000 after a
     * reply arriving 95 seconds in.
     */
    private void adsAppsFlyerDataOnNewEvent() {
        if (!mServerSwitch) {
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        long resultTime = System.currentTimeMillis() - mStartTime;
        params.put("appsflyer_data", mServiceAppsflyerData);
        params.put("data_source", mServiceAfCampaign);
        params.put("results_time", resultTime);
        params.put("retry_count", mRetryCount);
        StatisticHelper.onNewEvent(NEW_EVENT_ID, params, new int[]{1});
    }

    /**
     * Adapter so the scheduler can call requestService on each tick.
     */
    class RequestTask implements Runnable {
        @Override
        public void run() {
            requestService();
        }
    }

    /**
     * Called at most once per start, only after a fresh server fetch, since stopServiceRequest
     * clears it right after.
     */
    public interface RequestSuccessListener {
        void onSuccess();
    }
}
