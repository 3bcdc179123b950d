package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.NDConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the statistics SDK shared by every token of an application context: the upload
 * addresses and the default flush rules (every 60 s, or at once from 20 stored events).
 */
public class NDContextConfig {
    private static final String DEFAULT_HOST = "https://event.stats-host.example:8507";
    /**
     * One per application context, made on first request and kept for the life of the process.
     */
    private static final Map<Context, NDContextConfig> sInstances = new HashMap<>();

    public static NDContextConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (sInstances) {
            NDContextConfig config = sInstances.get(appContext);
            if (config == null) {
                config = new NDContextConfig();
                sInstances.put(appContext, config);
            }
            return config;
        }
    }

    private NDContextConfig() {
    }

    /**
     * Event and user-info uploads share one host and differ only in the path.
     */
    String getEventServerUrl() {
        return DEFAULT_HOST + NDConstants.NDS_EVENT_REQUEST_PATH;
    }

    String getUserInfoServerUrl() {
        return DEFAULT_HOST + NDConstants.NDS_INFO_REQUEST_PATH;
    }

    /**
     * 60000 ms = 60 s. For the default token, the agent's setSendInterval or interval listener
     * takes precedence.
     */
    int getFlushInterval() {
        return 60000;
    }

    int getFlushBulkSize() {
        return 20;
    }
}
