/*
 * Buffers analytics events in a database and uploads them in batches from background threads. A
 * save worker writes each event on its own HandlerThread. It then asks a send worker to flush at
 * once when the insert result reaches the bulk size, or after the flush interval otherwise. The
 * send worker, on a second HandlerThread, reads batches, adds device and global fields, posts
 * them, and deletes the rows only when the post succeeds or the data is judged unusable. A payload
 * that could not be delivered is kept in memory and in SharedPreferences by the NDRequestFail
 * helpers, and is resent with a retry mark before any new batch. The dbName given to the workers
 * picks the stream (event, ads or apm), which selects the log prefix, the failure record and the
 * upload type.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.newstatistic.utils.HttpService;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDTestUtils;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.RemoteService;

import java.io.IOException;
import java.nio.charset.MalformedInputException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理数据，打开特定数据库，针对数据进行保存、发送等处理
 */
public class DataHandle {

    /**
     * Application context, taken in every constructor and handed to configs, preferences and the
     * failure-record helpers.
     */
    private final Context mContext;
    /**
     * Shared by both worker threads; every insert, read and cleanup below synchronizes on this
     * adapter so the save and send threads never use it at the same time.
     */
    private final DatabaseAdapter mDbAdapter;
    private final SaveMessageWorker mSaveMessageWorker;
    private final SendMessageWorker mSendMessageWorker;
    private final SystemInformation mSystemInformation;
    /**
     * One default-stream DataHandle per application context, guarded by its own monitor in
     * getInstance.
     */
    private static final Map<Context, DataHandle> sInstances = new HashMap<Context, DataHandle>();
    private static final Map<Context, DataHandle> sInstancesAds = new HashMap<Context, DataHandle>();
    /**
     * Created lazily on the send thread by getReportTime and reused for every payload timestamp.
     */
    private SimpleDateFormat reportTimeFormat = null;
    /**
     * Bundle key under which both workers carry an event's serialized JSON from the calling thread
     * to their handler thread.
     */
    private static final String KEY_DATA_STRING = "dataString";
    private SharedPreferences sharedPreferences;
    private static final String TAG = "NDStatistic.DataHandle";

    /**
     * Default event stream: the workers get no dbName, so their report type resolves to event and
     * their thread names carry no suffix.
     */
    DataHandle(Context context) {
        mContext = context.getApplicationContext();
        // Called only for whatever initialization getInstance performs; the returned object is
        // discarded.
        NDContextConfig.getInstance(mContext);
        mSystemInformation = SystemInformation.getInstance(mContext);
        mDbAdapter = getDbAdapter(mContext);
        mSendMessageWorker = new SendMessageWorker();
        mSaveMessageWorker = new SaveMessageWorker();
    }

    /**
     * Stream chosen by dbName: both workers read it to set their report type ("ads", "apm",
     * anything else event), while this constructor always opens the ads adapter.
     */
    DataHandle(Context context, String dbName) {
        mContext = context.getApplicationContext();
        NDContextConfig.getInstance(mContext);
        mSystemInformation = SystemInformation.getInstance(mContext);
        mDbAdapter = getDbAdsAdapter(mContext);
        mSendMessageWorker = new SendMessageWorker(dbName);
        mSaveMessageWorker = new SaveMessageWorker(dbName);
    }


    /**
     * Same as the two-argument form but opens the APM adapter; the third argument only selects
     * this overload.
     */
    DataHandle(Context context, String dbName, String testSDK) {
        mContext = context.getApplicationContext();
        NDContextConfig.getInstance(mContext);
        mSystemInformation = SystemInformation.getInstance(mContext);
        mDbAdapter = getDbApmAdapter(mContext);
        mSendMessageWorker = new SendMessageWorker(dbName);
        mSaveMessageWorker = new SaveMessageWorker(dbName);
    }


    /**
     * Keyed by the application context, so callers passing different Activities of the same app
     * share one instance.
     */
    static DataHandle getInstance(Context messageContext) {
        synchronized (sInstances) {
            Context appContext = messageContext.getApplicationContext();
            DataHandle ret;
            if (!sInstances.containsKey(appContext)) {
                ret = new DataHandle(appContext);
                sInstances.put(appContext, ret);
            } else {
                ret = sInstances.get(appContext);
            }

            return ret;
        }
    }

    /**
     * Queues the event for a database write on the save thread and returns at once.
     */
    void saveClickData(JSONObject message, String token) {
        mSaveMessageWorker.saveToDatabase(message, token);
    }

    /**
     * Queues the event on the send thread's debug path.
     */
    void postToDebug(JSONObject message, String token) {
        mSendMessageWorker.postToDebug(message, token);
    }

    /**
     * Posts one event on the send thread without going through the database.
     */
    void postClickData(JSONObject message, String token) {
        mSendMessageWorker.postToServer(message, token);
    }

    /**
     * Asks the send thread to upload with an empty token in place of the config's token.
     */
    void flushOldData(String token) {
        mSendMessageWorker.postOldDataToServer(token);
    }

    /**
     * Flushes only after any saves still queued for this token, see triggerFlush.
     */
    void flush(String token) {
        mSaveMessageWorker.triggerFlush(token);
    }

    /**
     * Drops queued saves and flushes for the token, then deletes its stored events.
     */
    void emptyMessageQueue(String token) { mSaveMessageWorker.emptyQueue(token); }

    protected DatabaseAdapter getDbAdapter(Context appContext) {
        return DatabaseAdapter.getInstance(appContext);
    }
    protected DatabaseAdapter getDbAdsAdapter(Context appContext) {
        return DatabaseAdapter.getInstanceAds(appContext);
    }
    protected DatabaseAdapter getDbApmAdapter(Context appContext) {
        return DatabaseAdapter.getInstanceApm(appContext);
    }

    protected NDConfig getConfig(String token) {
        return NDConfig.getInstance(mContext, token);
    }

    /**
     * Falls back to 60000 when no config exists for the token; the value is used as a millisecond
     * delay for sendMessageDelayed.
     */
    protected int getFlushInterval(String token) {
        int ret = 60000;
        NDConfig config = getConfig(token);
        if (null != config) {
            ret = config.getFlushInterval();
        }
        return ret;
    }

    /**
     * Falls back to 20 when no config exists for the token.
     */
    protected int getFlushBulkSize(String token) {
        int ret = 20;
        NDConfig config = getConfig(token);
        if (null != config) {
            ret = config.getFlushBulkSize();
        }
        return ret;
    }

    /**
     * Returns a new HttpService on each call; each SendMessageWorker calls it once and keeps the
     * result.
     */
    protected RemoteService getPoster() {
        return new HttpService();
    }

    /**
     * Holds the one batch upload not yet confirmed: its database row id, its _uuid and its JSON
     * text, plus a serial flag that alternates between "0" and "1". sendData fills these before
     * posting and clears them after the rows are deleted, so a non-null dbId means the previous
     * payload must be resent first. Subclasses change only the preference file name, which gives
     * each stream its own record.
     */
    public static class NDRequestFailUtils {

        private static volatile NDRequestFailUtils instance;
        private static final String Request_Pref_Default_Key = "NSStatistics_DataHandler_RequestFail";

        protected String requestPostData;
        protected String dbId;
        protected String serial;
        protected String uuid;
        protected SharedPreferences sharedPreferences;
        protected static final String NDRequestFailDataKey = "NDRequestFailDataKey";
        /**
         * Joins dbId, uuid and post data into one stored string; parseLocalData splits it on the
         * same text.
         */
        protected static final String NDRequestFailSeparator = "###Separator###";
        protected static final String NDRequestLocalSerialKey = "NDRequestLocalSerialKey";
        protected Context mCtx;

        /**
         * Double-checked locking on the volatile field: the first caller's context is kept, later
         * contexts are ignored, and parseLocalData loads any record stored by an earlier run.
         */
        public static NDRequestFailUtils getInstance(Context Ctx) {

            if (instance == null) {
                synchronized (NDRequestFailUtils.class) {
                    if (instance == null) {
                        instance = new NDRequestFailUtils();
                        instance.mCtx = Ctx;
                        instance.parseLocalData();
                    }
                }
            }
            return instance;
        }

        private NDRequestFailUtils() {

        }

        /**
         * Opens the preference file on first access; mCtx must already be set, which getInstance
         * does before calling parseLocalData. The name comes from the overridable
         * getSharePreferenceFileName, so each subclass reads its own file.
         */
        private String getLocalString(String key) {
            if (sharedPreferences == null) {
                sharedPreferences = mCtx.getSharedPreferences(getSharePreferenceFileName(), Context.MODE_PRIVATE);
            }
            return sharedPreferences.getString(key, null);
        }

        private void setLocalString(String key, String value) {
            if (sharedPreferences == null) {
                sharedPreferences = mCtx.getSharedPreferences(getSharePreferenceFileName(), Context.MODE_PRIVATE);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPreferences.edit().putString(key, value).apply();
        }

        protected String getSharePreferenceFileName() {
            return Request_Pref_Default_Key;
        }

        /**
         * Restores the record only when the stored string splits into at least three parts and all
         * of them are non-empty. Only the first three parts are read. For example,
         * "12###Separator###abc###Separator###{...}" gives dbId "12", uuid "abc" and the JSON
         * text. Otherwise the fields stay null and the next send builds a fresh batch. The serial
         * defaults to "0" when nothing is stored.
         */
        protected void parseLocalData() {

            String lastLocalDataString = getLocalString(NDRequestFailDataKey);

            if (!TextUtils.isEmpty(lastLocalDataString)) {
                String[] components = lastLocalDataString.split(NDRequestFailSeparator);

                if (components.length >= 3) {
                    String localDbId = components[0];
                    String localUuid = components[1];
                    String localPostData = components[2];
                    if (!TextUtils.isEmpty(localDbId) && !TextUtils.isEmpty(localUuid) && !TextUtils.isEmpty(localPostData)) {
                        dbId = localDbId;
                        uuid = localUuid;
                        requestPostData = localPostData;
                    }
                }
            }

            String serialFlag = getLocalString(NDRequestLocalSerialKey);
            if (!TextUtils.isEmpty(serialFlag)) {
                serial = serialFlag;
            } else {
                serial = "0";
            }
        }

        /**
         * Clears the in-memory record; putting null through the editor removes the stored key.
         */
        public void emptyRequestFail() {
            dbId = null;
            uuid = null;
            requestPostData = null;
            setLocalString(NDRequestFailDataKey, null);
        }

        /**
         * Writes the record only when all three fields are set and the post data contains the
         * uuid. sendData guarantees this by putting _uuid into the JSON before calling here.
         * Otherwise the callback gets the reason, nothing is written, and the in-memory fields
         * stay as they are.
         */
        public void saveDataToLocal(SaveDataComplete callback) {

            if (!TextUtils.isEmpty(dbId) && !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(requestPostData)) {
                if (requestPostData.contains(uuid)) {
                    String localData = dbId + NDRequestFailSeparator + uuid + NDRequestFailSeparator + requestPostData;
                    setLocalString(NDRequestFailDataKey, localData);
                } else {
                    if (callback != null) {
                        callback.onError("UUID NOT CONTAIN IN POSTDATA");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError("=" + dbId + "=" + uuid);
                }
            }
        }

        /**
         * Turns "1" into "0" and any other value into "1", then stores it. Consecutive new batches
         * therefore carry alternating serial values, while a resent payload keeps the value it was
         * built with.
         */
        public void toggleSerial() {
            if (serial.equals("1")) {
                serial = "0";
            } else {
                serial = "1";
            }
            setLocalString(NDRequestLocalSerialKey, serial);
        }

    }

    /**
     * Same record for the ads stream, in its own singleton and preference file.
     */
    public static class NDRequestFailAdsUtils extends NDRequestFailUtils {
        private static volatile NDRequestFailAdsUtils instanceAds;
        private static final String Request_Pref_Ads_Key = "NSStatistics_DataHandler_Ads_RequestFail";

        public static NDRequestFailAdsUtils getInstance(Context Ctx) {

            if (instanceAds == null) {
                synchronized (NDRequestFailAdsUtils.class) {
                    if (instanceAds == null) {
                        instanceAds = new NDRequestFailAdsUtils();
                        instanceAds.mCtx = Ctx;
                        instanceAds.parseLocalData();
                    }
                }
            }
            return instanceAds;
        }

        private NDRequestFailAdsUtils() {
            super();
        }

        @Override
        protected String getSharePreferenceFileName() {
            return Request_Pref_Ads_Key;
        }

    }

    /**
     * Same record for the APM stream, in its own singleton and preference file.
     */
    public static class NDRequestFailApmUtils extends NDRequestFailUtils {
        private static volatile NDRequestFailApmUtils instanceAds;
        private static final String Request_Pref_Apm_Key = "NSStatistics_DataHandler_Apm_RequestFail";

        public static NDRequestFailApmUtils getInstance(Context Ctx) {

            if (instanceAds == null) {
                synchronized (NDRequestFailApmUtils.class) {
                    if (instanceAds == null) {
                        instanceAds = new NDRequestFailApmUtils();
                        instanceAds.mCtx = Ctx;
                        instanceAds.parseLocalData();
                    }
                }
            }
            return instanceAds;
        }

        private NDRequestFailApmUtils() {
            super();
        }

        @Override
        protected String getSharePreferenceFileName() {
            return Request_Pref_Apm_Key;
        }

    }

    /**
     * Uploads events on its own low-priority HandlerThread. All work arrives as Messages whose obj
     * is the token; handleMessage resolves that token's config and dispatches on what.
     */
    private class SendMessageWorker {
        private static final String KEY_AUTOMATIC_DATA = "automaticData";
        private static final String KEY_APP_ID = "#app_id";
        private static final String KEY_DATA = "data";
        /**
         * FLUSH_QUEUE_PROCESSING does no work when handled; it sits in the queue only as a marker
         * while a flush runs.
         */
        private static final int FLUSH_QUEUE = 0;
        private static final int FLUSH_QUEUE_PROCESSING = 1;
        private static final int FLUSH_QUEUE_OLD = 2;
        private static final int EMPTY_FLUSH_QUEUE = 3;
        private static final int SEND_TO_SERVER = 4;
        private static final int SEND_TO_DEBUG = 5;
        public String dbName;
        private final Object mHandlerLock = new Object();
        private Handler mHandler;
        private Map<String, Boolean> mToastShown = new HashMap<String, Boolean>();
        private final RemoteService mPoster;
        /**
         * Device info captured once at construction; generatePredefineGlobalValues copies screen
         * and model fields from it into every payload.
         */
        private final JSONObject mDeviceInfo;

        /**
         * The thread name gets the dbName plus a dot, so "ads" gives
         * NData.sdk.sendMessageWorkerads.; a null dbName leaves the name unchanged and the report
         * type event.
         */
        SendMessageWorker(String dbName) {
            this.dbName = dbName;
            String suffix = "";
            if (null != dbName) {
                suffix += (dbName + ".");
            }
            final HandlerThread thread =
                    new HandlerThread(DataHandle.THREAD_NAME_SEND_WORKER + suffix, Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
            mPoster = getPoster();
            mDeviceInfo = new JSONObject(mSystemInformation.getDeviceInfo());
        }

        SendMessageWorker() {
            final HandlerThread thread =
                    new HandlerThread(DataHandle.THREAD_NAME_SEND_WORKER, Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
            mPoster = getPoster();
            mDeviceInfo = new JSONObject(mSystemInformation.getDeviceInfo());
        }

        private class AnalyticsMessageHandler extends Handler {
            public AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {

                // Every message carries its token in obj; without a config for that token the
                // message is dropped.
                String token = (String) msg.obj;
                final NDConfig config = getConfig(token);
                if (config == null) {
                    NDLog.w(TAG, getLogTagPrefix() + "Could found config object for token. Canceling...");
                    return;
                }

                switch (msg.what) {
                    // Single-event upload; a failure is only logged and the event is not stored
                    // for a later attempt.
                    case SEND_TO_SERVER:
                        try {
                            String dataString1 = msg.getData().getString(KEY_DATA_STRING);
                            if (dataString1 == null) {
                                return;
                            }
                            JSONObject eventsJson = new JSONObject(dataString1);
                            sendData(config, eventsJson);
                        } catch (Exception e) {
                            NDLog.e(TAG, getLogTagPrefix() + "Exception occurred when sending message to Server: " + e.getMessage());
                        }
                        break;
                    // Debug path: sendDebugData stores the event when the config is normal. On an
                    // exception the config may demand a crash through NDDebugException. Otherwise,
                    // unless the config is debug-only, the event is saved to the database so the
                    // regular flush sends it.
                    case SEND_TO_DEBUG:
                        try {
                            String dataString2 = msg.getData().getString(KEY_DATA_STRING);
                            if (dataString2 == null) {
                                return;
                            }
                            JSONObject eventsJson2 = new JSONObject(dataString2);
                            sendDebugData(config, eventsJson2);
                        } catch (Exception e) {
                            NDLog.e(TAG, getLogTagPrefix() + "Exception occurred when sending message to Server: " + e.getMessage());
                            if (config.shouldThrowException()) {
                                throw new NDDebugException(e);
                            } else if (!config.isDebugOnly()) {
                                String dataString = msg.getData().getString(KEY_DATA_STRING);
                                if (dataString == null) {
                                    return;
                                }
                                JSONObject dataJson = null;
                                try {
                                    dataJson = new JSONObject(dataString);
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                saveClickData(dataJson, token);
                            }
                        }
                        break;
                    case FLUSH_QUEUE:
                        synchronized (mHandlerLock) {
                            // Queues a FLUSH_QUEUE_PROCESSING marker behind this message. This
                            // thread stays busy until the flush ends, so the marker stays pending,
                            // and postToServer and posterToServerDelayed see it and add no extra
                            // flush. Other pending FLUSH_QUEUE messages for the token are removed
                            // because this run covers them.
                            Message flushMsg = Message.obtain();
                            flushMsg.what = FLUSH_QUEUE_PROCESSING;
                            flushMsg.obj = token;
                            mHandler.sendMessage(flushMsg);
                            removeMessages(FLUSH_QUEUE, token);
                        }

                        try {
                            sendData(config);
                        } catch (RuntimeException e) {
                            NDLog.w(TAG, getLogTagPrefix() +
                                    "Send data to server failed due to unexpected exception: " + e.getMessage());
                            e.printStackTrace();
                        }

                        // After the flush the marker is removed and the next flush is scheduled at
                        // the interval, so each FLUSH_QUEUE keeps the periodic cycle going. Both
                        // steps hold mHandlerLock so no other thread checks the queue between
                        // them.
                        synchronized (mHandlerLock) {
                            removeMessages(FLUSH_QUEUE_PROCESSING, token);
                            posterToServerDelayed(token, getFlushInterval(token));
                        }

                        break;
                    case FLUSH_QUEUE_OLD:
                        try {
                            sendData("", config);
                        } catch (RuntimeException e) {
                            NDLog.w(TAG, getLogTagPrefix() +
                                    "Send old data failed due to unexpected exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                        break;
                    case FLUSH_QUEUE_PROCESSING:
                        break;
                    // Cancels pending flushes for the token; emptyQueue puts this message at the
                    // front so it runs before them.
                    case EMPTY_FLUSH_QUEUE:
                        synchronized (mHandlerLock) {
                            removeMessages(FLUSH_QUEUE, token);
                        }
                        break;
                }
            }
        } // AnalyticsMessageHandler

        /**
         * Picks the upload API flag. For the ads and apm streams it is always true. For the event
         * stream it is true only when the first event has _data_ver: data [{"_data_ver":2}] gives
         * true, [{"name":"x"}] gives false. An empty or missing data array also yields true.
         */
        private boolean useNewDataApi(JSONObject eventsJson) {
            String reportType = getReportType();
            if (reportType.equals("event")) {
                try {
                    //当包含_data_ver字段时则使用新的post接口，兼容老的event
                    JSONArray dataArray = eventsJson.getJSONArray(KEY_DATA);
                    if (dataArray != null && dataArray.length() > 0) {
                        JSONObject event = (JSONObject) dataArray.get(0);
                        if (event.has("_data_ver")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Must run after useNewDataApi, because it strips _data_ver from every event. With
         * isFilterAppVer, an event's properties._app_ver is dropped when it equals the payload's
         * top-level _app_ver: "1.2" and "1.2" removes it, "1.1" and "1.2" keeps it. A
         * JSONException, such as an event without properties or a payload without _app_ver, ends
         * the pass over the remaining events, and the payload is still sent.
         */
        private void filterUploadData(JSONObject eventsJson, boolean isFilterAppVer) {

            try {
                JSONArray dataArray = eventsJson.getJSONArray(KEY_DATA);
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject event = (JSONObject) dataArray.get(i);
                        if (event.has("_data_ver")) {
                            event.remove("_data_ver");
                        }

                        if (isFilterAppVer) {
                            JSONObject eventProperties = event.getJSONObject("properties");
                            if (eventProperties.has("_app_ver")) {
                                String eventAppVer = (String) eventProperties.get("_app_ver");
                                String appVer = eventsJson.getString("_app_ver");
                                if (eventAppVer.equals(appVer)) {
                                    eventProperties.remove("_app_ver");
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Formats the current time with milliseconds, in the config's default time zone when a
         * config exists and in the JVM default zone otherwise.
         */
        private String getReportTime() {
            if (reportTimeFormat == null) {
                reportTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                NDConfig config = NDConfig.getInstance(mContext);
                if (config != null) {
                    reportTimeFormat.setTimeZone(config.getDefaultTimeZone());
                }
            }
            return reportTimeFormat.format(new Date());
        }

        private void sendData(NDConfig config) {
            sendData(config.mToken, config);
        }

        /**
         * Runs only after rows were deleted: clears the failure record so the next pass builds a
         * fresh batch, and flips the serial that batch will carry.
         */
        private void swipingBeforeNextRequest() {

            getNDRequestUtil(mContext).emptyRequestFail();
            getNDRequestUtil(mContext).toggleSerial();
        }

        /**
         * Uploads stored events batch by batch until a cleanup reports zero rows or a post keeps
         * its rows. Nothing is sent without a config, a non-empty config token, upload permission,
         * a connection, and a network type the config allows. An exception thrown by the network
         * checks is logged and sending goes on.
         */
        private void sendData(String token, NDConfig config) {

            if (config == null) {
                NDLog.w(TAG, getLogTagPrefix() + "Could found config object for sendToken. Canceling...");
                return;
            } else if (TextUtils.isEmpty(config.mToken)) {
                return;
            } else if (!config.isCanUploadToServer()) {
                return;
            }

            try {
                if (!mSystemInformation.isOnline()) {
                    return;
                }
                String networkType = mSystemInformation.getNetworkType();
                if (!config.isShouldFlush(networkType)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int updatedRows;

            do {
                // Reset on each pass, so a pass that deletes nothing ends the loop.
                updatedRows = 0;

                int pkg_max_size = NDStatisticsAgent.getInstance().getPkgMaxSize();
                NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "PKG MAX SIZE == " + pkg_max_size));
                String[] eventsData;
                synchronized (mDbAdapter) {
                    eventsData = mDbAdapter.generateDataString(DatabaseAdapter.Table.EVENTS, token, pkg_max_size);
                }

                // Index 0 is read as the batch's last row id and index 1 as its JSON array text; a
                // null result means there is nothing to send.
                if (eventsData == null) {
                    return;
                }
                String lastId = eventsData[0];
                String eventsDataString = eventsData[1];

                // A non-null stored dbId marks an earlier post that was never confirmed. That
                // payload is resent instead of the batch just read, and its own dbId decides the
                // cleanup. Otherwise this batch's last id is recorded before posting, so a failed
                // post can be retried against the same rows.
                String dbLastId = getNDRequestUtil(mContext).dbId;
                boolean isUseLastFailureRequest = dbLastId != null;

                if (!isUseLastFailureRequest) {
                    getNDRequestUtil(mContext).dbId = lastId;
                    NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Update Local Request Local DB_LAST_ID Flag == " + lastId));
                } else {
                    NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Get Last Fail Request DB_LAST_ID == " + dbLastId));
                }

                String errorMessage = null;
                // true once the sent events should be removed from the database
                boolean deleteEvents = false;

                try {
                    JSONObject eventsJson;
                    // The stored text was saved before _report_time and filterUploadData were
                    // applied, so both run again below. retry=1 marks a resend, while _uuid and
                    // serial stay as first sent.
                    if (isUseLastFailureRequest) {
                        String uuidValue = getNDRequestUtil(mContext).uuid;
                        String lastFailPostData = getNDRequestUtil(mContext).requestPostData;
                        NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Get Last Fail Request Local UUID == " + uuidValue));
                        eventsJson = new JSONObject(lastFailPostData);
                        eventsJson.put("retry", 1);
                        NDLog.i(TAG, getLogTagPrefix() + "Before send to Server. Get last Fail Post, upload message:\n" + eventsJson.toString(4));
                    } else {
                        // Make events into new data structure
                        JSONArray eventsArray;
                        try {
                            eventsArray = new JSONArray(eventsDataString);
                        } catch (JSONException e) {
                            NDLog.w(TAG, getLogTagPrefix() + "The filter data is invalid: " + eventsDataString);
                            throw e;
                        }
                        eventsJson = new JSONObject();
                        try {
                            eventsJson.put(KEY_DATA, eventsArray);
                            generatePredefineGlobalValues(eventsJson);

                            // Identifies this payload across resends; saveDataToLocal refuses to
                            // store post data that does not contain it.
                            String uuidValue = UUID.randomUUID().toString();

                            eventsJson.put("_uuid", uuidValue);
                            eventsJson.put("serial", getNDRequestUtil(mContext).serial);
                            eventsJson.put("_data_source", getReportType());

                            getNDRequestUtil(mContext).uuid = uuidValue;
                            NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Update Local Request Local UUID == " + uuidValue));

                            JSONObject customGlobalEvent = NDStatisticsAgent.getInstance().getCustomGlobalEvent();
                            if (null != customGlobalEvent) {
                                NDUtils.mergeJSONObject(customGlobalEvent, eventsJson);
                            }

                        } catch (JSONException e) {
                            NDLog.w(TAG, getLogTagPrefix() + "Invalid data: " + eventsJson.toString());
                            throw e;
                        }

                        // The record is filled and persisted before the post, so if the process
                        // dies during the request, the next run resends this exact payload. A
                        // failed save is only reported as a test event.
                        getNDRequestUtil(mContext).requestPostData = eventsJson.toString();
                        NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Update Local Request Post Data"));
                        getNDRequestUtil(mContext).saveDataToLocal(new SaveDataComplete() {
                            @Override
                            public void onError(String error) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("errorMsg", error);
                                    NDTestUtils.reportTestEventWithType("SaveFail", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Set fresh on every attempt, including resends.
                    eventsJson.put("_report_time", getReportTime());
                    boolean isUseNewDataAPI = useNewDataApi(eventsJson);
                    filterUploadData(eventsJson, config.getEventAppVersionFilter());
                    String eventsData2 = eventsJson.toString();

                    // Deletion is the default. ServiceUnavailableException and other IOExceptions
                    // keep the rows and the record for a retry. A MalformedInputException, which
                    // is an IOException subclass and so must be caught first, deletes the data. So
                    // does any JSONException, including an unreadable response or one without
                    // code.
                    deleteEvents = true;
                    try {
                        String response = mPoster.performRequest(config.getServerUrl(), eventsData2, isUseNewDataAPI, config.getSSLSocketFactory(), getReportType());
                        JSONObject eventObject = new JSONObject(response);
                        String retCode = eventObject.getString("code");
                        NDLog.i(TAG, getLogTagPrefix() + "ret code: " + retCode + ", upload message:\n" + eventsJson.toString(4));
                    } catch (RemoteService.ServiceUnavailableException e1) {
                        deleteEvents = false;
                        errorMessage = "Cannot post message to " + config.getServerUrl();
                    } catch (MalformedInputException e3) {
                        errorMessage = "Cannot interpret " + config.getServerUrl() +
                                " as a URL. The data will be deleted.";
                    } catch (IOException e2) {
                        deleteEvents = false;
                        errorMessage = "Cannot post message to server,because \u3010 " + e2.getMessage() + "\u3011";
                    }
                } catch (JSONException e) {
                    deleteEvents = true;
                    errorMessage = "Cannot post message due to JSONException, the data will be deleted";
                } finally {

                    if (!TextUtils.isEmpty(errorMessage)) {
                        NDLog.e(TAG, getLogTagPrefix() + errorMessage);
                    }

                    // Cleans up using the id that was actually sent: the stored dbId for a resend,
                    // this batch's lastId otherwise. The count returned drives the loop and is
                    // logged as the rows left. When the rows are kept, updatedRows stays 0, the
                    // loop ends, and the record waits for the next flush.
                    if (deleteEvents) {
                        if (isUseLastFailureRequest) {
                            NDLog.i(TAG, String.format(Locale.CHINA, getLogTagPrefix() + "Request Success，Empty DB Use Last Fail Request DBID == " + dbLastId));
                            lastId = dbLastId;
                        }
                        synchronized (mDbAdapter) {
                            updatedRows = mDbAdapter.cleanupEvents(lastId, DatabaseAdapter.Table.EVENTS, token);
                        }

                        swipingBeforeNextRequest();
                        String logMessage = String.format(Locale.CHINA, getLogTagPrefix() + "Events flushed. [left = %d]", updatedRows);
                        NDLog.i(TAG, logMessage);
                    }
                }

            } while (updatedRows > 0);
        }

        /**
         * Nothing is posted here; a normal config stores the event through the save worker, any
         * other config drops it.
         */
        private void sendDebugData(NDConfig config, JSONObject eventsJson) throws IOException, RemoteService.ServiceUnavailableException, JSONException {
            if (config.isNormal()) {
                saveClickData(eventsJson, config.mToken);
            }
        }

        /**
         * Posts one event at once, wrapped as a one-element data array with device fields and
         * report time, always with the old-API flag and the event report type. Exceptions
         * propagate to handleMessage, which logs them.
         */
        private void sendData(NDConfig config, JSONObject eventsJson) throws IOException, RemoteService.ServiceUnavailableException, JSONException{
            String token = config.mToken;
            if (TextUtils.isEmpty(token)) {
                return;
            }

            JSONArray dataArray = new JSONArray();
            dataArray.put(eventsJson);
            JSONObject finalEventData = new JSONObject();
            finalEventData.put(KEY_DATA, dataArray);
            generatePredefineGlobalValues(finalEventData);
            finalEventData.put("_report_time", getReportTime());
            String eventsData2 = finalEventData.toString();
            String response = mPoster.performRequest(config.getServerUrl(), eventsData2, false, config.getSSLSocketFactory(), "event");
            JSONObject eventObject = new JSONObject(response);
            String retCode = eventObject.getString("code");
            NDLog.i(TAG, getLogTagPrefix() + "ret code: " + retCode + ", upload message:\n" + finalEventData.toString(4));
        }

        String getLogTagPrefix() {
            String reportType = getReportType();
            if (reportType.equals("ads")) {
                return "[ADS] ";
            } else if (reportType.equals("apm")) {
                return "[APM]";
            } else {
                return "[EVENT] ";
            }
        }

        /**
         * Picks the failure-record singleton by stream, so event, ads and apm each retry only
         * their own payload.
         */
        NDRequestFailUtils getNDRequestUtil(Context Ctx) {
            if (getReportType().equals("ads")) {
                return NDRequestFailAdsUtils.getInstance(Ctx);
            } else if (getReportType().equals("apm")) {
                return NDRequestFailApmUtils.getInstance(Ctx);
            } else {
                return NDRequestFailUtils.getInstance(Ctx);
            }
        }

        /**
         * Any dbName other than "ads" or "apm", including null, means event.
         */
        String getReportType() {
            if ("ads".equals(dbName)) {
                return "ads";
            } else if ("apm".equals(dbName)) {
                return "apm";
            } else {
                return "event";
            }
        }

        /**
         * Sent to the front of the queue so pending flushes are cancelled before they run; an
         * empty token does nothing.
         */
        void emptyQueue(String token) {
            if (!TextUtils.isEmpty(token)) {
                Message m = Message.obtain();
                m.what = EMPTY_FLUSH_QUEUE;
                m.obj = token;
                mHandler.sendMessageAtFrontOfQueue(m);
            }
        }

        /**
         * Queues an immediate flush unless one is running for the token. An already pending
         * FLUSH_QUEUE does not block this, and the first one handled removes the rest.
         */
        void postToServer(String token) {
            synchronized (mHandlerLock) {
                if (mHandler != null && !mHandler.hasMessages(FLUSH_QUEUE_PROCESSING, token)) {
                    Message m = Message.obtain();
                    m.what = FLUSH_QUEUE;
                    m.obj = token;
                    mHandler.sendMessage(m);
                }
            }
        }

        /**
         * Schedules a flush only when none is pending or running for the token. Repeated saves
         * therefore do not push the timer back, and the first scheduled time stands. An
         * IllegalStateException while posting is caught and logged.
         */
        void posterToServerDelayed(String token, long delay) {
            synchronized (mHandlerLock) {
                if (mHandler != null && !mHandler.hasMessages(FLUSH_QUEUE, token) && !mHandler.hasMessages(FLUSH_QUEUE_PROCESSING, token)) {
                    Message m = Message.obtain();
                    m.what = FLUSH_QUEUE;
                    m.obj = token;
                    try {
                        mHandler.sendMessageDelayed(m, delay);
                    } catch (final IllegalStateException e) {
                        NDLog.w(TAG, getLogTagPrefix() + "The app might be quiting: " + e.getMessage());
                    }
                }
            }
        }

        /**
         * An empty token does nothing.
         */
        void postOldDataToServer(String token) {
            if (!TextUtils.isEmpty(token)) {
                Message m = Message.obtain();
                m.what = FLUSH_QUEUE_OLD;
                m.obj = token;
                mHandler.sendMessage(m);
            }
        }

        /**
         * The event travels to the handler thread as text in the bundle; a null event is ignored.
         */
        void postToDebug(JSONObject message, String token) {
            if (message == null) {
                return;
            }
            Message m = Message.obtain();
            m.what = SEND_TO_DEBUG;
            m.obj = token;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DATA_STRING, message.toString());
            m.setData(bundle);
            mHandler.sendMessage(m);
        }

        /**
         * The event travels to the handler thread as text in the bundle; a null event is ignored.
         */
        void postToServer(JSONObject message, String token) {
            if (message == null) {
                return;
            }

            Message m = Message.obtain();
            m.what = SEND_TO_SERVER;
            m.obj = token;

            Bundle bundle = new Bundle();
            bundle.putString(KEY_DATA_STRING, message.toString());
            m.setData(bundle);

            mHandler.sendMessage(m);
        }

        /**
         * Adds screen size and model from the cached device info, fixed _dev_type and _os_type
         * values of 1, and the network type read at call time. Existing keys with these names are
         * overwritten.
         */
        void generatePredefineGlobalValues(JSONObject finalEventData) throws JSONException {

            finalEventData.put("_scr_width", mDeviceInfo.get("_scr_width"));
            finalEventData.put("_scr_height", mDeviceInfo.get("_scr_height"));
            finalEventData.put("_dev_model", mDeviceInfo.get("_dev_model"));
            finalEventData.put("_dev_type", 1);
            finalEventData.put("_os_type", 1);
            finalEventData.put("_network_type", mSystemInformation.getNetworkType());
        }

    } // SendMessageWorker

    public interface SaveDataComplete {
        void onError(String error);
    }

    /**
     * Writes events to the database in call order on its own low-priority HandlerThread, and
     * decides after each insert when the send worker should flush.
     */
    private class SaveMessageWorker {
        private static final int ENQUEUE_EVENTS = 0;
        private static final int EMPTY_QUEUE = 1;
        private static final int TRIGGER_FLUSH = 2;

        private final Handler mHandler;

        SaveMessageWorker() {
            final HandlerThread thread =
                    new HandlerThread(DataHandle.THREAD_NAME_SAVE_WORKER, Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsSaveMessageHandler(thread.getLooper());
        }

        /**
         * Uses the same dbName suffix in the thread name as the send worker, and hands dbName to
         * the handler for its report type and log prefix.
         */
        SaveMessageWorker(String dbName) {
            String suffix = "";
            if (null != dbName) {
                suffix += (dbName + ".");
            }
            final HandlerThread thread =
                    new HandlerThread(DataHandle.THREAD_NAME_SAVE_WORKER + suffix, Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsSaveMessageHandler(thread.getLooper());
            ((AnalyticsSaveMessageHandler) mHandler).dbName = dbName;
        }

        private class AnalyticsSaveMessageHandler extends Handler {
            public String dbName;

            public AnalyticsSaveMessageHandler(Looper looper) {
                super(looper);
            }

            String getLogTagPrefix() {
                String reportType = getReportType();
                if (reportType.equals("ads")) {
                    return "[ADS] ";
                } else if (reportType.equals("apm")) {
                    return "[APM]";
                } else {
                    return "[EVENT] ";
                }
            }

            String getReportType() {
                if ("ads".equals(dbName)) {
                    return "ads";
                } else if ("apm".equals(dbName)) {
                    return "apm";
                } else {
                    return "event";
                }
            }

            @Override
            public void handleMessage(Message msg) {

                // Inserts under the shared adapter lock, logs the result, then schedules a flush;
                // an exception anywhere here is logged and skips the flush.
                if (msg.what == ENQUEUE_EVENTS) {
                    try {
                        String token = (String) msg.obj;

                        String dataString = msg.getData().getString(KEY_DATA_STRING);
                        if (dataString == null) {
                            return;
                        }

                        JSONObject dataJson = new JSONObject(dataString);
                        int ret = -1;
                        synchronized (mDbAdapter) {
                            ret = mDbAdapter.addJSON(dataJson, DatabaseAdapter.Table.EVENTS, token);
                        }

                        if (ret < 0) {
                            NDLog.w(TAG, getLogTagPrefix() + "Save data to database failed.");
                        } else {
                            String message = getLogTagPrefix() + "Data enqueued():\n" + dataJson.toString(4);
                            NDLog.i(TAG, message);
                        }

                        // A failed insert still gets here, and a negative ret only schedules the
                        // delayed flush unless the bulk size itself is negative.
                        checkSendStrategy(token, ret);

                    } catch (Exception e) {
                        NDLog.w(TAG, getLogTagPrefix() + "handleData error: " + e.getMessage());
                        e.printStackTrace();
                    }

                } else if (msg.what == EMPTY_QUEUE) {
                    // Resets the token: cancels the send worker's pending flushes, drops this
                    // thread's queued triggers and unsaved events, then deletes the token's stored
                    // rows.
                    String token = (String) msg.obj;
                    mSendMessageWorker.emptyQueue(token);

                    synchronized (mHandler) {
                        mHandler.removeMessages(TRIGGER_FLUSH, token);
                        mHandler.removeMessages(ENQUEUE_EVENTS, token);
                    }
                    synchronized (mDbAdapter) {
                        mDbAdapter.cleanupEvents(DatabaseAdapter.Table.EVENTS, (String) msg.obj);
                    }

                } else if (msg.what == TRIGGER_FLUSH) {
                    // Runs only after the events queued ahead of it were written, see
                    // triggerFlush.
                    mSendMessageWorker.postToServer((String) msg.obj);
                }
            }
        }

        /**
         * Stores the event as text, so later changes to the caller's object do not affect what is
         * saved.
         */
        void saveToDatabase(JSONObject message, String token) {
            Message m = Message.obtain();
            m.what = ENQUEUE_EVENTS;
            m.obj = token;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_DATA_STRING, message.toString());
            m.setData(bundle);

            if(null != mHandler) {
                mHandler.sendMessage(m);
            }

        }

        /**
         * If events for the token still wait to be written, the flush is queued behind them on
         * this thread so they are included; otherwise the send worker is asked directly.
         */
        void triggerFlush(String token) {
            if (mHandler.hasMessages(ENQUEUE_EVENTS, token)) {
                Message m = Message.obtain();
                m.what = TRIGGER_FLUSH;
                m.obj = token;
                mHandler.sendMessage(m);
            } else {
                mSendMessageWorker.postToServer(token);
            }
        }

        /**
         * Placed at the front so the reset runs before queued events for the token are written;
         * the reset then removes them from the queue.
         */
        void emptyQueue(String token) {
            Message m = Message.obtain();
            m.what = EMPTY_QUEUE;
            m.obj = token;
            if(null != mHandler) {
                mHandler.sendMessageAtFrontOfQueue(m);
            }
        }

        /**
         * ret is the value addJSON returned. With a bulk size of 20, ret 20 flushes now and ret 19
         * leaves the flush to the interval timer, which is only set if none is already scheduled.
         */
        private void checkSendStrategy(String token, int ret) {
            if (ret >= getFlushBulkSize(token)) {
                mSendMessageWorker.postToServer(token);
            } else {
                mSendMessageWorker.posterToServerDelayed(token, getFlushInterval(token));
            }
        }
    } // SaveMessageWorker

    /**
     * Base thread names; for a non-null dbName the workers append it followed by a dot.
     */
    static final String THREAD_NAME_SEND_WORKER = "NData.sdk.sendMessageWorker";
    static final String THREAD_NAME_SAVE_WORKER = "NData.sdk.saveMessageWorker";
}
