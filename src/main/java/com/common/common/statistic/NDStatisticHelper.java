/*
 * Bridges the app to two reporting agents: NDStatisticsAgent for event, ads and APM events, and
 * NDUserInfoAgent for user properties. It gives both agents callbacks that build common payload
 * fields, supply the send interval and batch size, and run the blocking HTTP POST. Startup runs
 * initSDKPre, either from preInitSDK or from initSDK when pre-initialization is disabled, and then
 * initSDK, which loads the global properties that the event callback merges and sets up the
 * user-info side. All state is static: cached online and build constants, per-type fail counters
 * and host modes, the pending trigger type, and pending user properties held in tempJSONProperties
 * until the next user-info payload absorbs them. Custom user properties are also mirrored into
 * shared preferences under NDS_USE_TEMP_PROPS.
 */
package com.common.common.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ArrayMap;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.GraphicUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.NDStatisticsAgent;
import com.common.newstatistic.NDUserInfoAgent;
import com.common.newstatistic.SystemInformation;
import com.common.newstatistic.utils.NDConstants;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.RemoteService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller in the process shares the same counters, caches,
 * trigger type and pending properties.
 */
public class NDStatisticHelper {


    /**
     * Tag for every message written through log(); logUserInfo appends a suffix to it so user-info
     * messages can be filtered apart.
     */
    private static final String TAG = "COM-NDStatisticHelper";

    /**
     * Preference tag and key under which canAppUploadAccepted stores the last app version whose
     * user-info upload went through; canAppUpload compares the current version name with it.
     */
    private static final String Request_Pref_Key = "NSStatistics_StatisticHelper";
    private static final String Request_Version_Key = "Request_Version_Key";

    private static final String REQUEST_API_VERSION = "4.0";

    /**
     * Sentinel meaning the value has not been read from online config yet; the lazy getters read
     * the online parameter only while the field still holds it.
     */
    private static final int REQUEST_ORIGINAL_VALUE = -1;
    /**
     * Used by the interval listener, while eventRequestInterval starts at REQUEST_ORIGINAL_VALUE,
     * so the two sentinels must stay equal for the first interval lookup to read online config.
     */
    private static final int DEFAULT_REQUEST_INIT_VALUE = -1;
    /**
     * Fallback batch size given to the statistics agent when nds_pkg_max_size_android yields no
     * usable value.
     */
    private static final int DEFAULT_REQUEST_PKG_COUNT = 30;
    /**
     * 30 * 1000 = 30000, returned by the interval listener when ndstatistics_send_interval yields
     * no usable value.
     */
    private static final int DEFAULT_REQUEST_FREQUENCY = 30 * 1000;

    /**
     * Failure thresholds before a type toggles host mode: the _HZ value applies while the regular
     * host is in use and the _XJP value while the alternate host is in use. notifySwitchFailState
     * has a trace.
     */
    private static final int DEFAULT_REQUEST_SWITCH_COUNT_HZ = 2;
    private static final int DEFAULT_REQUEST_SWITCH_COUNT_XJP = 0;

    //缓存广告平台Id
    private static String cachedADID = null;

    //标示目前状态
    private static boolean enableSwitchHostMode = false;

    /**
     * Event 触发事件类型
     */
    private static int trigger_type = 0;

    /**
     * 当前配置是否使用新 apiver 版本
     * isUserRegisterEvent = true ——> 使用新 apiver 版本.
     * isUserRegisterEvent = false ——> 使用旧 apiver 版本.
     */
    private static Boolean isUseRegisterEventFlag = null;

    /**
     * Cached answer of allowPreInitSDK; null means the build constant has not been read yet.
     */
    private static Boolean canPreInitSDK = null;

    /**
     * Switcher flag read lazily by isHostSwitcherFlagOn; only the string "1" turns host switching
     * on.
     */
    private static String eventSwitcherFlag = null;

    /**
     * Whether event-type uploads currently go to the alternate host; notifySwitchFailState toggles
     * it and recoverNetState clears it.
     */
    private static boolean switchHostModeInEffect = false;
    /**
     * Same as switchHostModeInEffect, but for ads-type uploads.
     */
    private static boolean switchHostModeInEffectADS = false;

    /**
     * Consecutive failures counted per type since the last success or mode toggle; each is reset
     * to 0 on either.
     */
    private static int eventRequestSwitchFailCount = 0;
    private static int eventRequestSwitchFailCountADS = 0;

    /**
     * Filled lazily from online parameters; see getRequestPkgCount and the interval listener in
     * initSDKPre.
     */
    private static int eventRequestPkgCount = REQUEST_ORIGINAL_VALUE;
    private static int eventRequestInterval = REQUEST_ORIGINAL_VALUE;
    /**
     * Failure thresholds cached by getRequestSwitchHZCount and getRequestSwitchXJPCount.
     */
    private static int eventRequestSwitchHZCount = REQUEST_ORIGINAL_VALUE;
    private static int eventRequestSwitchXJPCount = REQUEST_ORIGINAL_VALUE;

    //是否已经初始化SDK标志
    private static boolean isInitialized = false;
    /**
     * Set at the end of initUserInfoSDK; the flush overloads that take a trigger type or a
     * properties string return early until it is true.
     */
    private static boolean isUserInfoSDKInitialized = false;

    /**
     * Cache of the custom user properties. updateUserDefinedInfo refreshes it after every change,
     * and getUserDefinedProperty fills it on first use.
     */
    private static JSONObject mUserProperties;
    /**
     * Points at the object last built by the dynamic-properties callback, so getUserProperty can
     * read predefined values such as _pkg; it stays null until that callback first runs.
     */
    private static JSONObject predefinedUserInfoObjects;
    /**
     * Device and app fields built once by initSDK and merged into every event payload by the
     * custom global event callback.
     */
    private static JSONObject globalProperties;

    /**
     * Loads the global properties first, so the event payload callback, possibly registered
     * earlier by preInitSDK, finds them set. It then completes the statistics agent and
     * initializes the user-info agent. When pre-initialization is allowed, this method does not
     * call initSDKPre itself, so preInitSDK must already have run for the callbacks to be
     * registered and isInitialized to be set.
     */
    public static void initSDK(Context context) {
        log("正式初始化SDK");
        globalProperties = getGlobalProperties(context);
        log("全局属性加载完成 " + globalProperties.toString());
        if (!allowPreInitSDK()) {
            // 不允许预先初始化时，在这里完成前置初始化
            initSDKPre(context);
        }
        // Completes the statistics agent after initSDKPre has installed its listeners and remote
        // service; the user-info agent is initialized only after this.
        NDStatisticsAgent.getInstance().initContextAfterPreInit(context);
        initUserInfoSDK(context);
    }

    // 预初始化SDK
    public static void preInitSDK(Context context) {
        // Does nothing when the build constant disables pre-initialization, in which case initSDK
        // runs initSDKPre itself. It also does nothing once initSDKPre has completed, so repeated
        // calls register the agent callbacks only once.
        if (!allowPreInitSDK()) {
            return;
        }
        if (isInitialized) {
            return;
        }
        log("预初始化SDK");
        initSDKPre(context);

    }

    /**
     * 前置初始化操作，比如设置Log开关、请求间隔、上报地址等。
     * @param ctx
     */
    public static void initSDKPre(final Context ctx) {
        // The agent's log output follows the app's own log switch.
        NDLog.setEnableLog(UserAppHelper.isShowLog());

        // In the old apiver mode the agent's app-version filter for events is turned off;
        // register-event mode leaves the config's own setting as it is.
        if (!getIsUserRegisterEvent()) {
            NDConfig instance = NDConfig.getInstance(ctx);
            if (instance != null) {
                instance.setEventAppVersionFilter(false);
            }
        }
        // The agent asks this listener for its send interval. The first call reads
        // ndstatistics_send_interval with 30000 as fallback and caches it, so with no online value
        // every later call returns 30000 without reading config again. If the online value itself
        // equals the sentinel, nothing is cached and the next call reads again.
        NDStatisticsAgent.getInstance().setIntervalListener(new NDStatisticsAgent.SendServerIntervalInterface() {
            @Override
            public int getInterval() {
                if (eventRequestInterval == DEFAULT_REQUEST_INIT_VALUE) {
                    // 从在线参数获取值
                    int interval = TypeUtil.ObjectToIntDef(
                            BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"),
                            DEFAULT_REQUEST_FREQUENCY
                    );
                    if (interval != eventRequestInterval) {
                        eventRequestInterval = interval;
                        log("当前最新的 NDS 请求间隔即将生效 = " + interval);
                    }
                }
                return eventRequestInterval;
            }
        });

        // Each call takes the calibration timestamp from OnlineConfigAgent.getDynamicServerTime.
        NDStatisticsAgent.getInstance().setCalibrationTimeListener(new NDStatisticsAgent.CalibrationTimeInterface() {
            @Override
            public long getCalibrationTimeStamp() {
                return OnlineConfigAgent.getDynamicServerTime();
            }
        });

        // The batch size comes from getRequestPkgCount, which caches the online value after the
        // first read.
        NDStatisticsAgent.getInstance().setPkgMaxListener(new NDStatisticsAgent.SendPkgMaxInterface() {
            @Override
            public int getMaxSize() {
                return getRequestPkgCount();
            }
        });
        // Registers two callbacks, one adding common fields to every event payload and one
        // performing the upload; the agent decides when each runs.
        NDStatisticsAgent.getInstance().preInitContext(ctx,
                new NDStatisticsAgent.CustomGlobalEventInterface() {
                    @Override
                    public JSONObject getCustomGlobalEvent() {
                        // Both dates are formatted in the Asia/Shanghai zone, whatever the device
                        // zone, so _date is the eight-digit yyyyMMdd day in that zone.
                        TimeZone pacificTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
                        // 当前日期
                        DateFormat dateFromat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        dateFromat.setTimeZone(pacificTimeZone);
                        String dateValue = dateFromat.format(new Date());

                        DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss",Locale.CHINA);
                        // _fst_time formats UserAppHelper.getFirstInstallTime to the second.
                        // getGlobalProperties formats a different source, InstallUtils' current
                        // install time, into _fst_open_time.
                        long fisrtInstallTime = UserAppHelper.getFirstInstallTime();
                        df.setTimeZone(pacificTimeZone);
                        String installtime = df.format(new Date(fisrtInstallTime));

                        String oaid = DevicesUtils.getOAID();

                        // A missing OAID or GAID is sent as an empty string rather than left out.
                        if (oaid == null) {
                            oaid = "";
                        }

                        String gaid = AdvertisingId.getIntance().getGAID();
                        if (gaid == null) {
                            gaid = "";
                        }

                        // afid gets no default; org.json's put removes the key for a null value,
                        // so a null id leaves afid out of the payload.
                        String appsflyerId = UnionIdUtils.getAppsflyerId(ctx);

                        JSONObject extraJsonObject = new JSONObject();
                        try {
                            // The global properties are merged in first and the keys below are put
                            // afterwards, so _oaid, _gaid, _carrier and the others replace any
                            // global value of the same name. In register-event mode the global
                            // _carrier is overwritten this way.
                            NDUtils.mergeJSONObject(globalProperties, extraJsonObject);
                            extraJsonObject.put("_date", dateValue);
                            extraJsonObject.put("_oaid", oaid);
                            extraJsonObject.put("_inst_ver", BaseActivityHelper.getInstallVersion(ctx));
                            extraJsonObject.put("_fst_time", installtime);
                            extraJsonObject.put("_gaid", gaid);
                            // A null or empty carrier is reported as "UNKNOWN".
                            String carrier = DevicesUtils.getCarrier();
                            if (!TextUtils.isEmpty(carrier)) {
                                extraJsonObject.put("_carrier", carrier);
                            } else {
                                extraJsonObject.put("_carrier", "UNKNOWN");
                            }
                            extraJsonObject.put("afid", appsflyerId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return extraJsonObject;
                    }
                },
                new RemoteService() {
                    // Upload callback for event-side data. The URL is always rebuilt here rather
                    // than taken from serviceURLParam. It returns "{code:0}" when the response is
                    // accepted; otherwise it counts a failure for the type's host switching and
                    // throws ServiceUnavailableException.
                    @Override
                    public String performRequest(final String serviceURLParam,
                                                 final String param,
                                                 final boolean useLatestApi,
                                                 final SSLSocketFactory socketFactory,
                                                 final String type) throws IOException,
                            JSONException, ServiceUnavailableException {

                        // NDS_SEND_TO_TEST_SERVER sends the upload to NDS_EVENT_TEST_SERVER and
                        // also turns off framework encryption in sendRequestSync.
                        boolean sendToTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);

                        String serviceURL = serviceURLParam;
                        String finalParam = param;

                        log("current biz_id before upload "+type);

                        // With switching off, every type goes to EVENT_HOST with the body
                        // unchanged. With switching on, event and ads bodies are parsed, tagged
                        // with _producer_domain naming the host chosen by that type's own mode
                        // flag, and serialized again; any other type goes to EVENT_HOST untouched.
                        if (!isHostSwitcherFlagOn()) {
                            log("isHostSwitcherFlagOn false");
                            serviceURL = EVENT_HOST + "/EventStatServ/reportByBody.do";
                            log("Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                        } else {

                            log("isHostSwitcherFlagOn true");

                            if (EVENT_TYPE.equals(type)) {

                                log("match bizId event");

                                // A body that is not a JSON object makes this throw JSONException,
                                // which leaves performRequest before any failure is counted.
                                JSONObject jsonObject = new JSONObject(param);

                                if (switchHostModeInEffect) {
                                    // 切换为备用域名请求
                                    serviceURL = EVENT_HOST_ACCELERATE + "/EventStatServ/reportByBody.do";
                                    jsonObject.put("_producer_domain", EVENT_HOST_ACCELERATE);
                                    finalParam = jsonObject.toString();
                                    log("【event】【switch】 Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                                } else {
                                    // 使用常规域名请求
                                    serviceURL = EVENT_HOST + "/EventStatServ/reportByBody.do";
                                    jsonObject.put("_producer_domain", EVENT_HOST);
                                    finalParam = jsonObject.toString();
                                    log("【event】 Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                                }
                            } else if (ADS_TYPE.equals(type)) {
                                log("match bizId ads");
                                JSONObject jsonObject = new JSONObject(param);

                                // Ads traffic follows its own mode flag, so event and ads can be
                                // on different hosts at the same time.
                                if (switchHostModeInEffectADS) {
                                    // 切换为备用域名请求
                                    serviceURL = EVENT_HOST_ACCELERATE + "/EventStatServ/reportByBody.do";
                                    jsonObject.put("_producer_domain", EVENT_HOST_ACCELERATE);
                                    finalParam = jsonObject.toString();
                                    log("【ads】【switch】 Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                                } else {
                                    // 使用常规域名请求
                                    serviceURL = EVENT_HOST + "/EventStatServ/reportByBody.do";
                                    jsonObject.put("_producer_domain", EVENT_HOST);
                                    finalParam = jsonObject.toString();
                                    log("【ads】 Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                                }
                            } else {
                                log("match bizId nothing");
                                serviceURL = EVENT_HOST + "/EventStatServ/reportByBody.do";
                                log("Current request url is ==" + serviceURL + ",param is ==" + finalParam);
                            }
                        }
                        log("final url is ==" + serviceURL + ",param is ==" + finalParam);

                        // 测试服务器
                        String finalServiceUrl = sendToTestServer
                                ? ConstantReader.getAdsContantValueString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/reportByBody.do"
                                : serviceURL;

                        // Blocks until the response or error arrives; null means the request
                        // failed or the wait was interrupted.
                        Object result = sendRequestSync(ctx ,finalServiceUrl, finalParam, sendToTestServer, useLatestApi);
                        if (result != null) {
                            if (result instanceof String) {

                                //新接口返回的 msg 可能包含未注册的 event，需要解析并弹出警告
                                if (getIsUserRegisterEvent()) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject((String) result);
                                    } catch (JSONException e) {
                                        // 返回的数据不是规定格式
                                        logUserInfo("request successful， but response is not valid date format.");
                                        throw new ServiceUnavailableException("Service unavailable");
                                    }
                                    result = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        NDLog.e(TAG, "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                                    }
                                }

                                // Codes -3, -2, -1 and 0 are accepted, and 10 is passed as the
                                // fallback, outside that set. Example: code "0" converts to 0,
                                // resets the type's fail state and returns "{code:0}"; code "5"
                                // raises the fail counter and throws.
                                int res_code = TypeUtil.ObjectToIntDef(result, 10);
                                if (res_code == -3 || res_code == -2 || res_code == -1 || res_code == 0) {
                                    // Success puts this type back on the regular host with a zero
                                    // fail count.
                                    recoverNetState(type);
                                    log("Request successful res code is==" + res_code);
                                    return "{code:0}";
                                } else {
                                    //返回码无效时也计入切换失败次数
                                    notifySwitchFailState(type);
                                    log("request successful， but code is not valid");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                            } else {
                                log("Request successful but res fail");
                            }
                        } else {
                            log("Bad Request");
                        }

                        // A null result and a non-string result both end here, each counted as one
                        // failure for the type.
                        notifySwitchFailState(type);
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                }
        );
        // Set only after every callback is registered; the event and flush methods check it, and
        // preInitSDK uses it to avoid registering twice.
        isInitialized = true;
    }

    /**
     * Configures NDUserInfoAgent with automatic upload and four callbacks: the payload header, the
     * dynamic user properties, the once-per-version upload gate and the upload itself. It is
     * called from initSDK after the statistics agent is ready, and isUserInfoSDKInitialized is set
     * only after initContext returns.
     */
    static void initUserInfoSDK(final Context ctx) {
        NDUserInfoAgent.getInstance().setAutoUploadEnable(true);
        NDUserInfoAgent.getInstance().initContext(ctx,
                new NDUserInfoAgent.UserInfoCustomGlobalEventInterface() {
                    @Override
                    public JSONObject getCustomGlobalEvent() {
                        JSONObject extraJsonObject = new JSONObject();
                        try {
                            extraJsonObject.put("_dev_id", DevicesUtils.getDeviceId(false));
                            // The app id depends on app type: SDK builds use UnionIdUtils' app id,
                            // other builds the app key from UserAppHelper.
                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                extraJsonObject.put(NDConstants.KEY_INFO_COMID, UnionIdUtils.getAppId(UserAppHelper.curApp()));
                            } else {
                                extraJsonObject.put(NDConstants.KEY_INFO_COMID, UserAppHelper.getUmengAppKey());
                            }
                            extraJsonObject.put("apiver", REQUEST_INFO_API_VERSION);
                            // The pending trigger type is sent once and then reset to 0, so a type
                            // set by flushCurrentUserInfo(int) or canAppUpload reaches only the
                            // next payload built.
                            extraJsonObject.put("_trigger_type", trigger_type);
                            resetTriggerType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return extraJsonObject;
                    }
                },
                new NDUserInfoAgent.DynamicPropertiesInterface() {
                    @Override
                    public JSONObject getDynamicSuperProperties() {
                        // Builds the predefined user properties afresh on each call and publishes
                        // the new object to predefinedUserInfoObjects before filling it, for
                        // getUserProperty.
                        JSONObject dynamicSuperPropertiesJSONObject = new JSONObject();
                        NDStatisticHelper.predefinedUserInfoObjects = dynamicSuperPropertiesJSONObject;
                        // getNonEmptyString turns empty values into null, and put removes a key
                        // for a null value, so unknown ids are left out instead of sent empty.
                        // _chnl_country skips this step, so an empty value is still sent.
                        String macAddress = getNonEmptyString(UserAppHelper.getLocalMacAddress(ctx));
                        String imei = getNonEmptyString(DevicesUtils.getIMEI());
                        String imsi = getNonEmptyString(DevicesUtils.getIMSI());
                        String afid = getNonEmptyString(UnionIdUtils.getAppsflyerId(ctx));

                        String adid = getNonEmptyString(AdvertisingId.getIntance().getGAID()); // gaid

                        String chnl_flag = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_FLAG());
                        String chnl_flag2 = getNonEmptyString(ChannelUtil.instance().getAppChannel2());
                        String chnl_country = ChannelUtil.instance().getCachedCHNL_COUNTRY();
                        String chnl_azb = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_AZB());
                        String chnl_ab = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_AB());
                        String oaid = getNonEmptyString(DevicesUtils.getOAID());
                        String currentCpuAbi = getNonEmptyString(DevicesUtils.getCurrentCpuAbi());

                        // _inst_time uses yyyy-MM-dd HH:mm:ss in Asia/Shanghai, a different
                        // pattern from the event payload's _fst_time.
                        TimeZone pacificTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
                        long firstInstallTime = UserAppHelper.getFirstInstallTime();
                        df.setTimeZone(pacificTimeZone);
                        String installTime = df.format(new Date(firstInstallTime));

                        String openGLESType = GraphicUtil.getOpenGLESType(UserAppHelper.getTopAct());
                        boolean isRootDevice = DevicesUtils.isRootSystem();

                        String md5PkgSignature = DevicesUtils.md5(DevicesUtils.getSignature(UserAppHelper.curApp()));

                        // Manufacturer, brand, model, OS version and screen size come from the
                        // SystemInformation device map under new names; for example _mfr becomes
                        // _manufacturer and _os_ver becomes _os_version.
                        Map<String, Object> deviceInfo = SystemInformation.getInstance(ctx).getDeviceInfo();

                        try {
                            dynamicSuperPropertiesJSONObject.put("_pkg",UserAppHelper.getAppPkgName(ctx));
                            dynamicSuperPropertiesJSONObject.put("_app_version",UserAppHelper.getVersionName(ctx));
                            dynamicSuperPropertiesJSONObject.put("_chnl",UserAppHelper.getAppChannelStatic());
                            dynamicSuperPropertiesJSONObject.put("_manufacturer",deviceInfo.get("_mfr"));
                            dynamicSuperPropertiesJSONObject.put("_brand",deviceInfo.get("_brand"));
                            dynamicSuperPropertiesJSONObject.put("afid",afid);
                            dynamicSuperPropertiesJSONObject.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(ctx));
                            dynamicSuperPropertiesJSONObject.put("zone",UserAppHelper.getOsTimeZone(ctx));
                            dynamicSuperPropertiesJSONObject.put("_ad_id", getCachedADID());
                            dynamicSuperPropertiesJSONObject.put("_andr_id",DevicesUtils.getAndroidId());
                            dynamicSuperPropertiesJSONObject.put("_dev_model", deviceInfo.get("_dev_model"));
                            dynamicSuperPropertiesJSONObject.put("_imei", imei);
                            dynamicSuperPropertiesJSONObject.put("_imsi", imsi);
                            dynamicSuperPropertiesJSONObject.put("_inst_time", installTime);
                            dynamicSuperPropertiesJSONObject.put("_inst_ver", BaseActivityHelper.getInstallVersion(ctx));
                            dynamicSuperPropertiesJSONObject.put("_mac", macAddress);
                            dynamicSuperPropertiesJSONObject.put("_ori_chnl", UserAppHelper.getUmengChannel());
                            dynamicSuperPropertiesJSONObject.put("_os_type", 1);
                            dynamicSuperPropertiesJSONObject.put("_dev_type", 1);
                            dynamicSuperPropertiesJSONObject.put("_os_version", deviceInfo.get("_os_ver"));
                            dynamicSuperPropertiesJSONObject.put("_region", UserAppHelper.getOsCountryCode(ctx));
                            dynamicSuperPropertiesJSONObject.put("_gaid", adid);
                            dynamicSuperPropertiesJSONObject.put("_chnl_flag", chnl_flag);
                            dynamicSuperPropertiesJSONObject.put("_chnl2_flag", chnl_flag2);
                            dynamicSuperPropertiesJSONObject.put("_chnl_country", chnl_country);
                            dynamicSuperPropertiesJSONObject.put("_chnl_azb", chnl_azb);
                            dynamicSuperPropertiesJSONObject.put("_chnl_ab", chnl_ab);
                            dynamicSuperPropertiesJSONObject.put("_chnl_group", ChannelUtil.instance().getCachedCHNL_GROUP());
                            dynamicSuperPropertiesJSONObject.put("_oaid", oaid);
                            dynamicSuperPropertiesJSONObject.put("_cpu_abi", currentCpuAbi);
                            dynamicSuperPropertiesJSONObject.put("_cpu_num", DevicesUtils.getCPUCoreNum());
                            // Total memory is divided by 1024 * 1024 = 1048576 and truncated to
                            // int; for example 4294967296 becomes 4096.
                            dynamicSuperPropertiesJSONObject.put("_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
                            dynamicSuperPropertiesJSONObject.put("opengl_es_type", openGLESType);
                            dynamicSuperPropertiesJSONObject.put("is_system_rooted", isRootDevice ? 1 : 0);
                            dynamicSuperPropertiesJSONObject.put("pkg_md5", md5PkgSignature);
                            dynamicSuperPropertiesJSONObject.put("_screen_width", deviceInfo.get("_scr_width"));
                            dynamicSuperPropertiesJSONObject.put("_screen_height", deviceInfo.get("_scr_height"));

                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                dynamicSuperPropertiesJSONObject.put("proxy", "1");
                            }
                            // Takes the same class lock as flushCurrentUserInfo(int, String) and
                            // resetTempProperty, so pending properties are merged into this
                            // payload and cleared in one step. After the merge tempJSONProperties
                            // is null until the next flushCurrentUserInfo(int, String) call.
                            synchronized (NDStatisticHelper.class) {
                                if (tempJSONProperties != null && tempJSONProperties.length() > 0) {
                                    NDUtils.mergeJSONObject(tempJSONProperties, dynamicSuperPropertiesJSONObject);
                                    resetTempProperty();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return dynamicSuperPropertiesJSONObject;
                    }
                },
                new NDUserInfoAgent.CustomUploadInterface() {
                    @Override
                    public boolean canUpload() {
                        // The agent uploads automatically only when canAppUpload reports a first
                        // or changed version, and it confirms through canUploadAccepted so that
                        // version gets stored.
                        return canAppUpload(ctx);
                    }

                    @Override
                    public void canUploadAccepted() {
                        canAppUploadAccepted(ctx);
                    }
                },
                new RemoteService() {
                    @Override
                    public String performRequest(String serviceURLParam, String param, boolean useLatestApi, SSLSocketFactory socketFactory, String type) throws IOException, JSONException, ServiceUnavailableException {
                        // Posts to /UserStatServ/reportV2 on EVENT_HOST, or on
                        // NDS_INFO_TEST_SERVER when the test flag is set; the URL handed in by the
                        // agent is replaced.
                        boolean sendToTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);

                        String serviceURL = sendToTestServer
                                ? ConstantReader.getAdsContantValueString("NDS_INFO_TEST_SERVER", "") + "/UserStatServ/reportV2"
                                : EVENT_HOST + "/UserStatServ/reportV2";

                        logUserInfo("Current request url is ==" + serviceURL + ",param is ==" + param);

                        Object result = sendRequestInfoSync(ctx,serviceURL, param, sendToTestServer);
                        if (result != null) {
                            if (result instanceof String) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject((String) result);
                                } catch (JSONException e) {
                                    // 返回的数据不是规定格式
                                    logUserInfo("request successful， but response is not valid date format.");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                                // Both code and msg are required; a missing key makes getString
                                // throw JSONException out of this method. Codes "0000", "3001",
                                // "3009" and "9999" count as accepted and are reported back as
                                // "{code:0}", and "3001" also logs its msg as an error. Any other
                                // code throws. No host-switch state is touched on this path.
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                switch (code) {
                                    case "0000":
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case "3001":
                                        if (!TextUtils.isEmpty(msg)) {
                                            NDLog.e(TAG, "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                        }
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case "3009":
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case "9999":
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    default:
                                        logUserInfo("request successful， but code is not valid");
                                        throw new ServiceUnavailableException("Service unavailable");
                                }

                            } else {
                                logUserInfo("Request successful but res fail");
                            }
                        } else {
                            logUserInfo("Bad Request");
                        }
                        // A null or non-string result ends here as a failure.
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                }
        );

        isUserInfoSDKInitialized = true;

    }

    /**
     * Builds the fields that initSDK stores in globalProperties for every event payload. Values
     * are read at that moment, so later changes such as a new ad id or channel flags are not seen
     * until initSDK runs again.
     */
    private static JSONObject getGlobalProperties(Context ctx) {
        Map<String, Object> deviceInfo = SystemInformation.getInstance(ctx).getDeviceInfo();
        String macAddress = DevicesUtils.getLocalMacAddress(ctx);
        String androidId = DevicesUtils.getAndroidId();
        String imei = DevicesUtils.getIMEI();
        String imsi = DevicesUtils.getIMSI();
        String cpuId = DevicesUtils.getCpuId();

        // _fst_open_time has millisecond precision, yyyyMMdd HH:mm:ss.SSS in Asia/Shanghai, taken
        // from InstallUtils' current install time.
        TimeZone pacificTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        long installTimeMillis = InstallUtils.getInstance().getCurrentInstallTime(ctx);
        DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        df.setTimeZone(pacificTimeZone);
        String firstOpenTime = df.format(new Date(installTimeMillis));

        String osLanguage = DevicesUtils.getOsLanguage(ctx);
        int isRoot = DevicesUtils.isRootSystem() ? 1 : 0;
        int isTablet = DevicesUtils.isTabletDevice(ctx) ? 1 : 0;
        float timeZoneOffset = LocationUtils.getTimeZoneOffset();

        JSONObject globalJsonObject = new JSONObject();
        try {
            AppType sdkType = AppType.SDK;
            // SDK-type builds use UnionIdUtils' app id for the company id key and also get proxy
            // set to "1"; other builds use the app key from UserAppHelper.
            if (sdkType.equals(UserAppHelper.getAppType())) {
                globalJsonObject.put(NDConstants.KEY_COM_ID, UnionIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                globalJsonObject.put(NDConstants.KEY_COM_ID, UserAppHelper.getUmengAppKey());
            }
            globalJsonObject.put("_dev_id", DevicesUtils.getDeviceId(false));
            globalJsonObject.put("_user_id", "");
            globalJsonObject.put("_mfr", deviceInfo.get("_mfr"));
            globalJsonObject.put("_brand", deviceInfo.get("_brand"));
            globalJsonObject.put("_ori_chnl", UserAppHelper.getUmengChannel());
            globalJsonObject.put("_chnl2_flag", ChannelUtil.instance().getAppChannel2());
            globalJsonObject.put("_chnl", UserAppHelper.getAppChannelStatic());
            globalJsonObject.put("_pkg", UserAppHelper.getAppPkgName(ctx));
            globalJsonObject.put("_mac", macAddress);
            globalJsonObject.put("_ad_id", getCachedADID());
            globalJsonObject.put("_imei", imei);
            globalJsonObject.put("_imsi", imsi);
            globalJsonObject.put("_devsn", cpuId);
            globalJsonObject.put("_andr_id", androidId);
            globalJsonObject.put("_chnl_group", ChannelUtil.instance().getCachedCHNL_GROUP());
            globalJsonObject.put("_zone_offset", timeZoneOffset);
            // In register-event mode these three fields travel with the global properties; in the
            // old mode getMergedEventProperties adds _app_ver, _os_ver and _carrier to each event
            // instead.
            if (getIsUserRegisterEvent()) {
                globalJsonObject.put("_app_ver", UserAppHelper.getVersionName(ctx));
                globalJsonObject.put("_os_ver", deviceInfo.get("_os_ver"));
                globalJsonObject.put("_carrier", deviceInfo.get("_carrier"));
            }
            globalJsonObject.put("_chnl_flag", ChannelUtil.instance().getCachedCHNL_FLAG());
            globalJsonObject.put("_chnl_country", ChannelUtil.instance().getCachedCHNL_COUNTRY());
            globalJsonObject.put("_chnl_azb", ChannelUtil.instance().getCachedCHNL_AZB());
            globalJsonObject.put("_chnl_ab", ChannelUtil.instance().getCachedCHNL_AB());
            globalJsonObject.put("opengl_es_type", GraphicUtil.getOpenGLESType(UserAppHelper.getTopAct()));
            globalJsonObject.put("_lang", osLanguage);
            globalJsonObject.put("_if_tablet", isTablet);
            globalJsonObject.put("_is_broken", isRoot);
            globalJsonObject.put("_fst_open_time", firstOpenTime);
            if (sdkType.equals(UserAppHelper.getAppType())) {
                globalJsonObject.put("proxy", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return globalJsonObject;
    }

    /**
     * Maps null and "" to null and returns anything else unchanged, whitespace included; callers
     * rely on the null so that put drops the key.
     */
    private static String getNonEmptyString(String key) {
        if (key == null || "".equals(key)) {
            return null;
        } else {
            return key;
        }
    }

    /**
     * Reads nds_pkg_max_size_android once with 30 as fallback and caches it for the process. For
     * example, an online "50" gives 50 on every later call even after the online value changes; a
     * value of -1 is not cached and is read again each time.
     */
    private static int getRequestPkgCount() {
        if (eventRequestPkgCount == REQUEST_ORIGINAL_VALUE) {
            // 从在线参数获取值
            eventRequestPkgCount = TypeUtil.ObjectToIntDef(
                    BaseActivityHelper.getOnlineConfigParams("nds_pkg_max_size_android"),
                    DEFAULT_REQUEST_PKG_COUNT
            );
        }
        return eventRequestPkgCount;
    }

    /**
     * Same lazy pattern for the failure threshold used while on the regular host, with 2 as
     * fallback.
     */
    private static int getRequestSwitchHZCount() {
        if (eventRequestSwitchHZCount == REQUEST_ORIGINAL_VALUE) {
            eventRequestSwitchHZCount = TypeUtil.ObjectToIntDef(
                    BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_hz_android"),
                    DEFAULT_REQUEST_SWITCH_COUNT_HZ
            );
        }
        return eventRequestSwitchHZCount;
    }

    /**
     * Threshold used while on the alternate host, with 0 as fallback, so a single failure there
     * switches back.
     */
    private static int getRequestSwitchXJPCount() {
        if (eventRequestSwitchXJPCount == REQUEST_ORIGINAL_VALUE) {
            eventRequestSwitchXJPCount = TypeUtil.ObjectToIntDef(
                    BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_xjp_android"),
                    DEFAULT_REQUEST_SWITCH_COUNT_XJP
            );
        }
        return eventRequestSwitchXJPCount;
    }

    /**
     * Clears the agent's custom properties, then persists and re-caches what the agent reports
     * through updateUserDefinedInfo.
     */
    public static void clearUserDefinedProperties() {
        NDUserInfoAgent.getInstance().clearUserDefinedProperties();
        updateUserDefinedInfo();
    }

    /**
     * Passes straight to the agent, without the isUserInfoSDKInitialized check made by the
     * trigger-type and properties overloads.
     */
    public static void flushCurrentUserInfo(boolean immediately) {
        NDUserInfoAgent.getInstance().flushCurrentUserInfo(immediately);
    }


    public static void flushEvents() {
        // Flush calls made before initSDKPre completes are ignored, not queued; the ads and APM
        // flushes below use the same guard.
        if (!isInitialized) {
            return;
        }
        NDStatisticsAgent.getInstance().flush();
    }

    public static void flushAdsEvents() {
        if (!isInitialized) {
            return;
        }
        NDStatisticsAgent.getInstance().flushAds();
    }

    public static void flushApmEvents() {
        if (!isInitialized) {
            return;
        }
        NDStatisticsAgent.getInstance().flushApm();
    }

    /**
     * Ads events skip the filter list that onEvent and onApmEvent consult. Events before
     * initialization are dropped, and malformed json_props is logged and the event dropped.
     */
    public static void onAdsEvent(String event_name, String json_props) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + event_name);
            NDLog.d(TAG, "");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json_props);
            JSONObject json = getMergedEventProperties(UserAppHelper.curApp(), jsonObject);
            NDStatisticsAgent.getInstance().trackAds(event_name, json);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * Builds the per-event extras: launch day, network status, optional plain launch-day values,
     * version and duration fields that depend on the apiver mode, game login ids when set, and VPN
     * state. The caller's properties are merged in last, and a null properties object yields just
     * these extras.
     */
    private static JSONObject getMergedEventProperties(Context ctx, JSONObject properties) {
        int launcherDays = BaseActivityHelper.getLauncherDays(ctx);
        boolean changePlainLaunchDayEnable = AppLuncherDayUtil.getInstance().isPlainLaunchDayEnable(launcherDays);

        Map< String, Object > deviceInfo = SystemInformation.getInstance(ctx).getDeviceInfo();

        JSONObject extraJsonObject = new JSONObject();
        try {
            extraJsonObject.put("_day", launcherDays);
            extraJsonObject.put("network_status", NetworkManager.getInstance().isConnectByValidated(ctx));
            // user_day and user_24h appear only when AppLuncherDayUtil enables plain launch days
            // for the current launch-day count.
            if (changePlainLaunchDayEnable) {
                int plain_user_day = AppLuncherDayUtil.getInstance().getPlainLaunchDays(launcherDays);
                int plain_user_24h = AppLuncherDayUtil.getInstance().getPlainLaunchDay24h(launcherDays);
                extraJsonObject.put("user_day", plain_user_day);
                extraJsonObject.put("user_24h", plain_user_24h);
            }

            // The old apiver mode sends app version, OS version, carrier and network type with
            // each event, because getGlobalProperties adds the first three only in register-event
            // mode. Register-event mode adds the online duration instead, with 0L passed as
            // fallback.
            if (!getIsUserRegisterEvent()) {
                extraJsonObject.put("_app_ver", UserAppHelper.getVersionName(ctx));
                extraJsonObject.put("_os_ver", deviceInfo.get("_os_ver"));
                extraJsonObject.put("_carrier", deviceInfo.get("_carrier"));
                extraJsonObject.put("_network_type", SystemInformation.getInstance(ctx).getNetworkType());
            } else {
                extraJsonObject.put("_app_ver", UserAppHelper.getVersionName(ctx));
                // 在线时长
                extraJsonObject.put("_active_duration", TypeUtil.ObjectToLongDef(OnlineTimeAgent.instance().getLiveTimeSp(), 0L));
            }

            // Each game login field is added only when non-empty, so events sent before login
            // carry none of them.
            String accountId = DevicesUtils.getGameLoginAccountId();
            if (!TextUtils.isEmpty(accountId)) {
                extraJsonObject.put("_account_id", accountId);
            }

            String serverId = DevicesUtils.getGameLoginServerId();
            if (!TextUtils.isEmpty(serverId)) {
                extraJsonObject.put("_server_id", serverId);
            }

            String serverGroupId = DevicesUtils.getGameLoginServerGroupId();
            if (!TextUtils.isEmpty(serverGroupId)) {
                extraJsonObject.put("_server_group_id", serverGroupId);
            }

            String resourceVersion = DevicesUtils.getGameResourceVersion();
            if (!TextUtils.isEmpty(resourceVersion)) {
                extraJsonObject.put("_resource_version", resourceVersion);
            }

            extraJsonObject.put("_is_vpn", NetworkManager.getInstance().isVpnActive(ctx));

            if (properties != null) {
                NDUtils.mergeJSONObject(properties, extraJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraJsonObject;
    }

    /**
     * Works like onEvent, but each APM event is followed by flushApm instead of waiting for the
     * agent's interval.
     */
    public static void onApmEvent(String event_name, String json_props) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + event_name);
            NDLog.d(TAG, "");
            return;
        }
        if (isInFilterList(event_name)) {
            NDLog.d(TAG, event_name + "在过滤名单中，不上报");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json_props);
            JSONObject json = getMergedEventProperties(UserAppHelper.curApp(), jsonObject);
            NDStatisticsAgent.getInstance().trackApm(event_name, json);
            NDStatisticsAgent.getInstance().flushApm();
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * Events arriving before initialization or named in the StatisticFilterFromConfig filter are
     * dropped. Otherwise json_props is parsed, the extras are merged and the result is queued
     * through track; invalid JSON only logs and drops the event.
     */
    public static void onEvent(String event_name, String json_props) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + event_name);
            NDLog.d(TAG, "");
            return;
        }
        if (isInFilterList(event_name)) {
            NDLog.d(TAG, event_name + "在过滤名单中，不上报");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json_props);
            JSONObject pro = getMergedEventProperties(UserAppHelper.curApp(), jsonObject);
            NDStatisticsAgent.getInstance().track(event_name, pro);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * Same as the two-argument form but with no caller properties, so only the extras are sent.
     */
    public static void onEvent(String event_name) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + event_name);
            NDLog.d(TAG, "");
            return;
        }
        if (isInFilterList(event_name)) {
            NDLog.d(TAG, event_name + "在过滤名单中，不上报");
            return;
        }
        JSONObject json = getMergedEventProperties(UserAppHelper.curApp(), null);
        NDStatisticsAgent.getInstance().track(event_name, json);
    }


    /**
     * Stores the properties in the agent and persists the custom set. It then routes the same JSON
     * through flushCurrentUserInfo(String), which sets them again with trigger type 0 and uploads.
     * That last step returns early before user-info initialization, though the properties are
     * already stored; invalid JSON only logs.
     */
    public static void setUserProperties(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            NDUserInfoAgent.getInstance().setUserProperties(jsonObject);
            updateUserDefinedInfo();
            flushCurrentUserInfo(jsonStr);
        } catch (JSONException e) {
            logUserInfo("Set User Info Json Parse fail. ");
        }
    }

    /**
     * Wraps the single pair in a JSON object so it takes the same flush path as setUserProperties;
     * whether the key is high-frequency decides how it uploads.
     */
    public static void setUserProperty(String key, String value) {
        NDUserInfoAgent.getInstance().setUserProperty(key, value);
        updateUserDefinedInfo();
        JSONObject jo = new JSONObject();
        try {
            jo.put(key, value);
            flushCurrentUserInfo(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removal is persisted but does not start an upload.
     */
    public static void unsetUserProperties(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            NDUserInfoAgent.getInstance().unsetUserProperties(jsonObject);
            updateUserDefinedInfo();
        } catch (JSONException e) {
            logUserInfo("UnSet User Info Json Parse fail. ");
        }
    }

    public static void unsetUserProperty(String key) {
        NDUserInfoAgent.getInstance().unsetUserProperty(key);
        updateUserDefinedInfo();
    }

    /**
     * Reads from the cached custom properties, loading them from the agent only on first use;
     * updateUserDefinedInfo keeps the cache current after that. An empty key, an absent key or no
     * properties all yield null.
     */
    static Object getUserDefinedProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mUserProperties == null) {
            mUserProperties = NDUserInfoAgent.getInstance().getUserDefineProperties();
            // 还空，则返回空
            if (mUserProperties == null) {
                return null;
            }
        }

        if (mUserProperties.has(key)) {
            try {
                return mUserProperties.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A predefined key shadows a custom key of the same name; a JSONException on the predefined
     * read falls through to the custom lookup.
     */
    public static Object getUserProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // predefinedUserInfoObjects 为空同样会返回空
        if (predefinedUserInfoObjects == null) {
            return null;
        }
        // 先取预定义属性，
        if (predefinedUserInfoObjects.has(key)) {
            try {
                return predefinedUserInfoObjects.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 再取自定义属性
        return getUserDefinedProperty(key);
    }

    /**
     * Reads the persisted JSON string rather than the agent, so it reflects the last
     * updateUserDefinedInfo even in a fresh process. Keys or string values over 100 characters are
     * skipped, as are values that are not String, Integer, Float or Boolean; for example
     * {"a":"x","b":[1]} yields only a. Any error returns what was collected so far.
     */
    public static Map<String, Object> getUserDefinedProperties() {
        Map<String, Object> properties = new ArrayMap<>();
        try {
            String jsonProperties = SharedPreferencesUtil.getInstance().getString(NDS_USE_TEMP_PROPS, "");
            JSONObject jj = null;
            if (TextUtils.isEmpty(jsonProperties)) {
                jj = new JSONObject();
            } else {
                jj = new JSONObject(jsonProperties);
            }

            Iterator<String> iterator = jj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = jj.get(key);
                if (key.length() > 100) {
                    continue;
                }
                if (obj instanceof String) {
                    if (((String) obj).length() > 100) {
                        continue;
                    }
                } else if (!(obj instanceof Integer) && !(obj instanceof Float) && !(obj instanceof Boolean)) {
                    continue;
                }
                properties.put(key, obj);
            }
        } catch (Exception e) {
            log("getUserDefinedProperties exception: " + e.getMessage());
        }
        return properties;
    }

    /**
     * Refreshes the cache and persists the agent's custom properties string. Every setter,
     * unsetter and clear in this class calls it, so the cache, the preference and the agent agree.
     */
    private static void updateUserDefinedInfo() {
        mUserProperties = NDUserInfoAgent.getInstance().getUserDefineProperties();
        String jsonProperties = NDUserInfoAgent.getInstance().getUserDefinePropertiesStr();
        SharedPreferencesUtil.getInstance().setString(NDS_USE_TEMP_PROPS, jsonProperties);
    }

    /**
     * Hands the value to the agent unchanged; no range check is made here.
     */
    public static void updateBulkSize(Integer size) {
        NDStatisticsAgent.getInstance().setBulkSize(size);
    }

    public static void updateRequestInterval(Integer inter) {
        NDStatisticsAgent.getInstance().setSendInterval(inter);
    }

    /**
     * Upload gate per app version. With no stored version it allows upload and sets trigger type
     * 1; with a different stored version it allows upload and sets 5; with the same version it
     * refuses. For example, stored "A" and current "B" gives true with trigger 5, and once
     * canAppUploadAccepted stores "B", later calls return false until the version changes again.
     */
    private static boolean canAppUpload(Context ctx) {
        String storeVersion = getVersionString(ctx);
        String curVersion = UserAppHelper.getVersionName(ctx);
        if (storeVersion == null) {
            trigger_type = 1;
            return true;
        } else {
            if (storeVersion.equals(curVersion)) {
                return false;
            } else {
                trigger_type = 5;
                return true;
            }
        }
    }

    /**
     * Records the current version once the agent has accepted an upload, so canAppUpload refuses
     * until the version name changes; nothing is written when the stored value already matches.
     */
    private static void canAppUploadAccepted(Context ctx) {
        String storeVersion = getVersionString(ctx);
        String curVersion = UserAppHelper.getVersionName(ctx);
        if (storeVersion == null) {
            updateVersionString(ctx, curVersion);
        } else {
            if (!storeVersion.equals(curVersion)) {
                updateVersionString(ctx, curVersion);
            }
        }
    }

    private static String getVersionString(Context ctx) {
        // Returns null when nothing has been stored yet, which canAppUpload treats as a first
        // upload.
        return SharedPreferencesUtil.getInstance().getStringWithTag(Request_Pref_Key, Request_Version_Key, null);
    }


    private static void updateVersionString(Context ctx, String version) {
        SharedPreferencesUtil.getInstance().setStringWithTag(Request_Pref_Key, Request_Version_Key, version);
    }

    private static void log(String message) {
        Logger.LogD(TAG, message);
    }

    static void logUserInfo(String message) {
        Logger.LogD(TAG + "【User Info】", message);
    }

    /**
     * Delegates to StatisticFilterFromConfig; onEvent and onApmEvent use it, onAdsEvent does not.
     */
    private static boolean isInFilterList(String strName) {
        return StatisticFilterFromConfig.getInstance().isEventInFilter(strName);
    }

    /**
     * Reads canPreInitNDStatisticSDK once, defaulting to true, and keeps the answer for the
     * process.
     */
    private static boolean allowPreInitSDK() {
        if (canPreInitSDK == null) {
            // 默认是打开的
            canPreInitSDK = ConstantReader.getAdsContantValueBool("canPreInitNDStatisticSDK", true);
        }
        return canPreInitSDK;
    }

    /**
     * Reads isUserRegisterEvent once and caches it, defaulting to false for the SDK app type and
     * true otherwise. The cached value picks the apiver in getEncryptData, the response parsing of
     * the event upload, and which fields go into the global versus per-event properties, and it is
     * fixed for the process.
     */
    private static boolean getIsUserRegisterEvent() {
        if (isUseRegisterEventFlag == null) {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                // sdk 默认返回 false
                isUseRegisterEventFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", false);
            } else {
                // 其他类型默认返回 true
                isUseRegisterEventFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", true);
            }
        }
        return isUseRegisterEventFlag;
    }

    /**
     * Preference key for the persisted custom user properties string read by
     * getUserDefinedProperties.
     */
    public static final String NDS_USE_TEMP_PROPS = "NDS_USE_TEMP_PROPS";

    /**
     * Regular upload host; both the event path and the user-info path are appended to it.
     */
    private static final String EVENT_HOST = "https://event.stats-host.example:8507";

    /**
     * Alternate host, used only when the switcher flag is on and the type's mode flag is set.
     */
    private static final String EVENT_HOST_ACCELERATE = "";

    /**
     * apiVer values chosen in getEncryptData; REQUEST_INFO_API_VERSION goes into each user-info
     * payload header instead.
     */
    private static final String REQUEST_API_VERSION_35 = "3.5";
    private static final String REQUEST_API_VERSION_38 = "3.8";
    private static final String REQUEST_API_VERSION_39 = "3.9";
    private static final String REQUEST_API_VERSION_40 = "4.0";
    private static final String REQUEST_INFO_API_VERSION = "3.6";

    // 开关打开时才启用，否则只用常规域名
    // 0：关闭；1：打开。目前始终关闭
    private static boolean isHostSwitcherFlagOn() {
        // The first call stores "0" and logs it; later calls only compare the stored string with
        // "1".
        if (eventSwitcherFlag == null) {
            log("current isAccelerateHostValid switch is " + Boolean.toString(false));
            eventSwitcherFlag = "0";
            log("disable host switch.");
        }
        return "1".equals(eventSwitcherFlag);
    }

    /**
     * Type strings matched against the type the agent passes to performRequest; any other type
     * gets no host switching or fail counting.
     */
    private static final String ADS_TYPE = "ads";
    private static final String EVENT_TYPE = "event";

    /**
     * Counts a failed upload for event or ads and toggles that type's host mode once the count
     * reaches the threshold for the mode in use. Trace with defaults, regular 2 and alternate 0:
     * failures one and two raise the count to 1 and 2, the third finds 2 >= 2, switches to the
     * alternate host and resets to 0, and the next failure there finds 0 >= 0 and switches back.
     * Without the switcher flag it only logs.
     */
    private static void notifySwitchFailState(String type) {
        if (!isHostSwitcherFlagOn()) {
            log("当前不支持HOST切换");
            return;
        }
        if (EVENT_TYPE.equals(type)) {
            log("[EVENT] gonna match.");
            int switchCountValue = switchHostModeInEffect ? getRequestSwitchXJPCount() : getRequestSwitchHZCount();
            if (eventRequestSwitchFailCount >= switchCountValue) {
                switchHostModeInEffect = !switchHostModeInEffect;
                eventRequestSwitchFailCount = 0;
                log("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRequestSwitchFailCount++;
                log("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if (ADS_TYPE.equals(type)) {
            log("[ADS] gonna match.");
            int switchCountValue = switchHostModeInEffectADS ? getRequestSwitchXJPCount() : getRequestSwitchHZCount();
            if (eventRequestSwitchFailCountADS >= switchCountValue) {
                switchHostModeInEffectADS = !switchHostModeInEffectADS;
                eventRequestSwitchFailCountADS = 0;
                log("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRequestSwitchFailCountADS++;
                log("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }

    }

    /**
     * After an accepted response, puts the type back on the regular host with a zero count,
     * whichever mode it was in.
     */
    private static void recoverNetState(String type) {
        if (!isHostSwitcherFlagOn()) {
            log("当前不支持HOST切换");
            return;
        }
        if (EVENT_TYPE.equals(type)) {
            eventRequestSwitchFailCount = 0;
            switchHostModeInEffect = false;
            log("[EVENT] 重置请求");
        } else if (ADS_TYPE.equals(type)) {
            eventRequestSwitchFailCountADS = 0;
            switchHostModeInEffectADS = false;
            log("[ADS] 重置请求");
        }


    }

    /**
     * Caches the ad config app id from the first non-null answer; a null answer is asked for again
     * on the next call.
     */
    private static String getCachedADID() {
        if (cachedADID == null) {
            cachedADID = BaseActivityHelper.getAdzConfigAppId();
        }
        return cachedADID;
    }

    /**
     * Posts the event body through the shared Volley queue and blocks the calling thread on a
     * RequestFuture until it completes. Returns the response string, or null on a request error or
     * interruption.
     */
    private static Object sendRequestSync(Context ctx, String serviceURL, String param, final boolean isTestServer, final boolean useLatestApi) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Parameters are computed once before the request is built, so every getParams and getBody
        // call returns the same map.
        final Map<String, String> paramMap = getEncryptData(param, useLatestApi);
        // The future is both success and error listener, so future.get() returns the body or
        // throws ExecutionException wrapping the Volley error.
        StringRequest request = new StringRequest(Request.Method.POST, serviceURL, future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                // Framework encryption is on for the real server and off for the test server;
                // getBody follows the same switch.
                return !isTestServer;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paramMap;
            }

            @Override
            public String getBizName() {
                // Both request kinds report the EVENT biz name from HostConstants.
                return HostConstants.EVENT.getBizName();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Builds a JSON body from the parameter map, apiVer, ENCODE_DATA and sign, instead
                // of the default form encoding.
                Map<String, String> params = getParams();
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String requestBody = json.toString();
                Logger.LogD(TAG, "【NDStatistic】 request json string = " + requestBody);
                try {
                    // The real server gets the JSON encrypted with getRandomKey from the request
                    // base class; the test server gets it as plain UTF-8 JSON.
                    if (useFrameworkEncryption()) {
                        return EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(requestBody, getRandomKey()).getBytes("utf-8");
                    } else {
                        return requestBody.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares a JSON content type to match the body built in getBody.
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws
                    AuthFailureError {
                // Copies the base headers so the added entries do not touch the parent's map.
                Map<String, String> headersCopy = new HashMap<String, String>(super.getHeaders());
                headersCopy.put("Charset", "UTF-8");
                headersCopy.put("Accept-Encoding", "gzip,deflate");
                headersCopy.put("Content-Encoding", "gzip");
                headersCopy.put("Content-Type", "application/json");
                return headersCopy;
            }
        };

        // The NDStatisticsThread tag lets the queue cancel these requests together by tag.
        request.setTag("NDStatisticsThread");
        request.setCallbackOnThread(true);
        // 5000 ms timeout with zero retries and no backoff, so a failed attempt surfaces at once
        // as an ExecutionException instead of being retried here.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                0,
                0f
        ));
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

        try {
            // get() is called without a timeout, so the wait ends only when the request completes
            // or fails, including by its own timeout.
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // Important: Restore interrupted state...
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like sendRequestSync for user info, but leaves the body to the request's default
     * handling of the getParams map, does not set the callback-on-thread flag, and rebuilds
     * getEncryptInfoData on each getParams call.
     */
    private static Object sendRequestInfoSync(Context ctx, String serviceURL, final String param, final boolean isTestServer) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, serviceURL, future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return !isTestServer;
            }

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getEncryptInfoData(param);
            }
        };

        request.setTag("NDStatisticsThread");
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                0,
                0f
        ));
        VolleySingleton.getInstance(ctx).addToRequestQueue(request);

        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // Important: Restore interrupted state...
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Picks apiVer: register-event mode with useLatestApi gives "4.0", register-event mode without
     * it "3.8", and the old mode "3.5". ENCODE_DATA holds the body after EncryptUtil.EasyEncrypt
     * and sign holds its MD5 string from EncryptUtil; if signing throws, the map goes out without
     * sign.
     */
    private static Map<String, String> getEncryptData(String jsonData, boolean useLatestApi) {
        Map<String, String> params = new HashMap<>();
        String apiver;
        if (getIsUserRegisterEvent()) {
            if (useLatestApi) {
                apiver = REQUEST_API_VERSION_40;
            } else {
                apiver = REQUEST_API_VERSION_38;
            }
        } else {
            apiver = REQUEST_API_VERSION_35;
        }
        log("【NDStatistic】 Current Use Api Version = " + apiver);
        params.put("apiVer", apiver);
        params.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(jsonData));
        try {
            params.put("sign", EncryptUtil.getMD5String(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Same as getEncryptData without apiVer, since the user-info payload header carries apiver
     * itself.
     */
    private static Map<String, String> getEncryptInfoData(String jsonData) {
        Map<String, String> params = new HashMap<>();
        params.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(jsonData));
        try {
            params.put("sign", EncryptUtil.getMD5String(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Synchronized on the class, so it pairs with the merge in the dynamic-properties callback.
     */
    private static synchronized void resetTempProperty() {
        tempJSONProperties = null;
    }

    /**
     * Set back to 0 after each use so a trigger type is not sent twice.
     */
    private static void resetTriggerType() {
        trigger_type = 0;
    }

    /**
     * Pending user properties for the next dynamic-properties payload. flushCurrentUserInfo(int,
     * String) replaces them, and they become null once merged or after a parse failure; every
     * access is under the class lock.
     */
    private static JSONObject tempJSONProperties = new JSONObject();

    /**
     * 更新用户属性，暂存到 tempJSONProperties，在下次用户属性上报时合并进上报数据
     *
     * @param triggerType    触发器类型
     * @param jsonProperties Json属性
     */
    public static synchronized void flushCurrentUserInfo(int triggerType, String jsonProperties) {
        // The trigger type is set before parsing, so it stays set even when the properties turn
        // out to be empty.
        trigger_type = triggerType;

        try {
            // Invalid JSON goes to the catch below, which clears both the trigger type and the
            // pending properties.
            tempJSONProperties = new JSONObject(jsonProperties);

            // The empty object remains in tempJSONProperties, and the callback's length check
            // ignores it.
            if (tempJSONProperties.length() == 0) {
                // 空属性不记录
                return;
            }
            NDUserInfoAgent.getInstance().setUserProperties(tempJSONProperties);
            updateUserDefinedInfo();

            // first is true if any key is high-frequency; second is true if every key is.
            Pair<Boolean, Boolean> pair = hasHighFrequency(tempJSONProperties);
            
            boolean needCumulateProperty = pair.first;
            boolean hasOnlyHighFrequency = pair.second;
            
            // Only high-frequency keys: the pending set is marked with _upload_type 1 and flushed
            // once.
            if (hasOnlyHighFrequency) {
                if (tempJSONProperties != null) {
                    tempJSONProperties.put("_upload_type", 1);
                }
                NDUserInfoAgent.getInstance().flushCurrentUserInfo();
            } else {
                // Mixed keys: flush once with the properties as given, then restore the same
                // object, mark it with _upload_type 1 and flush again. Restoring matters because
                // the dynamic-properties callback sets tempJSONProperties to null after merging,
                // so if it has already run, the second flush would otherwise carry nothing
                // pending.
                if (needCumulateProperty) {
                    JSONObject mergedJson = tempJSONProperties;
                    NDUserInfoAgent.getInstance().flushCurrentUserInfo();
                    if (mergedJson != null) {
                        mergedJson.put("_upload_type", 1);
                    }
                    tempJSONProperties = mergedJson;
                    NDUserInfoAgent.getInstance().flushCurrentUserInfo();
                } else {
                    // No high-frequency keys: a single flush without _upload_type.
                    NDUserInfoAgent.getInstance().flushCurrentUserInfo();
                }
            }


        } catch (JSONException e) {
            resetTriggerType();
            resetTempProperty();
            e.printStackTrace();
        }
    }

    /**
     * Returns (any key high-frequency, every key high-frequency) and stops scanning once both are
     * settled. For example, {"user_level":3} gives (true, true), {"user_level":3,"coins":1} gives
     * (true, false) and {"coins":1} gives (false, false). An empty object would give (false,
     * true), but the caller returns before reaching here.
     */
    private static Pair<Boolean, Boolean> hasHighFrequency(JSONObject tempJSONProperties) {
        boolean needCumulateProperty = false;
        boolean hasOnlyHighFrequency = true;

        Iterator<String> keys = tempJSONProperties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (isHighFrequency(key)) {
                needCumulateProperty = true;
            } else {
                hasOnlyHighFrequency = false;
            }
            if (needCumulateProperty && !hasOnlyHighFrequency) {
                break;
            }
        }
        return new Pair<>(needCumulateProperty, hasOnlyHighFrequency);
    }

    /**
     * High-frequency keys are user_level, _current_level and any key starting with fr_; matching
     * is case-sensitive.
     */
    private static boolean isHighFrequency(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return "user_level".equals(key) || "_current_level".equals(key) || key.startsWith("fr_");
    }

    /**
     * 需要触发上报用户接口数据
     */
    public static void flushCurrentUserInfo() {
        // No isUserInfoSDKInitialized check here, and the payload uses whatever trigger type is
        // pending.
        NDUserInfoAgent.getInstance().flushCurrentUserInfo();
    }

    /**
     * 先记录用户属性，再上报用户属性
     * @param jsonProperties  Json类型属性
     */
    public static void flushCurrentUserInfo(String jsonProperties) {
        // Guards against calls before initUserInfoSDK, then records and uploads with trigger type
        // 0.
        if (!isUserInfoSDKInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        flushCurrentUserInfo(0,jsonProperties);
    }

    /**
     * 以指定触发类型上报用户属性
     * @param triggerType 触发器类型
     */
    public static void flushCurrentUserInfo(int triggerType) {
        // Sets the trigger type for the next user-info payload and flushes without recording new
        // properties.
        if (!isUserInfoSDKInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        trigger_type = triggerType;
        NDUserInfoAgent.getInstance().flushCurrentUserInfo();
    }

    /**
     * Uploads user info only when a fetched id is new or changed; the last id is kept in shared
     * preferences under ND_INFO_FETCHED_ plus keyName. For example, keyName "k" with currentId "a"
     * flushes and stores "a" under ND_INFO_FETCHED_k; a second call with "a" does nothing, and one
     * with "b" flushes again. A null id or empty keyName returns at once.
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String keyName, String currentId) {
        if (currentId == null) {
            return;
        } else if (TextUtils.isEmpty(keyName)) {
            return;
        }
        String spKeyName = "ND_INFO_FETCHED_" + keyName;
        String idValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), spKeyName, null);
        if (TextUtils.isEmpty(idValue) || !idValue.equals(currentId)) {
            Logger.LogD("满足" + keyName + "上报条件，即将开始上报");
            flushCurrentUserInfo();
            // 记录
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), spKeyName, currentId);
        }
    }

    /**
     * Same check and recording as the overload above, but the flush goes through
     * flushCurrentUserInfo(int), so the given trigger type reaches the next payload.
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String keyName, String currentId, int triggerType) {
        if (currentId == null) {
            return;
        } else if (TextUtils.isEmpty(keyName)) {
            return;
        }
        String spKeyName = "ND_INFO_FETCHED_" + keyName;
        String idValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), spKeyName, null);
        if (TextUtils.isEmpty(idValue) || !idValue.equals(currentId)) {
            Logger.LogD("满足" + keyName + "上报条件，即将开始上报");
            flushCurrentUserInfo(triggerType);
            // 记录
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), spKeyName, currentId);
        }
    }
}
