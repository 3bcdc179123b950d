/*
 * Holds one process-wide map of named parameters, shared by every caller of the single instance,
 * and the last launch link as text. saveGParamMap writes the text, number and boolean entries to
 * the default preferences as one JSON string under COM_GLOBAL_PARAMS. restoreGParamMap reads that
 * string back without overwriting keys already set, so values set before a restore keep their
 * current value.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's global parameters (a key-value map the game and SDK share), saved to preferences so
 * they outlive the process, and the link ("globe intent") the app was last opened with.
 */
public class GlobalInfoUtils {
    private static final String SAVE_KEY = "COM_GLOBAL_PARAMS";
    private static final GlobalInfoUtils sInstance = new GlobalInfoUtils();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each writer below checks the
     * key for null and turns a null value into a removal.
     */
    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private String globeIntent = "";

    public static GlobalInfoUtils getInstance() {
        return sInstance;
    }

    public void initGlobalParams() {
        params.clear();
    }

    public Map<String, Object> getGParamMap() {
        // Returns the live map, not a copy, so writes through it skip the null handling of
        // setGParamValue.
        return params;
    }

    public void setGParamValue(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public Object getGParamObject(String key) {
        return key == null ? null : params.get(key);
    }

    /** The value as text, "" when absent. */
    public String getGParamValue(String key) {
        return TypeUtil.ObjectToString(getGParamObject(key));
    }

    public void removeGParam(String key) {
        if (key != null) {
            params.remove(key);
        }
    }

    /** Saves the parameters whose values are text, numbers or booleans. */
    public void saveGParamMap(Context ctx) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                    json.put(e.getKey(), v);
                }
            }
        } catch (Exception ignored) {
        }
        // Runs even when the loop stopped early, saving whatever entries it had added; an empty
        // map saves "{}".
        SharedPreferencesUtil.getInstance().setString(ctx, SAVE_KEY, json.toString());
    }

    /** Puts the saved parameters back into the map (the map's current values win). */
    public void restoreGParamMap(Context ctx) {
        String saved = SharedPreferencesUtil.getInstance().getString(ctx, SAVE_KEY, "");
        try {
            // A cleared save ("") does not parse, so the catch leaves the map as it is.
            JSONObject json = new JSONObject(saved);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!params.containsKey(k)) {
                    params.put(k, json.get(k));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void clearSaveGParamMap(Context ctx) {
        SharedPreferencesUtil.getInstance().setString(ctx, SAVE_KEY, "");
    }

    public void setGlobeIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // An intent without data leaves the previous link in place, while the String form below
        // always overwrites and turns null into "".
        if (data != null) {
            globeIntent = data.toString();
        }
    }

    public void setGlobeIntent(String intent) {
        globeIntent = intent == null ? "" : intent;
    }

    public String getGlobeIntent() {
        return globeIntent;
    }

    /** The query parameters of a URL, decoded. */
    public Map<String, Object> getUrlParams(String url) {
        Map<String, Object> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as "mailto:a@b" have no query, and getQueryParameterNames throws on
        // them.
        if (!uri.isHierarchical()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter decodes the value and, for a repeated name, returns only the
            // first, e.g. "?a=1&a=2" maps a to "1".
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
