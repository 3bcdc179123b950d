package com.common.common.statistic;

import com.common.newstatistic.utils.NDLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Where the app's and the game's events go. Each event names its platforms: 1 the publisher's
 * statistics (NDStatisticHelper), 4 AppsFlyer, 0 all of them (and Firebase); none given means the
 * publisher's statistics only.
 */
public class StatisticHelper {
    public static final int PLATFORM_ALL = 0;
    public static final int PLATFORM_NDS = 1;
    public static final int PLATFORM_APPSFLYER = 4;
    /** Level event of the online-time table (OnLineTimeLevelCfg), with property "level". */
    public static final String ONLINE_TIME_LEVEL_EVENT = "app_run_level";

    public static void onNewEvent(String eventId, int[] platforms) {
        onNewEvent(eventId, (Map<String, Object>) null, platforms);
    }

    /** An event whose properties come as the text of a JSON object (from a web page). */
    public static void onNewEvent(String eventId, String properties, int[] platforms) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(properties);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            NDLog.e("StatisticHelper", "event " + eventId + " properties not JSON: " + properties);
        }
        onNewEvent(eventId, map, platforms);
    }

    public static void onNewEvent(String eventId, Map<String, Object> properties, int[] platforms) {
        StatisticFilter.getInstance().filterGameInfo(properties);
        boolean all = has(platforms, PLATFORM_ALL);
        if (all || platforms == null || platforms.length == 0 || has(platforms, PLATFORM_NDS)) {
            NDStatisticHelper.onEvent(eventId, (properties == null ? new JSONObject() : new JSONObject(properties)).toString());
        }
        if (all || has(platforms, PLATFORM_APPSFLYER)) {
            AppsflyerHelper.onEvent(eventId, properties);
        }
        if (all) {
            FirebaseHelper.onEventMap(eventId, properties == null ? new HashMap<>() : properties);
        }
    }

    /** An event of the older id-and-label form, to the publisher's statistics with property "label". */
    public static void onEvent(String eventId, String label) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("label", label);
        onNewEvent(eventId, properties, new int[]{PLATFORM_NDS});
    }

    /** A purchase of revenue in currency, for attribution. */
    public static void onEventRevenue(float revenue, String desc, String productId, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", revenue);
        values.put("af_currency", currency);
        values.put("af_content_id", productId);
        values.put("af_description", desc);
        AppsflyerHelper.onEvent("af_purchase", values);
    }

    /** The user reached a level of online time. */
    public static void onEventOnLineTimeNum(int level) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("level", level);
        onNewEvent(ONLINE_TIME_LEVEL_EVENT, properties, new int[]{PLATFORM_ALL});
    }

    /** Debug mode: the statistics SDK logs what it records and sends. */
    public static void setDebugMode(boolean debug) {
        NDLog.setEnableLog(debug);
    }

    private static boolean has(int[] platforms, int platform) {
        if (platforms != null) {
            for (int p : platforms) {
                if (p == platform) {
                    return true;
                }
            }
        }
        return false;
    }
}
