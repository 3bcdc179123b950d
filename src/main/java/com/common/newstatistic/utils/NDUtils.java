package com.common.newstatistic.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** JSON helpers of the statistics SDK. */
public class NDUtils {

    /** Copies every key of source into dest, replacing dest's value for a key both hold; a null source adds nothing. */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) throws JSONException {
        // dest must not be null when source has keys.
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Shallow: a nested object is put as the same reference, and one both objects hold is
            // replaced whole, not merged.
            dest.put(key, source.get(key));
        }
    }
}
