/*
 * Tracks a player's real-name certification state and enforces trial-play and underage play-time
 * limits. Values are persisted in the "DBTCertification" Store, opened by registerContext, which
 * must run before any store read or write; a few values live in SharedPreferencesUtil instead.
 * startUnderageControl merges asset JSON with optional online JSON to build timeLimitUtils and
 * holidaysUtils, which checkPlayState, startUnderAgeTime, isInPlayTimeArea, addTotalTimeForHuawei,
 * setOnlineModeExtraTime and the non-debug getCurrentLimitMinutes all need first. Trial state is a
 * stored int: 0 not started, 1 running, -1 expired. In underage online mode, elapsed time is
 * reported through a listener at fixed intervals.
 */
package com.common.common.certification;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.certification.OpenTimeAgent;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.store.CMStore;
import com.common.common.store.Store;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.util.CertificationUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally shared through getInstance, but the public constructor also allows separate instances
 * whose store stays null until their own registerContext call.
 */
public class CertificationManager {
    public static final String TAG = "COM-CertificationManager";
    static CertificationManager instance;
    /**
     * Store key for the cached certification state read by getCerttificationState.
     */
    private static final String CERTIFICATION_CACHE_KEY = "CERTIFICATION_CACHE_KEY";
    /**
     * Kept in SharedPreferencesUtil rather than the Store, so it is readable before
     * registerContext.
     */
    private static final String RENZHENG_STATUS_KEY = "DBTCertification_Renzhen_Status";
    /**
     * Holds the trial state 0, 1 or -1 described at getShiWan.
     */
    private static final String SHIWAN_CACHE_KEY = "SHIWAN_CACHE_KEY";
    /**
     * Trial start timestamp; checkPlayState compares elapsed time against getShiWanLimit() * 60,
     * which its logs label as seconds.
     */
    private static final String SHIWAN_STARTTIME_CACHE_KEY = "SHIWAN_STARTTIME_CACHE_KEY";
    /**
     * Null until the first registerContext call; every get and put helper below dereferences it.
     */
    Store sharedPreferences;
    TimeLimitUtils timeLimitUtils;
    ChinaHolidaysUtils holidaysUtils;
    /**
     * Today's played time from the server in online mode; null means it has not been loaded from
     * the store yet.
     */
    private Integer onLineModeExtraTime;
    private Context mContext;
    private final String GOVERNMENT_PI_ID = "DBTCertification_PI_VALUE";
    /**
     * The value -1 doubles as "not loaded", so a stored -1 causes a store read on every getter
     * call.
     */
    private int certtificationState = CERTIFICATIONSTATE_UNKNOW;
    private Integer governmentStatus;
    private boolean isUnderAgeState = false;
    private boolean isDebugMode = false;
    private boolean isUnderageOnLineMode = false;
    /**
     * Logged as seconds; replaced only by a non-null argument to setUnderageOnLineMode.
     */
    private Integer onLineModeRequestInterval = 300;
    /**
     * Today's used time at the last report; null until the first report of this instance.
     */
    private Integer lastDiffTime;
    private PerformRequestListener requestListener;
    public static final int CERTIFICATIONSTATE_SUCCESS_ADULT = 0;//成年
    public static final int CERTIFICATIONSTATE_FAIL = 1; //实名认证失败
    public static final int CERTIFICATIONSTATE_SUCCESS_UNDERAGE = 2;//未成年
    public static final int CERTIFICATIONSTATE_UNKNOW = -1;//未知
    public static final int CERTIFICATION_CHECK_TYPE_UNDERAGE = -1;//未成年
    public static final int CERTIFICATION_CHECK_TYPE_SHIWAN = -2;//试玩
    public static int CERTIFICATION_CHECK_TYPE;//检测当前账号状态
    public static int CERTIFICATIONSATTE = CERTIFICATIONSTATE_SUCCESS_ADULT;//当前账号状态

    public CertificationManager() {
    }

    /**
     * Double-checked creation so concurrent first callers share one instance.
     */
    public static CertificationManager getInstance() {
        if (instance == null) {
            synchronized (CertificationManager.class) {
                if (instance == null)
                    instance = new CertificationManager();
            }
        }
        return instance;
    }


    /* 将传入的认证状态转换为内部状态并保存 */
    public void setCertificationStatus(int certificationStatus) {
        // Maps 1 to 0, 2 to 2 and 0 to -1; any other input also gives -1. For example passing
        // CERTIFICATIONSTATE_SUCCESS_ADULT (0) stores -1.
        int currentStatus = CertificationManager.CERTIFICATIONSTATE_UNKNOW;
        if (certificationStatus == CertificationManager.CERTIFICATIONSTATE_FAIL) {
            currentStatus = CertificationManager.CERTIFICATIONSTATE_SUCCESS_ADULT;
        } else if (certificationStatus == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
            currentStatus = CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE;
        } else if (certificationStatus == CertificationManager.CERTIFICATIONSTATE_SUCCESS_ADULT) {
            currentStatus = CertificationManager.CERTIFICATIONSTATE_UNKNOW;
        }
        // Registers the current app context on the singleton first, so the Store exists before
        // setCertification writes to it; the singleton is used even when this method runs on
        // another instance.
        CertificationManager.getInstance().registerContext(
                UserAppHelper.curApp()).setCertification(currentStatus);
    }


    public Integer getGovernmentStatus() {
        // Loaded lazily; -999 is the "absent" sentinel, so the result stays null until
        // setGovernmentStatus has run, and a stored -999 also reads as absent.
        if (governmentStatus == null) {
            int anInt = SharedPreferencesUtil.getInstance().getInt(RENZHENG_STATUS_KEY, -999);
            if (anInt != -999) {
                governmentStatus = anInt;
            }
        }
        return governmentStatus;
    }

    /**
     * True only when a non-empty banhao code is configured.
     */
    public boolean isEnableGovernmentApi() {
        // 国家实名制接口开关
        return !TextUtils.isEmpty(CertificationUtil.getBanhaoCode());
    }

    /**
     * Also requires a stored PI, which setGovernmentPi writes.
     */
    public boolean isEnableRegisterGovernmentUserLoginOrOut() {
        // 国家实名制接口开关 与 PI有值时候，才允许注册该服务
        return isEnableGovernmentApi() && getGovernmentPi() != null;
    }

    public String getGovernmentPi() {
        // Returns null when nothing is stored under the PI key.
        return getString(GOVERNMENT_PI_ID);
    }

    public String getGovernmentSI() {
        // Reads nothing while the government API is off, so null is returned even if a value was
        // stored earlier.
        if (isEnableGovernmentApi()) {
            return getInstance().getString(ConstantValue.GOVERNMENT_SI_ID);
        }
        return null;
    }

    public String getGovernmentGuestID() {
        if (isEnableGovernmentApi()) {
            return getString(ConstantValue.GOVERNMENT_GUEST_ID);
        }
        return null;
    }


    public Long getOpenTotalTime() {
        // Stored as a string, then converted with 0L as the default.
        return TypeUtil.ObjectToLongDef(SharedPreferencesUtil.getInstance().getString(OpenTimeAgent.SP_KEY_TOTAL_TIME, "0"), 0L);
    }

    public void saveGovernmentSI(String SI) {
        // When the government API is off the SI is dropped without being stored.
        if (isEnableGovernmentApi()) {
            getInstance().putValues(new ContentValue(ConstantValue.GOVERNMENT_SI_ID, SI));
        }
    }

    public void setGovernmentStatus(int status) {
        // Memory and preferences are updated together, so getGovernmentStatus never has to re-read
        // after this.
        governmentStatus = status;
        SharedPreferencesUtil.getInstance().setInt(RENZHENG_STATUS_KEY, status);
    }

    public int getCerttificationState() {
        // Only the unknown value triggers a store read; any known state is served from memory.
        if (certtificationState == CERTIFICATIONSTATE_UNKNOW) {
            certtificationState = getInt(CERTIFICATION_CACHE_KEY, CERTIFICATIONSTATE_UNKNOW);
        }
        return certtificationState;
    }

    public void setCertification(int certificationState) {
        this.certtificationState = certificationState;
        // Either successful outcome resets the trial state to 0, so isShiWanActive becomes false
        // afterwards; failure or unknown leaves the trial state as it was.
        if (certificationState == CERTIFICATIONSTATE_SUCCESS_ADULT || certificationState == CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
            deActiveShiWan();
        }
        putValues(new ContentValue(CERTIFICATION_CACHE_KEY, certificationState));
    }

    /* 未成年模式---在线模式参数设置 */
    public void setUnderageOnLineMode(boolean isUnderageOnLineMode, Integer onLineModeRequestInterval, PerformRequestListener requestListener) {
        // When turned off, the earlier interval and listener are kept untouched.
        this.isUnderageOnLineMode = isUnderageOnLineMode;
        if (isUnderageOnLineMode) {
            // A null interval keeps the previous value, 300 by default.
            if (onLineModeRequestInterval != null) {
                this.onLineModeRequestInterval = onLineModeRequestInterval;
            }
            this.requestListener = requestListener;
            Logger.LogD(TAG, "开启未成年在线累计时间模式，请求服务器间隔时间==" + onLineModeRequestInterval + "s");
        }
    }

    public CertificationManager registerContext(Context context) {
        // Only the first context is kept; later calls return this without changing the store.
        if (mContext == null) {
            mContext = context;
            sharedPreferences = CMStore.getStore("DBTCertification");
        }
        return this;
    }

    public boolean putValues(ContentValue... values) {
        // Dispatches on the runtime type of each value; null values and unlisted types are
        // skipped, and the result is true in every case.
        for (ContentValue value : values) {
            if (value.value instanceof String) {
                sharedPreferences.putString(value.key, value.value.toString());
            }
            if (value.value instanceof Integer) {
                sharedPreferences.putInt(value.key, Integer.parseInt(value.value.toString()));
            }
            if (value.value instanceof Long) {
                sharedPreferences.putLong(value.key, Long.parseLong(value.value.toString()));
            }
            if (value.value instanceof Boolean) {
                sharedPreferences.putBoolean(value.key, Boolean.parseBoolean(value.value.toString()));
            }
        }
        return true;
    }

    /**
     * Resolves the NewGameCert value by priority: an online value wins and replaces a differing
     * cached one; otherwise the cached value is used; with neither, an asset default is read and
     * cached. Example: cached 5 and online 7 stores 7 with the version key and returns 7.
     */
    public Integer getInitGameCertNew() {
        Logger.LogD(TAG, "读取本地是否有保存NewGameCert...");
        boolean export = false;
        // -1 marks "not cached", so a cached -1 counts as absent.
        int gameCert = getInstance().getInt(ConstantValue.GAME_CERT_KEY, -1);
        if (gameCert != -1) {
            export = true;
        }
        // An online value of -1 or a non-integer is treated as not configured.
        int value = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("NewGameCert"), -1);
        boolean onlineExport = false;
        if (value != -1) {
            onlineExport = true;
        }
        if (onlineExport) {
            Logger.LogD(TAG, "从线上获取NewGameCert值为==" + value);
            // The version key is rewritten together with the value whenever the value changes.
            if (gameCert != value) {
                putValues(new ContentValue(ConstantValue.GAME_CERT_VERSION_KEY, ConstantValue.CertificationVersion));
                putValues(new ContentValue(ConstantValue.GAME_CERT_KEY, value));
                gameCert = value;
                Logger.LogD(TAG, "缓存NewGameCert到本地,NewGameCert设置为==" + value + "当前实名认证版本号为3.0.0.16");
            }
        } else {
            Logger.LogD(TAG, "从线上未获取NewGameCert值");
        }
        if (!onlineExport && !export) {
            Logger.LogD(TAG, "线上未配置，本地也未保存NewGameCert，即将读取本地默认配置。");
            //线上也未配置，本地也未保存，读取本地默认配置
            gameCert = ConstantReader.getAdsContantValueInt("NewGameCert", ChannelUtil.instance().isNotFreeMarket() ? 0 : 13);
            Logger.LogD(TAG, "本地默认获取的NewGameCert值为==" + gameCert);
            putValues(new ContentValue(ConstantValue.GAME_CERT_VERSION_KEY, ConstantValue.CertificationVersion));
            putValues(new ContentValue(ConstantValue.GAME_CERT_KEY, gameCert));
            Logger.LogD(TAG, "缓存NewGameCert到本地存储,NewGameCert设置为==" + gameCert + "当前实名认证版本号为3.0.0.16");
        }
        Logger.LogD(TAG, "即将生效的NewGameCert值为==" + gameCert);
        return gameCert;
    }

    /**
     * Concatenates lines without separators; on IOException it returns whatever was read before
     * the failure, possibly nothing.
     */
    private static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /*
        合并本地与在线配置的参数，防空指针
     */
    public void startUnderageControl(String controlBeanJsonStr, long serverTime) {
        boolean isUseConfigParams = false;
        String configJson;
        if (isDebugMode) {
            configJson = getJson("CertificationLimitation_debug.json", mContext);
        } else {
            configJson = getJson("CertificationLimitation.json", mContext);
        }
        Gson gson = new Gson();
        // The base bean is built from the bundled asset and the online values are copied onto it.
        UnderageLimitControlBean configBean = gson.fromJson(configJson, UnderageLimitControlBean.class);
        if (!TextUtils.isEmpty(controlBeanJsonStr)) {
            Logger.LogD(TAG, "Parsing Online Param...");
            // 确保线上配置的json结构层级的正确性
            try {
                // Any exception here, including a structure mismatch or a null section in the base
                // bean, jumps to the catch block.
                UnderageLimitControlBean unSafeOnlineBean = gson.fromJson(controlBeanJsonStr, UnderageLimitControlBean.class);
                //配置逐个参数覆盖，防空指针
                if (unSafeOnlineBean.getTimeControl() != null) {
                    if (unSafeOnlineBean.getTimeControl().getHoliday() != null) {
                        if (unSafeOnlineBean.getTimeControl().getHoliday().data() != null) {
                            configBean.getTimeControl().getHoliday().setData(unSafeOnlineBean.getTimeControl().getHoliday().data());
                        }
                        if (unSafeOnlineBean.getTimeControl().getHoliday().getPeriodControl() != null) {
                            configBean.getTimeControl().getHoliday().setPeriodControl(unSafeOnlineBean.getTimeControl().getHoliday().getPeriodControl());
                        }
                    }
                    if (unSafeOnlineBean.getTimeControl().getWeekend() != null) {
                        if (unSafeOnlineBean.getTimeControl().getWeekend().getData() != null) {
                            configBean.getTimeControl().getWeekend().setData(unSafeOnlineBean.getTimeControl().getWeekend().getData());
                        }
                        if (unSafeOnlineBean.getTimeControl().getWeekend().getPeriodControl() != null) {
                            configBean.getTimeControl().getWeekend().setPeriodControl(unSafeOnlineBean.getTimeControl().getWeekend().getPeriodControl());
                        }
                    }
                    if (unSafeOnlineBean.getTimeControl().getOtherDate() != null) {
                        if (unSafeOnlineBean.getTimeControl().getOtherDate().getData() != null) {
                            configBean.getTimeControl().getOtherDate().setData(unSafeOnlineBean.getTimeControl().getOtherDate().getData());
                        }
                        if (unSafeOnlineBean.getTimeControl().getOtherDate().getPeriodControl() != null) {
                            configBean.getTimeControl().getOtherDate().setPeriodControl(unSafeOnlineBean.getTimeControl().getOtherDate().getPeriodControl());
                        }
                    }
                }
                if (unSafeOnlineBean.getDefaultPeriodControl() != null) {
                    configBean.setDefaultPeriodControl(unSafeOnlineBean.getDefaultPeriodControl());
                }
                if (unSafeOnlineBean.getStrictMode() != null) {
                    configBean.setStrictMode(unSafeOnlineBean.getStrictMode());
                }
                // Strict mode needs a positive server time; for example strictMode 1 with
                // serverTime 0 is switched to 0.
                if (configBean.getStrictMode() == 1 && serverTime <= 0) {
                    Logger.LogD(TAG, "Strict mode is enabled, but no server time fetched，force close strict mode！");
                    configBean.setStrictMode(0);
                }
                // Single quotes in the holiday data are turned into double quotes before
                // ChinaHolidaysUtils receives it.
                holidaysUtils = new ChinaHolidaysUtils(configBean.getTimeControl().getHoliday().data().replace("'", "\""));
                timeLimitUtils = new TimeLimitUtils(configBean, holidaysUtils, serverTime);
                isUseConfigParams = true;
            } catch (Exception e) {
                Logger.LogD(TAG, "Bad Online Param");
                // Re-parsing the asset discards overrides that were applied before the failure;
                // the block below then builds the utilities.
                configBean = gson.fromJson(configJson, UnderageLimitControlBean.class);
            }
        } else {
            Logger.LogD(TAG, "No Config Online Param！");
        }
        // Runs when no online JSON was given or when the merge failed, applying the same
        // strict-mode guard to the asset values.
        if (!isUseConfigParams) {
            if (configBean.getStrictMode() == 1 && serverTime <= 0) {
                Logger.LogD(TAG, "Strict mode is enabled, but no server time fetched，force close strict mode！");
                configBean.setStrictMode(0);
            }
            holidaysUtils = new ChinaHolidaysUtils(configBean.getTimeControl().getHoliday().data().replace("'", "\""));
            timeLimitUtils = new TimeLimitUtils(configBean, holidaysUtils, serverTime);
        }

        // Debug-only logging of the server time in the Asia/Shanghai zone and of the merged
        // config, pretty-printed with an indent of 4.
        if (isDebugMode) {
            if (configBean.getStrictMode() == 1) {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                dateFormat.setTimeZone(timeZone);
                Logger.LogD(TAG, "Strict mode is enabled,Current server time is == " + dateFormat.format(new Date(serverTime)) + "【UTC/GMT+08:00】");
            }
            try {
                Logger.LogD(TAG, "Merged underage control params is:\n" + new JSONObject(gson.toJson(configBean)).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.LogD(TAG, "Merged underage control params Error");
            }
        }
    }


    /*是否积极从lifecycle方式调用查询未成年信息接口*/
    public boolean isNeedSkipFromLifecycle() {
        // Only active when the PermissionInGameRequest constant is true; it then returns true if
        // any frame on the current stack mentions onWindowFocusChanged.
        if (ConstantReader.getAdsContantValueBool("PermissionInGameRequest", false)) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if (stackTraceElement.toString().contains("onWindowFocusChanged")) {
                    Logger.LogD(TAG, "从onWindowFocusChanged过来的初始化，不处理直接返回");
                    return true;
                }
            }
        }
        return false;
    }

    public String getString(String cacheKey) {
        // Defaults of the getters below: null, false, then -1 for missing ints and longs.
        return sharedPreferences.getString(cacheKey, null);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * The -1 default is what getTodayStartTime relies on to detect a missing day entry.
     */
    public int getInt(String cacheKey) {
        return sharedPreferences.getInt(cacheKey, -1);
    }

    public int getInt(String cacheKey, int defaultValue) {
        return sharedPreferences.getInt(cacheKey, defaultValue);
    }

    public long getLong(String cacheKey) {
        return sharedPreferences.getLong(cacheKey, -1);
    }

    public long getLong(String cacheKey, Long defaultValue) {
        return sharedPreferences.getLong(cacheKey, defaultValue);
    }

    /* 将试玩标记为已过期 */
    private void invalidShiwan() {
        // -1 cannot be left through startShiWanTime, which only starts from 0; only deActiveShiWan
        // resets it.
        putValues(new ContentValue(SHIWAN_CACHE_KEY, -1));
    }

    private void deActiveShiWan() {
        putValues(new ContentValue(SHIWAN_CACHE_KEY, 0));
    }

    /*默认最后的返回状态值
     * 0 尚未激活过，不存在
     * -1 已经激活过评估过，且到期
     * 1 已经激活未到期
     * */
    private int getShiWan() {
        // A missing entry reads as 0, meaning "not started".
        return getInt(SHIWAN_CACHE_KEY, 0);
    }

    private Long getShiWanTime() {
        return getLong(SHIWAN_STARTTIME_CACHE_KEY, 0L);
    }

    private Long getTodayStartTime(Long values) {
        // Keeps the first timestamp seen each day under a per-day key, using the device date
        // unless strict mode is valid, then the server date. Example: the first call today at 1000
        // stores 1000; a later call at 1600 still gets 1000, giving 600 used.
        String currentTimeKey = ChinaHolidaysUtils.getYearMonthDayString();

        if (timeLimitUtils.isStrictModeValid()) {
            //current timestamp
            currentTimeKey = ChinaHolidaysUtils.getYearMonthDayString(timeLimitUtils.serverTime);
        }
        long getTime = getLong(currentTimeKey);
        if (getTime == -1) {
            // The value is a Long, so putValues stores it through putLong.
            putValues(new ContentValue(currentTimeKey, values));
            return values;
        }
        return getTime;
    }

    /* 未成年模式---在线累计已玩时间 */
    private int getUnderageOnlineTime() {
        // Missing (-1) or negative stored values become 0; once loaded, the value is kept in
        // memory until setOnlineModeExtraTime replaces it.
        if (onLineModeExtraTime == null) {
            int onlineExtraTime = getInt(ChinaHolidaysUtils.getYearMonthDayPlainString() + "-UnderageOnline");
            onLineModeExtraTime = onlineExtraTime > 0 ? onlineExtraTime : 0;
        }
        return this.onLineModeExtraTime;
    }


    public void startShiWanTime(Long start) {
        //仅在尚未试玩过时开始计时
        int shiWan = getShiWan();
        if (shiWan != 0) {
            return;
        }
        Logger.LogD(TAG, "开启试玩，进入试玩中状态");
        putValues(new ContentValue(SHIWAN_STARTTIME_CACHE_KEY, start));
        putValues(new ContentValue(SHIWAN_CACHE_KEY, 1));
    }


    /**
     * Trial check: -1 refuses, 1 compares elapsed time, 0 starts the trial and allows it. Example:
     * a 30-minute limit gives 1800; start 1000 and current 2800 differ by 1800, so the trial
     * expires and false is returned. Other check types always return true.
     */
    public boolean checkPlayState(int checkType, Long currentTime, boolean isCheckTimeArea) {
        if (checkType == CERTIFICATION_CHECK_TYPE_SHIWAN) {
            int shiWan = getShiWan();
            if (shiWan == -1) {
                Logger.LogD(TAG, "已经试玩过了，不能再试玩。");
                return false;
            } else if (shiWan == 1) {
                long diffTime = currentTime - getShiWanTime();
                if (diffTime >= timeLimitUtils.getShiWanLimit() * 60) {
                    Logger.LogD(TAG, "试玩结束 已经过期 当前时间=" + diffTime + "s   限制时间=" + timeLimitUtils.getShiWanLimit() * 60 + "s");
                    invalidShiwan();
                    return false;
                } else {
                    Logger.LogD(TAG, "试玩中 未过期 当前时间=" + diffTime + "s   限制时间=" + timeLimitUtils.getShiWanLimit() * 60 + "s");
                    return true;
                }
            } else {
                startShiWanTime(currentTime);
                return true;
            }
        } else if (checkType == CERTIFICATION_CHECK_TYPE_UNDERAGE) {    //未成年
            // In valid strict mode the server-side total is advanced before the area and limit
            // checks.
            if (timeLimitUtils.isStrictModeValid()) {
                timeLimitUtils.addTotalTime(currentTime);
            }
            // Being outside the allowed time area blocks play only when the caller asks for the
            // area check.
            if (!timeLimitUtils.isInTimeArea() && isCheckTimeArea) {
                return false;
            }
            return startUnderAgeTime(currentTime);
        }
        return true;
    }

    public boolean startUnderAgeTime(Long currentTime) {
        Long todayStartTime = getTodayStartTime(currentTime); //首次保存的是currentTime
        // Used time is the elapsed time since the day's first recorded timestamp, not time spent
        // in the game.
        int todayUsedTime = (int) (currentTime - todayStartTime);
        Logger.LogD(TAG, "今天可玩时间" + timeLimitUtils.getCurrentLimitTime() + "s");

        if (isUnderageOnLineMode) {     //按请求服务器的间隔累计时间
            // Reports on the first call or once used time has grown by at least one interval since
            // the last report. Example: interval 300, lastDiffTime 100 and todayUsedTime 450 give
            // 450 >= 400, timeDifference 350 and a new lastDiffTime of 450.
            if (lastDiffTime == null || todayUsedTime >= lastDiffTime + onLineModeRequestInterval) {
                int timeDifference;
                // The first report only sets the baseline and sends 0.
                if (lastDiffTime == null) {//默认第一次才是0
                    timeDifference = 0;
                    lastDiffTime = todayUsedTime;
                } else {
                    timeDifference = todayUsedTime - lastDiffTime;
                    lastDiffTime = todayUsedTime;
                }
                // In online mode the limit check uses the server-provided total instead of the
                // locally elapsed time.
                todayUsedTime = getUnderageOnlineTime();
                Logger.LogD(TAG, "今天在线线上累计已玩时间" + todayUsedTime + "s");
                if (timeLimitUtils.checkTotalTimeLimit(todayUsedTime)) {
                    if (requestListener != null) {
                        Logger.LogD(TAG, "正在上报未成年已经玩时间网络请求，已玩时间==" + timeDifference);
                        // The delta is reported only while still within the limit; an exceeded
                        // limit returns false without a request.
                        requestListener.performRequest(timeDifference, onLineModeRequestInterval);
                    }
                    return true;
                } else {
                    Logger.LogD(TAG, "今天累计已经达到上限");
                    return false;
                }
            } else {
                // Between reports the cached server total is checked by the common code below.
                todayUsedTime = getUnderageOnlineTime();
            }
        }

        Logger.LogD(TAG, "今天累计已经玩时间" + todayUsedTime + "s");
        // checkTotalTimeLimit returning true means play is still allowed, matching its use in
        // setOnlineModeExtraTime.
        if (timeLimitUtils.checkTotalTimeLimit(todayUsedTime)) {
            return true;
        } else {
            Logger.LogD(TAG, "今天累计已经达到上限");
            return false;
        }
    }

    public void addTotalTimeForHuawei(long currentTime) {
        // Same strict-mode accumulation as the underage branch of checkPlayState, without any
        // limit check.
        if (timeLimitUtils.isStrictModeValid()) {
            timeLimitUtils.addTotalTime(currentTime);
        }
    }


    /**
     * 是否激活过试玩
     */
    public boolean isShiWanActive() {
        // Any nonzero state counts, so an expired trial is still "active".
        return getShiWan() != 0;
    }


    /*试玩是否已经过期*/
    public boolean isShiWanOutdated() {
        return getShiWan() == -1;
    }

    /**
     * 检查当前时间是否处于游戏允许时间段
     */
    public boolean isInPlayTimeArea() {
        // Requires startUnderageControl to have built timeLimitUtils.
        return timeLimitUtils.isInTimeArea();
    }

    /**
     * 清除所有缓存的认证信息
     */
    private void clear() {
        // Removes every key in the certification Store, including trial state and per-day start
        // times.
        for (String key : sharedPreferences.allKeys()) {
            sharedPreferences.remove(key);
        }
    }

    public CertificationManager setDebug(boolean isDebug) {
        // Returns the static singleton rather than this; the flag also selects the debug asset in
        // startUnderageControl.
        isDebugMode = isDebug;
        return instance;
    }

    public void setGovernmentPi(String PI) {
        // A null PI is skipped by putValues, so an earlier PI stays stored.
        putValues(new ContentValue(GOVERNMENT_PI_ID, PI));
    }

    /**
     * Key/value pair whose runtime value type decides which Store put method putValues uses.
     */
    public static class ContentValue {
        String key;
        Object value;

        public ContentValue(String key, Object string) {
            this.key = key;
            this.value = string;
        }
    }

    public interface PerformRequestListener {
        /**
         * Receives the used-time delta since the last report and the current request interval.
         */
        void performRequest(int playTime, int onlineModeRequestInterval);
    }


    public CertificationManager showLogConsole(boolean isDebug) {
        // Sets a static flag in LogControl and returns the singleton.
        LogControl.isShowLog = isDebug;
        return instance;
    }

    public int getCurrentLimitMinutes() {
        if (isDebugMode) {
            return 60;
        } else {
            // Integer division truncates; 5400 gives 90, and so does 5430.
            return timeLimitUtils.getCurrentLimitTime() / 60;
        }
    }

    public void loadCertificationParams() {
        // Copies four online tip texts into ConstantValue, each null when not configured online.
        ConstantValue.addValue("CERTIFICATION_LIMIT_START", TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("dbt_underage_limit_tips_start"), null));
        ConstantValue.addValue("CERTIFICATION_LIMIT_TIME_AREA", TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("dbt_underage_limit_tips_area"), null));
        ConstantValue.addValue("CERTIFICATION_LIMIT_TIME_DURATION", TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("dbt_underage_limit_tips_duration"), null));
        ConstantValue.addValue("CERTIFICATION_LIMIT_RESULT", TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("dbt_underage_limit_tips_result"), null));
    }

    /**
     * 未成年在线累计时间模式---设置服务器返回的当日已玩时间
     *
     * @return true 在线模式累计玩家时间超越了限制时间
     */
    public boolean setOnlineModeExtraTime(String currentYMD, int onlineTime) {   //未成年防沉迷
        // Negative input is ignored and returns false; otherwise memory is updated, and the value
        // is persisted only when below Integer.MAX_VALUE and when the given date equals today's
        // plain date string.
        if (onlineTime >= 0) {
            onLineModeExtraTime = onlineTime;
            String currentYMDStr = ChinaHolidaysUtils.getYearMonthDayPlainString();
            if (onLineModeExtraTime < Integer.MAX_VALUE && currentYMDStr.equals(currentYMD)) {  //确保在线接口请求在当天
                putValues(new ContentValue(currentYMDStr + "-UnderageOnline", onLineModeExtraTime));  //最后一次请求结果直接覆盖储存起来
            }
            // Returns true when the server total is already beyond today's limit, so callers can
            // stop play.
            if (!timeLimitUtils.checkTotalTimeLimit(onlineTime)) {
                Logger.LogD(TAG, "返回在线时间检测到时间超过限制");
                return true;
            }
        }
        return false;
    }

    public boolean isEnableUnderageTimeControlOnline() {
        // Read from the bundled constants with false as the default, so the mode stays off unless
        // it is configured.
        boolean isOnlineMode = ConstantReader.getAdsContantValueBool("UnderageTCOnlineMode", false);
        Logger.LogD(TAG, (isOnlineMode ? "开启" : "未开启") + "未成年人时间在线联网模式");
        return isOnlineMode;
    }
}
