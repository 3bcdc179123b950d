package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.QRCodeHelper;
import com.common.common.helper.SensitiveWordHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CopyFileUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.watch.callback.CancelFileTransferCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Game call interface
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static final String GAME_KV_FILE_TAG = TAG.substring(TAG.lastIndexOf(".") + 1);

    /**
     * The method has been revoked
     */
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    /**
     * Game main scene loading completed
     */
    private static boolean isFirstSenceLoadEnd = false;

    public static int orientation = Configuration.ORIENTATION_PORTRAIT;

    private static Vibrator vibrator = null;
    private static boolean vibrateCheck = false;

    private static C2dxSound sC2dSound;

    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1;

    private static boolean delayelayInitThirtySDK = false;

    /**
     * The version name at first installation
     */
    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    /**
     * The version code at first installation
     */
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    /**
     * App start count
     */
    public static String SP_KEY_START_COUNT = "StartCount";

    private static boolean getOnlineOsCountryCodeIng = false;

    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    private Dialog qDialog = null;

    /**
     * Returns true when either a marker directory named "<app key>_pocoTest" exists under
     * APP_TOOLS on external storage, or the local ads constant IsPocoTest is true; both checks
     * always run, so the log shows each source separately.
     */
    public static boolean IsPocoTestStatic() {
        Logger.LogD(TAG, "IsPocoTestStatic");

        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        String appName = CommonUtil.getAppKey(Constant.sAppType.name, mainGameAct);
        String findDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator;
        findDirPath = findDirPath + appName +"_pocoTest";
        boolean isFileResult = false;
        File file = new File(findDirPath);
        if(file.exists()){
            isFileResult = true;
        }
        boolean isLocalResult = ConstantReader.getAdsContantValueBool("IsPocoTest",false);
        boolean result = false;
        if(isFileResult || isLocalResult){
            result = true;
        }
        Logger.LogD(TAG, "IsPocoTestStatic---fileResult:"+isFileResult+",localResult:"+isLocalResult+",result:"+result);
        return result;
    }

    /**
     * Toggles the main activity between portrait and landscape, based first on what was requested
     * and then on the current configuration.
     */
    public static void changeScreenOrientation() {
        Logger.LogD(TAG, "changeScreenOrientation");
        Activity _AppActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        int pre_orientation = _AppActivity.getRequestedOrientation();
        // With no requested orientation, the current configuration decides the flip; in any other
        // state, such as square or undefined, nothing changes and the value is only logged.
        if (pre_orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (_AppActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (_AppActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                LogD(TAG, "getRequestedOrientation()=" + pre_orientation);
            }
        } else if (pre_orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (pre_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (pre_orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (pre_orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            changeOrientation(_AppActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            LogD(TAG, "getRequestedOrientation()=" + pre_orientation);
        }
    }

    private static void changeOrientation(Activity activity, int orientation) {
        // setOrientation is given 1 for portrait and 2 for landscape, matching the Configuration
        // constants; the sensor variants do not update it, and only the activity request is
        // changed.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(1);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(2);
        }
        activity.setRequestedOrientation(orientation);
    }

    @JavascriptInterface
    public static void copyMsgToClipboard(final String msg) {
        Logger.LogD(TAG, "copyMsgToClipboard");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Clipboard access is posted to the UI thread, because JavaScript interface calls arrive
        // on a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                copyMsgToClipboard(activity, msg);
            }
        });
    }

    public static boolean delayShowBigAdsStatic() {
        boolean result = false;
        // Huawei channels use realTimeShowBigAds() directly; only if that check fails does the
        // online "delayShowBigAds" value decide, with false as the default.
        if (UserApp.getAppChannelStatic().contains("huawei") && realTimeShowBigAds()) {
            result = true;
            LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
        } else {
            Object delayShowBigAdsObj = BaseActivityHelper.getOnlineConfigParams("delayShowBigAds");
            result = TypeUtil.ObjectToBooleanDef(delayShowBigAdsObj, false);
        }
        LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + result);

        return result;
    }


    /**
     * Checks whether the end-screen big feed ad should be shown
     */
    public static boolean ShowGameOverBigAdsStatic() {
        boolean result = true;
        // Only under the interstitial and bid control does the big ad give way; it is shown only
        // when no interstitial is ready and none is on screen. Otherwise the result is always
        // true.
        if (isControlInsterAndBidAds()){
            boolean isReady = AdsManagerHelper.getInstance().interstitialIsReady("", "0");
            boolean isShowing = AdsManagerHelper.getInstance().interstitialIsShow();
            result = !isReady && !isShowing;
            LogD(TAG, "游戏调用，{isReady:" + isReady + ", isShow:" + isShowing + "}");
        }

        LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + result);
        return result;
    }


    /**
     * Checks whether the Oppo game center can be shown
     */
    public static boolean canShowOppoGameCenterStatic() {
        //Local switch
        boolean localSwitch = ConstantReader.getAdsContantValueBool("canShowOppoGameCenter", false);

        Object onlineSwitchObj = BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter");
        boolean onlineSwith = TypeUtil.ObjectToBooleanDef(onlineSwitchObj, true);

        boolean result = false;
        // Both switches must be on. The local switch defaults to off and the online switch
        // defaults to on, so a missing online key leaves the decision to the local config.
        if (localSwitch && onlineSwith) {
            result = true;
        }
        LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwith + "}, return:" + result);

        return result;
    }


    /**
     * Checks whether the Vivo game center can be shown
     */
    public static boolean canShowVivoGameCenterStatic() {
        //Local switch
        boolean localSwitch = ConstantReader.getAdsContantValueBool("canShowVivoGameCenter", false);

        Object onlineSwitchObj = BaseActivityHelper.getOnlineConfigParams("canShowVivoGameCenter");
        boolean onlineSwith = TypeUtil.ObjectToBooleanDef(onlineSwitchObj, true);

        boolean result = false;
        // The same rule as for Oppo: local defaults to false, online defaults to true, and both
        // must be true.
        if (localSwitch && onlineSwith) {
            result = true;
        }
        LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwith + "}, return:" + result);

        return result;
    }


    public static void adsGameAdsApiStatic(String key, String vindicateCoin, String postData) {
        Logger.LogD(TAG, "adsGameAdsApiStatic downPackageName = " + key + ", videoMaterialId = " + vindicateCoin + ", url = " + postData);
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(key, vindicateCoin, postData);
    }

    @Deprecated
    public static void cancelAccount(String identity, int type) {
        Logger.LogE(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        // Revoked methods still call their callback with a failure code, so callers waiting on a
        // result are not left hanging.
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    @Deprecated
    public static void ExchangeCodeVerifyStatic(String exchangeCode) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    @Deprecated
    public static void ExchangeCodeConfirmStatic(String exchangeCode) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    public static void LogD(String tag, String content) {
        // An empty tag logs through the tag-less overload; the tag must not be null, since isEmpty
        // would throw.
        if (tag.isEmpty()) {
            UserApp.LogD(content);
        } else {
            UserApp.LogD(tag, content);
        }
    }

    /**
     * Returns 1 when game display should be limited for this user and 0 when it should not.
     */
    public static int checkNeedLimitShowGamesStatic() {
        int result = 0;
        boolean openLimitSwitch = false;
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");

        //新老用户判定
        if (!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
            UserApp.LogD("老用户不限制");
            return 0;
        }

        //地域判定
        int adsLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        boolean isOverseas = false;
        if (adsLocation == 1) {
            isOverseas = true;
        }

        //白名单判定
        boolean notLimitShowGame = ConstantReader.getAdsContantValueBool("notLimitShowGame", false);

        // Limits apply only to domestic apps (AppLocation other than 1) that are not whitelisted;
        // overseas or whitelisted apps always return 0.
        if (!isOverseas && !notLimitShowGame) {
            //地区受限，线上配
            int gamelimitstr = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("gameLimitSwitch"), 1);
            LogD(TAG, "gamelimitstr:" + gamelimitstr);
            if (gamelimitstr == 0) {
                return 0;
            } else if (gamelimitstr == 1) {
                openLimitSwitch = true;
            }

            if (openLimitSwitch) {//在线时长不足1小时则限制
                // The limit lasts until the saved online time reaches 3600 seconds, or 60 seconds
                // in debug builds; once saved time is at or above that, 0 is returned.
                int limitTime = 60 * 60;
                if (BaseActivityHelper.getAppDebugStatic() == 1) {//测试环境 1分钟
                    limitTime = 1 * 60;
                }
                int savedLiveTime = TypeUtil.ObjectToIntDef(OnlineTimeAgent.instance().getLiveTimeSp(), 0);
                UserApp.LogD(TAG, "checkNeedLimitShowGamesStatic liveTime:" + savedLiveTime);
                if (savedLiveTime >= limitTime) {
                    //在线计时大于限制时间
                    return 0;
                }
            }
            result = 1;
        } else {
            UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
            result = 0;
        }

        return result;
    }

    public static void createQRcodeAsyncStatic(String content, int widthPix, int borderWidth) {
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the app thread pool, and the resulting path is delivered through
                // createQRcodeCallback; borderWidth is not passed on.
                int MONOCHROME = 0;
                String filePath = QRCodeHelper.getPathQRCode(content, widthPix, MONOCHROME);
                Logger.LogD(TAG, "createQRcodeAsyncStatic..." + ">" + filePath);
                UserGameHelper.createQRcodeCallback(filePath);
            }
        });
    }

    /**
     * Blocking variant that runs on the caller's thread and returns the path directly; borderWidth
     * is not used here either.
     */
    public static String createQRcodeSyncStatic(String content, int widthPix, int borderWidth) {
        Logger.LogD(TAG, "createQRcodeSyncStatic");
        int MONOCHROME = 0;
        String filePath = QRCodeHelper.getPathQRCode(content, widthPix, MONOCHROME);
        Logger.LogD(TAG, "createQRcodeSyncStatic..." + ">" + filePath);
        return filePath;
    }

    public static void delayInitThirtySDK() {
        Logger.LogD(TAG, "delayInitThirtySDK");
        // The flag is cleared before the game activity runs its delayed SDK setup.
        delayelayInitThirtySDK = false;
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.delayInitThirtySDK();
    }

    public static void copy2SystemDCIM(String copyFile) {
        Logger.LogD(TAG, "copy2SystemDCIM---copyFile:" + copyFile);
        Context context = UserAppHelper.getInstance().getMainAct();
        CopyFileUtil.getInstance().copy2SystemDCIM(context, copyFile, new CopyFileUtil.CopyFileCallback() {
            @Override
            public void onCopyFileResult(int status) {
                Logger.LogD(TAG, "copy2SystemDCIM---onCopyFileResult---status:" + status);
                UserGameHelper.copy2SystemDCIMCallback(status);
            }
        });
    }

    public static void checkNeedCertification() {
        UserApp.LogD(TAG, "checkCertificationBtb," + "游戏调用实名认证检测");
        String uPChannel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + uPChannel);
        // Only domestic Oppo channels are checked; the channel is upper-cased first so the match
        // ignores case. Every other channel gets 0 at once, meaning no certification is needed.
        if (uPChannel.contains("OPPO") && !uPChannel.contains("OVERSEA") && !uPChannel.contains("FOREIGN")) {
            UserApp.LogD(TAG, "调用检测认证结果");

            // Without a main activity, nothing can run on the UI thread, so the game is told 0
            // rather than being left without a callback.
            if (UserAppHelper.getInstance().getMainAct() == null) {
                UserGameHelper.needCertificationCallback(0);
                return;
            }
            ((Activity) UserAppHelper.getInstance().getMainAct())
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CertificationHelper.startCheckForResult(UserApp.curApp(), false,
                                    new CertificationResultCallback() {
                                        @Override
                                        public void onResult(boolean isCertificated, boolean isFixedPhone) {
                                            UserApp.LogD(TAG, "调用检测认证结果 isCertificated：" + isCertificated);
                                            // The codes are inverted here: 0 means already
                                            // certified, so nothing is needed, and 1 means
                                            // certification is needed.
                                            UserGameHelper.needCertificationCallback(isCertificated ? 0 : 1);
                                        }
                                    });
                        }
                    });
        } else {
            UserApp.LogD(TAG, "回调游戏不需要显示实名认证");

            UserGameHelper.needCertificationCallback(0);
        }
    }

    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");

        // Unlike checkNeedCertification, a missing activity returns without any callback, so the
        // game may never hear a result.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct())
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CertificationHelper.startCheckForResult(UserApp.curApp(), false,
                                new CertificationResultCallback() {
                                    @Override
                                    public void onResult(boolean isCertificated, boolean isFixedPhone) {
                                        // In this callback, 1 means certified and 0 means not, the
                                        // opposite of needCertificationCallback.
                                        UserGameHelper.checkCertificationedCallback(isCertificated ? 1 : 0);
                                    }
                                });
                    }
                });
    }

    public static void cancelCertification() {
        UserApp.LogD(TAG, "cancelCertification");
        CertificationHelper.cancelCertification();
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        return C2dxAdsViewHelper.createAdsWidget();
    }

    public static void connectBluetoothStatic(int bluetoothMode) {
        Logger.LogD(TAG, "connectBluetoothStatic");
        BlueToothHelper.connectBluetooth(bluetoothMode);
    }

    public static void createBluetoothConnectStatic() {
        Logger.LogD(TAG, "createBluetoothConnectStatic");
        BlueToothHelper.createBluetoothConnect();
    }

    public static void disconnectStatic() {
        Logger.LogD(TAG, "disconnect ");
        BlueToothHelper.disconnect();
    }

    public static void createBadgeNumberNotificationInfoStatic(String id) {

    }

    public static void createUserNotificationInfoStatic(String notificationId, String title, String content, int time) {

    }

    public static void cancelUserNotificationInfoStatic() {

    }

    public static void clearAppAllDataStatic() {
        Logger.LogD(TAG, "clearAppAllDataStatic");
        // clearApplicationUserData wipes all app data, and the system then kills the app.
        ActivityManager activityManager = (ActivityManager) UserAppHelper.curApp().getSystemService(Activity.ACTIVITY_SERVICE);
        activityManager.clearApplicationUserData();
    }

    public static void serverLoginAppCallback(int error, String message) {
        onServerLoginAppResult(error, message);
    }

    /**
     * Returns whether the interstitial should be shown late, combining the online
     * "delayShowPlayInter" value with the local one of the same name.
     */
    public static boolean delayPlayInterstital() {
        boolean result = false;
        Logger.LogD(TAG, "delayPlayInterstital");
        Object delayShowPlayInterObj = BaseActivityHelper.getOnlineConfigParams("delayShowPlayInter");
        int delayPlayInter = TypeUtil.ObjectToIntDef(delayShowPlayInterObj, 12);
        int oldDelayPlayInter = ConstantReader.getAdsContantValueInt("delayShowPlayInter", 10);
        // Online value 11 forces a delay for every user, and 10 turns delaying off entirely; any
        // other value, including the default 12 when the online key is missing, falls back to the
        // local setting below.
        if (delayPlayInter == 11) {
            //Delay display of all channels for all users
            result = true;
        } else if (delayPlayInter != 10) {
            // Local value 10 means no delay, 11 means delay on every channel, and any other number
            // is compared with the channel id, so a local value of 25 delays only on channel 25.
            if (oldDelayPlayInter == 10) {
                //Old users do not delay display
                result = false;
            } else if (oldDelayPlayInter == 11) {
                //Delay display by all channels for old users
                result = true;
            } else if (oldDelayPlayInter == UserApp.getAppChannelIdStatic()) {
                //Old users delay displaying in the specified channel
                result = true;
            }
        }

        return result;
    }

    public static void buySuccessCallBackFormUserStatic(String orderId) {
        Logger.LogD(TAG, "buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }

    public static String buyProductStatic(String productID) {
        Logger.LogD(TAG, "buyProductStatic productID = "+productID);
        return PayManagerTemplate.buyProductStatic(productID);
    }

    public static void buyProductEventStatic(String sku, String action) {
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + sku + ", action = " + action);
        PayManagerTemplate.buyProductEventStatic(sku, action);
    }

    public static void adsGameAdStatusCallBack(String adsType, String adsId, String eCPM) {
        Logger.LogD(TAG, "adsGameAdStatusCallBack upType = " + adsType + ", pid = " + adsId + ", revenue = " + eCPM);
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(adsType, adsId, eCPM);
    }

    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    public static void baiduStatisticsOnResume(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnResume");
        String bdAppid = UserApp.getAndroidValueStatic("BDAPPKEY");
        // The Baidu SDK is reached by reflection, so builds without it compile; a missing class or
        // any failed call is only logged.
        if (!bdAppid.equals("") && bdAppid.length() > 0) {
            try {
                Class clazz = Class.forName("com.baidu.mobstat.StatService");
                Method method = clazz.getMethod("onResume", new Class[]{Context.class});
                method.invoke(clazz.newInstance(), new Object[]{mainGameAct});
            } catch (Exception e) {
                UserApp.LogD(TAG,"Baidu Stat onResume Failed");
            }
        }
    }

    public static void baiduStatisticsOnPause(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnPause");
        String bdAppid = UserApp.getAndroidValueStatic("BDAPPKEY");
        // Same reflective lookup as onResume; any failure is caught and logged so the pause path
        // carries on.
        if (!bdAppid.equals("") && bdAppid.length() > 0) {
            try {
                Class clazz = Class.forName("com.baidu.mobstat.StatService");
                Method method = clazz.getMethod("onPause", new Class[] {Context.class});
                method.invoke(clazz.newInstance(), new Object[] {mainGameAct});
            } catch (Exception e) {
                UserApp.LogD(TAG,"Baidu Stat onPause Failed");
            }
        }
    }

    public static boolean checkShowUpdateEntranceStatic() {
        boolean result = UpgradeHelper.checkShowUpdateEntrance();
        Logger.LogD(TAG, "checkShowDoConfigEntranceStatic...>"+result);
        return result;
    }

    public static void deleteCloudArchive(String archiveKey) {
        Logger.LogD(TAG, "deleteCloudArchive---key :" + archiveKey);
        CloudArchiveHelper.deleteGameInfo(archiveKey,
                (errorCode, reason, reqInfo) -> onDeleteCloudArchiveResult(archiveKey, errorCode, reason, reqInfo));
    }

    public static void cancelFileToWatch(String filePath) {
        WatchHelper.getInstance().cancelFileToWatch(filePath, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int result) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(result);
            }
        });
    }

    /**
     * Saves the version name and code of the first installation if not saved yet
     */
    public static void checkAndSaveFirstInstallVersion(Context context) {
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        // Each value is written only while its stored entry is empty, so the first version
        // recorded stays even after upgrades.
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, ""))) {
            // The version code is stored as a string so the same empty check works for both keys.
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, "" + getVersionCode());
        }
    }

    public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type
                + ",checkInfo = " + checkInfo + ", scene = " + scene);
        SensitiveWordHelper.checkThirdSensitiveInfo(type, checkInfo, scene,
                result -> onCheckThirdSensitiveInfoResult(result));
    }
}
