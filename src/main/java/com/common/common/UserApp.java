/*
 * Android Application subclass that boots the app and also serves as a static facade, mostly of
 * deprecated delegates to utility singletons. attachBaseContext starts the launch timer and
 * installs multidex. onCreate then registers lifecycle callbacks, sets the debug flag, initializes
 * the helper and native environment, checks that the install is complete, and hands launch work to
 * TaskDispatcher, which splits on whether this is the main process. Later phases (privacy
 * agreement, start, resume, in-game) each call their TaskDispatcher phase behind a flag, so repeat
 * calls do nothing until that phase has finished once. A static userProps map holds the current
 * user's fields, and saveUserInfo and restoreUserInfo keep it in the CMStore "USER_INFO" store.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.common.common.helper.PackageCompleteCheckHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.repair.AndroidPieWebViewFix;
import com.common.common.repair.ToastBadTokenFix;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.store.CMStore;
import com.common.common.store.Store;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.AppRuntimeCancelException;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.GlobalInfoUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.ProcessUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TaskDispatcher;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class UserApp extends Application {

    /**
     * Default tag for the single-argument LogD/LogE/LogI helpers and the lifecycle messages in
     * this class.
     */
    public static final String TAG = "COM-UserApp";
    static final String SERVER_URL_PARAM = "SERVER_URL";
    /**
     * Release flag: isDebugVersion returns its negation, and onCreate copies that into
     * Constant.DEBUGMODE, so with the default true the app runs in non-debug mode.
     */
    protected static boolean IS_PRO_MODE = true;
    /**
     * Static, so it lasts for the whole process; set by onAppStart after the start phase runs, or
     * directly by setMainAct, and read by isAppStarted.
     */
    protected static boolean appStarted;
    protected static boolean appPermitted;
    /**
     * Set once onAppResume has run the resume phase, so later resumes in the same process skip it.
     */
    protected static boolean appResumed;
    /**
     * Set once onAppInGame has run the game phase; it is never cleared in this class.
     */
    protected static boolean appGamed;
    /**
     * Static user fields shared by every caller. initDefUserProps resets them to guest values,
     * updateUserInfo overwrites only keys already present, and restoreUserInfo merges in stored
     * String values.
     */
    protected static Map<String, Object> userProps = new HashMap<String, Object>();
    /**
     * Holds whatever SharedPreferences setAppParams last received; null until then.
     */
    protected static SharedPreferences app_params;
    /**
     * Assigned in onCreate only after the duplicate-call guard passes.
     */
    private static UserApp mUserApp;
    /**
     * Cache for getAppKey; while it is null or empty, each getAppKey call reads and decrypts the
     * asset again.
     */
    private static String appKeyCache;
    /**
     * Key for the launch timer started in attachBaseContext and read in uploadLaunchCastTime,
     * where it is also the reported event name.
     */
    public static String APP_LAUNCH = "app_launch";
    public static boolean isLoadSo = true;
    /**
     * Static guard that lets the onCreate body run only once per process, even if onCreate is
     * called again.
     */
    public static boolean create = false;
    /**
     * Filled lazily by getCurThreadPool from CMWorkManager's cached pool.
     */
    private ExecutorService mThreadPool;
    //是否是第一次获取焦点
    private boolean isWindowFocusFirst = false;
    /**
     * Returned by the deprecated isGameApp; subclasses can change it because it is protected.
     */
    protected boolean isGameApp = true;
    /**
     * 是否已经在隐私协议同意后初始化，默认false
     */
    private boolean isInitAfterPrivacy = false;
    /**
     * 是否已经在启动页初始化，默认false
     */
    private boolean isInitInStartActOnCreater = false;
    /**
     * Exposed directly by getActParsers, so callers change this same map rather than a copy.
     */
    protected Map<String, String> actParsers = new HashMap<String, String>();
    /**
     * Set by setMainAct. exitApp casts it to Activity, so only an Activity may be stored here.
     */
    protected Context mainActivity = null;

    /**
     * Calls super first so the base context exists, then starts the APP_LAUNCH timer before
     * MultiDex.install, so the cold-launch duration measured in uploadLaunchCastTime includes the
     * multidex setup.
     */
    @Override
    protected void attachBaseContext(Context base) {

        Log.d(TAG, "attachBaseContext");
        super.attachBaseContext(base);

        EventTimeTracker.getInstance().startTrackTime(APP_LAUNCH);
        MultiDex.install(this);

    }

    @Deprecated
    public boolean checkAllTaskComplate() {

        return UserAppHelper.getInstance().checkAllTaskComplate();

    }

    @Deprecated
    public void clearSaveGParamMap() {
        GlobalInfoUtils.getInstance().clearSaveGParamMap(curApp());
    }

    /**
     * 退出并回收相关资源
     */
    public void doAppExit() {

        UserAppHelper.getInstance().doAppExit();

    }

    /**
     * 打开应用程序
     */
    @Deprecated
    public boolean doOpenApp(String pkgPaname) {

        return CommonUtil.doOpenApp(UserApp.curApp(), pkgPaname);

    }

    /**
     * 退出应用程序
     */
    public void exitApp() {

        OnlineTimeAgent.instance().inFinish();
        if (mainActivity != null) {

            ((Activity) mainActivity).finish();

        } else {

            UserApp.curApp().doAppExit();

        }

    }

    public Map<String, String> getActParsers() {
        return actParsers;
    }

    @Deprecated
    public void findPassword(Context act) {
    }

    /**
     * 完全退出
     */
    public void finishApp() {

        doAppExit();
        System.exit(0);

    }

    @Deprecated
    public int getAdChannelId() {

        return ChannelUtil.instance().getAdChannelId();

    }

    @Deprecated
    public String getAndroidValue(String keyname) {

        return CommonUtil.getAndroidValue(keyname);

    }

    @Deprecated
    public String getAppChannel() {

        return ChannelUtil.instance().getAppChannel();

    }

    @Deprecated
    public int getAppChannelId() {

        return ChannelUtil.instance().getAppChannelId();

    }

    @Deprecated
    public String getChannelFlag() {

        return ChannelUtil.instance().getChannelFlag();

    }

    @Deprecated
    public String getChannelLocal() {

        return ChannelUtil.instance().getChannelLocal();

    }

    @Deprecated
    public Map<String, Object> getGParamMap() {

        return GlobalInfoUtils.getInstance().getGParamMap();

    }

    @Deprecated
    public Object getGParamObject(String key_in) {

        return GlobalInfoUtils.getInstance().getGParamObject(key_in);

    }

    @Deprecated
    public String getGParamValue(String key_in) {

        return GlobalInfoUtils.getInstance().getGParamValue(key_in);

    }

    @Deprecated
    public int getLastGoBackDu() {

        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getLastGoBackDu();

    }

    /**
     * Returns null until setMainAct has been called.
     */
    public Context getMainAct() {
        return this.mainActivity;
    }

    @Deprecated
    public boolean getSharePrefParamBooleanValue(String pKey, boolean pDefault) {

        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), pKey, pDefault);

    }

    @Deprecated
    public int getSharePrefParamIntValue(String pKey, int pDefault) {

        return SharedPreferencesUtil.getInstance().getInt(curApp(), pKey, pDefault);

    }

    /**
     * 获取GDPR验证状态
     */
    public boolean getShowGDPRSuccess() {
        return CommonUtil.getShowGDPRSuccess();
    }

    @Deprecated
    public ExecutorService getThreadPool() {

        return UserAppHelper.getThreadPool();

    }

    /**
     * 获取友盟key
     */
    public String getUmengAppKey() {
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    @Deprecated
    public String getUmengChannel() {

        return ChannelUtil.instance().getUmengChannel();

    }

    /**
     * Returns the live static map, so changes made through it are seen by saveUserInfo and by
     * every other caller.
     */
    public Map<String, Object> getUserProps() {
        return this.userProps;
    }

    /**
     * Treats this as the main process when the current process name equals the package name. Only
     * the main process makes the native jniCall and logs the channel ids; other processes register
     * their background threads instead. Both paths then run the launch phase.
     */
    public void handleProcess() {

        String proName = ProcessUtil.getCurrentProcessName(this);

        if (TextUtils.equals(CommonUtil.getAppPkgName(this), proName)) {

            UserAppEnv.getAppEnv().jniCall("1", "1");

            LogD("渠道：" + ChannelUtil.instance().getAppChannel() + ",游戏渠道ID:" + ChannelUtil.instance().getAppChannelId() + ",广告渠道ID:" + ChannelUtil.instance().getAdChannelId());

        } else {

            // 初始化其他进程的后台线程
            TaskDispatcher.registerApplicationForOtherProcess(this);

        }

        // Runs in every process, after the branch, so launch tasks can rely on the per-process
        // setup done above.
        TaskDispatcher.executeLaunch(this);

    }

    /**
     * 隐私协议同意后进行的初始化操作
     */
    public boolean initAfterPrivacy() {
        if (isInitAfterPrivacy) {
            LogD("initAfterPrivacy 已经初始化了，不在多次调用");
            return false;
        }
        TaskDispatcher.executeAgree(this);
        Log.d(TAG, "initAfterPrivacy(国内App)");
        //初始化完成
        isInitAfterPrivacy = true;
        return true;
    }

    /**
     * Synchronized so concurrent callers run the launch phase one after another. onAppStart calls
     * it again when UserAppHelper reports the app as exited, which re-sets appContext and runs
     * executeLaunch once more.
     */
    public synchronized void initApp() {

        Log.d(TAG, "app init...");
        UserAppEnv.appContext = this;
        TaskDispatcher.executeLaunch(this);
        LogD("app init end");

    }

    public void initLimitationAfterGDPR() {
    }

    @Deprecated
    public boolean isEmulator(Context context) {

        return DevicesUtils.isEmulator(context);

    }

    @Deprecated
    public boolean isGameApp() {
        return isGameApp;
    }

    @Deprecated
    public boolean isRestored() {

        return UserAppHelper.getInstance().isRestored();

    }

    @Deprecated
    boolean isRunningInEmualtor() {

        return DevicesUtils.isRunningInEmualtor();

    }

    @Deprecated
    public void notifyComplateLauncherTask(String taskName, boolean isSuccess) {

        UserAppHelper.getInstance().notifyComplateLauncherTask(taskName, isSuccess);

    }

    /**
     * Returns true when some registered receiver for the boot-completed broadcast has exactly the
     * class name given in receiverimp.
     */
    public static Boolean canReceiverBootStart(Context context, String receiverimp) {

        return isReceiverEnable(context, receiverimp, android.content.Intent.ACTION_BOOT_COMPLETED);

    }

    @Deprecated
    public static boolean checkAppKey(final Context context, final String appkey) {

        return CommonUtil.checkAppKey(context, appkey);

    }

    @Deprecated
    public static boolean checkInstallPkg(Context act, String appPkgName) {

        return InstallUtils.getInstance().checkInstallPkg(act, appPkgName);

    }

    /**
     * Gets the instance through the native env call with "0" and the context, then casts the
     * result, so that call must return a UserApp or null. curApp() passes a null context.
     */
    public static UserApp curApp(Context context) {

        return (UserApp) UserAppEnv.getAppEnv().jniCall("0", context);

    }

    /**
     * 获取当前的act
     */
    @Deprecated
    public static List<Activity> getActivitiesList() {

        return UserAppHelper.getActivitiesList();

    }

    @Deprecated
    public static String getAndroidId() {

        return DevicesUtils.getAndroidId();

    }

    @Deprecated
    public static String getAndroidValueStatic(String key_in) {
        // Relies on curApp() returning the instance; if it returns null, this throws
        // NullPointerException.
        return curApp().getAndroidValue(key_in);
    }

    @Deprecated
    public static String getAppChannelStatic() {

        return ChannelUtil.instance().getAppChannel();

    }

    @Deprecated
    public static int getAppChannelIdStatic() {

        return ChannelUtil.instance().getAppChannelId();

    }

    @Deprecated
    public static String getAppFileProviderAuthorities(final Context context) {

        return FilesUtil.getFileProviderAuthorities(context);

    }

    /**
     * 获取AppKey,从assets中获取
     */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(appKeyCache)) {
            return appKeyCache;
        }
        try {
            InputStreamReader inputStreamReader = null;
            StringBuilder stringBuilder;
            try {
                // If opening the asset throws, inputStreamReader stays null and the finally block
                // skips close.
                inputStreamReader = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
                try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
                    stringBuilder = new StringBuilder();
                    String line = "";
                    // Lines are joined with no separator, so line breaks in the asset do not reach
                    // the decrypted text.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                }
                String encryptStr = stringBuilder.toString();
                String decodeStr = AESCrypt.decrypt(encryptStr, "REPLACE_WITH_KEY", null);
                JSONObject properties = new JSONObject(decodeStr);
                // getString throws JSONException when the key is absent; the outer catch handles
                // it and appKeyCache keeps its old value.
                appKeyCache = properties.getString("build_appkey");
                Logger.LogE("GAMEAPPTEST", appKeyCache);
            } finally {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKeyCache;
    }

    @Deprecated
    public static String getAppLanguage(final Context context) {

        return DevicesUtils.getAppLanguage(context);

    }

    @Deprecated
    public static String getAppName(Context context) {

        return CommonUtil.getAppName(context);

    }

    /**
     * A null context falls back to curApp(), which must then be non-null.
     */
    public static String getAppPkgName(Context context) {
        if (context == null) {
            context = curApp();
        }
        return CommonUtil.getAppPkgName(context);
    }

    @Deprecated
    public static String getAppRealPkgName(Context context) {

        return CommonUtil.getAppRealPkgName(context);

    }

    /**
     * 获取游戏的秘钥
     */
    @Deprecated
    public static String getAppSecret(Context context) {

        return CommonUtil.getAppSecret(context);

    }

    @Deprecated
    public static String getAppType() {

        return UserAppHelper.getAppType();

    }

    @Deprecated
    public static String getAppUmengKey(Context context) {

        return UnionIdUtils.getAppUmengKey(context);

    }

    /**
     * 获取应用的版本类别
     */
    @Deprecated
    public static String getAppVerType() {

        return CommonUtil.getAppVerType(curApp());

    }

    @Deprecated
    public static String getAppsflyerId() {

        return UnionIdUtils.getAppsflyerId(curApp());

    }

    @Deprecated
    public static String getBuglyKey(Context context) {

        return UnionIdUtils.getBuglyKey(context);

    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    /**
     * Fixed at "1" whatever the state of the app.
     */
    public static String getDataVersion() {
        return "1";
    }

    @Deprecated
    public static long getCurrentInstallTime() {

        return InstallUtils.getInstance().getCurrentInstallTime(curApp());

    }

    /**
     * On the first call, takes the pool from CMWorkManager; later calls return the stored pool. If
     * CMWorkManager returned null, it is asked again next time.
     */
    private ExecutorService getCurThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = CMWorkManager.getCacheThreadPoolExecutor();
        }
        return mThreadPool;
    }

    @Deprecated
    public static int getDesignMode(Context act) {

        return CommonUtil.getDesignMode(act);

    }

    @Deprecated
    public static String getDeviceId(boolean act) {

        return DevicesUtils.getDeviceId(act);

    }

    @Deprecated
    public static Uri getFileUri(final Context context, final File file) {

        return FilesUtil.getFileUri(context, file);

    }

    @Deprecated
    public static long getFirstInstallTime() {

        return InstallUtils.getInstance().getFirstInstallTime(curApp());

    }

    /**
     * 获取游戏ID
     */
    @Deprecated
    public static String getGameId() {

        return CommonUtil.getGameId(curApp());

    }

    @Deprecated
    public static String getGlobeIntent() {

        return GlobalInfoUtils.getInstance().getGlobeIntent();

    }

    /**
     * 获取手机的 ICCID
     */
    @Deprecated
    public static String getICCID() {

        return DevicesUtils.getICCID();

    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    /**
     * 获取手机的 IMSI
     */
    @Deprecated
    public static String getIMSI() {

        return DevicesUtils.getIMSI();

    }

    @Deprecated
    public static String getInstallInfo() {
        // Always returns an empty string.
        return "";
    }

    /**
     * 获取手机的内网IP地址
     */
    @Deprecated
    public static String getLocalIpAddress() {

        return CommonUtil.getLocalIpAddress();

    }

    /**
     * 获取手机的 mac地址
     */
    @Deprecated
    public static String getLocalMacAddress() {

        return DevicesUtils.getLocalMacAddress();

    }

    @Deprecated
    public static String getMode() {

        return DevicesUtils.getMode();

    }

    @Deprecated
    public static String getOsCountryCode(Context act) {

        return DevicesUtils.getOsCountryCode(act);

    }

    /**
     * 取得操作系统的语系
     */
    @Deprecated
    public static String getOsLanguage(final Context act) {

        return DevicesUtils.getOsLanguage(act);

    }

    /**
     * 手机的时区设置
     */
    @Deprecated
    public static String getOsTimeZone(Context context) {

        return DevicesUtils.getOsTimeZone(context);

    }

    /**
     * 取得OS版本
     */
    @Deprecated
    public static String getOsVersion() {

        return DevicesUtils.getOsVersion();

    }

    /**
     * 取得手机信息
     */
    @Deprecated
    public static String getPhoneInfo() {

        return DevicesUtils.getPhoneInfo();

    }

    /**
     * 取得手机详细信息
     */
    @Deprecated
    public static String getPhoneInfo2() {

        return DevicesUtils.getPhoneInfo2();

    }

    @Deprecated
    public static String getPhoneNo() {

        // Always returns an empty string.
        return "";

    }

    /**
     * 根据Pid获取进程名
     */
    @Deprecated
    public static String getProcessName(Context context, int pid) {

        return CommonUtil.getProcessName(context, pid);

    }

    @Deprecated
    public static String getSharePrefParamValue(Context context, String pKey, String pDefault) {

        return SharedPreferencesUtil.getInstance().getString(context, pKey, pDefault);

    }

    /**
     * 取得目前的Activity
     */
    @Deprecated
    public static Activity getTopAct() {

        return UserAppHelper.getTopAct();

    }

    /**
     * 获取UUID
     */
    @Deprecated
    public static String getUUID() {

        return DevicesUtils.getUUID();

    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String urlString) {

        return GlobalInfoUtils.getInstance().getUrlParams(urlString);

    }

    /**
     * 获取版本号
     */
    @Deprecated
    public static int getVersionCode(Context act) {

        return VersionUtils.getInstance().getVersionCode(act);

    }

    /**
     * 获取软件版本名
     */
    @Deprecated
    public static String getVersionName(Context context) {

        // A null context falls back to curApp(), as in getAppPkgName.
        if (context == null) {
            context = curApp();
        }

        return VersionUtils.getInstance().getVersionName(context);

    }

    @Deprecated
    public static String getVersionNameOrg(Context context) {

        return VersionUtils.getInstance().getVersionNameOrg(context);

    }

    /**
     * 初始化默认的游客用户信息
     */
    public static void initDefUserProps() {

        userProps.clear();
        userProps.put("USERID", 0);
        userProps.put("USERNAME", "guest");
        userProps.put("REALNAME", "游客");

    }

    @Deprecated
    public static void initGlobalParams() {
        GlobalInfoUtils.getInstance().initGlobalParams();
    }

    public static void initServerURL(Context context) {

        UserAppHelper.isDebugVersion();

    }

    @Deprecated
    public static int installApk(Context act, File f) {

        return InstallUtils.getInstance().installApk(act, f);

    }

    /**
     * 是否允许马上再显示插页广告
     */
    @Deprecated
    public static boolean isAllowShowInter() {

        return CommonUtil.isAllowShowInter();

    }

    /**
     * Reports false whenever curApp() yields null, whatever the appStarted flag holds.
     */
    public static boolean isAppStarted() {

        if (UserApp.curApp() == null) {
            return false;
        }
        return appStarted;
    }

    public static boolean isBackground() {

        return ActivityLifecycleCallbackUtils.getInstance(curApp()).isBackground();

    }

    /**
     * True only when IS_PRO_MODE has been set to false.
     */
    public static boolean isDebugVersion() {
        return !IS_PRO_MODE;
    }

    /**
     * 读取应用BuildConfig中的DEBUG值
     */
    public static boolean isDevVersion() {

        try {

            Log.d("COM-UserApp", "2");

            Class clazz = Class.forName(UserAppHelper.getAppPkgName(UserApp.curApp()) + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            Object obj = field.get(clazz);

            Log.d("COM-UserApp", "1:" + obj);

            return (boolean) obj;

        } catch (Exception e) {

            e.printStackTrace();

            return false;

        }

    }

    @Deprecated
    public static boolean isFirstStartVer(Context act) {

        return CommonUtil.isFirstStartVer(act);

    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.instance().isForeignChannel();
    }

    /**
     * A null context falls back to curApp(). Queries receivers for the broadcast action with flags
     * 0 and compares each receiver's fully qualified class name to imp with an exact match.
     * Entries with no activityInfo are skipped, and the result is never null.
     */
    public static Boolean isReceiverEnable(Context context, String imp, String broadcast) {

        if (context == null) {

            context = UserApp.curApp();

        }

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(broadcast, null);
        List<ResolveInfo> rInfoList = pm.queryBroadcastReceivers(intent, 0);
        for (ResolveInfo rInfo : rInfoList) {

            if (rInfo.activityInfo != null) {

                if (TextUtils.equals(rInfo.activityInfo.name, imp)) {

                    return true;

                }

            }

        }

        return false;
    }

    @Deprecated
    public static boolean isRootSystem() {

        return DevicesUtils.isRootSystem();

    }

    @Deprecated
    public static boolean isShowLog() {
        return Logger.isShowLog();
    }

    @Deprecated
    public static boolean isTabletDevice(Context context) {

        return DevicesUtils.isTabletDevice(context);

    }

    /**
     * Treats null, AppRuntimeCancelException and InterruptedException as cancellation; anything
     * else, including other exceptions, gives false.
     */
    public static boolean isTaskCancelMessage(Object msg) {

        if (msg == null || msg instanceof AppRuntimeCancelException || msg instanceof InterruptedException) {

            return true;

        }
        return false;

    }

    /**
     * Ends the whole process with status 0, so callers must save any state they need first.
     */
    public static void killProcess() {

        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    private void mainActInit() {
    }

    /**
     * Called from onCreate after UserAppEnv.appContext is set. It registers the shared callback
     * object from ActivityLifecycleCallbackUtils, which backs isBackground, getLastGoBackDu and
     * registerAppForeBackground.
     */
    private void registerActivityLifecycleCallbacks() {

        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).getCallbacks());

    }

    @Deprecated
    public static void setAllowShowInter(boolean flag) {

        CommonUtil.setAllowShowInter(flag);

    }

    @Deprecated
    public static void setAppChannelIdStatic(int channelID) {

        ChannelUtil.instance().setAppChannelIdStatic(channelID);

    }

    /**
     * Stores the preferences in the static app_params field, replacing any earlier value.
     */
    public static void setAppParams(SharedPreferences sharedPre) {

        app_params = sharedPre;

    }

    @Deprecated
    public static void setAppType(AppType appType_in) {

        UserAppHelper.setAppType(appType_in);

    }

    @Deprecated
    public static void setBuglyKey(Context context, String s) {

        UnionIdUtils.setBuglyKey(context, s);

    }

    @Deprecated
    public static void setGlobeIntent(Intent in) {

        GlobalInfoUtils.getInstance().setGlobeIntent(in);

    }

    @Deprecated
    public static void setGlobeIntent(String in) {

        GlobalInfoUtils.getInstance().setGlobeIntent(in);

    }

    @Deprecated
    public static void setLastVer(Context context) {

        VersionUtils.getInstance().setLastVer(context);

    }

    @Deprecated
    public static void setSharePrefParamValue(Context context, String key, String value) {

        SharedPreferencesUtil.getInstance().setString(context, key, value);

    }

    @Deprecated
    public static void setUmengKey(Context context, String pkey) {
        UnionIdUtils.setUmengKey(context, pkey);
    }

    @Deprecated
    public static void showMessage(Context act, String btnText, String title) {

        MessageUtils.getInstance().showMessage(act, btnText, title);

    }

    /**
     * 显示一个系统消息框
     */
    @Deprecated
    public static void showMessage2(Context act, String btnText, String message, String btn1Text, android.content.DialogInterface.OnClickListener btn1OnClickListener, android.content.DialogInterface.OnClickListener btn2OnClickListener) {

        MessageUtils.getInstance().showMessage2(act, btnText, message, btn1Text, btn1OnClickListener, btn2OnClickListener);

    }

    @Deprecated
    public static void showToast(Context context, String msg) {

        ToastUtils.getInstances().showToast(context, msg);

    }

    @Deprecated
    public static void showToast(Context context, String msg, int longshow) {

        ToastUtils.getInstances().showToast(context, msg, longshow);

    }

    @Deprecated
    public static void showToastEx(Context context, String msg, boolean longshow) {

        ToastUtils.getInstances().showToastEx(context, msg, longshow);

    }

    /**
     * 可以在子线程中调用
     */
    @Deprecated
    public static void showToastInThread(Context act, String message, boolean showLong) {

        ToastUtils.getInstances().showToastInThread(act, message, showLong);

    }

    /**
     * 显示系统长消息框
     */
    @Deprecated
    public static void showToastLong(Context context, String msg) {

        ToastUtils.getInstances().showToastLong(context, msg);

    }

    /**
     * 此处有跳屏代码
     */
    public static void startActivity(Context act, Class<?> acttype, boolean createThreadPool, Bundle p) {

        Intent intent = new Intent(act, acttype);
        if (p != null) {
            intent.putExtras(p);
        }
        act.startActivity(intent);

        // Finishes the caller after startActivity so the new screen is already queued when this
        // one closes.
        if (createThreadPool) {
            ((Activity) act).finish();
        }

        int enterAnim = com.common.common.interior.R.anim.common_in_from_right;
        int exitAnim = com.common.common.interior.R.anim.common_out_to_left;

        // Default is slide in from right and out to left. For example, with the common info page
        // enabled and a target named "GameAct" (any case), this becomes enter 0 and alpha-fade
        // exit, so the game screen appears at once while the old one fades.
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            if (acttype.getSimpleName().equalsIgnoreCase("GameAct")) {
                exitAnim = com.common.common.interior.R.anim.common_alpha_out;
                enterAnim = 0;
            }
        }
        ((Activity) act).overridePendingTransition(enterAnim, exitAnim);

    }

    /**
     * 此处有跳屏代码
     */
    public static void startActivityAlphaOut(Context act, Class<?> acttype, boolean createThreadPool, Bundle p) {

        Intent intent = new Intent(act, acttype);
        if (p != null) {
            intent.putExtras(p);
        }
        act.startActivity(intent);

        if (createThreadPool) {
            ((Activity) act).finish();
        }

        ((Activity) act).overridePendingTransition(0, com.common.common.interior.R.anim.common_alpha_out);

    }

    /**
     * 此处有跳屏代码
     */
    @Deprecated
    public static void startActivityForResult(final Context act, Class<?> acttype, boolean createThreadPool, Bundle p) {

        Intent intent = new Intent(act, acttype);
        if (p != null) {

            intent.putExtras(p);

        }

        Activity actt = (Activity) act;
        actt.startActivityForResult(intent, 0);

        if (createThreadPool) {

            actt.finish();

        }

    }

    /**
     * 此处有跳屏代码
     */
    @Deprecated
    public static void startActivityNoAnima(Context act, Class<?> acttype, boolean createThreadPool, Bundle p) {

        Intent intent = new Intent(act, acttype);
        if (p != null) {
            intent.putExtras(p);
        }
        act.startActivity(intent);

        if (createThreadPool) {
            ((Activity) act).finish();
        }

        ((Activity) act).overridePendingTransition(0, 0);

    }

    /**
     * Order matters here. The static guard stops a second run, and the instance and appContext are
     * set before anything that may call curApp(). The debug flag is set before helper init, and
     * Bugly starts before the package check so a missing split can be reported through
     * BuglyHelper. When the check fails, the method returns before the exception handler, the
     * WebView and Toast fixes, and handleProcess.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (create) {
            Log.d(TAG, "application onCreate already call");
            return;
        } else {
            create = true;
            Log.d(TAG, "app create");
        }
        mUserApp = this;
        UserAppEnv.appContext = this;
        registerActivityLifecycleCallbacks();
        //设置项目模式，Pro or Debug
        Constant.DEBUGMODE = isDebugVersion();
        UserAppHelper.getInstance().init(this);
        UserAppEnv.initStaticLibrary(this);
        //初始化Bugly
        initBugly(this);
        // An incomplete install stops startup here, so none of the launch tasks run in that
        // process.
        if (!checkPackageComplete()) return;
        AppExceptionHandler.getInstance().init(this);
        AndroidPieWebViewFix.handleWebViewDir(this);
        ToastBadTokenFix.fixBadToken();
        handleProcess();
    }

    @Override
    public void onLowMemory() {

        LogD("mem low");
        super.onLowMemory();

    }

    @Override
    public void onTerminate() {

        LogD("app term");
        doAppExit();
        super.onTerminate();

    }

    /**
     * 初始化Bugly
     *
     * @param context
     */
    private void initBugly(Context context){
        String p_name = ProcessUtil.getCurrentProcessName(this);
        String j_channel = ChannelUtil.instance().getAppChannel();
        boolean isMainProcess = TextUtils.equals(CommonUtil.getAppPkgName(this), p_name);
        boolean isGoogleChannel = !TextUtils.isEmpty(j_channel) && j_channel.contains("google");
        if (isMainProcess && isGoogleChannel) {
            Logger.LogD(TAG,"bugly init !");
            StatisticUtils.initBuglyStatic(context);
        }
    }

    /**
     * 检查包是否完整,返回true代表包已经正常安装
     */
    private boolean checkPackageComplete() {
        Logger.PublicLogD(TAG, "package check start");
        boolean packageMiss = PackageCompleteCheckHelper.isMissingRequiredSplits(this);
        if (packageMiss) {
            Logger.PublicLogD(TAG, "package check is not complete");
            BuglyHelper.postCatchedException(new Throwable("package is not complete!"));
        } else {
            Logger.PublicLogD(TAG, "package check complete success");
            return true;
        }
        try {
            // An interrupted sleep is only printed, and the disable step still runs.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PackageCompleteCheckHelper.disableAppIfMissingRequiredSplits(this);
        Logger.PublicLogD(TAG, "package check start PlayCoreMissingSplitsActivity end");
        return false;
    }

    /**
     * Forwards the error id with this Application as context.
     */
    public void onAppError(String errorid) {

        BaseActivityHelper.reportError(this, errorid);

    }

    /**
     * 应用进入game
     */
    public void onAppInGame() {

        LogD("app on game...");

        if (!appGamed) {

            TaskDispatcher.executeGame(this);

            appGamed = true;

        }

    }

    /**
     * 当应用唤醒启动时
     */
    public void onAppResume() {

        if (!appResumed) {

            LogD("app on start activity resume start...");

            TaskDispatcher.executeResume(this);

            appResumed = true;

            LogD("app on start activity resume end...");

        }

    }

    /**
     * 当应用启动时
     */
    public void onAppStart() {

        if (UserAppHelper.isAppExited()) {

            initApp();

        }

        if (!appStarted) {

            LogD("app on start...");

            // Takes the debug mode from UserAppHelper.isDebugVersion, a different source from this
            // class's IS_PRO_MODE.
            UserAppHelper.setDebugMode(UserAppHelper.isDebugVersion());

            TaskDispatcher.executeStart(this);

            appStarted = true;

            LogD("app started...");

        }

        UserAppHelper.getInstance().onAppStart();

    }

    /**
     * 设置游戏主activity
     */
    @Deprecated
    public void setMainAct(Context act) {

        if (!appStarted) {

            LogD("app started...");
            appStarted = true;

        }

        mainActivity = act;
        mainActInit();

    }

    /**
     * 设置GDPR验证状态
     */
    public void setShowGDPRSuccess(boolean enable) {
        CommonUtil.setShowGDPRSuccess(enable);
    }

    /**
     * 设置全局缓存值
     */
    @Deprecated
    public void setGParamValue(String key_in, Object val_in) {

        GlobalInfoUtils.getInstance().setGParamValue(key_in, val_in);

    }

    @Deprecated
    public void setSharePrefParamBooleanValue(String pKey, boolean pValue) {

        SharedPreferencesUtil.getInstance().setBoolean(curApp(), pKey, pValue);

    }

    @Deprecated
    public void setSharePrefParamIntValue(String pKey, int pValue) {

        SharedPreferencesUtil.getInstance().setInt(curApp(), pKey, pValue);

    }

    @Deprecated
    public void openApp(String pkgPaname) {

        CommonUtil.doOpenApp(UserApp.curApp(), pkgPaname);

    }

    /**
     * 注册APP回到前台或者进入后台
     */
    @Deprecated
    public void registerAppForeBackground(AppForeBackgroundCallback callback) {

        ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).registerAppForeBackground(callback);

    }

    /**
     * 注册启动任务
     */
    @Deprecated
    public void registerLauncherTask(String taskName, boolean isNecessary) {

        UserAppHelper.getInstance().registerLauncherTask(taskName, isNecessary);

    }

    /**
     * 删除全局表数据
     */
    @Deprecated
    public void removeGParam(String key_in) {

        GlobalInfoUtils.getInstance().removeGParam(key_in);

    }

    /**
     * 恢复应用数据
     */
    @Deprecated
    public void restoreAppInfo() {

        UserAppHelper.getInstance().restoreAppInfo();

    }

    @Deprecated
    public void restoreGParamMap() {

        GlobalInfoUtils.getInstance().restoreGParamMap(curApp());

    }

    /**
     * Copies every key of the "USER_INFO" store into userProps, overwriting keys with the same
     * name. Values come back as Strings whatever their type was when saved, and a missing value
     * reads as "".
     */
    public void restoreUserInfo() {
        Store mStore = CMStore.getStore("USER_INFO");

        Map<String, String> restorUserInfo = new HashMap<String, String>();
        for (String key : mStore.allKeys()) {

            String value = mStore.getString(key, "");
            restorUserInfo.put(key, value);

        }

        userProps.putAll(restorUserInfo);

    }

    /**
     * 保存应用数据
     */
    @Deprecated
    public void saveAppInfo() {

        UserAppHelper.getInstance().saveAppInfo();

    }

    /**
     * 保存全局数据
     */
    @Deprecated
    public void saveGParamMap() {

        GlobalInfoUtils.getInstance().saveGParamMap(curApp());

    }

    /**
     * Writes each userProps entry as a String, turning null into "". Keys already removed from
     * userProps are not deleted from the store, so restoreUserInfo brings them back.
     */
    public void saveUserInfo() {
        Store mStore = CMStore.getStore("USER_INFO");

        for (String key : userProps.keySet()) {

            String value = TypeUtil.ObjectToString(userProps.get(key));

            if (value == null) {
                value = "";
            }

            mStore.putString(key, value);
        }

    }

    /**
     * Reports the time since the APP_LAUNCH timer started in attachBaseContext as a "cold_launch"
     * event. If the tracker returns null, nothing is sent. The first-focus flag is set either way.
     */
    public void uploadLaunchCastTime() {

        Long diffTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent(UserApp.APP_LAUNCH);
        if (diffTime != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "cold_launch");
            map.put("_duration_ms", diffTime);
            StatisticHelper.onNewEvent(APP_LAUNCH, map, new int[]{1});
        }

        if (!isWindowFocusFirst) {
            isWindowFocusFirst = true;
        }

    }

    /**
     * Null or empty input is ignored. Keys are upper-cased and applied only when that upper-case
     * key already exists. For example, after initDefUserProps, {"userName": "abc"} replaces
     * USERNAME, while {"nick": "abc"} is dropped.
     */
    public void updateUserInfo(Map<String, Object> newInfos) {

        if (newInfos == null || newInfos.isEmpty()) {

            return;

        }

        for (String key : newInfos.keySet()) {

            if (userProps.containsKey(key.toUpperCase())) {

                userProps.put(key.toUpperCase(), newInfos.get(key));

            }

        }

    }

    @Deprecated
    public static void LogD(String tag, String msg) {
        Logger.LogD(tag, msg);
    }

    @Deprecated
    public static void LogE(String tag, String msg) {
        Logger.LogE(tag, msg);
    }

    @Deprecated
    public static void LogI(String tag, String msg) {
        Logger.LogI(tag, msg);
    }

    /**
     * Uses TAG as the tag for the two-argument LogD; LogE and LogI below follow the same pattern.
     */
    @Deprecated
    public static void LogD(String msg) {
        UserApp.LogD(TAG, msg);
    }

    @Deprecated
    public static void LogE(String msg) {
        UserApp.LogE(TAG, msg);
    }

    @Deprecated
    public static void LogI(String msg) {
        UserApp.LogI(TAG, msg);
    }

    /**
     * Same as curApp(Context) with a null context; callers such as isAppStarted check the result
     * for null.
     */
    public static UserApp curApp() {

        return UserApp.curApp(null);

    }

    public static String getLocalMacAddress(Context context) {

        return DevicesUtils.getLocalMacAddress(context);

    }

    @Deprecated
    public static void showToastLong(String msg) {

        ToastUtils.getInstances().showToastLong(msg);

    }

    /**
     * Reads through curApp(), so an instance must be available; the setter below has the same
     * requirement.
     */
    @Deprecated
    public String getSharePrefParamValue(String pKey, String pDefault) {

        return SharedPreferencesUtil.getInstance().getString(UserApp.curApp(), pKey, pDefault);

    }

    @Deprecated
    public void setSharePrefParamValue(String pKey, String pValue) {

        SharedPreferencesUtil.getInstance().setString(UserApp.curApp(), pKey, pValue);

    }

    @Deprecated
    public static void showToast(String msg) {

        ToastUtils.getInstances().showToast(msg);

    }

    /**
     * True once uploadLaunchCastTime has run at least once; it is never reset in this class.
     */
    public boolean isIsWindowFocusFirst() {
        return isWindowFocusFirst;
    }
}
