package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

/**
 * Configuration of one event token of the statistics SDK on an application context. The default
 * token's config is made on first request; until the SDK is fully initialised
 * ({@link #setCanUploadToServer}) events are stored but not uploaded.
 */
public class NDConfig {
    /** Token of the app's event statistics. */
    public static final String DEFAULT_TOKEN = "ndstatistics";

    public enum ModeEnum {
        /** Store events and upload them in batches. */
        NORMAL,
        /** Send each event at once to the debug path; store it when that fails. */
        DEBUG,
        /** Send each event at once to the debug path only. */
        DEBUG_ONLY
    }

    /**
     * Keyed by application context, then by token, so each token of a context gets its own config.
     * Guarded by its own monitor.
     */
    private static final Map<Context, Map<String, NDConfig>> sInstances = new HashMap<>();

    final Context mContext;
    final String mToken;
    /**
     * Always NORMAL, so isDebug and isDebugOnly are always false and events are stored and
     * batched.
     */
    private final ModeEnum mMode = ModeEnum.NORMAL;
    private volatile boolean mEventAppVersionFilter = true;
    /**
     * False until initContextAfterPreInit sets it. It is volatile so a set from one thread is seen
     * by the others.
     */
    private volatile boolean mCanUploadToServer;
    private volatile NDAnalyticsSDK.NDdataNetworkType mNetworkType = NDAnalyticsSDK.NDdataNetworkType.NETWORKTYPE_DEFAULT;

    private NDConfig(Context context, String token) {
        mContext = context;
        mToken = token;
    }

    /** The default token's config of the context, made when missing. */
    public static NDConfig getInstance(Context context) {
        // The application context is the key, so an activity and its application share one config
        // and the map holds no activity.
        Context appContext = context.getApplicationContext();
        synchronized (sInstances) {
            Map<String, NDConfig> configs = sInstances.get(appContext);
            if (configs == null) {
                configs = new HashMap<>();
                sInstances.put(appContext, configs);
            }
            NDConfig config = configs.get(DEFAULT_TOKEN);
            if (config == null) {
                config = new NDConfig(appContext, DEFAULT_TOKEN);
                configs.put(DEFAULT_TOKEN, config);
            }
            return config;
        }
    }

    /** The token's config of the context, or null when none was made. */
    public static NDConfig getInstance(Context context, String token) {
        // This only looks up and never makes a config, so a token with no config yet gives null,
        // even the default one before the other getInstance.
        synchronized (sInstances) {
            Map<String, NDConfig> configs = sInstances.get(context.getApplicationContext());
            return configs == null ? null : configs.get(token);
        }
    }

    public ModeEnum getMode() {
        return mMode;
    }

    boolean isNormal() {
        return mMode == ModeEnum.NORMAL;
    }

    boolean isDebug() {
        return mMode == ModeEnum.DEBUG;
    }

    boolean isDebugOnly() {
        return mMode == ModeEnum.DEBUG_ONLY;
    }

    /** Misuse is logged, never thrown, in every mode. */
    boolean shouldThrowException() {
        return false;
    }

    TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /** Whether an event's _app_ver equal to the batch's is left out of the upload. */
    public boolean getEventAppVersionFilter() {
        return mEventAppVersionFilter;
    }

    public void setEventAppVersionFilter(boolean filter) {
        mEventAppVersionFilter = filter;
    }

    boolean isCanUploadToServer() {
        return mCanUploadToServer;
    }

    void setCanUploadToServer(boolean canUpload) {
        mCanUploadToServer = canUpload;
    }

    boolean isDisablePlayInstallReferrer() {
        return false;
    }

    void setNetworkType(NDAnalyticsSDK.NDdataNetworkType type) {
        mNetworkType = type;
    }

    /** With the Wi-Fi-only setting, uploads wait for Wi-Fi; otherwise any connection will do. */
    boolean isShouldFlush(String networkType) {
        // With WIFI set, "MOBILE" or "NULL" gives false. With any other setting the result is
        // true, even for "NULL".
        return mNetworkType != NDAnalyticsSDK.NDdataNetworkType.NETWORKTYPE_WIFI || "WIFI".equals(networkType);
    }

    String getServerUrl() {
        return NDContextConfig.getInstance(mContext).getEventServerUrl();
    }

    SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    /**
     * Read through the shared context config: 60000 ms and 20 events for every token.
     */
    int getFlushInterval() {
        return NDContextConfig.getInstance(mContext).getFlushInterval();
    }

    int getFlushBulkSize() {
        return NDContextConfig.getInstance(mContext).getFlushBulkSize();
    }
}
