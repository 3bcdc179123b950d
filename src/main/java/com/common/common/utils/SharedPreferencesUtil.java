/*
 * Every getter and setter goes through prefs, which picks the given Context or the app's and opens
 * either "<package>_preferences" or a file named after the tag, in private mode. Setters use
 * apply, so the same process can read a new value at once while the disk write finishes in the
 * background.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppEnv;

/**
 * The SDK's key-value settings. Plain keys live in the app's default preferences file; the
 * "WithTag" forms keep each tag (a module's name) in a preferences file of its own. A call
 * without a Context uses the app's.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil sInstance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    /**
     * "<package>_preferences" is the file the platform's default shared preferences use, so plain
     * keys are shared with code that reads PreferenceManager's defaults; a null tag always means
     * that file.
     */
    private static SharedPreferences prefs(Context ctx, String tag) {
        Context c = ctx != null ? ctx : UserAppEnv.getAppMain();
        return c.getSharedPreferences(tag != null ? tag : c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context ctx, String key, boolean def) {
        // Returns def when the key is absent; a key stored with another type makes the platform
        // getter throw ClassCastException.
        return prefs(ctx, null).getBoolean(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public void setBoolean(Context ctx, String key, boolean value) {
        prefs(ctx, null).edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    public int getInt(Context ctx, String key, int def) {
        return prefs(ctx, null).getInt(key, def);
    }

    public int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public void setInt(Context ctx, String key, int value) {
        prefs(ctx, null).edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(Context ctx, String key, long def) {
        return prefs(ctx, null).getLong(key, def);
    }

    public long getLong(String key, long def) {
        return getLong(null, key, def);
    }

    public void setLong(Context ctx, String key, long value) {
        prefs(ctx, null).edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    public String getString(Context ctx, String key, String def) {
        return prefs(ctx, null).getString(key, def);
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public void setString(Context ctx, String key, String value) {
        // Passing null as the value removes the key, so a later getString returns def.
        prefs(ctx, null).edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    /**
     * Removes from the default file only; tagged files have no removal method here.
     */
    public void removeSharePrefParam(String key) {
        prefs(null, null).edit().remove(key).apply();
    }

    public String getStringWithTag(String tag, String key, String def) {
        // The tagged forms take no Context and always resolve the app's, so they act the same from
        // any caller.
        return prefs(null, tag).getString(key, def);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    public long getLongWithTag(String tag, String key, long def) {
        return prefs(null, tag).getLong(key, def);
    }

    public void setLongWithTag(String tag, String key, long value) {
        prefs(null, tag).edit().putLong(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean def) {
        return prefs(null, tag).getBoolean(key, def);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(null, tag).edit().putBoolean(key, value).apply();
    }
}
