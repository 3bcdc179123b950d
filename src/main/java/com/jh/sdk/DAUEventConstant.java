package com.jh.sdk;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;

/**
 * The event channel of the ad reports: each report (its upType says request, fill, show, click,
 * close ...) goes to the statistics SDK as one event, beside the report server's query string.
 */
public class DAUEventConstant {
    public static final String EVENT_ADS_REPORT = "ads_platform_report";
    /**
     * volatile so that the double-checked lazy creation publishes a fully built instance.
     */
    private static volatile DAUEventConstant instance;

    public static DAUEventConstant getInstance() {
        if (instance == null) {
            synchronized (DAUEventConstant.class) {
                if (instance == null) {
                    instance = new DAUEventConstant();
                }
            }
        }
        return instance;
    }

    public void reportEventSever(HashMap<String, Object> params) {
        // A copy, so the caller's map does not gain the appId and cfgVer entries.
        HashMap<String, Object> event = new HashMap<>(params);
        event.put("appId", DAUAdzManager.getInstance().appId);
        event.put("cfgVer", DAUAdzManager.getInstance().cfgVer);
        // Sent only to the PLATFORM_NDS channel.
        StatisticHelper.onNewEvent(EVENT_ADS_REPORT, event, new int[]{StatisticHelper.PLATFORM_NDS});
    }
}
