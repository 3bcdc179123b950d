/*
 * Declares the calls an app can make on one event token: switching tracking on or off, passing in
 * the messaging token, install referrer and network setting, timing events, managing static and
 * dynamic super properties, recording events with an optional time and time zone, and sending
 * stored events.
 */
package com.common.newstatistic;

import org.json.JSONObject;

import java.util.Date;
import java.util.TimeZone;

/** Public API of one event token of the statistics SDK. */
public interface NDAnalyticsAPI {
    void enableTracking(boolean enable);

    boolean updateFireBaseMessageToken(String token);

    void updateInstallReferrerString(String referrerInfo);

    void setNetworkType(NDAnalyticsSDK.NDdataNetworkType type);

    void timeEvent(String eventName);

    JSONObject getSuperProperties();

    void setSuperProperties(JSONObject superProperties);

    void setDynamicSuperPropertiesTracker(NDAnalyticsSDK.DynamicSuperPropertiesTracker tracker);

    void unsetSuperProperty(String superPropertyName);

    void clearSuperProperties();

    void track(String eventName, JSONObject properties);

    void track(String eventName);

    void track(String eventName, JSONObject properties, Date time);

    void track(String eventName, JSONObject properties, Date time, TimeZone timeZone);

    /**
     * NDStatisticsAgent records events in three groups (plain, "ADS" and "APM") and has one flush
     * call for each group, matching these three.
     */
    void flush();

    void flushAds();

    void flushApm();
}
