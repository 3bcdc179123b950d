/*
 * Keeps per-app identifiers and channel values in SharedPreferencesUtil under the string keys
 * declared below, so they survive restarts. The media source, appsflyer id, ads source and
 * campaign values are also held in static fields so repeat reads skip the store. Their setters
 * write the field and the store together to keep them in step. Most accessors catch any exception,
 * log it under TAG and return a default (empty string, 0 or false) instead of failing. The company
 * name is read once from the "PrjBuild" asset, decrypted and parsed as JSON; the umeng key is read
 * once from the app's manifest meta-data.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.statistic.BuglyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static except getUmengAppKey, which is reached through getInstance.
 */
public class UnionIdUtils {
    public static final String TAG = "COM-UnionIdUtils";
    private static final String TOUTIAOID = "DBT_TOUTIAOID";//头条id游戏id
    private static final String TOUTIAONAME = "DBT_TOUTIAONAME";//头条渠道名
    private static final String TOUTIAOREGISTER = "DBT_TOUTIAOREGISTER";//头条是否已经回传注册数据
    private static final String DBTID = "DBT_ID";//当前游戏id
    private static final String UMENGKEY = "DBT_UMENGKEY";//友盟key
    private static final String BUGLYKEY = "DBT_BUGLYKEY";//buglyKey
    /**
     * Created lazily by getInstance with no locking; it carries no state of its own, since
     * umeng_appkey is static.
     */
    private static UnionIdUtils instance;
    private static String adsMediaSource; // 渠道商的媒体源ID
    private static String companyName;
    private static String cacheAppsflyerId; // appsflyer platform id
    private static final String DEVICEID = "DBT_DEVICEID";//deviceId
    /**
     * Empty means not loaded yet, so getUmengAppKey retries the manifest lookup on every call
     * until it gets a non-empty value.
     */
    private static String umeng_appkey = "";

    // 广告推广渠道
    private static final String KEY_APP_SRC_FROM_ADS = "KEY_APP_SRC_FROM_ADS";
    /**
     * Empty doubles as "not loaded", so an empty stored value makes every getter call read the
     * store again.
     */
    private static String cacheAdsAppsSrc = "";
    private static final String KEY_APP_CAMP_FROM_ADS = "KEY_APP_CAMP_FROM_ADS";
    private static String cacheAdsAppsCamp = "";

    private UnionIdUtils() {
    }

    /**
     * The static field is assigned before the store write, so if the write throws, this process
     * still sees the new value while the stored one stays old.
     */
    public static void setAdsMediaSource(Context context, String adsMediaSource) {
        try {
            UnionIdUtils.adsMediaSource = adsMediaSource;
            SharedPreferencesUtil.getInstance().setString(context, "ADS_MEDIA_SOURCE_ID", adsMediaSource);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static String getAdsMediaSource(Context context) {
        // Only null triggers the store read, so an empty string loaded once stays cached until
        // setAdsMediaSource replaces it.
        if (adsMediaSource == null) {
            adsMediaSource = SharedPreferencesUtil.getInstance().getString(context, "ADS_MEDIA_SOURCE_ID", "");
        }
        return adsMediaSource;
    }

    public static String getCompanyName() {
        if (companyName == null) {
            // Set to empty before any work so that a missing asset or a failed parse is not
            // retried on later calls; every later call returns the same empty string.
            companyName = "";
            String jsonContent = FilesUtil.getFromAssets(UserAppHelper.curApp(),
                    "PrjBuild");
            if (jsonContent == null) return companyName;
            final String decode = EncryptUtil.getGeneralDecryptConfig("PLACEHOLDER_KEY_", jsonContent);
            try {
                JSONObject jsonObject = new JSONObject(decode);
                // A JSON without a "company" key raises JSONException, which leaves companyName
                // empty.
                companyName = (String) jsonObject.get("company");
            } catch (JSONException e) {
                Logger.LogD("Company配置文件未检测到");
            }
        }
        return companyName;
    }

    /**
     * 取出AppsFlyerId
     *
     * @param context {@link Context}
     * @return String
     */
    public static String getAppsflyerId(Context context) {
        // Unlike getAdsMediaSource, this checks for empty rather than null, so an unset id is
        // looked up again on each call.
        if (TextUtils.isEmpty(cacheAppsflyerId)) {
            cacheAppsflyerId = SharedPreferencesUtil.getInstance().getString(context, "APPSFLY_ID", "");
        }
        return cacheAppsflyerId;
    }

    public static void setToutiaoId(Context context, String id) {
        try {
            // The id is stored as an int: for example, "1024" is stored as 1024, while a null or
            // non-numeric id throws NumberFormatException, which is logged, and nothing is
            // written.
            SharedPreferencesUtil.getInstance().setInt(context, TOUTIAOID, Integer.parseInt(id));
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static int getToutiaoId(Context context) {
        try {
            // Returns 0 both when nothing was stored and when the read fails, so callers cannot
            // tell those cases apart.
            return SharedPreferencesUtil.getInstance().getInt(context, TOUTIAOID, 0);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return 0;
    }

    public static void setAppId(Context context, String id) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, DBTID, id);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static void setUmengKey(Context context, String key) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, UMENGKEY, key);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static void setBuglyKey(Context context, String key) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, BUGLYKEY, key);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static String getAppId(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, DBTID, "");
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return "";
    }

    public static String getAppUmengKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, UMENGKEY, "");
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return "";
    }

    public static String getBuglyKey(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, BUGLYKEY, "");
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return "";
    }

    public static void setToutiaoName(Context context, String name) {
        try {
            SharedPreferencesUtil.getInstance().setString(context, TOUTIAONAME, name);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static String getToutiaoName(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getString(context, TOUTIAONAME, "");
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return "";
    }

    public static void setToutiaoRegister(Context context, boolean isRegister) {
        try {
            SharedPreferencesUtil.getInstance().setBoolean(context, TOUTIAOREGISTER, isRegister);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
    }

    public static boolean getToutiaoRegister(Context context) {
        try {
            return SharedPreferencesUtil.getInstance().getBoolean(context, TOUTIAOREGISTER, false);
        } catch (Exception e) {
            Logger.LogE(TAG, e.getMessage());
        }
        return false;
    }

    public static void toutiaoRegister(Context context) {
        // Writes true only when the flag is still false. After that it stays true unless
        // setToutiaoRegister(context, false) is called.
        if (!getToutiaoRegister(context)) {
            setToutiaoRegister(context, true);
        }
    }

    public static UnionIdUtils getInstance() {
        if (null == instance) {
            instance = new UnionIdUtils();
        }
        return instance;
    }

    public static String getCacheAdsAppsCamp() {
        if (TextUtils.isEmpty(cacheAdsAppsCamp)) {
            // Uses the context-free overloads of SharedPreferencesUtil, unlike the context-taking
            // accessors above.
            cacheAdsAppsCamp = SharedPreferencesUtil.getInstance().getString(KEY_APP_CAMP_FROM_ADS, "");
        }
        return cacheAdsAppsCamp;
    }

    public static void setCacheAdsAppsCamp(String cacheAdsAppsCamp) {
        UnionIdUtils.cacheAdsAppsCamp = cacheAdsAppsCamp;
        // The field is updated first and the store second; a later getter returns the field
        // without reading the store while it is non-empty.
        SharedPreferencesUtil.getInstance().setString(KEY_APP_CAMP_FROM_ADS, cacheAdsAppsCamp);
    }

    public static String getCacheAdsAppsSrc() {
        if (TextUtils.isEmpty(cacheAdsAppsSrc)) {
            cacheAdsAppsSrc = SharedPreferencesUtil.getInstance().getString(KEY_APP_SRC_FROM_ADS, "");
        }
        return cacheAdsAppsSrc;
    }

    public static void setCacheAdsAppsSrc(String cacheAdsAppsSrc) {
        UnionIdUtils.cacheAdsAppsSrc = cacheAdsAppsSrc;
        SharedPreferencesUtil.getInstance().setString(KEY_APP_SRC_FROM_ADS, cacheAdsAppsSrc);
    }

    public String getUmengAppKey() {
        if (TextUtils.isEmpty(umeng_appkey)) {
            try {
                ApplicationInfo info = UserAppHelper.curApp()
                        .getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(),
                                PackageManager.GET_META_DATA);
                // info.metaData is null when the manifest declares no meta-data. The resulting
                // exception, like any failed lookup, is caught below and leaves the key empty.
                umeng_appkey = TypeUtil.ObjectToString(info.metaData.get("UMENG_APPKEY"));
            } catch (Throwable e) {
                // Failures are reported via BuglyHelper instead of the Logger used elsewhere in
                // this class.
                BuglyHelper.postCatchedException(e);
            }
        }
        return umeng_appkey;
    }
}
