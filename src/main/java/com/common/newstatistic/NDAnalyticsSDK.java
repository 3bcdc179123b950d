/*
 * Records analytics events, one object per Context and token pair, held in a static registry. A
 * track call builds a description, and trackInternal turns it into a JSON envelope with event
 * time, name, merged super and dynamic properties and an optional timed duration. It then sends
 * that envelope to one of three DataHandles, chosen by event type. Per-token SharedPreferences
 * hold the enable flag and the super properties. One shared preferences file, loaded by the first
 * instance, holds the messaging token and the install referrer. Every public entry point does
 * nothing while tracking is disabled, and foreground and background callbacks adjust any pending
 * event timers.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.newstatistic.persistence.StorageEnableFlag;
import com.common.newstatistic.persistence.StorageFirebaseMessageToken;
import com.common.newstatistic.persistence.StorageInstallReferreString;
import com.common.newstatistic.persistence.StorageSuperProperties;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.PropertyUtils;
import com.common.newstatistic.utils.RemoteService;
import com.common.newstatistic.utils.TypeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ class NDAnalyticsSDK implements NDAnalyticsAPI {
    /**
     * Global preferences file name, computed once at class load; the per-token files add "_" and
     * the token to it.
     */
    private static final String PREFERENCE_NAME = TypeUtil.reverseOriginString("scitsitatsdn.tsebodew.moc");

    private static final String TAG = "NDStatistic.NDAnalyticsSDK";
    /**
     * A single loader serves both the shared file and every per-token file.
     */
    private static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();

    /**
     * These three statics are set by whichever instance is built first, so every instance in the
     * process shares the same messaging token and install referrer storage.
     */
    private static Future<SharedPreferences> sStoredSharedPrefs;
    private static StorageFirebaseMessageToken mMessageToken;
    private static StorageInstallReferreString mInstallReferrer;

    /*package*/ interface InstanceProcessor {
        /**
         * Called once for each registered instance by allInstances.
         */
        void process(NDAnalyticsSDK messageX);
    }

    /**
     * Get the NDAnalyticsSDK instance associated with the config's context and token
     *
     * @return an instance of NDAnalyticsSDK, or null if config is null
     */
    public static NDAnalyticsSDK sharedInstance(NDConfig config, final RemoteService poster, final ConfigurationInterface configuration) {
        // A null config is logged and gives null, so callers must check the result.
        if (null == config) {
            NDLog.w(TAG, "Cannot initial SDK instance with null config instance.");
            return null;
        }

        // Locking the registry makes concurrent calls with the same context and token return one
        // instance rather than two.
        synchronized (sInstanceMap) {
            Map<String, NDAnalyticsSDK> instances = sInstanceMap.get(config.mContext);
            // The first instance for a given Context also starts that context's quit-safely
            // service; later contexts start their own.
            if (null == instances) {
                instances = new HashMap<>();
                sInstanceMap.put(config.mContext, instances);

                final NDQuitSafelyService service = NDQuitSafelyService.getInstance(config.mContext);
                service.start();
            }

            // An existing instance is returned as it is, so the poster and configuration arguments
            // only take effect on the call that creates it.
            NDAnalyticsSDK instance = instances.get(config.mToken);
            if (null == instance) {
                // The anonymous subclass overrides the three DataHandle factories that the
                // constructor calls, so each handle posts through the given poster. Each handle
                // asks the configuration for bulk size and interval on every call instead of
                // keeping a copied value.
                instance = new NDAnalyticsSDK(config) {
                    @Override
                    protected DataHandle getDataHandleInstance(Context context) {
                        return new DataHandle(context) {
                            @Override
                            protected RemoteService getPoster() {
                                return poster;
                            }

                            @Override
                            protected int getFlushBulkSize(String token) {
                                return configuration.getSendServerBulkSize();
                            }

                            @Override
                            protected int getFlushInterval(String token) {
                                return configuration.getSendServerIntervalTime();
                            }
                        };
                    }

                    @Override
                    protected DataHandle getDataHandleAdsInstance(Context context) {
                        // Same overrides as the main handle; the extra constructor argument gives
                        // the ads queue its own DataHandle instance.
                        return new DataHandle(context, "ads") {
                            @Override
                            protected RemoteService getPoster() {
                                return poster;
                            }

                            @Override
                            protected int getFlushBulkSize(String token) {
                                return configuration.getSendServerBulkSize();
                            }

                            @Override
                            protected int getFlushInterval(String token) {
                                return configuration.getSendServerIntervalTime();
                            }
                        };
                    }

                    @Override
                    protected DataHandle getDataHandleApmInstance(Context context) {
                        // Handle used for events whose eventType is "APM"; it is built with two
                        // extra arguments.
                        return new DataHandle(context, "apm", "apm") {
                            @Override
                            protected RemoteService getPoster() {
                                return poster;
                            }

                            @Override
                            protected int getFlushBulkSize(String token) {
                                return configuration.getSendServerBulkSize();
                            }

                            @Override
                            protected int getFlushInterval(String token) {
                                return configuration.getSendServerIntervalTime();
                            }
                        };
                    }
                };

                instances.put(config.mToken, instance);
            }

            return instance;
        }
    }

    /**
     * Runs while holding the registry lock. The processor should not create instances for a new
     * context or token, because that would change maps being iterated and fail.
     */
    static void allInstances(final InstanceProcessor processor) {
        synchronized (sInstanceMap) {
            for (final Map<String, NDAnalyticsSDK> contextInstances : sInstanceMap.values()) {
                for (final NDAnalyticsSDK instance : contextInstances.values()) {
                    processor.process(instance);
                }
            }
        }
    }

    /**
     * Order matters here: the preferences are loaded before the handles are built, and the handles
     * come from overridable factories that run during construction.
     */
    NDAnalyticsSDK(NDConfig config) {
        this.SAVE_DATA_TO_DATABASE = true;
        mConfig = config;

        // Only the first instance in the process loads the shared file. Later instances reuse it,
        // even if their Context differs.
        if (sStoredSharedPrefs == null) {
            sStoredSharedPrefs = sPrefsLoader.loadPreferences(config.mContext, PREFERENCE_NAME);
            mMessageToken = new StorageFirebaseMessageToken(sStoredSharedPrefs);
            mInstallReferrer = new StorageInstallReferreString(sStoredSharedPrefs);
        }

        // Each token gets its own file, so for token "abc" the super properties and enable flag
        // live in PREFERENCE_NAME + "_abc".
        final Future<SharedPreferences> storedPreferences = sPrefsLoader.loadPreferences(config.mContext, PREFERENCE_NAME + "_" + config.mToken);
        mSuperProperties = new StorageSuperProperties(storedPreferences);
        mEnableFlag = new StorageEnableFlag(storedPreferences);

        mSystemInformation = SystemInformation.getInstance(config.mContext);
        mMessages = getDataHandleInstance(config.mContext);
        mMessagesAds = getDataHandleAdsInstance(config.mContext);
        mMessagesApm = getDataHandleApmInstance(config.mContext);

        mTrackTimer = new HashMap<>();

        // Any mode other than normal turns on logging through the static NDLog, which affects
        // every instance.
        if (!config.isNormal()) {
            enableTrackLog(true);
        }
        config.isDisablePlayInstallReferrer();
        NDLog.i(TAG, String.format(Locale.CHINA,
                "New Data SDK Initialized with Version : %s, Launch Mode: %s",
                BuildConfig.VERSION_NAME,
                config.getMode().name()));
    }

    /**
     * Static switch that changes logging for the whole process, not just this instance.
     */
    public static void enableTrackLog(boolean enable) {
        NDLog.setEnableLog(enable);
    }

    /**
     * The default factories all return DataHandle.getInstance(context), so without overrides the
     * main, ads and apm queues share one handle.
     */
    protected DataHandle getDataHandleAdsInstance(Context context) {
        return DataHandle.getInstance(context);
    }

    protected DataHandle getDataHandleApmInstance(Context context) {
        return DataHandle.getInstance(context);
    }

    protected DataHandle getDataHandleInstance(Context context) {
        return DataHandle.getInstance(context);
    }

    /**
     * 应用事件
     */
    /*package*/ void appBecomeActive() {
        // Restarts the quit-safely service, then resets every pending timer's start to now, so
        // time spent in the background is not counted.
        final NDQuitSafelyService service = NDQuitSafelyService.getInstance(mConfig.mContext);
        service.start();
        synchronized (mTrackTimer) {
            try {
                Set<Map.Entry<String, EventTimer>> entries = mTrackTimer.entrySet();
                for (Map.Entry<String, EventTimer> entry : entries) {
                    if (entry != null) {
                        EventTimer timer = entry.getValue();
                        if (timer != null) {
                            timer.setStartTime(SystemClock.elapsedRealtime());
                        }
                    }
                }
            } catch (Exception e) {
                NDLog.i(TAG, "appBecomeActive error:" + e.getMessage());
            }
        }
    }

    /*package*/ void appEnterBackground() {
        // Adds the time since the last start to each timer, then restarts it. For example, a timer
        // started at 1000 ms with 0 accumulated, backgrounded at 4000, holds 3000. If
        // appBecomeActive then runs at 10000, the start becomes 10000, so the gap from 4000 to
        // 10000 is never added.
        synchronized (mTrackTimer) {
            try {
                Set<Map.Entry<String, EventTimer>> entries = mTrackTimer.entrySet();
                for (Map.Entry<String, EventTimer> entry : entries) {
                    if (entry != null) {
                        EventTimer timer = entry.getValue();
                        if (timer != null) {
                            // Uses elapsedRealtime, which is monotonic, so changes to the wall
                            // clock do not skew durations.
                            timer.setEventAccumulatedDuration(timer.getEventAccumulatedDuration() + SystemClock.elapsedRealtime() - timer.getStartTime());
                            timer.setStartTime(SystemClock.elapsedRealtime());
                        }
                    }
                }
            } catch (Exception e) {
                NDLog.i(TAG, "appEnterBackground error:" + e.getMessage());
            }
        }
    }

    // 首次安装事件
    /* package */ void referrerInstallApp(String referrer) {
        // If putting the property fails, the exception is printed and the event is still sent
        // without a referrer.
        JSONObject properties = new JSONObject();
        try {
            properties.put("referrer", referrer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track("install_reference", properties);
    }

    // 删除
    /* package */
    void uninstallApp() {
        // 发送删除事件埋点
        track("uninstall");
        // flush 刷新
        flush();
    }

    /**
     * Used as the key for every flush and queue call, so all three handles see this instance's
     * token.
     */
    public String getToken() {
        return mConfig.mToken;
    }

    // 开启或关闭数据跟踪
    @Override
    public void enableTracking(boolean disable) {
        // The argument is stored as the enable flag itself: true means tracking on.
        NDLog.d(TAG, "enableTracking: " + disable);
        // 已经开启并且，关闭则刷新
        if (isEnabled() && !disable) {
            // Queued events are flushed before false is stored, because flush returns early once
            // tracking is disabled.
            flush();
        }

        mEnableFlag.put(disable);
    }

    // 启动图标消息推送刷新
    @Override
    public boolean updateFireBaseMessageToken(String token) {
        // This storage is static and shared, so the comparison uses the token stored by any
        // instance.
        String messsageToken = mMessageToken.get();

        // 初始化时为空则初始化Firebase消息token
        if (null == messsageToken) {
            // The first token ever seen is stored without sending any event, and the method
            // returns true.
            mMessageToken.put(token);
            return true;
        }

        // 检查消息token放生变化
        if (!messsageToken.equals(token)) {
            // A changed token is stored before the uninstall event is tracked and flushed. While
            // tracking is disabled, that event and flush are skipped, but the new token is still
            // saved.
            mMessageToken.put(token);

            // 消息token发生变化，则触发卸载app的事件操作
            uninstallApp();
            return true;
        }
        return false;
    }

    /**
     * Reads this token's persisted flag, so the state survives restarts.
     */
    public boolean isEnabled() {
        return mEnableFlag.get();
    }

    // 处理返回的应用是否关闭 true 时是应用程序关闭
    /*package*/ boolean hasDisabled() {
        // Every public tracking, flush and property method checks this first and returns silently
        // when it is true.
        return !isEnabled();
    }

    // 第三方导入
    @Override
    public void updateInstallReferrerString(String referrerInfo) {
        // The referrer is stored and the install event sent only while no referrer is stored.
        // Because this storage is shared, that happens once per app, not once per token.
        if (mInstallReferrer.get() == null) {
            mInstallReferrer.put(referrerInfo);
            // 安装referrer推送
            referrerInstallApp(referrerInfo);
        }
    }

    /**
     * Network type changes are ignored while tracking is disabled.
     */
    @Override
    public void setNetworkType(NDdataNetworkType type) {
        if (hasDisabled()) {
            return;
        }

        mConfig.setNetworkType(type);
    }

    /**
     * An invalid name only produces a warning; the timer is still created. Calling this again for
     * the same name replaces the timer and restarts the timing. The next track with that name uses
     * the timer and removes it.
     */
    @Override
    public void timeEvent(String eventName) {
        // 是否关闭
        if (hasDisabled()) {
            return;
        }

        try {
            if (PropertyUtils.isInvalidName(eventName)) {
                NDLog.w(TAG, "timeEvent event name[" + eventName + "] is not valid");
            }

            synchronized (mTrackTimer) {
                final EventTimer timer = new EventTimer(TimeUnit.MILLISECONDS);
                mTrackTimer.put(eventName, timer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks on the storage object so a read does not interleave with the read-merge-write in
     * setSuperProperties and unsetSuperProperty.
     */
    @Override
    public JSONObject getSuperProperties() {
        synchronized (mSuperProperties) {
            return mSuperProperties.get();
        }
    }

    /**
     * Null or failing properties are dropped. With shouldThrowException set, an NDDebugException
     * is thrown inside the try, and the catch below only prints it.
     */
    @Override
    public void setSuperProperties(JSONObject superProperties) {
        if (hasDisabled()) return;

        try {
            if (superProperties == null || !PropertyUtils.checkProperty(superProperties)) {
                if (mConfig.shouldThrowException()) {
                    throw new NDDebugException(
                            "Set super properties failed. Please refer to the SDK debug log for details.");
                }
                return;
            }

            // Merges the new properties into the stored object and writes it back, all under the
            // lock so concurrent updates are not lost.
            synchronized (mSuperProperties) {
                final JSONObject propCache = mSuperProperties.get();
                NDUtils.mergeJSONObject(superProperties, propCache);
                mSuperProperties.put(propCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null turns off the dynamic merge in trackInternal; while tracking is disabled, the
     * tracker is not replaced.
     */
    @Override
    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        if (hasDisabled()) return;
        this.mDynamicSuperPropertiesTracker = tracker;
    }

    // 取消字典的key
    @Override
    public void unsetSuperProperty(String superPropertyName) {
        // A null name is ignored; otherwise the key is removed and the whole object written back,
        // and a missing key just rewrites the properties unchanged.
        if (hasDisabled()) return;
        if (superPropertyName == null) {
            return;
        }
        try {
            synchronized (mSuperProperties) {
                final JSONObject oldProperties = mSuperProperties.get();
                oldProperties.remove(superPropertyName);

                mSuperProperties.put(oldProperties);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces everything with an empty object in one write.
     */
    @Override
    public void clearSuperProperties() {
        if (hasDisabled()) return;

        synchronized (mSuperProperties) {
            mSuperProperties.put(new JSONObject());
        }
    }

    /**
     * Uses the default event type "NDS", which routes to the main handle.
     */
    @Override
    public void track(String eventName, JSONObject properties) {
        if (hasDisabled()) return;
        this.trackInternal(new EventDescription(eventName, properties));
    }

    /**
     * With noCache true, the event is posted at once instead of being saved first. Debug modes
     * ignore this and always post to the debug path.
     */
    public void track(String eventName, JSONObject properties, boolean noCache) {
        if (hasDisabled()) return;
        final DataDescription dataDescription = new EventDescription(eventName, properties);
        if (noCache) {
            dataDescription.setNoCache();
        }
        trackInternal(dataDescription);
    }

    /**
     * The eventType picks the handle: "ADS" goes to ads, "APM" goes to apm, and any other value
     * goes to main. A null eventType throws at routing, and the catch in trackInternal logs it and
     * drops the event.
     */
    public void track(String eventType, String eventName, JSONObject properties, boolean noCache) {
        if (hasDisabled()) return;
        final DataDescription dataDescription = new EventDescription(eventType, eventName, properties);
        if (noCache) {
            dataDescription.setNoCache();
        }
        trackInternal(dataDescription);
    }

    /**
     * Same as passing null properties, which trackInternal must accept through its property check.
     */
    @Override
    public void track(String eventName) {
        if (hasDisabled()) return;

        this.trackInternal(new EventDescription(eventName, null));
    }

    /**
     * Formats the given Date in the config's default time zone. A new SimpleDateFormat is built on
     * every call because that class is not thread-safe.
     */
    @Override
    public void track(String eventName, JSONObject properties, Date time) {
        if (hasDisabled()) return;

        final DataDescription dataDescription = new EventDescription(eventName, properties);
        DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        format.setTimeZone(mConfig.getDefaultTimeZone());
        dataDescription.setTime(format.format(time), 0.1);
        this.trackInternal(dataDescription);
    }

    /**
     * A null time zone falls back to the default-time-zone overload.
     */
    @Override
    public void track(String eventName, JSONObject properties, Date time, TimeZone timeZone) {
        if (hasDisabled()) return;
        if (timeZone == null) {
            track(eventName, properties, time);
        } else {
            final DataDescription dataDescription = new EventDescription(eventName, properties);
            DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
            format.setTimeZone(timeZone);
            dataDescription.setTime(format.format(time), 0.0);
            this.trackInternal(dataDescription);
        }
    }

    /**
     * Combines a custom time with noCache; the time is formatted the same way as in the overloads
     * above.
     */
    public void track(String eventName, JSONObject properties, Date time, boolean noCache) {
        if (hasDisabled()) return;
        final DataDescription dataDescription = new EventDescription(eventName, properties);
        if (noCache) {
            dataDescription.setNoCache();
        }
        DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        format.setTimeZone(mConfig.getDefaultTimeZone());
        dataDescription.setTime(format.format(time), 0.0);
        this.trackInternal(dataDescription);
    }

    /**
     * Each flush sends only its own handle's queue for this token; they do not flush each other.
     */
    @Override
    public void flush() {
        if (hasDisabled()) return;
        mMessages.flush(getToken());
    }

    @Override
    public void flushAds() {
        if (hasDisabled()) return;
        mMessagesAds.flush(getToken());
    }

    @Override
    public void flushApm() {
        if (hasDisabled()) return;
        mMessagesApm.flush(getToken());
    }

    /**
     * Always has type "track", so trackInternal adds the event name, super properties and timer
     * duration.
     */
    private class EventDescription extends DataDescription {
        EventDescription(String eventName, JSONObject properties) {
            super();
            this.type = "track";
            this.eventType = "NDS";
            this.eventName = eventName;
            this.properties = properties;
        }

        EventDescription(String eventType, String eventName, JSONObject properties) {
            super();
            this.type = "track";
            this.eventType = eventType;
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    /**
     * Mutable description passed from the track overloads to trackInternal; each call builds a
     * fresh one, so nothing is shared between threads.
     */
    private class DataDescription {
        /**
         * When true, trackInternal skips the property check for this event.
         */
        boolean autoTrack;
        String eventName;
        String eventType;
        String timeString;
        double zoneOffset;
        // 为 true 时先存储再上报，为 false 时直接上报
        boolean saveData = true;
        /**
         * trackInternal drops any event whose type is empty, and only "track" adds the event name,
         * super properties and duration.
         */
        String type;
        JSONObject properties;

        void setAutoTrackFlag() {
            autoTrack = true;
        }

        /**
         * Switches delivery from saveClickData to postClickData.
         */
        void setNoCache() {
            saveData = false;
        }

        /**
         * A non-null timeString stops trackInternal from using the current time and from adding a
         * calibration time.
         */
        void setTime(String timeString, double zoneOffset) {
            this.timeString = timeString;
            this.zoneOffset = zoneOffset;
        }

        /**
         * Leaves type unset; subclasses must assign it, or trackInternal drops the event.
         */
        private DataDescription() {
        }

        /**
         * Builds a description with the given type; only "track" gets the event name, super
         * properties and duration.
         */
        DataDescription(String type, JSONObject properties) {
            this.type = type;
            this.properties = properties;
        }
    }

    /**
     * Builds the event and sends it, so all track overloads end here. Exceptions after validation
     * are logged and rethrown as NDDebugException only when the config asks.
     */
    private void trackInternal(DataDescription dataDescription) {
        if (TextUtils.isEmpty(dataDescription.type)) {
            NDLog.d(TAG, "EventType could not be empty");
            return;
        }

        // An invalid event name is only warned about, and the event is still sent.
        if (dataDescription.type.equals("track")) {
            if (PropertyUtils.isInvalidName(dataDescription.eventName)) {
                NDLog.w(TAG,
                        "Event name[" + dataDescription.eventName + "] is invalid. Event name must be string that starts with English letter, and contains letter, number, and '_'. The max length of the event name is 50.");
            }
        }

        // Failing properties drop the event, or throw when the config asks; descriptions flagged
        // as auto-tracked skip this check.
        if (!dataDescription.autoTrack && !PropertyUtils.checkProperty(dataDescription.properties)) {
            NDLog.w(TAG, "The data will not be tracked due to properties checking failure: " + dataDescription.properties.toString());
            if (mConfig.shouldThrowException()) {
                throw new NDDebugException("Invalid properties. Please refer to SDK debug log for detail reasons.");
            }
            return;
        }

        try {
            String timeString = dataDescription.timeString;
            String calibratedTime = null;
            // Without an explicit time, the current time is formatted. A calibration time is added
            // only when the agent reports a non-zero value, and is formatted with the same pattern
            // and zone.
            if (timeString == null) {
                DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
                format.setTimeZone(mConfig.getDefaultTimeZone());
                timeString = format.format(new Date());
                long calibratedTimeMillis = NDStatisticsAgent.getInstance().getCalibrationTime();
                if (calibratedTimeMillis != 0) {
                    calibratedTime = format.format(new Date(calibratedTimeMillis));
                }
            }
            final JSONObject sendProperties = new JSONObject();
            sendProperties.put("_event_time", timeString);
            if (calibratedTime != null) {
                sendProperties.put("_calibration_time", calibratedTime);
            }

            if (dataDescription.type.equals("track")) {
                // A null event name is written as JSONObject.NULL so the key is still present.
                sendProperties.put("_event_name", dataDescription.eventName == null ? JSONObject.NULL : dataDescription.eventName);
            }
            sendProperties.put("_data_ver", "1.0");

            final JSONObject eventProperties = new JSONObject();
            if (dataDescription.properties != null) {
                final Iterator<?> propIter = dataDescription.properties.keys();
                while (propIter.hasNext()) {
                    String key = (String) propIter.next();
                    // isNull is true for keys holding JSONObject.NULL, so those keys are left out
                    // of the copy.
                    if (!dataDescription.properties.isNull(key)) {
                        eventProperties.put(key, dataDescription.properties.get(key));
                    }
                }
            }

            // 添加属性字典扩展
            JSONObject commonProps = new JSONObject();

            // Super properties go in first, then dynamic ones, then the event's own properties,
            // which are merged last.
            if ("track".equals(dataDescription.type)) {
                // 组装注册属性字典
                NDUtils.mergeJSONObject(getSuperProperties(), commonProps);

                // Merge dynamic super properties
                try {
                    // A tracker that throws or returns failing properties is skipped without
                    // losing the event.
                    if (null != mDynamicSuperPropertiesTracker) {
                        final JSONObject dynamicSuperProperties = mDynamicSuperPropertiesTracker.getDynamicSuperProperties();
                        if (null != dynamicSuperProperties) {
                            if (PropertyUtils.checkProperty(dynamicSuperProperties)) {
                                NDUtils.mergeJSONObject(dynamicSuperProperties, commonProps);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 组装本地属性
            NDUtils.mergeJSONObject(eventProperties, commonProps);

            if (dataDescription.type.equals("track")) {
                synchronized (mTrackTimer) {
                    // The timer is removed even when it yields nothing, so one timeEvent covers
                    // exactly one track. The duration is truncated to a long, so 2500.7 becomes
                    // 2500, and it is added only when greater than 0.
                    EventTimer eventTimer = mTrackTimer.get(dataDescription.eventName);
                    mTrackTimer.remove(dataDescription.eventName);
                    if (eventTimer != null) {
                        final Long eventDuration = (Double.valueOf(eventTimer.duration())).longValue();
                        try {
                            if (eventDuration > 0) {
                                commonProps.put("_duration", eventDuration);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Defaults to the main handle; only the exact strings "ADS" and "APM" choose another
            // one.
            DataHandle handle = mMessages;
            if (dataDescription.eventType.equals("ADS")) {
                handle = mMessagesAds;
            } else if (dataDescription.eventType.equals("APM")) {
                handle = mMessagesApm;
            }

            sendProperties.put("properties", commonProps);
            // 在debug log显示profile
            if (mConfig.isDebugOnly() || mConfig.isDebug()) {
                handle.postToDebug(sendProperties, getToken());
            } else {
                if (dataDescription.saveData) {
                    handle.saveClickData(sendProperties, getToken());
                } else {
                    handle.postClickData(sendProperties, getToken());
                }
            }

        } catch (Exception e) {
            NDLog.w(TAG, "Exception occurred in track data: " + dataDescription.type + ": " + dataDescription.properties);
            e.printStackTrace();
            if (mConfig.shouldThrowException()) throw new NDDebugException(e);
        }
    }

    /**
     * Stored on the config by setNetworkType.
     */
    public enum NDdataNetworkType {
        NETWORKTYPE_DEFAULT,
        NETWORKTYPE_WIFI, NETWORKTYPE_ALL
    }

    /**
     * Read by the handles created in sharedInstance for bulk size and send interval.
     */
    public interface ConfigurationInterface {
        int getSendServerIntervalTime();
        int getSendServerBulkSize();
    }

    /**
     * Asked for fresh properties on every tracked "track" event.
     */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    /**
     * Contexts and instances are never removed, so each registered Context stays referenced for
     * the life of the process.
     */
    private static final Map<Context, Map<String, NDAnalyticsSDK>> sInstanceMap = new HashMap<>();
    /**
     * Maps event names to pending timers and is guarded by its own monitor in every access.
     */
    private final Map<String, EventTimer> mTrackTimer;

    private NDConfig mConfig;
    /**
     * Default handle for events whose type is neither "ADS" nor "APM", and the one used by flush
     * and uninstall.
     */
    private final DataHandle mMessages;
    private final DataHandle mMessagesAds;
    private final DataHandle mMessagesApm;
    private final boolean SAVE_DATA_TO_DATABASE;

    /**
     * Also used as the lock for every read-modify-write of the super properties.
     */
    private final StorageSuperProperties mSuperProperties;
    /**
     * Backed by the per-token file, so each token is enabled or disabled on its own.
     */
    private final StorageEnableFlag mEnableFlag;

    private SystemInformation mSystemInformation;
    /**
     * Plain field with no lock; set through setDynamicSuperPropertiesTracker.
     */
    private DynamicSuperPropertiesTracker mDynamicSuperPropertiesTracker;
}
