package com.appsflyer;

import android.content.Context;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the AppsFlyer SDK's {@code AppsFlyerLib} (attribution, an outside SDK): records the
 * in-app events and sessions it is given instead of sending them.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Events logged, in order: name and values. */
    public final List<Map.Entry<String, Map<String, Object>>> loggedEvents = new CopyOnWriteArrayList<>();
    /** Sessions logged by hand. */
    public volatile int loggedSessions;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<>() : new HashMap<>(eventValues);
        loggedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, values));
    }

    public void logSession(Context context) {
        loggedSessions++;
    }
}
