/*
 * Periodically fetches the ad configuration from a remote service and applies what comes back.
 * Device and app values are collected into mParamsHashMap at construction and again on
 * reSetRequestQueue. ReqRotaConfig schedules startReqCfg at a fixed rate on a single-thread
 * executor, and also runs it when buying-source data arrives. Each request merges per-request
 * values with the base map, flattens them into an encrypted ENCODE_DATA query value and sends it
 * through the Volley queue; on a failure while the device is online, it retries once via
 * startReqBackupCfg. onSuccessData decrypts and parses the reply, caches the country, and stores
 * the config and notifies the listener only when the code ends in 0 and the appId matches.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.google.gson.Gson;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.VolumeBuyingSourceHelper;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DAUNetConfig {
    /**
     * Sent as apiVer; because it is public and static, a change only affects base maps built after
     * it.
     */
    public static String API_VER = "5.0";
    /**
     * Timeout in milliseconds for each attempt; used together with ReqRetryMax in
     * DefaultRetryPolicy for both the primary and backup requests.
     */
    private static final int ReqTimeOut = 2000;
    private static final int ReqRetryMax = 20;
    private static final int ReqRetryIntercalTime = 10000;
    private Context ctx;
    private RequestQueue requestQueue;

    /**
     * Sent as cfgVer; it stays "0" until DAUAdzManager reports a non-empty cfgVer, and then keeps
     * the last non-empty value seen.
     */
    private String CFGVER = "0";
    private Gson gson = null;


    /**
     * Runs ReqRotaTask on a schedule; resetSpaceTime and reSetRequestQueue replace it, and
     * onDestroy nulls it.
     */
    ScheduledExecutorService service = CMWorkManager.newSingleExecutor("ad-sdk-netCfg");
    /**
     * Holds device and app values that change rarely; createRequestCfgUrl copies them in last, so
     * on a key collision these values win over per-request ones.
     */
    HashMap<String, Object> mParamsHashMap = new HashMap<String, Object>();
    private static final String URL_CFG = "getAdzCfg.do";//广告接口地址
    private static final String URL_ROOT = "==wLwBXYvYnclN1ZmN0ckF0LuNmL55WYtJXZoR3bn9GducmZjNHZh9yL6MHc0RHa";

    /**
     * Period in seconds between scheduled requests, read from DAUAdzManager; resetSpaceTime
     * compares against it to avoid rescheduling when unchanged.
     */
    private int spaceTime = 0;

    /**
     * Assigned in ReqRotaConfig and dereferenced in createRequestCfgUrl, so ReqRotaConfig must run
     * before any request URL is built.
     */
    private VolumeBuyingSourceHelper mVolumeBuyingSourceHelper;

    /**
     * Only gathers the base parameters; no request is sent until ReqRotaConfig or startReqCfg is
     * called.
     */
    public DAUNetConfig(Context context, RequestQueue queue) {
        gson = new Gson();
        ctx = context;
        requestQueue = queue;
        getBaseParams(ctx);
    }



    /**
     * Builds a fresh map per request so that network type, VPN state, error messages, ad tag and
     * buying-source values reflect the moment of sending.
     */
    private HashMap<String, Object> createRequestCfgUrl() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        DAUAdzManager instance = DAUAdzManager.getInstance();
        params.put(key_appId, instance.appId);
        params.put(key_adzTag, getAdzTagJson());
        params.put(key_netType, getConnectionType());//联网方式
        params.put(key_errorMsg, ErrorMsgReportManager.getInstance().getErrorMsgJson());
        params.put(key_vpn, isVPNConnected() ? 1 : 0);
        //广告投放
        String adMediaSource = UnionIdUtils.getAdsMediaSource(UserAppHelper.curApp());
        // When the union id source is empty, the helper's getAppsFlyerData value is used; the
        // media key is omitted entirely if both are empty.
        if (TextUtils.isEmpty(adMediaSource)) {
            adMediaSource = mVolumeBuyingSourceHelper.getAppsFlyerData();
        }
        if (!TextUtils.isEmpty(adMediaSource)) {
            params.put(key_media, adMediaSource);
        }
        String camp = mVolumeBuyingSourceHelper.getAfCampaign();
        if (!TextUtils.isEmpty(camp)) {
            params.put(key_camp, camp);
        }
        String campId = mVolumeBuyingSourceHelper.getAfCampaignId();
        if (!TextUtils.isEmpty(campId)) {
            params.put(key_campId, campId);
        }
        String promotionActivity =mVolumeBuyingSourceHelper.getTurboPromotedObjectName() ;

        if (!TextUtils.isEmpty(promotionActivity)) {
            params.put(key_promotionActivity, promotionActivity);
        }

        params.put(key_interEcpm, AdsValueUtils.getInstance().getSpEcpmValue(1));
        params.put(key_videoEcpm, AdsValueUtils.getInstance().getSpEcpmValue(4));
        params.put(key_versionEcpm, VERSION_ECPM);
        // Memory stays 0 when there is no current app, so the key is always present.
        long memory = 0;
        if(UserAppHelper.curApp() != null){
            memory = AppUtil.getDevMemory();
        }
        params.put(key_memory, memory);
        DAULogger.LogDByDebug("当前手机内存信息为 ===>>> "+ memory +" MB");

        params.putAll(mParamsHashMap);
        return params;
    }

    /**
     * Returns an empty string when the tag is null or Gson throws, so adzTag is always sent as a
     * string.
     */
    private String getAdzTagJson() {
        String result = "";
        if (DAUAdzManager.getInstance().adzTag != null) {
            try {
                DAULogger.LogE(" getAdzTagJson: " + gson.toJson(DAUAdzManager.getInstance().adzTag));
                result = gson.toJson(DAUAdzManager.getInstance().adzTag);
            } catch (Exception e) {
                DAULogger.LogE(" getAdzTagJson Exception: " + e);
            }
        }
        return result;
    }

    /**
     * Overwrites existing keys in the shared base map, which is why reSetRequestQueue can call it
     * again without clearing the map.
     */
    private void getBaseParams(Context context) {
        mParamsHashMap.put(key_pkg, CommonUtil.getAppPkgName(context));
        mParamsHashMap.put(key_appVer, VersionUtils.getInstance().getVersionName(context));
        mParamsHashMap.put(key_chnl, ChannelUtil.instance().getAppChannel());
        mParamsHashMap.put(key_devType, 1);
        mParamsHashMap.put(key_osVer, android.os.Build.VERSION.RELEASE);
        mParamsHashMap.put(key_sdkVer, 7.53);
        String deviceModel = Build.MODEL;
        mParamsHashMap.put(key_deviceModel, deviceModel);
        DAULogger.LogDForConfig(" key_deviceModel : " + deviceModel);
        mParamsHashMap.put(key_apiVer, API_VER);
        mParamsHashMap.put(key_deviceId, DevicesUtils.getDeviceId(false));
        // The install time is divided by 1000, e.g. 1700000000123 becomes 1700000000.
        mParamsHashMap.put(key_installTime, InstallUtils.getInstance().getFirstInstallTime(context) / 1000L);
        String brand = Build.BRAND;
        // Brand is lowercased so the same maker always sends the same value; null becomes
        // "unknown".
        if (brand != null) {
            mParamsHashMap.put(key_brand, brand.toLowerCase());
        } else {
            mParamsHashMap.put(key_brand, "unknown");
        }
        mParamsHashMap.put(key_timeZone, DevicesUtils.getOsTimeZone(context));
        mParamsHashMap.put(key_newUser, getUserLauncher());
        String plaformSdkVer = DAUConstant.PLATFORM_SDK_VERSION;
        if (!TextUtils.isEmpty(plaformSdkVer)) {
            // Underscores become dots, e.g. "7_5_3" is sent as "7.5.3"; the key is left out when
            // the constant is empty.
            mParamsHashMap.put(key_platformSdkVer, plaformSdkVer.replace('_', '.'));
            DAULogger.LogDByDebug("PLATFORM_SDK_VERSION: " + plaformSdkVer.replace('_', '.'));
        }
        putCountryParam();


    }


    /**
     * Reads the cached country or sends an empty string; onSuccessData calls it again after
     * storing a new country so later requests carry it.
     */
    private void putCountryParam() {
        String countryCache = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
        if (TextUtils.isEmpty(countryCache)) {
            mParamsHashMap.put(key_country, "");
        } else {
            mParamsHashMap.put(key_country, countryCache);
        }
    }

    /**
     * 是否为首日启动用户
     * 首日返回1，否则返回0
     */
    private int getUserLauncher() {
        if (AppLuncherDayUtil.getInstance().getLauncherDays(ctx) == 1) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Maps the active connection to a code: 0 for none, unrecognised or roaming, 1 for Wi-Fi, 2
     * for GPRS/EDGE/CDMA, 3 for UMTS/HSDPA/EVDO_0, 4 for LTE and 5 for NR.
     */
    private int getConnectionType() {

        //获取手机的连接服务管理器，这里是连接管理器类
        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        int netType;
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int networkType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    netType = 5;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // A roaming LTE, EVDO_0 or CDMA link reports 0, the same code as having no
                    // network.
                    if (!telephonyManager.isNetworkRoaming()) {
                        netType = 4;
                    } else {
                        netType = 0;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netType = 3;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    if (!telephonyManager.isNetworkRoaming()) {
                        netType = 3;
                    } else {
                        netType = 0;
                    }
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netType = 2;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    if (!telephonyManager.isNetworkRoaming()) {
                        netType = 2;
                    } else {
                        netType = 0;
                    }
                    break;
                default:
                    netType = 0;
                    break;
            }
        } else {
            netType = 0;
        }
        return netType;

    }

    private String getRootUrl() {
        AppUtil.getBase64Decode(URL_ROOT);
        return getBackupRootUrl();
    }

    private String getBackupRootUrl() {
        return "https://config.example:8500"
                + "/AdsCfgServ/app/";
    }

    /**
     * Below Android M, this reports whether the VPN-type network is available; from M on, it
     * checks whether the active network uses the VPN transport, returning false whenever any
     * lookup yields null.
     */
    private boolean isVPNConnected() {
        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if(networkInfo != null){
                return networkInfo.isAvailable();
            }
        } else {
            Network network = cm.getActiveNetwork();
            if(network == null){
                return false;
            }
            NetworkCapabilities networkCapabilities=cm.getNetworkCapabilities(network);
            if(networkCapabilities == null){
                return false;
            }
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
                return true;
            }
        }
        return false;
    }

    public interface ConfigChangeListener {
        void onConfigChange();//配置文件更新后，回调给外部刷新
    }

    public void setConfigChangeListener(ConfigChangeListener configChangeListener) {
        mConfigChangeListener = configChangeListener;
    }

    /**
     * Called only from onSuccessData, after DAUConfigFileManger reports that the new config was
     * stored.
     */
    private ConfigChangeListener mConfigChangeListener;

    /**
     * Starts the polling cycle; the launcher task is registered before the first request so
     * startup can wait until the primary request's success listener reports completion.
     */
    public void ReqRotaConfig() {
        mVolumeBuyingSourceHelper = VolumeBuyingSourceHelper.getInstance();
        // When the helper reports buying-source data, an extra request is sent so that media and
        // campaign values reach the server without waiting for the next period.
        mVolumeBuyingSourceHelper.startRequestAppsFlyerData(new VolumeBuyingSourceHelper.RequestSuccessListener() {
            @Override
            public void onSuccess() {
                AdsValueUtils.getInstance().setUpdateTimeCount(false);
                startReqCfg();
            }
        });

        ReqRotaTask reqRotaTask = new ReqRotaTask();
        // 在拉取adsCfg文件前 注册一个启动任务，在配置请求返回后通知完成
        UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);
        AdsValueUtils.getInstance().setUpdateTimeCount(false);

        spaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
        DAULogger.LogDForConfig("ReqRotaConfig spaceTime：" + spaceTime);
        // Initial delay 0 sends the first request at once; spaceTime must be positive, because
        // scheduleAtFixedRate rejects a period of zero or less.
        service.scheduleAtFixedRate(reqRotaTask, 0, spaceTime, TimeUnit.SECONDS);
    }


    class ReqRotaTask implements Runnable {

        public void run() {
            startReqCfg();

        }
    }

    public static final String key_constantVer = "constantVer";
    public static final String key_cfgVer = "cfgVer";
    /**
     * Preferences key for the cached country, not a request parameter name.
     */
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_FIRST_LOAD = "key_first_load";
    public static final String key_ENCODE_DATA = "ENCODE_DATA";
    public static final String key_pkg = "pkg";
    public static final String key_appVer = "appVer";
    public static final String key_chnl = "chnl";//渠道
    public static final String key_devType = "devType";
    public static final String key_osVer = "osVer";
    public static final String key_sdkVer = "sdkVer";
    public static final String key_deviceModel = "deviceModel";//设备型号
    public static final String key_apiVer = "apiVer";
    public static final String key_deviceId = "deviceId";//设备信息
    public static final String key_installTime = "installTime";//设备安装时间
    public static final String key_timeZone = "timeZone";//时区
    public static final String key_brand = "brand";//品牌
    public static final String key_netType = "netType";//网络类型
    public static final String key_errorMsg = "errorMsg";
    public static final String key_vpn = "vpn";
    public static final String key_appId = "appId";
    public static final String key_adzTag = "adzTag";
    public static final String key_newUser = "newUser";
    public static final String key_country = "country";
    public static final String key_media = "media";//投放媒体来源
    public static final String key_camp = "camp";// 广告投放
    public static final String key_campId = "campId";// 广告投放组ID
    public static final String key_promotionActivity = "promotionActivity";// 广告投放活动
    public static final String key_versionEcpm = "versionEcpm";// 版本
    public static String VERSION_ECPM = "1.0";
    public static final String key_platformSdkVer = "platformSdkVer";
    public static final String key_interEcpm = "interEcpm";
    public static final String key_videoEcpm = "videoEcpm";
    public static final String key_memory = "memory";

    /**
     * Produces payURL?cfgVer=X&ENCODE_DATA=E, where E is EasyEncrypt of the flattened pairs, e.g.
     * {pkg:"a b", devType:1} flattens to "pkg=a+b&devType=1" in HashMap iteration order; returns
     * null for a null or empty map.
     */
    public String getURL(String payURL, HashMap<String, Object> map) {
        final String url = payURL;

        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().cfgVer)) {
            CFGVER = DAUAdzManager.getInstance().cfgVer;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        StringBuilder stringBuilder = new StringBuilder();
        String result = null;
        if (map != null && !map.isEmpty()) {
            sb.append("?");
            sb.append(key_cfgVer);
            sb.append('=');
            sb.append(CFGVER);
            sb.append('&');
            sb.append(key_ENCODE_DATA);
            sb.append('=');

            final Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, Object> pair = iterator.next();

                // Only String values are URL-encoded before encryption; numbers and other types
                // are appended through their string form.
                if (pair.getValue() instanceof String) {
                    stringBuilder.append(pair.getKey());
                    stringBuilder.append('=');
                    stringBuilder.append(urlEncode((String) pair.getValue()));

                } else {
                    stringBuilder.append(pair.getKey());
                    stringBuilder.append('=');
                    stringBuilder.append(pair.getValue());
                }

                if (iterator.hasNext()) {
                    stringBuilder.append('&');
                } else {
                    // The URL is assembled only once the last entry has been written, so result
                    // stays null if the loop never runs.
                    result = sb.toString() + EncryptUtil.EasyEncrypt(stringBuilder.toString());
                }
            }
        }
        return result;
    }


    /**
     * Null becomes an empty string; UTF-8 is always supported in Java, so the catch branch returns
     * the raw text only in theory.
     */
    private String urlEncode(final String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (final UnsupportedEncodingException unsupportedEncodingException) {
            return s;
        }
    }

    /**
     * After this runs, queued and scheduled work stops, new requests are dropped because
     * requestQueue is null, and the null ctx makes failures skip the backup request and replies
     * skip storing.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
        ctx = null;
    }

    /**
     * Fully restarts the cycle: a new single-thread Volley queue and executor are created, base
     * params are rebuilt, and ReqRotaConfig registers the launcher task again and sends a request
     * immediately.
     */
    public void reSetRequestQueue(Context context) {
        onDestroy();
        ctx = context;
        RequestQueueConfig requestQueueConfig  = new RequestQueueConfig();
        requestQueueConfig.setThreadPoolSize(1);
        requestQueue = Volley.newRequestQueue(context,requestQueueConfig);
        getBaseParams(ctx);
        service = CMWorkManager.newSingleExecutor("ad-sdk-netCfg");
        ReqRotaConfig();
    }

    /**
     * Does nothing when the period is unchanged; otherwise it replaces the executor, and the
     * initial delay equal to the period means no request is sent right away.
     */
    public void resetSpaceTime() {
        int newSpaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
        if (newSpaceTime == spaceTime) {
            return;
        }
        spaceTime = newSpaceTime;
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
        service = CMWorkManager.newSingleExecutor("ad-sdk-netCfg");
        ReqRotaTask reqRotaTask = new ReqRotaTask();
        DAULogger.LogDForConfig("ReqRotaConfig spaceTime change：" + spaceTime);
        service.scheduleAtFixedRate(reqRotaTask, spaceTime, spaceTime, TimeUnit.SECONDS);
    }


    /**
     * Primary request path: success completes the launcher task and applies the reply, while
     * failure falls back to the backup request only when ctx is set and the device reports a
     * connection.
     */
    public void startReqCfg() {
        AdsValueUtils.getInstance().resetEcpmUpdateTimesAndReportNewEvent();
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
                onSuccessData(response);

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDForConfig("配置请求网络失败：" + volleyError);
                if (ctx != null && NetworkManager.getInstance().isConnectingNet(ctx)) {
                    startReqBackupCfg();
                }
            }
        };

        String url = getURL(getRootUrl() + URL_CFG, createRequestCfgUrl());

        DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
        DAULogger.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));
        Request<String> stringRequest = new StringRequest(
                url, stringListener, errorListener) {

            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

        };

        // With a backoff multiplier of 0, every retry keeps the same 2000 ms timeout, for up to 20
        // retries after the first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax,
                0f));
        // After onDestroy the queue is null and the request is silently dropped.
        if (requestQueue != null) {

            requestQueue.add(stringRequest);
        }
    }


    /**
     * 备份配置下载
     */
    private void startReqBackupCfg() {
        // Rebuilds the parameters rather than reusing the failed request's URL; a failure here is
        // only logged and does not retry further or complete the launcher task.
        String url = getURL(getBackupRootUrl() + URL_CFG, createRequestCfgUrl());

        DAULogger.LogDByDebug("startReqBackupCfg url : " + url);
        DAULogger.LogDByDebug("startReqBackupCfg mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));
        Request<String> stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccessData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDByDebug("startReqBackupCfg onErrorResponse volleyError : " + volleyError);
            }
        }) {
            @Override
            public String getBizName() {
                return HostConstants.ADSCFG.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, 0f));
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Replies missing code, appId or cfgVer, or failing to parse, are ignored without touching
     * state.
     */
    private void onSuccessData(String response) {
        String s = DAUConfigFileManger.getInstance().getDecryptConfig(response);
        AdzConfig jsonBean = null;
        try {
            jsonBean = gson.fromJson(s, AdzConfig.class);
        } catch (Exception e) {
            DAULogger.LogDForConfig("Exception e : " + s);
        }
        if (jsonBean == null || TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId()) || TextUtils.isEmpty(jsonBean.getCfgVer())) {

            return;
        }

        // A code ending in 0 or 1 updates the cached country and the server media switch, but only
        // when the reply carries a non-empty country.
        if (jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1")) {
            if (!TextUtils.isEmpty(jsonBean.getCountry())) {
                DAULogger.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, jsonBean.getCountry());
                putCountryParam();
                //同步服务端买量来源规则开关
                boolean media = jsonBean.getCheckMedia() == 1;
                DAULogger.LogDByDebug("服务端买量来源规则开关: " + media);
                VolumeBuyingSourceHelper.getInstance().setServerSwitch(media);
            }
        }

        // Evaluation order matters: needFixAppId runs before the ctx check and may start a new
        // request, and only a code ending in 0, e.g. "100", with a matching appId reaches
        // modifyNetConfig.
        if (jsonBean.getCode().endsWith("0") && !needFixAppId(jsonBean.getAppId()) &&
                ctx != null && DAUConfigFileManger.getInstance().modifyNetConfig(ctx, s) && mConfigChangeListener != null) {
            mConfigChangeListener.onConfigChange();
        }
    }

    /**
     * On a mismatch, the server's appId is adopted and a new request is sent with it; returning
     * true keeps the current reply from being stored.
     */
    private boolean needFixAppId(String netAppId) {
        DAUAdzManager instance = DAUAdzManager.getInstance();

        DAULogger.LogDForConfig("needFixAppId appId : " + instance.appId);
        DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);
        if (!TextUtils.equals(instance.appId, netAppId)) {
            instance.appId = netAppId;
            AdsValueUtils.getInstance().setUpdateTimeCount(false);
            startReqCfg();
            return true;
        }
        return false;
    }
}
