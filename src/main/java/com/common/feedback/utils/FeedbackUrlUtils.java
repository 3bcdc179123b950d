/*
 * Builds the encrypted URL of the feedback page. getUrl gathers device, app and locale details
 * from getURLParamsBan and joins them into a query string on the feedback path, URL-encoding each
 * value. It then appends a fixed version parameter and has EncryptTool turn the host plus the
 * query into the final URL using the caller's key. getLanguage reduces the device locale to one of
 * a fixed set of language codes and falls back to other.
 */
package com.common.feedback.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.android.volley.EncryptTool;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.UnionIdUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackUrlUtils {
    private static final String TAG = "FeedbackUrlUtils";

    private static final String UmengID = "appid";//友盟api key
    private static final String proxy = "proxy";//如果是SDK 这个不为空
    private static final String PackageName = "pkgid";//包名
    private static final String AppVersion = "appver";//APP Version名
    private static final String DevVersion = "devver";//设备的版本号
    private static final String DeviceMode = "devicemodel";//设备型号
    private static final String DeviceOS = "os";//设备操作系统
    private static final String DeviceOSVersion = "osver";//设备操作系统版本OSVersion
    private static final String Channel = "chnl";//渠道标志
    private static final String Language = "lang";//语言标志
    private static final String DeviceID = "deviceid";//设备ID
    private static final String IsRot = "isroot";//设备是否已root，0-未root,1 已root,默认为0
    private static final String feedSupport = "feedsupport";//是否支持图片
    private static final String styleType = "styletype";//风格类型

    private static final String FEED_BACK_HOST = "https://feedback.example:8511";


    /**
     * On API 24 and later the first entry of the user's locale list is used, otherwise the default
     * locale. Any zh language gives zh, or zh-TW when the locale string contains zh_TW or zh_HK,
     * so zh_HK gives zh-TW and zh_CN gives zh. Both in and id give in, and any unmatched language
     * gives other.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static String getLanguage() {
        String language;
        Locale curLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            curLocale = LocaleList.getDefault().get(0);
        } else {
            curLocale = Locale.getDefault();
        }
        language = curLocale.getLanguage();
        if (language.contains("zh")) {
            language = "zh";
            if (curLocale.toString().contains("zh_TW") || curLocale.toString().contains("zh_HK")) {
                language = "zh-TW";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language)
                || Locale.UK.getLanguage().equals(language)
                || Locale.US.getLanguage().equals(language)) {
            language = "en";
        } else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)) {
            language = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(language)
                || Locale.ITALY.getLanguage().equals(language)) {
            language = "it";
        } else if (Locale.GERMAN.getLanguage().equals(language)
                || Locale.GERMANY.getLanguage().equals(language)
                || Locale.GERMAN.getLanguage().equals(language)) {
            language = "de";
        } else if (Locale.KOREAN.getLanguage().equals(language)
                || Locale.KOREA.getLanguage().equals(language)) {
            language = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(language)
                || Locale.JAPANESE.getLanguage().equals(language)) {
            language = "ja";
        } else if ("ru".equalsIgnoreCase(language)) {
            language = "ru";
        } else if ("es".equalsIgnoreCase(language)) {
            language = "es";
        } else if ("pt".equalsIgnoreCase(language)) {
            language = "pt";
        } else if ("ms".equalsIgnoreCase(language)) {
            language = "ms";
        } else if ("in".equalsIgnoreCase(language)
                || "id".equalsIgnoreCase(language)) {
            language = "in";
        } else if ("el".equalsIgnoreCase(language)) {
            language = "el";
        } else if ("cs".equalsIgnoreCase(language)) {
            language = "cs";
        } else {
            language = "other";
        }
        return language;

    }

    /**
     * The map keys are the constants above. The proxy flag is set only for SDK-type apps, which
     * also take their app id from UnionIdUtils instead of UserAppHelper. feedsupport is added only
     * when image feedback is enabled, and styletype only when the net group is non-empty.
     */
    private static Map<String, String> getURLParamsBan(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(DeviceID, UserAppHelper.getDeviceId(false));
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            map.put(proxy, "1");
            map.put(UmengID, UnionIdUtils.getAppId(context));
        } else {
            map.put(UmengID, UserAppHelper.getUmengAppKey());
        }
        map.put(PackageName, UserAppHelper.getAppPkgName(context));
        map.put(AppVersion, UserAppHelper.getVersionName(context));
        map.put(DevVersion, "1.1");//当前版本1.1
        // Four build fields are joined by commas in the order manufacturer, product, brand, model.
        map.put(DeviceMode, String.format(Locale.ENGLISH,
                "%s,%s,%s,%s",
                Build.MANUFACTURER,
                Build.PRODUCT,
                Build.BRAND,
                Build.MODEL));//设备型号描述
        map.put(DeviceOS, "1");//设备操作系统OS,1-Android
        map.put(DeviceOSVersion, UserAppHelper.getOsVersion());//设备操作系统版本OSVersion
        map.put(Channel, UserAppHelper.getAppChannelStatic());//渠道标志
        map.put(Language, getLanguage());//语言标志
        map.put(IsRot, UserAppHelper.isRootSystem() ? "1" : "0");//设备是否已root，0-未root,1 已root,默认为0
        if (ConstantReader.getAdsContantValueBool("isFeedbackSupportImage", false)) {
            map.put(feedSupport, "1");
        }
        String netGroup = NetHost.getInstance().getNetGroup();
        if (!TextUtils.isEmpty(netGroup)) {
            map.put(styleType, netGroup);
        }
        return map;
    }

    public static String getUrl(Context context, String key) {
        Map<String, String> params = getURLParamsBan(context);
        StringBuilder paramsBuilder = new StringBuilder("/FeedbackServer/feedback/new.do");
        String UrlParams = null;
        // getURLParamsBan always puts several keys, so params is never empty here and getUrl
        // passes a non-null URL to EncryptTool.
        if (!params.isEmpty()) {
            paramsBuilder.append("?");
            // HashMap iteration order is unspecified, so the order of parameters in the URL can
            // vary; the ampersand is added only between entries.
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                paramsBuilder.append(entry.getKey());
                paramsBuilder.append('=');
                paramsBuilder.append(urlEncode(entry.getValue()));
                if (iterator.hasNext())
                    paramsBuilder.append('&');
            }
            // The version pair is added after the loop, so the query always ends with
            // &version=1.0.
            paramsBuilder.append('&');
            paramsBuilder.append("version");
            paramsBuilder.append('=');
            paramsBuilder.append(urlEncode("1.0"));
            UrlParams = paramsBuilder.toString();
        }
        if (UrlParams != null)
            UrlParams = EncryptTool.getEncryptUrlPathFromOrigin(FEED_BACK_HOST + UrlParams, key);
        UserAppHelper.LogD(TAG, "URL：" + UrlParams);
        // The key is masked in the log, so the log shows only whether a key was given.
        UserAppHelper.LogD(TAG, "key：" + (key == null ? null : "***"));
        return UrlParams;
    }

    private static String urlEncode(String input) {
        try {
            // A null value becomes an empty string, so a missing device id yields deviceid= in the
            // query; if UTF-8 encoding fails, the raw input is returned.
            if (input == null)
                return "";
            else
                return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }

}
