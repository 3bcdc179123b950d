/*
 * A singleton facade over one NDUserInfoSDK. initContext builds the SDK once, with a fixed retry
 * count and send interval, and hooks in the app's upload decision. Every call to initContext also
 * replaces the global-fields listener and the dynamic-properties tracker. The property and flush
 * methods all go through sdk(), which logs a warning and skips the call when initContext has not
 * run yet.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Entry point of the user-profile statistics: the user-defined properties (kept across launches)
 * and the upload of user records, each built from those properties, the app's dynamic ones and its
 * global fields. With auto upload on, initContext sends a record when the app says one is due.
 */
public class NDUserInfoAgent {
    private static final String TAG = "NDStatistic.NDUserInfoAgent";
    /**
     * These values are handed to the SDK as its retry count and wait time. They equal
     * UserInfoDataHandle's own defaults of 3 and 30000 ms.
     */
    private static final int FAIL_RETRY_COUNT = 3;
    private static final int SEND_INTERVAL_MS = 30000;
    private static final NDUserInfoAgent sInstance = new NDUserInfoAgent();

    public interface UserInfoCustomGlobalEventInterface {
        /** Fields added to every user record. */
        JSONObject getCustomGlobalEvent();
    }

    public interface DynamicPropertiesInterface {
        /** Properties worked out afresh for every user record. */
        JSONObject getDynamicSuperProperties();
    }

    public interface CustomUploadInterface {
        /** Whether a record of the current user is due now. */
        boolean canUpload();

        /** Told when that record was queued. */
        void canUploadAccepted();
    }

    private volatile NDUserInfoSDK mSdk;
    private volatile UserInfoCustomGlobalEventInterface mCustomGlobalEvent;
    /**
     * Read only inside initContext, so it must be set before that call for automatic flushing to
     * start.
     */
    private volatile boolean mAutoUploadEnable;

    public static NDUserInfoAgent getInstance() {
        return sInstance;
    }

    private NDUserInfoAgent() {
    }

    public void setAutoUploadEnable(boolean enable) {
        mAutoUploadEnable = enable;
    }

    public synchronized void initContext(Context context, UserInfoCustomGlobalEventInterface customGlobalEvent,
                                         final DynamicPropertiesInterface dynamicProperties,
                                         final CustomUploadInterface customUpload, RemoteService poster) {
        // Replaced on every call, even when the SDK already exists, so the latest listener is used
        // for the global fields.
        mCustomGlobalEvent = customGlobalEvent;
        // The SDK is made only once. Later calls keep the first poster and the first customUpload,
        // which the anonymous configuration captured.
        if (mSdk == null) {
            mSdk = NDUserInfoSDK.sharedInstance(NDUserInfoConfig.getInstance(context), poster,
                    new NDUserInfoSDK.UserInfoConfigurationInterface() {
                        @Override
                        public int getFailRetryCount() {
                            return FAIL_RETRY_COUNT;
                        }

                        @Override
                        public int getSendInterval() {
                            return SEND_INTERVAL_MS;
                        }

                        @Override
                        public boolean canUploadDataJudgement() {
                            // With a null customUpload, a record is never judged due.
                            return customUpload != null && customUpload.canUpload();
                        }

                        @Override
                        public void canUploadAccepted() {
                            if (customUpload != null) {
                                customUpload.canUploadAccepted();
                            }
                        }
                    });
        }
        // Passing null clears a tracker set by an earlier call. The method reference asks the
        // app's listener again each time the SDK needs dynamic properties.
        mSdk.setDynamicSuperPropertiesTracker(dynamicProperties == null ? null : dynamicProperties::getDynamicSuperProperties);
        // With auto upload on, startAutoFlush runs on every initContext call, not just the first.
        if (mAutoUploadEnable) {
            mSdk.startAutoFlush();
        }
    }

    JSONObject getCustomGlobalEvent() {
        UserInfoCustomGlobalEventInterface listener = mCustomGlobalEvent;
        return listener == null ? null : listener.getCustomGlobalEvent();
    }

    /**
     * The shared null check for every public call: it returns the SDK, or logs a warning and
     * returns null.
     */
    private NDUserInfoSDK sdk() {
        NDUserInfoSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "User info SDK not initialised");
        }
        return sdk;
    }

    public void setUserProperties(JSONObject properties) {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            sdk.setSuperProperties(properties);
        }
    }

    public void setUserProperty(String key, String value) {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            JSONObject property = new JSONObject();
            try {
                // The single pair is wrapped in a JSONObject and merged like setUserProperties. If
                // the put throws (for example, on a null key), the error is logged and nothing is
                // set.
                property.put(key, value);
                sdk.setSuperProperties(property);
            } catch (Exception e) {
                NDLog.w(TAG, "Bad user property " + key + ": " + e.getMessage());
            }
        }
    }

    public void unsetUserProperties(JSONObject properties) {
        // Each key goes through unsetUserProperty, so before initContext one warning is logged per
        // key. A null argument throws here.
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            unsetUserProperty(keys.next());
        }
    }

    public void unsetUserProperty(String key) {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            sdk.unsetSuperProperty(key);
        }
    }

    public void clearUserDefinedProperties() {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            sdk.clearSuperProperties();
        }
    }

    /** The user-defined properties, or null before initContext. */
    public JSONObject getUserDefineProperties() {
        NDUserInfoSDK sdk = sdk();
        return sdk == null ? null : sdk.getSuperProperties();
    }

    public String getUserDefinePropertiesStr() {
        NDUserInfoSDK sdk = sdk();
        // Returns an empty string instead of null before initContext, unlike
        // getUserDefineProperties.
        return sdk == null ? "" : sdk.getSuperPropertiesStr();
    }

    public void flushCurrentUserInfo() {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            sdk.flushCurrentUserInfo();
        }
    }

    public void flushCurrentUserInfo(boolean immediately) {
        NDUserInfoSDK sdk = sdk();
        if (sdk != null) {
            sdk.flushCurrentUserInfo(immediately);
        }
    }
}
