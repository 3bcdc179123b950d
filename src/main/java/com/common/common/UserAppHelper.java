/*
 * Central singleton for app-wide setup and shared state. init connects local storage, logging, the
 * background work manager, channel data, log recording, optional gateway encryption and a Volley
 * request interceptor that reports request statistics. Most other members are deprecated static
 * shims that forward to utility classes, and many of them pass curApp(), which stays null until
 * init has stored the Application. The instance also tracks launcher tasks, whose completion can
 * persist across launches, and collects permission listeners. Static lifecycle flags for started,
 * loading complete and exited are read and changed by saveAppInfo, doAppExit, onAppStart and
 * setMainAct.
 */
package com.common.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.helper.LogRecordHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.statistic.RequestStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.store.CMStore;
import com.common.common.store.CMStoreInit;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.GlobalInfoUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.init.InitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

@Keep
public class UserAppHelper implements PubInterface {
    /**
     * Default log tag for the one-argument LogD/LogE/LogI overloads and for this class's own
     * logging.
     */
    public static final String TAG = "COM-UserAppHelper";
    /**
     * Holds the class name of the most recently resumed Activity, set by onResume; it starts as an
     * empty string until the first resume.
     */
    public static String lastActName = "";
    public static boolean create = false;
    public static String g_dbt_devceid = null;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile UserAppHelper instance;
    /**
     * Stays null until init runs; curApp() returns this field, and isAppExited treats null as
     * exited.
     */
    private Application app = null;
    private boolean gameApp = true;
    private boolean initSDKResult = false;
    protected boolean gameActivityActive = false;

    /**
     * Static, so it is shared by every caller: doAppExit sets it, onAppStart clears it, and
     * saveAppInfo does nothing while it is set.
     */
    protected static boolean appExited = false;//应用退出
    /**
     * One-way flag: setAppLoadingComplate sets it to true and nothing in this class sets it back
     * to false.
     */
    private static boolean appLoadingComplate = false;//应用加载完成
    /**
     * Becomes true the first time setMainAct runs, so the "app started" message is logged only
     * once per process.
     */
    protected static boolean appStarted = false;//应用启动
    /**
     * Maps each launcher task name to whether it is complete; registerLauncherTask fills it,
     * notifyComplateLauncherTask marks entries true, and checkAllTaskComplate reads it.
     */
    private Map<String, Boolean> taskMap = new HashMap<String, Boolean>();
    /**
     * Created lazily by the first setPermissionRequestListener call, so it stays null until a
     * listener has been added.
     */
    private List<PermissionRequestListener> mPermissionListenerList;

    //主activity
    protected Context mainActivity = null;
    /**
     * Guard so that restoreAppInfo reloads the saved global params at most once for this instance.
     */
    protected boolean isRestored = false;

    /**
     * The deprecated static helpers in this class add no logic of their own; each one forwards its
     * arguments to the named utility class.
     */
    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }

    /**
     * The shared-preference setters and getters pass curApp(), so they need init to have stored
     * the Application first; before that they hand over a null context.
     */
    @Deprecated
    public static void setSharePrefParamIntValue(final String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(curApp(), key, value);
    }

    @Deprecated
    public static void setSharePrefParamBooleanValue(final String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);

    }

    @Deprecated
    public static void setSharePrefParamValue(final String key, String value) {
        SharedPreferencesUtil.getInstance().setString(curApp(), key, value);
    }

    /**
     * Must run before anything that relies on curApp(); it stores the Application first and then
     * initializes the subsystems in a fixed order, ending with the Volley interceptor.
     */
    public void init(Application app) {
        this.app = app;

        // The store is set up before the logger and the work manager, which makes it the first
        // subsystem initialized in this method.
        initStore(app);
        Logger.init(this.app);
        // initWorkManager reads an online config value, so it runs after the store and logger
        // setup above.
        initWorkManager();

        // Sets the app id in UnionIdUtils using the key that UnionIdUtils itself reports.
        UnionIdUtils.setAppId(this.app, UnionIdUtils.getInstance().getUmengAppKey());
        ChannelUtil.instance().init(this.app);

        LogRecordHelper.startRecord(this.app);

        // 初始化网关加密
        initGatewayEncrypt();

        // The interceptor forwards each request lifecycle event to RequestStatisticHelper and
        // decides which requests it intercepts.
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isRequestOnIntercept(String url, String bizId) {
                boolean enable = RequestStatisticHelper.getInstance().isStatisticEnabled();
                if (enable) {
                    List<String> bizList = RequestStatisticHelper.getInstance().getBizIdWhiteList();
                    if (bizId != null && bizId.equals("remotecfg")) {
                        Logger.LogD(TAG, "CONFIG URL = " + url);
                        // Only requests tagged "remotecfg" reach this URL check, so an
                        // "appUpgrade" URL with any other bizId is still judged by the white list
                        // below.
                        if (url.contains("appUpgrade")) {
                            return false;
                        }
                    }
                    return bizId != null && bizList.contains(bizId);
                }
                // When statistics are disabled, no request is intercepted, whatever its bizId.
                return false;
            }

            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            @Override
            public void networkOnStart(String url, String bizId, String requestId) {
                // A null or empty request id is replaced by "", so the statistics helper always
                // receives a non-null id.
                if (TextUtils.isEmpty(requestId)) requestId = "";
                RequestStatisticHelper.getInstance().requestStart(url, bizId, requestId);
            }

            @Override
            public void networkOnSuccess(String url, String bizId, int requestStartTime, String requestId) {
                if (TextUtils.isEmpty(requestId)) requestId = "";
                RequestStatisticHelper.getInstance().requestSuccess(url, bizId, requestId, requestStartTime);
            }

            @Override
            public void networkOnTimeoutFail(String url, String bizId, String requestId, int requestTime, String exception) {
                // Only the exception text is replaced by "" here; the exception text itself is not
                // passed on to the helper.
                if (TextUtils.isEmpty(exception)) exception = "";
                RequestStatisticHelper.getInstance().notifyRequestTimeoutFail(url, bizId, requestId, requestTime);
            }

            @Override
            public void networkOnFail(String url, String bizId, String requestId, int errno, String error) {
                // A null or empty error message is turned into "" before it is forwarded together
                // with the error number.
                if (TextUtils.isEmpty(error)) error = "";
                RequestStatisticHelper.getInstance().notifyRequestNormalFail(url, bizId, error, requestId, errno);
            }

            @Override
            public void networkOnCodeFail(String url, String bizId, String requestId, String apisixCode, int errno, String error) {
                // Same normalization as networkOnFail; in addition, the gateway response code is
                // passed on to the helper.
                if (TextUtils.isEmpty(error)) error = "";
                RequestStatisticHelper.getInstance().notifyRequestCodeFail(url, bizId, apisixCode, error, requestId, errno);
            }
        });
    }

    /**
     * Gives CMStore the context to use and ties its logging and debug flag to isDebugVersion(), so
     * store log lines are printed only in debug builds.
     */
    private void initStore(Context ctx) {
        CMStore.init(ctx, new CMStoreInit() {
            @Override
            public Context getAppContext() {
                // Returns the context captured from the call, which is the Application when this
                // is called from init.
                return ctx;
            }

            @Override
            public void log(String tag, String msg) {
                if (isDebugVersion()) {
                    Log.i(tag, msg);
                }
            }

            @Override
            public boolean isDebug() {
                return isDebugVersion();
            }
        });
    }

    /**
     * Passes the debug flag and the online "cmwm_samplingrate" value to the work manager. Its log
     * callback goes to Logger, and its upload callback sends a "cmwm_thread_info" statistic event.
     */
    private void initWorkManager() {
        // The sampling rate is passed as the raw config string, whatever it is, including no value
        // when the parameter is unset.
        String samplingRate = OnlineConfigAgent.getConfigParams("cmwm_samplingrate");
        CMWorkManager.init(isDebugVersion(), samplingRate, new InitListener() {
            @Override
            public void printLog(String tag, String msg) {
                Logger.LogD(tag, msg);
            }

            @Override
            public void upload(HashMap<String, Object> params) {
                // Forwards the work manager's parameters unchanged, with an empty int array as the
                // third argument.
                StatisticHelper.onNewEvent("cmwm_thread_info", params, new int[0]);
            }
        });
    }

    /**
     * Encryption is set up when the online parameter converts to 1, and 1 is also the fallback
     * value. So a missing parameter keeps it enabled, while "0" turns it off.
     */
    private void initGatewayEncrypt() {
        // 在线参数默认开启
        if (TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("enable_apisix_encrypt"), 1) == 1) {
            // The three constants default to "" when they are not defined, so initialization still
            // runs but receives empty values.
            VolleySingleton.initEncryptionData(ConstantReader.getAdsContantValueString("APISIX_APPID", ""),
                    ConstantReader.getAdsContantValueString("APISIX_KEY", ""),
                    ConstantReader.getAdsContantValueString("APISIX_PUBLIC_KEY", ""));
        }
    }

    @Deprecated
    public static int getSharePrefParamIntValue(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(curApp(), key, defaultValue);
    }

    @Deprecated
    public static String getSharePrefParamValue(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(curApp(), key, defaultValue);
    }

    /**
     * Lazily creates the single instance with double-checked locking: the unsynchronized first
     * check avoids taking the lock once the instance exists.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null until init(Application) has been called on the singleton.
     */
    public static Application curApp() {
        return getInstance().app;
    }

    public interface PermissionRequestListener {
        void onPermissionRequestCallBack();
    }

    /**
     * Returns true when no tasks are registered. Otherwise it returns false at the first entry
     * that is null or false, logging that task's name; because the map is a HashMap, which pending
     * task gets logged is not predictable. Example: {"a":true,"b":false} gives false, and
     * {"a":true} gives true.
     */
    public boolean checkAllTaskComplate() {
        if (taskMap.size() == 0) {
            LogD(TAG, "没有注册启动任务");
            return true;
        } else {
            for (Map.Entry<String, Boolean> item : taskMap.entrySet()) {
                if (item.getValue() == null || !item.getValue()) {
                    if (item.getKey() != null) {
                        LogD(TAG, "启动任务未完成(taskName:" + item.getKey() + ")");
                    }
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Removes only the persisted copy of the global params; the in-memory values are handled by
     * GlobalInfoUtils.
     */
    public void clearSaveAppInfo() {
        GlobalInfoUtils.getInstance().clearSaveGParamMap(UserAppHelper.curApp());
    }

    /**
     * Order matters: the saved params are cleared and the close events are sent before appExited
     * is set. Setting appExited makes any later saveAppInfo call a no-op. After that, processes
     * named after the package are killed and the JVM exits, so nothing after this call runs.
     */
    public void doAppExit() {
        LogD("app exit..");
        UserAppHelper.getInstance().clearSaveAppInfo();
        BaseActivityHelper.onEvent("app", "app_close");
        BaseActivityHelper.onNewEvent("app_close");
        StatisticUtils.onKillProcess(curApp());
        // Set before the processes are killed, so that code still running during shutdown sees the
        // app as exited.
        UserAppHelper.appExited = true;
        UserAppHelper.onKillProcess(UserAppHelper.curApp());
        System.exit(0);
    }

    /**
     * Calls every registered listener in the order it was added. Listeners stay in the list, so
     * each call notifies all of them again; when none has been registered, it does nothing.
     */
    public void doPermissionCallback() {
        if (mPermissionListenerList != null) {
            for (PermissionRequestListener itemListener : mPermissionListenerList) {
                if (itemListener != null) {
                    itemListener.onPermissionRequestCallBack();
                }
            }
        }
    }

    public boolean isRestored() {
        return isRestored;
    }

    public boolean isGameActivityActive() {
        return gameActivityActive;
    }

    public boolean isGameApp() {
        return gameApp;
    }

    /**
     * Clears the static exit flag so that saveAppInfo can save again after a restart within the
     * same process.
     */
    public void onAppStart() {
        appExited = false;
    }

    /**
     * A null Activity is ignored and lastActName keeps its previous value.
     */
    public void onResume(Activity mActivity) {
        if (mActivity != null) {
            UserAppHelper.lastActName = mActivity.getClass().getName();
        }
    }

    /**
     * When editiallyEqual is true, the task starts incomplete on every launch. Otherwise its saved
     * completion flag is read. Registering the same name again overwrites its entry, so a
     * per-launch task that was already completed is reset to incomplete. Example: a task completed
     * on an earlier launch and registered with false starts as true, so checkAllTaskComplate does
     * not wait for it.
     */
    public void registerLauncherTask(String taskName, boolean editiallyEqual) {
        boolean taskComplate = false;
        if (!editiallyEqual) {
            // The preference key is "dbt_launcher_task_" followed by the task name;
            // notifyComplateLauncherTask writes to the same key.
            taskComplate = SharedPreferencesUtil.getInstance().getBoolean(UserAppHelper.curApp(), "dbt_launcher_task_" + taskName, false);
        }
        taskMap.put(taskName, taskComplate);

        LogD(TAG, "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + editiallyEqual + ",是否完成:" + taskComplate + ")");
    }

    /**
     * Runs at most once, guarded by isRestored; later calls do nothing even if the saved data has
     * changed since.
     */
    public void restoreAppInfo() {
        if (!isRestored) {
            GlobalInfoUtils.getInstance().restoreGParamMap(curApp());
            isRestored = true;
            LogD("还原应用信息了");
        }
    }

    /**
     * Skipped once the app has exited or before init, because isAppExited also returns true when
     * curApp() is null.
     */
    public void saveAppInfo() {
        if (!isAppExited()) {
            GlobalInfoUtils.getInstance().saveGParamMap(curApp());
            LogD("保存应用信息了");
        }
    }

    public void setGameActivityActive(boolean active) {
        gameActivityActive = active;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    /**
     * The main activity reference is replaced on every call, while appStarted is set and logged
     * only on the first call.
     */
    public void setMainAct(Context mainAct) {
        if (!appStarted) {
            LogD("app started...");
            appStarted = true;
        }
        this.mainActivity = mainAct;
    }

    /**
     * Null listeners are ignored; the same listener can be added more than once and is then called
     * once per time it was added.
     */
    public void setPermissionRequestListener(PermissionRequestListener obj) {
        if (mPermissionListenerList == null)
            mPermissionListenerList = new ArrayList<PermissionRequestListener>();

        if (obj != null) {
            mPermissionListenerList.add(obj);
        }
    }

    @Deprecated
    public static int getDesignMode(Context context) {
        return CommonUtil.getDesignMode(context);
    }

    @Deprecated
    public static boolean getSharePrefParamBooleanValue(String key, boolean defaultValue) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, defaultValue);
    }

    public Context getMainAct() {
        return mainActivity;
    }

    @Deprecated
    public void setGParamValue(String key, Object obj) {
        GlobalInfoUtils.getInstance().setGParamValue(key, obj);
    }

    @Deprecated
    public Object getGParamObject(String key) {
        return GlobalInfoUtils.getInstance().getGParamObject(key);
    }

    @Deprecated
    public String getGParamValue(String key) {
        return GlobalInfoUtils.getInstance().getGParamValue(key);
    }

    @Deprecated
    public void removeGParam(String key) {
        GlobalInfoUtils.getInstance().removeGParam(key);
    }

    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    @Deprecated
    public static void setLastVer(Context context) {
        VersionUtils.getInstance().setLastVer(context);
    }

    @Deprecated
    public static boolean isFirstStartVer(Context context) {
        return CommonUtil.isFirstStartVer(context);
    }

    @Deprecated
    public static int getVersionCode(Context context) {
        return VersionUtils.getInstance().getVersionCode(context);
    }

    @Deprecated
    public static String getVersionName(Context context) {
        return VersionUtils.getInstance().getVersionName(context);
    }

    @Deprecated
    public static String getVersionNameOrg(Context context) {
        return VersionUtils.getInstance().getVersionNameOrg(context);
    }

    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getLocalMacAddress(context);
    }

    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    @Deprecated
    public static void LogD(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * This parameter named TAG hides the class constant, so the caller's tag is the one used.
     */
    @Deprecated
    public static void LogD(String TAG, String msg) {
        Logger.LogD(TAG, msg);
    }

    @Deprecated
    public static void LogE(String msg) {
        Logger.LogE(TAG, msg);
    }

    @Deprecated
    public static void LogI(String TAG, String msg) {
        Logger.LogI(TAG, msg);
    }

    @Deprecated
    public static void LogE(String TAG, String msg) {
        Logger.LogE(TAG, msg);
    }

    @Deprecated
    public static void LogI(String msg) {
        Logger.LogI(TAG, msg);
    }

    @Deprecated
    public static boolean isShowLog() {
        return Logger.isShowLog();
    }

    @Deprecated
    public static void showToast(Context context, String txt, int duration) {
        ToastUtils.getInstances().showToast(context, txt, duration);
    }

    @Deprecated
    public static void showToastEx(Context context, String txt, boolean duration) {
        ToastUtils.getInstances().showToastEx(context, txt, duration);
    }

    @Deprecated
    public static void showToastInThread(Context context, String txt, boolean duration) {
        ToastUtils.getInstances().showToastInThread(context, txt, duration);
    }

    @Deprecated
    public static void showToastLong(Context context, String txt) {
        ToastUtils.getInstances().showToastLong(context, txt);
    }

    @Deprecated
    public static void showToastLong(String txt) {
        ToastUtils.getInstances().showToastLong(txt);
    }

    @Deprecated
    public static void showToast(String txt) {
        ToastUtils.getInstances().showToast(txt);
    }

    @Deprecated
    public static void showToast(Context context, String txt) {
        ToastUtils.getInstances().showToast(context, txt);
    }

    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }

    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    /**
     * The key depends on the current app type held in Constant.sAppType, so it changes if
     * setAppType is called.
     */
    public static String getAppKey(Context context) {
        return CommonUtil.getAppKey(getAppType(), context);
    }

    @Deprecated
    public static String getAppPkgName(Context context) {
        return CommonUtil.getAppPkgName(context);
    }

    @Deprecated
    public static boolean checkInstallPkg(Context ctx, String pkgName) {
        return InstallUtils.getInstance().checkInstallPkg(ctx, pkgName);
    }

    @Deprecated
    public static int installApk(Context ctx, File file) {
        return InstallUtils.getInstance().installApk(ctx, file);
    }

    @Deprecated
    public static void showMessage(Context context, String title, String msg) {
        MessageUtils.getInstance().showMessage(context, title, msg);
    }

    @Deprecated
    public static void showMessage2(Context context, String title, String msg, String msg2, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        MessageUtils.getInstance().showMessage2(context, title, msg, msg2, listener, listener2);
    }

    /**
     * Reads a compile-time constant, so the result cannot change at runtime; the store logging and
     * the work manager setup both depend on it.
     */
    public static boolean isDebugVersion() {
        return Constant.DEBUGMODE;
    }

    public static boolean getAppLoadingComplate() {
        return appLoadingComplate;
    }

    /**
     * No method here resets this flag, so once set it stays true for the life of the process.
     */
    public static void setAppLoadingComplate() {
        appLoadingComplate = true;
    }

    /**
     * Returns true both after doAppExit and before init has stored the Application.
     */
    public static boolean isAppExited() {
        if (curApp() == null) {
            return true;
        }
        return appExited;
    }

    @Deprecated
    public static void onAppError(String errorTxt) {
        BaseActivityHelper.reportError(curApp(), errorTxt);
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    @Deprecated
    public static String getPhoneNo() {
        return "";
    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static String getDeviceId(boolean encrypt) {
        return DevicesUtils.getDeviceId(encrypt);
    }

    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return CommonUtil.getAppRealPkgName(context);
    }

    @Deprecated
    public static String getAppName(Context context) {
        return CommonUtil.getAppName(context);
    }

    public static void killProcess() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Collects the pids of running processes whose name exactly equals the package name and kills
     * each of them, skipping pid 0. Processes with a suffixed name, such as those started with a
     * separate process name, do not match. A null context does nothing, and any exception is
     * caught and printed.
     */
    public static void onKillProcess(final Context context) {

        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> processIterator = null;
                // An empty or null process list leaves the iterator null, so nothing is killed.
                if (processList != null && !processList.isEmpty()) {
                    processIterator = processList.iterator();
                }
                if (processIterator != null) {
                    // The pids are gathered first and killed afterwards, so the list being
                    // iterated is never changed while processes are killed.
                    List<Integer> pids = new ArrayList<Integer>();
                    //获取当前包名
                    String packageName = context.getPackageName();
                    while (processIterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = processIterator.next();
                        if (info.processName.equals(packageName)) {
                            pids.add(info.pid);
                        }
                    }
                    for (int pid : pids) {
                        if (pid != 0) {
                            Logger.LogD("COM-BaseActivity", "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    @Deprecated
    public static String getFileProviderAuthorities(Context context) {
        return FilesUtil.getFileProviderAuthorities(context);
    }

    @Deprecated
    public static Uri getFileUri(Context context, File downloadAPKFile) {
        return FilesUtil.getFileUri(context, downloadAPKFile);
    }

    @Deprecated
    public static String getLocalIpAddress() {
        return CommonUtil.getLocalIpAddress();
    }

    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    @Deprecated
    public static String getAppSecret(Context context) {
        return CommonUtil.getAppSecret(context);
    }

    @Deprecated
    public static String getGameId() {
        return CommonUtil.getGameId(curApp());
    }

    @Deprecated
    public static String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelUtil.instance().getAppChannelId();
    }

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public static void setAppChannelIdStatic(int channelId) {
        ChannelUtil.instance().setAppChannelIdStatic(channelId);
    }

    /**
     * Level 3 returns 1 only when the stored "COM-game-debug" value is 1 and logging is on; level
     * 1 returns the stored value as it is; any other level returns 0. Example: stored 1 with
     * logging off gives 0 at level 3 and 1 at level 1.
     */
    public static int getAppDebugStatic(int debugLevel) {
        int debug;
        switch (debugLevel) {
            case 3:
                if (getSharePrefParamIntValue("COM-game-debug", 0) == 1 && Logger.isShowLog()) {
                    debug = 1;
                } else {
                    debug = 0;
                }
                break;
            case 1:
                debug = getSharePrefParamIntValue("COM-game-debug", 0);
                break;
            default:
                debug = 0;
                break;
        }
        Logger.LogD(TAG, new StringBuilder().append("getAppDebugStatic---debugLevel:").append(debugLevel).append(",result:").append(debug).toString());
        return debug;
    }

    /**
     * Writes the same preference that getAppDebugStatic reads, so a value other than 0 or 1 is
     * returned as it is at level 1 but gives 0 at level 3.
     */
    public static void setAppDebugStatic(final int debug) {
        Logger.LogD(TAG, "setAppDebugStatic---debug:" + debug);

        setSharePrefParamIntValue("COM-game-debug", debug);
    }

    @Deprecated
    private static String getToutiaoName(Context context) {
        return UnionIdUtils.getToutiaoName(context);
    }

    @Deprecated
    private static void setToutiaoName(Context context, String mAppName) {
        UnionIdUtils.setToutiaoName(context, mAppName);
    }

    @Deprecated
    private static boolean getToutiaoRegister(Context context) {
        return UnionIdUtils.getToutiaoRegister(context);
    }

    @Deprecated
    private static void setToutiaoRegister(Context context, boolean mRegister) {
        UnionIdUtils.setToutiaoRegister(context, mRegister);
    }

    @Deprecated
    private void toutiaoRegister(Context context) {
        UnionIdUtils.toutiaoRegister(context);
    }

    @Deprecated
    private static int getToutiaoId(Context context) {
        return UnionIdUtils.getToutiaoId(context);
    }

    @Deprecated
    private static void setToutiaoId(Context context, String mAppId) {
        UnionIdUtils.setToutiaoId(context, mAppId);
    }

    @Deprecated
    public static String getBuglyKey(Context context) {
        return UnionIdUtils.getBuglyKey(context);
    }

    @Deprecated
    public static void setBuglyKey(Context context, String mAppBuglyKey) {
        UnionIdUtils.setBuglyKey(context, mAppBuglyKey);
    }

    @Deprecated
    public static String getAppUmengKey(Context context) {
        return UnionIdUtils.getAppUmengKey(context);
    }

    public static String getUmengAppKey() {
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    @Deprecated
    public static String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    @Deprecated
    public static String getAppsflyerId() {
        return UnionIdUtils.getAppsflyerId(curApp());
    }

    @Deprecated
    public static String getAppVerType() {
        return CommonUtil.getAppVerType(UserAppHelper.curApp());
    }

    @Deprecated
    public static void setUmengKey(Context context, String UmengKey) {
        UnionIdUtils.setUmengKey(context, UmengKey);
    }

    @Deprecated
    public static void setDebugMode(boolean flag) {
        StatisticHelper.setDebugMode(flag);
    }

    /**
     * Reads the static app type, which setAppType can replace at any time for all callers.
     */
    public static String getAppType() {
        return Constant.sAppType.name;
    }

    public static void setAppType(AppType appType) {
        Constant.sAppType = appType;
    }

    /**
     * Returns -2 when no certification value has been stored yet.
     */
    public static int getCertificationInfo() {
        return getSharePrefParamIntValue("DBTCertificationInfo", -2);
    }

    public static void setCertificationInfo(int certificationInfo) {
        UserAppHelper.setSharePrefParamIntValue("DBTCertificationInfo", certificationInfo);
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    @Deprecated
    @TargetApi(21)
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    @Deprecated
    public static String getInstallInfo() {
        return "";
    }

    @Deprecated
    public static String getAndroidValue(String key) {
        return CommonUtil.getAndroidValue(key);
    }

    /**
     * True only when the channel name contains the checked substring and the "HWAds" constant is
     * true; every other channel gives false without reading the constant.
     */
    public static boolean isHWPPS() {
        String channelName = ChannelUtil.instance().getAppChannel();
        if (channelName.contains("huawei")) {
            return ConstantReader.getAdsContantValueBool("HWAds", false);
        }
        return false;
    }

    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    @Deprecated
    boolean isRunningInEmualtor() {
        return DevicesUtils.isRunningInEmualtor();
    }

    @Deprecated
    public static long getCurrentInstallTime() {
        return InstallUtils.getInstance().getCurrentInstallTime(UserAppHelper.curApp());
    }

    @Deprecated
    public static long getFirstInstallTime() {
        return InstallUtils.getInstance().getFirstInstallTime(UserAppHelper.curApp());
    }

    @Deprecated
    public boolean doOpenApp(String packageName) {
        return CommonUtil.doOpenApp(UserAppHelper.curApp(), packageName);
    }

    @Deprecated
    public static String getProcessName(Context context, int pid) {
        return CommonUtil.getProcessName(context, pid);
    }

    @Deprecated
    public static boolean checkAppKey(Context context, String packageName) {
        return CommonUtil.checkAppKey(context, packageName);
    }

    @Deprecated
    public int getAppChannelId() {
        return ChannelUtil.instance().getAppChannelId();
    }

    @Deprecated
    public int getAdChannelId() {
        return ChannelUtil.instance().getAdChannelId();
    }

    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        GlobalInfoUtils.getInstance().setGlobeIntent(intent);
    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String url) {
        return GlobalInfoUtils.getInstance().getUrlParams(url);
    }

    @Deprecated
    public static void setGlobeIntent(String intent) {
        GlobalInfoUtils.getInstance().setGlobeIntent(intent);
    }

    @Deprecated
    public static String getGlobeIntent() {
        return GlobalInfoUtils.getInstance().getGlobeIntent();
    }

    @Deprecated
    public static ExecutorService getThreadPool() {
        return CMWorkManager.getCacheThreadPoolExecutor();
    }

    @Deprecated
    public static List<Activity> getActivitiesList() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getActivitiesList();
    }

    @Deprecated
    public static Activity getTopAct() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getTopAct();
    }

    @Deprecated
    public static boolean isAllowShowInter() {
        return CommonUtil.isAllowShowInter();
    }

    @Deprecated
    public static void setAllowShowInter(boolean flag) {
        CommonUtil.setAllowShowInter(flag);
    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.instance().isForeignChannel();
    }

    @Deprecated
    public void openApp(String packageName) {
        CommonUtil.doOpenApp(UserAppHelper.curApp(), packageName);
    }

    @Deprecated
    public void findPassword(Context context) {
    }

    @Deprecated
    public Map<String, Object> getGParamMap() {
        return GlobalInfoUtils.getInstance().getGParamMap();
    }

    @Deprecated
    public void saveGParamMap() {
        GlobalInfoUtils.getInstance().saveGParamMap(curApp());
    }

    /**
     * Clears the saved global params, the same as clearSaveAppInfo.
     */
    @Deprecated
    public void clearSaveGParamMap() {
        GlobalInfoUtils.getInstance().clearSaveGParamMap(curApp());
    }

    @Deprecated
    public void restoreGParamMap() {
        GlobalInfoUtils.getInstance().restoreGParamMap(curApp());
    }

    @Deprecated
    public void initGlobalParams() {
        GlobalInfoUtils.getInstance().initGlobalParams();
    }

    @Deprecated
    public int getLastGoBackDu() {
        return ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getLastGoBackDu();
    }

    @Deprecated
    public void registerAppForeBackground(AppForeBackgroundCallback objWeakRef) {
        ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).registerAppForeBackground(objWeakRef);
    }

    @Deprecated
    public static boolean isBackground() {
        return ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).isBackground();
    }

    /**
     * Returns at once if the task is already marked complete, so a repeated notification neither
     * writes nor logs. Otherwise the task is marked complete in memory, and also persisted when
     * editiallyEqual is false, so a later registerLauncherTask with false starts it as complete. A
     * name that was never registered is added as complete.
     */
    public void notifyComplateLauncherTask(String taskName, boolean editiallyEqual) {

        if (taskMap.containsKey(taskName) && taskMap.get(taskName)) {
            return;
        }

        taskMap.put(taskName, true);

        if (!editiallyEqual) {
            SharedPreferencesUtil.getInstance().setBoolean(UserAppHelper.curApp(), "dbt_launcher_task_" + taskName, true);
        }

        LogD(TAG, "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + editiallyEqual + ")");
    }

}
