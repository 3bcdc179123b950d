/*
 * Keeps one reporting instance per application context and token, each with an enable flag and
 * super properties stored in preferences named for its token. sharedInstance creates or reuses an
 * instance whose UserInfoDataHandle takes its poster, retry count, send interval and upload checks
 * from the caller's RemoteService and UserInfoConfigurationInterface. Each report merges stored
 * super properties, valid dynamic super properties and NDUserInfoAgent's custom values into one
 * JSON object. It then adds a UUID and timestamp and hands the object to the data handle with the
 * token. Clearing the enable flag makes property changes and report generation return early, and
 * super property access locks the storage object.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.newstatistic.persistence.StorageEnableFlag;
import com.common.newstatistic.persistence.StorageSuperProperties;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.PropertyUtils;
import com.common.newstatistic.utils.RemoteService;
import com.common.newstatistic.utils.TypeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

class NDUserInfoSDK implements NDUserInfoAPI {

    private NDUserInfoConfig mConfig;
    private SystemInformation mSystemInformation;
    private final UserInfoDataHandle mMessages;
    private static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();
    /**
     * Loaded only by the first constructor that finds it null, then shared by every later instance
     * whatever its context or token.
     */
    private static Future<SharedPreferences> sStoredSharedPrefs;
    /**
     * Computed once at class load by TypeUtil.reverseOriginString. Each instance's own preferences
     * file adds "_" and its token to this name.
     */
    private static final String PREFERENCE_NAME = TypeUtil.reverseOriginString("ofniresudn.tsebodew.moc");
    private final StorageSuperProperties mSuperProperties;
    private final StorageEnableFlag mEnableFlag;
    private UserInfoDynamicSuperPropertiesTracker mDynamicSuperPropertiesTracker;
    /**
     * Outer key is the application context, inner key the token. All access happens while holding
     * this map's own lock.
     */
    private static final Map<Context, Map<String, NDUserInfoSDK>> sInstanceMap = new HashMap<>();
    private static final String TAG = "NDStatistic.NDUserInfoSDK";

    /**
     * Disable any SDK tracking
     *
     * @ignore
     */
    private void disableSDK() {
        // Writes false through the per-token StorageEnableFlag, so isEnabled then returns false
        // and the guarded methods below do nothing.
        mEnableFlag.put(false);
    }

    public static NDUserInfoSDK sharedInstance(NDUserInfoConfig config, final RemoteService poster, final UserInfoConfigurationInterface configuration) {
        // Returns null instead of throwing, so callers must check the result.
        if (null == config) {
            NDLog.w(TAG, "Cannot initial SDK instance with null config instance.");
            return null;
        }

        // Initialize in synchronized fashion.
        final Context appContext = config.mContext;
        // The whole lookup-or-create runs under one lock, so two threads with the same context and
        // token cannot build two instances.
        synchronized (sInstanceMap) {
            Map<String, NDUserInfoSDK> instances = sInstanceMap.get(appContext);
            if (null == instances) {
                instances = new HashMap<String, NDUserInfoSDK>();
                sInstanceMap.put(appContext, instances);

                // Runs only the first time a context is seen, so the quit service starts once per
                // context, not once per token.
                NDQuitSafelyService.getInstance(appContext).start();
            }

            NDUserInfoSDK instance = instances.get(config.mToken);
            if (null == instance) {
                // The constructor calls getDataHandleInstance, so this override supplies the
                // handle that uses the caller's poster and configuration instead of the shared
                // UserInfoDataHandle.getInstance one.
                instance = new NDUserInfoSDK(config) {
                    @Override
                    protected UserInfoDataHandle getDataHandleInstance(Context context) {
                        return new UserInfoDataHandle(context) {
                            @Override
                            protected RemoteService getPoster() {
                                return poster;
                            }

                            @Override
                            protected int getFailRetryCount() {
                                // Asked on each call rather than cached, so the configuration can
                                // change its answers at run time.
                                return configuration.getFailRetryCount();
                            }

                            @Override
                            protected int getSendInterval() {
                                return configuration.getSendInterval();
                            }

                            @Override
                            protected boolean canUploadJudgement() {
                                return configuration.canUploadDataJudgement();
                            }

                            @Override
                            protected void canUploadAccepted() {
                                configuration.canUploadAccepted();
                            }
                        };
                    }
                };
                instances.put(config.mToken, instance);
            }

            return instance;
        }
    }

    NDUserInfoSDK(NDUserInfoConfig config) {
        mConfig = config;

        // Only the first constructor's context and the base name are used for this shared load.
        if (sStoredSharedPrefs == null) {
            sStoredSharedPrefs = sPrefsLoader.loadPreferences(config.mContext, PREFERENCE_NAME);
        }

        // The enable flag and super properties both read from this same per-token preferences
        // future.
        final Future<SharedPreferences> storedPreferences = sPrefsLoader.loadPreferences(mConfig.mContext, PREFERENCE_NAME + "_" + config.mToken);
        mEnableFlag = new StorageEnableFlag(storedPreferences);
        mSuperProperties = new StorageSuperProperties(storedPreferences);

        mSystemInformation = SystemInformation.getInstance(config.mContext);
        // Called last, after the flag and properties exist, so an overriding subclass already
        // finds them set up.
        mMessages = getDataHandleInstance(config.mContext);
        NDLog.i(TAG, String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s", "2.4.3.9", config.getMode().name()));
    }

    protected UserInfoDataHandle getDataHandleInstance(Context context) {
        return UserInfoDataHandle.getInstance(context);
    }

    public JSONObject getSuperProperties() {
        synchronized (mSuperProperties) {
            return mSuperProperties.get();
        }
    }

    public String getSuperPropertiesStr() {
        synchronized (mSuperProperties) {
            final JSONObject superPropertiesStored = mSuperProperties.get();
            if (null != superPropertiesStored) {
                return superPropertiesStored.toString();
            } else {
                // Nothing stored yields an empty string, not null.
                return "";
            }
        }
    }

    public void clearSuperProperties() {
        if (hasDisabled()) {
            return;
        }
        synchronized (mSuperProperties) {
            // Stores an empty object rather than nothing, so later get calls still return a
            // JSONObject.
            mSuperProperties.put(new JSONObject());
        }
    }

    @Override
    public void flush() {
        mMessages.flush(mConfig.mToken);
    }

    @Override
    public void flushCurrentUserInfo() {
        // Same as flushCurrentUserInfo(false): the report is queued instead of uploaded at once.
        if (isEnabled()) {
            generateLoggingInfo(false);
        }
    }


    public void setDynamicSuperPropertiesTracker(UserInfoDynamicSuperPropertiesTracker tracker) {
        if (hasDisabled()) {
            return;
        }

        mDynamicSuperPropertiesTracker = tracker;
    }

    public void setSuperProperties(JSONObject superProperties) {
        if (hasDisabled()) {
            return;
        }

        try {
            // Invalid or null input leaves the stored properties unchanged; a debug exception is
            // only raised when the config asks for it.
            if (superProperties == null || !PropertyUtils.checkProperty(superProperties)) {
                if (mConfig.shouldThrowException()) {
                    throw new NDDebugException("Set super properties failed. Please refer to the SDK debug log for details.");
                }
                return;
            }

            synchronized (mSuperProperties) {
                JSONObject propCache = mSuperProperties.get();
                // The incoming properties are merged into the stored copy, and the whole object is
                // written back while still locked.
                NDUtils.mergeJSONObject(superProperties, propCache);
                mSuperProperties.put(propCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startAutoFlush() {
        // When the configuration reports that auto-upload conditions hold, a queued report is
        // built and the configuration is then told through canUploadAccepted. Otherwise only data
        // already queued for this token is flushed.
        if (mMessages.canUploadJudgement()) {
            flushCurrentUserInfo();
            NDLog.i(TAG, "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            mMessages.canUploadAccepted();
            return;
        }
        mMessages.flush(mConfig.mToken);
    }

    @Override
    public void stop() {
        disableSDK();
    }

    public void unsetSuperProperty(String superPropertyName) {
        if (hasDisabled()) {
            return;
        }
        if (superPropertyName == null) {
            return;
        }
        try {
            synchronized (mSuperProperties) {
                JSONObject propCache = mSuperProperties.get();
                // Removing a key that is not present leaves the object unchanged.
                propCache.remove(superPropertyName);
                mSuperProperties.put(propCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param immediacy 是否进行即时跟踪（如果此设置为true表示跟踪的数据不会进入队列延迟提交，而是在数据生成时立即执行上传操作）
     */
    public void flushCurrentUserInfo(boolean immediacy) {
        if (isEnabled()) {
            generateLoggingInfo(immediacy);
        }
    }

    /* package */
    void generateLoggingInfo(boolean immediateFlush) {
        JSONObject dynamicSuperProperties;
        JSONObject properties = new JSONObject();
        // Read under the storage lock; the merges below work on a fresh properties object, so the
        // stored copy is not changed.
        JSONObject superProperties = getSuperProperties();
        JSONObject userLoggingInformation = new JSONObject();
        // If any step throws, the object built so far is still passed to saveUserData below.
        try {
            // 合并Super Properties
            NDUtils.mergeJSONObject(superProperties, properties);

            // Adding dynamic SuperProperties
            if (null != mDynamicSuperPropertiesTracker) {
                dynamicSuperProperties = mDynamicSuperPropertiesTracker.getDynamicSuperProperties();
                // Checked on every report, after the stored ones are merged; a null or invalid
                // result is skipped and the report still goes out.
                if (dynamicSuperProperties != null && PropertyUtils.checkProperty(dynamicSuperProperties)) {
                    NDUtils.mergeJSONObject(dynamicSuperProperties, properties);
                }
            }
            // 包装properties节点
            userLoggingInformation.put("properties", properties);
            // 构建所需的全局参数
            generatePredefineGlobalValues(userLoggingInformation);
            // 返回开发人员预设的附加值
            JSONObject customJSON = NDUserInfoAgent.getInstance().getCustomGlobalEvent();
            if (null != customJSON) {
                NDUtils.mergeJSONObject(customJSON, userLoggingInformation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // immediateFlush true asks the handle to upload right away; false leaves the report queued
        // under this token.
        mMessages.saveUserData(userLoggingInformation, mConfig.mToken, immediateFlush);
    }

    /**
     * 生成上传时需要的预置参数
     *
     * @param globalPredefineValue 包装所有预设上传参数
     */
    void generatePredefineGlobalValues(JSONObject globalPredefineValue) throws JSONException {
        // A new UUID is made for every report, so a resent identical payload can still be told
        // apart.
        String eventUUID = UUID.randomUUID().toString();
        // A new formatter is built on each call, so no formatter is shared between threads. The
        // timestamp uses the config's default time zone with millisecond precision, for example
        // the pattern gives 23 characters such as "yyyy-MM-dd HH:mm:ss.SSS".
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        timeFormat.setTimeZone(mConfig.getDefaultTimeZone());
        String userTime = timeFormat.format(new Date());

        // report_type is always 1 for reports built here.
        globalPredefineValue.put("report_type", 1);
        globalPredefineValue.put("_uuid", eventUUID);
        globalPredefineValue.put("_user_time", userTime);
    }

    boolean hasDisabled() {
        return !isEnabled();
    }

    public boolean isEnabled() {
        return mEnableFlag.get();
    }

    /**
     * Supplies the values the data handle in sharedInstance reads on demand. canUploadAccepted is
     * called by startAutoFlush after a report is generated because canUploadDataJudgement returned
     * true.
     */
    public static interface UserInfoConfigurationInterface {
        /**
         * @return Return a retry count.
         */
        int getFailRetryCount();

        /**
         * @return Return a send interval time.
         */
        int getSendInterval();

        /**
         * @return Return boolean for user's statement that if it meets 【Auto Upload】 conditions.
         */
        boolean canUploadDataJudgement();

        void canUploadAccepted();
    }

    /**
     * 动态割接值 Dynamic SuperProperties
     */
    public static interface UserInfoDynamicSuperPropertiesTracker {
        /**
         * Called once per generated report.
         */
        JSONObject getDynamicSuperProperties();
    }
}
