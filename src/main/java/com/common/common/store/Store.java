package com.common.common.store;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * One named key-value store, kept in the app's preferences file of the same name, so its values
 * outlive the process.
 */
public class Store {
    private final SharedPreferences prefs;

    Store(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Set<String> allKeys() {
        return new HashSet<>(prefs.getAll().keySet());
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
