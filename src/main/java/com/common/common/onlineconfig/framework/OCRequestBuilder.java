/*
 * Builds the request parameter map once and reuses it. The first call collects app, install,
 * device, channel, locale and privacy-gated device-id values into a new HashMap and caches it in
 * requestBean. Later calls return that same map after setting cache_code and merging the current
 * user-defined properties. Because the cached map itself is returned, changes a caller makes to it
 * carry over to later calls.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.UnionIdUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * OCRequestBuilder - 请求构建器
 * 负责构建 API 请求所需的 Bean 结构
 */
class OCRequestBuilder {

    /**
     * Null until the first build reaches its assignment below, and never reset afterwards.
     */
    private Map<String, Object> requestBean;

    private boolean getIsFirstReport() {
        // Launcher days of 0 or 1 send is_new as true.
        return AppLuncherDayUtil.getInstance().getLauncherDays(UserAppHelper.curApp()) < 2;
    }

    /**
     * 准备设备数据
     */
    public Map<String, Object> createRequestBean(Context context, String cacheCode) {
        if (requestBean != null) {
            // A null cacheCode keeps whatever cache_code a previous call set.
            if (cacheCode != null) {
                requestBean.put("cache_code", cacheCode);
            }
            // 同一次session里，也追加用户属性
            Map<String, Object> dataMap = NDStatisticHelper.getUserDefinedProperties();
            // Properties overwrite same-named keys, built-in fields included. Properties removed
            // since an earlier call stay in the map.
            requestBean.putAll(dataMap);
            return requestBean;
        }

        try {
            String umengAppKey = UserAppHelper.getUmengAppKey();
            String appVersion = UserAppHelper.getVersionName(context);
            String gpChannel = UserAppHelper.getAppChannelStatic();

            // The app id defaults to the Umeng key. SDK-type apps use UnionIdUtils' id instead and
            // also send proxy "1".
            String appid = umengAppKey;
            String appType = UserAppHelper.getAppType();
            if (AppType.SDK.equals(appType)) {
                appid = UnionIdUtils.getAppId(UserAppHelper.curApp());
            }

            String timeZoneType = "Asia/Shanghai";
            // Install time is always formatted in Asia/Shanghai, whatever the device's zone. For
            // example, an install time of 0 ms gives "1970-01-01 08:00:00".
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long firstInstallTime = UserAppHelper.getFirstInstallTime();
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneType);
            df.setTimeZone(timeZone);
            String instTime = df.format(new Date(firstInstallTime));
            int isDebug = BaseActivityHelper.getAppDebugStatic();
            // An exception before this line leaves requestBean null, so the method returns null
            // and the next call rebuilds it. An exception after it leaves a partly filled map
            // cached for good.
            requestBean = new HashMap<>();
            String pkg = UserAppHelper.getAppPkgName(context);
            String instVer = BaseActivityHelper.getInstallVersion(context);
            String adId = BaseActivityHelper.getAdzConfigAppId();
            String org_channel = UserAppHelper.getUmengChannel();
            int oS = Build.VERSION.SDK_INT;

            requestBean.put("_pkg", pkg);
            requestBean.put("_manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            requestBean.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            requestBean.put("zone", UserAppHelper.getOsTimeZone(context));
            requestBean.put("_ad_id", adId);
            requestBean.put("_dev_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
            requestBean.put("_inst_time", instTime);
            requestBean.put("_inst_ver", instVer);
            requestBean.put("_ori_chnl", org_channel);
            requestBean.put("_os_version", oS);
            requestBean.put("_chnl_flag", ChannelUtil.instance().getCachedCHNL_FLAG());
            requestBean.put("_chnl2_flag", ChannelUtil.instance().getAppChannel2());
            requestBean.put("_chnl_country", ChannelUtil.instance().getCachedCHNL_COUNTRY());
            requestBean.put("_chnl_azb", ChannelUtil.instance().getCachedCHNL_AZB());
            requestBean.put("_chnl_ab", ChannelUtil.instance().getCachedCHNL_AB());
            requestBean.put("afsource", UnionIdUtils.getCacheAdsAppsSrc());
            requestBean.put("afcampaign", UnionIdUtils.getCacheAdsAppsCamp());
            requestBean.put("aid", appid);
            //依据安全合规策略判断, 如果不允许采集用户信息
            requestBean.put("_dev_id", PrivacyHelper.allowCollectUserInfo() ? UserAppHelper.getDeviceId(false) : "");
            requestBean.put("_chnl", gpChannel);
            requestBean.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(context));
            requestBean.put("_app_version", appVersion);
            requestBean.put("is_new", getIsFirstReport());
            requestBean.put("_region", DevicesUtils.getOsCountryCode(context));
            requestBean.put("client_callback", true);
            if (cacheCode != null) requestBean.put("cache_code", cacheCode);
            // is_test is added only for a non-zero debug status; otherwise the key is absent.
            if (isDebug != 0) requestBean.put("is_test", true);
            if (AppType.SDK.equals(appType)) {
                requestBean.put("proxy", "1");
            }

            if (!TextUtils.isEmpty(UnionIdUtils.getCompanyName())) {
                requestBean.put("_company_name", UnionIdUtils.getCompanyName());
            }

            // Sent as the Double 1.2.
            requestBean.put("api_ver", 1.2);

            // 同一次session里，也追加用户属性
            Map<String, Object> userDefProperties = NDStatisticHelper.getUserDefinedProperties();
            if (userDefProperties == null) {
                OCUtils.print("注意，用户设置的用户属性获取不到");
            } else {
                OCUtils.print("用户设置的用户属性为 = " + userDefProperties.toString());
                // Put last so that user properties override built-in fields with the same key.
                for (String key : userDefProperties.keySet()) {
                    requestBean.put(key, userDefProperties.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBean;
    }
}
