package com.common.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's local build constants (AppLocation, BUGLY_ID, GAMEID, switches ...), read once from
 * the properties file CONSTANT_FILE in the app's assets. A missing key gives the caller's default.
 */
public class ConstantReader {
    public static final String CONSTANT_FILE = "AppConstant.properties";

    private static Properties sConstants;

    private static synchronized Properties constants() {
        if (sConstants == null) {
            Properties p = new Properties();
            Context ctx = UserAppEnv.getAppMain();
            // With no context yet, an empty set is returned but not cached, so a later call can
            // still read the file.
            if (ctx == null) {
                return p;
            }
            try (InputStream in = ctx.getAssets().open(CONSTANT_FILE)) {
                p.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cached even when the file is missing or unreadable, so the file is read at most once
            // per process.
            sConstants = p;
        }
        return sConstants;
    }

    public static String getAdsContantValueString(String key, String defValue) {
        String v = constants().getProperty(key);
        // A key set to an empty value gives the empty string, not the default.
        return v == null ? defValue : v.trim();
    }

    public static int getAdsContantValueInt(String key, int defValue) {
        try {
            String v = getAdsContantValueString(key, null);
            // Empty or non-numeric values, such as "12a", give defValue.
            return TextUtils.isEmpty(v) ? defValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** "true"/"1" count as true, "false"/"0" as false, anything else gives the default. */
    public static boolean getAdsContantValueBool(String key, boolean defValue) {
        String v = getAdsContantValueString(key, null);
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return defValue;
    }

    /**
     * A pay SDK's constant: the key in the constants file, else the app's string resource resName,
     * else defValue.
     */
    public static String getPayConstantValueString(String key, String resName, String defValue) {
        String v = getAdsContantValueString(key, null);
        // An empty value in the file falls through to the string resource.
        if (!TextUtils.isEmpty(v)) {
            return v;
        }
        Context ctx = UserAppEnv.getAppMain();
        if (ctx != null && resName != null) {
            int id = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
            // getIdentifier gives 0 when the app has no string of that name.
            if (id != 0) {
                return ctx.getString(id);
            }
        }
        return defValue;
    }
}
