package com.common.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads how the app was opened from its launch intent: the link (open_uri) and its source
 * (open_source, from an extra or the link's "open_source"/"source" parameter), and the user info a
 * link or caller handed over ("OpenAppInfo"), kept until the game has read it.
 */
public class IntentParser {
    public static final String KEY_OPEN_APP_INFO = "OpenAppInfo";
    private static String openAppUserInfo;

    private static String param(Uri uri, String name) {
        // An opaque URI throws on getQueryParameter, so it reads as having no parameters.
        return uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter(name);
    }

    /** null for a plain launch without a link or source. */
    public static Map<String, String> getOpenSource(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        String source = intent.getStringExtra("open_source");
        // The extra comes first, then the link's "open_source", then its "source"; the first
        // non-empty one wins.
        if (TextUtils.isEmpty(source)) {
            source = param(uri, "open_source");
        }
        if (TextUtils.isEmpty(source)) {
            source = param(uri, "source");
        }
        if (uri == null && TextUtils.isEmpty(source)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // With a link but no source, open_source is null.
        map.put("open_source", source);
        map.put("open_uri", uri == null ? null : uri.toString());
        return map;
    }

    public static void parseOpenAppUserInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        String info = intent.getStringExtra(KEY_OPEN_APP_INFO);
        if (TextUtils.isEmpty(info)) {
            info = param(intent.getData(), KEY_OPEN_APP_INFO);
        }
        // An empty value leaves the info read earlier in place until clearOpenAppUserInfo.
        if (!TextUtils.isEmpty(info)) {
            openAppUserInfo = info;
        }
    }

    public static String getOpenAppUserInfo() {
        return openAppUserInfo;
    }

    public static void clearOpenAppUserInfo() {
        openAppUserInfo = null;
    }
}
