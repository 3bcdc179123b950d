package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

/**
 * Entry point of the event statistics: one SDK instance on the default token. preInitContext
 * makes it (events are stored from then on), initContextAfterPreInit lets it upload and sends
 * what was stored. The app's listeners give the upload interval, batch size, server time and the
 * fields added to every batch.
 */
public class NDStatisticsAgent {
    private static final String TAG = "NDStatistic.NDStatisticsAgent";
    /**
     * Batch cap used when no pkg-max listener is set.
     */
    private static final int DEFAULT_PKG_MAX_SIZE = 30;
    private static final NDStatisticsAgent sInstance = new NDStatisticsAgent();

    public interface SendServerIntervalInterface {
        /** Milliseconds between uploads. */
        int getInterval();
    }

    public interface CalibrationTimeInterface {
        /** The server's time now in milliseconds, or 0 when unknown. */
        long getCalibrationTimeStamp();
    }

    public interface SendPkgMaxInterface {
        /** Most events in one upload. */
        int getMaxSize();
    }

    public interface CustomGlobalEventInterface {
        /** Fields added to every upload. */
        JSONObject getCustomGlobalEvent();
    }

    /**
     * Volatile because the setters run on the app's threads while the SDK reads these through the
     * getters whenever it asks.
     */
    private volatile NDAnalyticsSDK mSdk;
    private volatile SendServerIntervalInterface mIntervalListener;
    private volatile CalibrationTimeInterface mCalibrationTimeListener;
    private volatile SendPkgMaxInterface mPkgMaxListener;
    private volatile CustomGlobalEventInterface mCustomGlobalEvent;
    private volatile Integer mBulkSize;
    private volatile Integer mSendInterval;

    public static NDStatisticsAgent getInstance() {
        return sInstance;
    }

    private NDStatisticsAgent() {
    }

    public void setIntervalListener(SendServerIntervalInterface listener) {
        mIntervalListener = listener;
    }

    public void setCalibrationTimeListener(CalibrationTimeInterface listener) {
        mCalibrationTimeListener = listener;
    }

    public void setPkgMaxListener(SendPkgMaxInterface listener) {
        mPkgMaxListener = listener;
    }

    /** Stored events reaching this count are uploaded at once; null gives back the default. */
    public void setBulkSize(Integer size) {
        mBulkSize = size;
    }

    /** Milliseconds between uploads, over the listener's; null gives back the listener's. */
    public void setSendInterval(Integer interval) {
        mSendInterval = interval;
    }

    public synchronized void preInitContext(Context context, CustomGlobalEventInterface customGlobalEvent, RemoteService poster) {
        // The global-event listener is replaced on every call. The SDK is made only once, so the
        // context and poster of later calls are ignored.
        mCustomGlobalEvent = customGlobalEvent;
        if (mSdk != null) {
            return;
        }
        // This is the default token's config. Its upload flag stays false until
        // initContextAfterPreInit, so events are only stored until then.
        final NDConfig config = NDConfig.getInstance(context);
        mSdk = NDAnalyticsSDK.sharedInstance(config, poster, new NDAnalyticsSDK.ConfigurationInterface() {
            @Override
            public int getSendServerIntervalTime() {
                // Each field is read once into a local so a concurrent setter can't change it
                // between the check and the return. The order is setSendInterval, then the
                // listener, then the config's 60000 ms.
                Integer interval = mSendInterval;
                SendServerIntervalInterface listener = mIntervalListener;
                if (interval != null) {
                    return interval;
                }
                return listener != null ? listener.getInterval() : config.getFlushInterval();
            }

            @Override
            public int getSendServerBulkSize() {
                // setBulkSize takes precedence over the config's 20.
                Integer size = mBulkSize;
                return size != null ? size : config.getFlushBulkSize();
            }
        });
    }

    /** Lets the stored events go out and sends them. */
    public void initContextAfterPreInit(Context context) {
        // This works even before preInitContext: the config is made here when missing, and flush
        // does nothing while there is no SDK.
        NDConfig.getInstance(context).setCanUploadToServer(true);
        flush();
    }

    public void track(String eventName, JSONObject properties) {
        NDAnalyticsSDK sdk = sdk(eventName);
        if (sdk != null) {
            sdk.track(eventName, properties);
        }
    }

    public void trackAds(String eventName, JSONObject properties) {
        NDAnalyticsSDK sdk = sdk(eventName);
        if (sdk != null) {
            sdk.track("ADS", eventName, properties, false);
        }
    }

    public void trackApm(String eventName, JSONObject properties) {
        NDAnalyticsSDK sdk = sdk(eventName);
        if (sdk != null) {
            sdk.track("APM", eventName, properties, false);
        }
    }

    /** The Play install referrer; the first one known is reported once (install_reference). */
    public void updateInstallReferrer(String referrer) {
        // The name only labels the warning when the SDK is missing. A null referrer is ignored.
        NDAnalyticsSDK sdk = sdk("install_reference");
        if (sdk != null && referrer != null) {
            sdk.updateInstallReferrerString(referrer);
        }
    }

    public void flush() {
        if (mSdk != null) {
            mSdk.flush();
        }
    }

    public void flushAds() {
        if (mSdk != null) {
            mSdk.flushAds();
        }
    }

    public void flushApm() {
        if (mSdk != null) {
            mSdk.flushApm();
        }
    }

    private NDAnalyticsSDK sdk(String eventName) {
        // Events sent before preInitContext are dropped with a warning, not queued.
        NDAnalyticsSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "SDK not initialised, event dropped: " + eventName);
        }
        return sdk;
    }

    long getCalibrationTime() {
        CalibrationTimeInterface listener = mCalibrationTimeListener;
        // Without a listener this gives 0, the same as the listener's "unknown".
        return listener == null ? 0 : listener.getCalibrationTimeStamp();
    }

    JSONObject getCustomGlobalEvent() {
        CustomGlobalEventInterface listener = mCustomGlobalEvent;
        return listener == null ? null : listener.getCustomGlobalEvent();
    }

    int getPkgMaxSize() {
        SendPkgMaxInterface listener = mPkgMaxListener;
        return listener == null ? DEFAULT_PKG_MAX_SIZE : listener.getMaxSize();
    }
}
