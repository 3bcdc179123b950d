package com.common.common.statistic;

import com.appsflyer.AppsFlyerLib;
import com.common.common.UserAppEnv;

import java.util.HashMap;
import java.util.Map;

/** Façade of the AppsFlyer attribution SDK: in-app events and hand-started sessions. */
public class AppsflyerHelper {

    public static void manualStartLogSession() {
        AppsFlyerLib.getInstance().logSession(UserAppEnv.getAppMain());
    }

    public static void onEvent(String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().logEvent(UserAppEnv.getAppMain(), eventName, values == null ? new HashMap<>() : values);
    }
}
