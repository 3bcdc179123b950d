/*
 * Holds one lazily created SharedPreferences handle on the "GameUserDefault" file, separate from
 * the default file SharedPreferencesUtil uses; reads return the default for a missing key and
 * writes apply in the background.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's own saved values ("user defaults"), kept in a preferences file apart from the SDK's.
 */
public class SpPrefsFileUtil {
    private static final String FILE = "GameUserDefault";
    /**
     * volatile makes the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile SpPrefsFileUtil sInstance;
    private final SharedPreferences prefs;

    private SpPrefsFileUtil(Context context) {
        // The application context is taken so the singleton does not hold the Activity passed in;
        // only the first caller's context is ever used.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SpPrefsFileUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SpPrefsFileUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpPrefsFileUtil(context);
                }
            }
        }
        return sInstance;
    }

    public boolean getBooleanValue(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getIntValue(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getStringValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
