/*
 * Maps the device's region and language to numeric codes defined in the bundled asset
 * app-locale-config.json. The asset is read once, parsed by Gson into LocaleBean and kept on the
 * singleton. getCountryCode and getLanguageCode each cache their first result, so later changes to
 * the channel region or the system locale are not seen. Country lookups fall back to the "ot"
 * entry and otherwise to 999. Language lookups key on the tag's first two characters, then use a
 * script match or the entry's default, and otherwise give 0.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;

public class LocaleUtils {

    private static final String TAG = "COM-LocaleUtils";

    private static LocaleUtils instance;

    /**
     * Parsed config. It stays null until an asset read returns text.
     */
    private LocaleBean mLocalBean;
    /**
     * Null means the code has not been computed yet. Once it is set, including to the 999
     * fallback, getCountryCode returns it without reading the config again.
     */
    private Integer mCountryCode;
    private Integer mLanguageCode;

    private LocaleUtils() {
    }

    public static LocaleUtils getInstance() {
        if (instance == null) {
            instance = new LocaleUtils();
        }
        return instance;
    }

    /**
     * Reads a whole asset into one string, appending lines without separators. On an IOException,
     * such as a missing asset, the error is printed and whatever was read so far is returned,
     * which may be an empty string.
     */
    private static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(fileName));
            reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The two readers are closed in separate try blocks, so a failure closing one still
            // lets the other be closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    private LocaleBean getLocaleBean(Context context) {
        // An empty read leaves mLocalBean null, so the asset is read again on the next call. A
        // successful parse is kept for the life of the singleton.
        if (mLocalBean == null) {
            String jsonStr = getJson("app-locale-config.json", context);
            if (!TextUtils.isEmpty(jsonStr)) {
                LocaleBean localeBean = new Gson().fromJson(jsonStr, LocaleBean.class);
                // A body that Gson turns into null, such as the literal null, is treated as a
                // fatal config error. The public callers catch it as an Exception and fall back to
                // their defaults.
                if (localeBean == null) {
                    throw new RuntimeException("app-locale-config.json parse fail.");
                }

                mLocalBean = localeBean;
            }
        }

        return mLocalBean;
    }

    public int getCountryCode(Context context) {
        if (mCountryCode == null) {
            // Set before the lookup so that a missing config or any exception leaves 999 cached as
            // the country code.
            mCountryCode = 999;
            try {
                // The channel value is the lookup key. For example, with config {"US":1,"ot":99},
                // "US" gives 1 and "BR" gives 99.
                String iso = ChannelUtil.instance().getChannelLocal();
                // 获取配置
                LocaleBean localeBean = getLocaleBean(context);
                if (localeBean == null) return mCountryCode;

                Map<String, Integer> counties = localeBean.getCountry();
                if (counties.containsKey(iso)) {
                    mCountryCode = counties.get(iso);
                } else {
                    mCountryCode = counties.get("ot");
                }
            } catch (Exception e) {
                Logger.LogD(TAG, "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
            }
        }

        return mCountryCode;
    }

    /**
     * Does the same lookup as getCountryCode for a key the caller passes in, but without caching.
     * If neither the key nor "ot" is in the map, unboxing the null result at the return throws,
     * and the catch yields 999.
     */
    public int getCountryCodeFromISO(Context context, String iso) {
        try {
            // 获取配置
            LocaleBean localeBean = getLocaleBean(context);
            if (localeBean == null) return 999;

            Map<String, Integer> counties = localeBean.getCountry();
            Integer countryCode;
            if (counties.containsKey(iso)) {
                countryCode = counties.get(iso);
            } else {
                countryCode = counties.get("ot");
            }
            return countryCode;
        } catch (Exception e) {
            Logger.LogD(TAG, "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
        }

       return 999;
    }

    public int getLanguageCode(Context context) {
        if (mLanguageCode == null) {
            // Preset so that a missing config or any exception caches 0.
            mLanguageCode = 0;
            try {
                // A language tag such as "zh-Hans-CN". Its first two characters select the
                // languages entry.
                String localeLanguage = getLocaleLanguageString(context);
                // 获取配置
                LocaleBean localeBean = getLocaleBean(context);
                if (localeBean == null) return mLanguageCode;

                Map<String, LocaleBean.LocaleData> languages = localeBean.getLanguages();
                if (localeLanguage.length() >= 2) {
                    // Three-letter language codes are cut to two characters as well, so "fil-PH"
                    // looks up "fi".
                    LocaleBean.LocaleData localeData = languages.get(localeLanguage.substring(0, 2));
                    if (localeData != null) {
                        Map<String, Integer> language = localeData.getScript();
                        if (language != null) {
                            // Script keys are matched as substrings of the whole tag, in the map's
                            // iteration order, and the first hit wins. With script
                            // {"Hant":2,"TW":3}, "zh-Hant-TW" gives 2 if "Hant" comes first. A
                            // null value returns 0 but leaves the cache null, so the next call
                            // recomputes.
                            for (String s : language.keySet()) {
                                if (localeLanguage.contains(s)) {
                                    mLanguageCode = language.get(s);
                                    if (mLanguageCode == null) return 0;
                                    return mLanguageCode;
                                }
                            }
                        }
                        // Reached when no script key matched or there is no script map; the
                        // entry's default code is used.
                        mLanguageCode = localeData.getDef();
                    }
                }
            } catch (Exception e) {
                Logger.LogD(TAG, "app-locale-config.json 解析出现问题，请联系开发检测代码文件...");
            }
        }
        return mLanguageCode;
    }

    public Locale getLocale(Context context) {
        // On API 24 and up, the first entry of the user's locale list is used. Earlier versions
        // only have Locale.getDefault().
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }

    public String getLocaleLanguageString(Context context) {
        return getLocale(context).toLanguageTag();
    }

    /**
     * Returns only the language subtag, normalized to the older codes for three languages so
     * callers get the same value whichever form the platform reports. Other languages pass through
     * unchanged.
     */
    public String getLocaleOnlyLanguage(Context context) {
        String language = getLocale(context).getLanguage();
        switch (language) {// 单独处理：
            case "he":
                language = "iw";// legacy ISO language code
                break;
            case "id":
                language = "in";// legacy ISO language code
                break;
            case "yi":
                language = "ji";// legacy ISO language code
                break;
        }

        return language;
    }

    @Keep
    public static class LocaleBean {

        int version;
        Map<String, Integer> country;
        Map<String, LocaleData> languages;

        public Map<String, Integer> getCountry() {
            return country;
        }

        public Map<String, LocaleData> getLanguages() {
            return languages;
        }

        public int getVersion() {
            return version;
        }

        public void setCountry(Map<String, Integer> country) {
            this.country = country;
        }

        public void setLanguages(Map<String, LocaleData> languages) {
            this.languages = languages;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * def is the code used when no script key matches. script maps substrings of a language
         * tag to codes.
         */
        @Keep
        public static class LocaleData {

            int def;
            Map<String, Integer> script;

            public int getDef() {
                return def;
            }

            public Map<String, Integer> getScript() {
                return script;
            }

            public void setDef(int def) {
                this.def = def;
            }

            public void setScript(Map<String, Integer> script) {
                this.script = script;
            }
        }
    }

}
