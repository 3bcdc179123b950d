package com.renralin.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page of an H5 ad from its h5data: a JSON object gives its "html" member, any other text is
 * the page itself.
 */
public class H5Utils {
    public static String getHtmlData(String h5data) {
        // Leading blanks are ignored. A JSON object without "html" gives the empty string, and
        // invalid JSON falls back to the text unchanged.
        if (h5data != null && h5data.trim().startsWith("{")) {
            try {
                return new JSONObject(h5data).optString("html", "");
            } catch (JSONException e) {
                Logger.LogW("H5", "h5data is not JSON: " + e.getMessage());
            }
        }
        return h5data;
    }
}
