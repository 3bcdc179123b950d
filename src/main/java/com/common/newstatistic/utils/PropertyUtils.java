package com.common.newstatistic.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

/** Checks of event names and property objects before they are tracked. */
public class PropertyUtils {
    private static final String TAG = "NDStatistic.PropertyUtils";
    /** Starts with an English letter, then letters, digits or '_', at most 50 characters. */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z\\d_]{0,49}$");

    /**
     * A null name is invalid. For example "a1_b" passes, while "_a", "1a", "a-b" or 51 characters
     * fail.
     */
    public static boolean isInvalidName(String name) {
        return name == null || !NAME_PATTERN.matcher(name).matches();
    }

    /**
     * True when every key is non-empty and every value is a String, Number, Boolean, JSONObject,
     * JSONArray or JSON null; a null object passes.
     */
    public static boolean checkProperty(JSONObject properties) {
        // Having no properties is allowed.
        if (properties == null) {
            return true;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Stops at the first bad key, so later keys are not checked or logged.
            if (key == null || key.isEmpty()) {
                NDLog.w(TAG, "Empty property name");
                return false;
            }
            Object value = properties.opt(key);
            // Any Number subtype passes (Integer, Long, Double). Other objects, such as a Date,
            // fail.
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL)) {
                NDLog.w(TAG, "Property value of " + key + " has an unsupported type: " + value);
                return false;
            }
        }
        return true;
    }
}
