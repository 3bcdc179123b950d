/*
 * Connects the game engine, and web pages through @JavascriptInterface, to the host app through
 * public static methods. Most of them log, hand the call to a helper such as AdsManagerHelper,
 * PayManagerTemplate, AccountLoginHelper, OnlineConfigAgent or C2dxAdsViewHelper, and return its
 * value unchanged. Work that touches views, or whose answer arrives later, is posted to the main
 * activity's UI thread or a worker pool, and the outcome reaches the game through the matching
 * static method on UserGameHelper rather than as a return value. Many yes/no switches combine a
 * local constant from ConstantReader with an online parameter, and usually both must agree. Shared
 * static state is limited to a few fields: the cached screen orientation, the one-shot first-scene
 * flag, the sound engine that initGame must create before any effect call, the vibrator and an
 * in-flight flag for the country-code request.
 */
package com.common.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.camera.ComCheckPermission;
import com.common.common.ct.CtUrlHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.firebase.FIAMHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.helper.AppWidgetHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.DeviceInfoHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.FeedbackHelper;
import com.common.common.helper.GameLogCollectHelper;
import com.common.common.helper.GivenGiftHelper;
import com.common.common.helper.GoogleAssetDeliveryHelper;
import com.common.common.helper.GoogleGameServiceHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.helper.NewNotificationHelper;
import com.common.common.helper.PrivacyRecallHelper;
import com.common.common.helper.QRCodeHelper;
import com.common.common.helper.SensitiveWordHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.helper.TapTapHelper;
import com.common.common.helper.ThirdLoginOffHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.helper.WebViewHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.login.UserInfo;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.performance.PerformanceManager;
import com.common.common.permission.NotificationHelper;
import com.common.common.permission.PermissionUtil;
import com.common.common.policy.GDPRHelper;
import com.common.common.policy.PrivacyHelper;
import com.common.common.ranklist.RankListHelper;
import com.common.common.redeem.RedeemHelper;
import com.common.common.setting.SettingActivity;
import com.common.common.statistic.AppsflyerHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.PhotoPickHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.uatt.UattConfigHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.BrightnessUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CopyFileUtil;
import com.common.common.utils.CountryCodeUtils;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.FolderScreenUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.IntentParser;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.SpPrefsFileUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UserFeedbackUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.zipfile.UnPackStateListener;
import com.common.common.zipfile.UnZipHelper;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.game.utils.EdgeMenuForbiddenUtil;
import com.common.game.utils.IpLocationUtil;
import com.common.game.utils.SqliteUtil;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;
import com.google.gson.Gson;
import com.helper.FileSelectorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game call interface
 */
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    /**
     * Log tag used by nearly every method here. It is "COM-" followed by the fully qualified class
     * name, so in this package it reads "COM-com.common.game.GameActHelper".
     */
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * Keeps only the text after the last dot of TAG. With TAG equal to
     * "COM-com.common.game.GameActHelper", lastIndexOf(".") lands just before "GameActHelper", so
     * that simple class name is the value.
     */
    private static final String GAME_KV_FILE_TAG = TAG.substring(TAG.lastIndexOf(".") + 1);

    /**
     * The method has been revoked
     */
    private static final String METHOD_REVOKE_HINT = "This method has been revoked";

    /**
     * Set to true by gameFirstSenceLoadEnd, startGameForH5Static and u3DGameStart, and never
     * cleared in this class, so it stays true for the rest of the process.
     * isGameFirstScenceLoadEnd reports it to callers.
     */
    private static boolean isFirstSenceLoadEnd = false;//控制游戏首场景加载回调只回调一次

    /**
     * Holds Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). initOrientation,
     * setOrientation and changeOrientation write it. getScreenWidth and getScreenHeight read it to
     * decide which side of the game view counts as the width and which as the height.
     */
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;//1 竖屏，2 横屏

    /**
     * Fetched from the system service on the first vibrateStatic call and kept for reuse. Each
     * later call cancels the vibration still running through it before starting the next one.
     */
    private static Vibrator vibrator = null;
    /**
     * Makes the vibrate-permission check run only on the first vibrateStatic call in the process.
     * Once the flag is set, later calls skip the check and go straight to the vibrator.
     */
    private static boolean vibrateCheck = false;

    /**
     * Created by initGame. Every effect, volume and audio-focus method dereferences it without a
     * check, so those calls throw NullPointerException if initGame has not run yet.
     */
    private static C2dxSound sC2dSound;

    /**
     * The three reputation fields use -1 to mean "not yet read". checkShowComment loads each one
     * from shared preferences the first time it needs it, then keeps the in-memory copy in step
     * with every value it writes back.
     */
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1;

    /**
     * Set to true by setDelayInitThirtySDK and reported by getDelayInitThirtySDK.
     * delayInitThirtySDK clears it just before forwarding the deferred start-up call.
     */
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

    /**
     * True while an online country-code request is outstanding. getOnlineOsCountryCode starts no
     * new request while it is set, and the result callback clears it.
     */
    private static boolean getOnlineOsCountryCodeIng = false;

    /**
     * Each entry's position is the code getSystemLanguage returns. Its hard-coded branches (1, 2,
     * 6, 7, 15 and 22) match these positions, so inserting or reordering entries changes the codes
     * the game receives.
     */
    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    /**
     * Built the first time checkShowComment reaches its display step, then reused, so the dialog's
     * layout is created only once per helper instance.
     */
    private Dialog qDialog = null;

    /**
     * Returns true when the local constant IsPocoTest is true or a marker directory exists at the
     * root of external storage under APP_TOOLS. For an app key "demo" the path checked is
     * <external>/APP_TOOLS/demo_pocoTest.
     */
    public static boolean IsPocoTestStatic() {
        Logger.LogD(TAG, "IsPocoTestStatic");

        // The cast assumes the registered game template is a MainGameAct. Here it serves only as
        // the context for reading the app key.
        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        String appName = CommonUtil.getAppKey(Constant.sAppType.name, mainGameAct);
        String findDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator;
        findDirPath = findDirPath + appName +"_pocoTest";
        boolean isFileResult = false;
        File file = new File(findDirPath);
        if(file.exists()){
            isFileResult = true;
        }
        // The local constant defaults to false. Without the marker directory and without the
        // constant, the method therefore returns false.
        boolean isLocalResult = ConstantReader.getAdsContantValueBool("IsPocoTest",false);
        boolean result = false;
        if(isFileResult || isLocalResult){
            result = true;
        }
        Logger.LogD(TAG, "IsPocoTestStatic---fileResult:"+isFileResult+",localResult:"+isLocalResult+",result:"+result);
        return result;
    }

    /**
     * Flips the requested orientation between portrait and landscape, and the sensor variants flip
     * to their sensor counterparts. Any other requested value, such as reverse, user or full
     * sensor, is only logged and left unchanged.
     */
    public static void changeScreenOrientation() {
        Logger.LogD(TAG, "changeScreenOrientation");
        Activity _AppActivity = (Activity) UserAppHelper.getInstance().getMainAct();
        int pre_orientation = _AppActivity.getRequestedOrientation();
        // An unspecified request gives no direction, so the current configuration decides. A
        // landscape screen goes to portrait and a portrait screen goes to landscape; an undefined
        // configuration is only logged.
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

    /**
     * Updates the orientation field only for the two fixed values, storing the Configuration codes
     * 1 (portrait) and 2 (landscape). Sensor orientations are applied to the activity but leave
     * the field unchanged, so the screen-size getters keep their previous assumption.
     */
    private static void changeOrientation(Activity activity, int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            LogD(TAG, "LANDSCAPE --> PORTRAIT");
            setOrientation(1);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LogD(TAG, "PORTRAIT --> LANDSCAPE");
            setOrientation(2);
        }
        // Applied for every value passed in, including the sensor values that did not update the
        // cached field above.
        activity.setRequestedOrientation(orientation);
    }

    /**
     * The clipboard write is posted to the main activity's UI thread and handed to the overload
     * that takes the activity. The main activity must exist, or the cast and runOnUiThread call
     * fail.
     */
    @JavascriptInterface
    public static void copyMsgToClipboard(final String msg) {
        Logger.LogD(TAG, "copyMsgToClipboard");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                copyMsgToClipboard(activity, msg);
            }
        });
    }

    /**
     * Returns true at once for channels that contain the market token tested here, when
     * realTimeShowBigAds also holds. Otherwise the online parameter delayShowBigAds decides, and a
     * missing or unparsable value counts as false.
     */
    public static boolean delayShowBigAdsStatic() {
        boolean result = false;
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
        // Shows the end-screen big ad by default. Only when isControlInsterAndBidAds is on must no
        // interstitial be ready or showing, so with the control on and an interstitial ready the
        // answer is false.
        boolean result = true;
        if (isControlInsterAndBidAds()){
            // The empty ad type and placement "0" are the same defaults that
            // interstitialIsReadyStatic() passes.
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

        // The online switch defaults to true, so when the parameter is absent the local constant
        // alone decides. Both must be true for this game center to be offered.
        Object onlineSwitchObj = BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter");
        boolean onlineSwith = TypeUtil.ObjectToBooleanDef(onlineSwitchObj, true);

        boolean result = false;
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

        // Same rule as the other game-center check: the local switch defaults to false, the online
        // one to true, and the result is true only when both are true.
        Object onlineSwitchObj = BaseActivityHelper.getOnlineConfigParams("canShowVivoGameCenter");
        boolean onlineSwith = TypeUtil.ObjectToBooleanDef(onlineSwitchObj, true);

        boolean result = false;
        if (localSwitch && onlineSwith) {
            result = true;
        }
        LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心" + "{local:" + localSwitch + ", online:" + onlineSwith + "}, return:" + result);

        return result;
    }


    public static void adsGameAdsApiStatic(String key, String vindicateCoin, String postData) {
        Logger.LogD(TAG, "adsGameAdsApiStatic downPackageName = " + key + ", videoMaterialId = " + vindicateCoin + ", url = " + postData);
        // Passes the three strings to AdsManagerHelper exactly as received, without checking them.
        AdsManagerHelper.getInstance().adsGameAdsApiStatic(key, vindicateCoin, postData);
    }

    /**
     * Kept for callers that still invoke it. It logs the revoke hint and answers at once with
     * state -1, code 0 and an empty message, so a caller waiting on the callback still gets a
     * reply.
     */
    @Deprecated
    public static void cancelAccount(String identity, int type) {
        Logger.LogE(TAG, "cancelAccount---:" + METHOD_REVOKE_HINT);
        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * Revoked: the verify callback fires immediately with "-1" and an empty payload, and no
     * verification request is made.
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String exchangeCode) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    /**
     * Revoked: the confirm callback fires immediately with "-1" and an empty payload, and no
     * request is made.
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String exchangeCode) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:" + METHOD_REVOKE_HINT);
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    /**
     * An empty tag logs the content without a tag. The tag must not be null, because isEmpty is
     * called on it.
     */
    public static void LogD(String tag, String content) {
        if (tag.isEmpty()) {
            UserApp.LogD(content);
        } else {
            UserApp.LogD(tag, content);
        }
    }

    /**
     * Returns 1 when showing other games should be limited and 0 when not. An old user, whose
     * install version differs from the current one, gets 0. An overseas app (AppLocation 1) or one
     * whitelisted by notLimitShowGame also gets 0. Otherwise the online gameLimitSwitch decides,
     * with a default of 1.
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

        if (!isOverseas && !notLimitShowGame) {
            //地区受限，线上配
            int gamelimitstr = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("gameLimitSwitch"), 1);
            // A switch of 0 ends with 0, and 1 turns on the online-time check. Any other value
            // skips the time check and still produces 1; for example, 2 limits the user no matter
            // how long they have played.
            LogD(TAG, "gamelimitstr:" + gamelimitstr);
            if (gamelimitstr == 0) {
                return 0;
            } else if (gamelimitstr == 1) {
                openLimitSwitch = true;
            }

            if (openLimitSwitch) {//在线时长不足1小时则限制
                // One hour expressed in seconds. When getAppDebugStatic returns 1 the threshold
                // drops to 60 s instead.
                int limitTime = 60 * 60;
                if (BaseActivityHelper.getAppDebugStatic() == 1) {//测试环境 1分钟
                    limitTime = 1 * 60;
                }
                // The stored live time is compared in seconds, and a missing or unparsable value
                // counts as 0. With the switch at 1, a user online for 1800 s gets 1, while one
                // online for 4000 s reaches 0 here.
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

    /**
     * Builds the QR image on the app's thread pool instead of the calling thread. The file path
     * reaches the game through createQRcodeCallback, called from that pool thread rather than the
     * UI thread.
     */
    public static void createQRcodeAsyncStatic(String content, int widthPix, int borderWidth) {
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The helper's third argument receives this fixed 0 here. The four-argument
                // overload puts its border value in that slot instead.
                int MONOCHROME = 0;
                String filePath = QRCodeHelper.getPathQRCode(content, widthPix, MONOCHROME);
                Logger.LogD(TAG, "createQRcodeAsyncStatic..." + ">" + filePath);
                UserGameHelper.createQRcodeCallback(filePath);
            }
        });
    }

    /**
     * Synchronous form of createQRcodeAsyncStatic. QRCodeHelper runs on the caller's thread and
     * the path is returned directly, so a call from the UI thread blocks for as long as the helper
     * takes.
     */
    public static String createQRcodeSyncStatic(String content, int widthPix, int borderWidth) {
        Logger.LogD(TAG, "createQRcodeSyncStatic");
        int MONOCHROME = 0;
        String filePath = QRCodeHelper.getPathQRCode(content, widthPix, MONOCHROME);
        Logger.LogD(TAG, "createQRcodeSyncStatic..." + ">" + filePath);
        return filePath;
    }

    /**
     * Clears the delay flag before forwarding, so getDelayInitThirtySDK reports false from then
     * on. The cast assumes the game template is a MainGameAct.
     */
    public static void delayInitThirtySDK() {
        Logger.LogD(TAG, "delayInitThirtySDK");
        delayelayInitThirtySDK = false;
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        gameAct.delayInitThirtySDK();
    }

    /**
     * The copy finishes asynchronously, and its status code is passed to copy2SystemDCIMCallback
     * unchanged.
     */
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

    /**
     * Reports through needCertificationCallback, where 0 means nothing more is needed and 1 means
     * the user still lacks certification. Only channels whose upper-cased name contains the market
     * token tested here, and contains neither OVERSEA nor FOREIGN, run the real check; every other
     * channel gets 0 at once.
     */
    public static void checkNeedCertification() {
        UserApp.LogD(TAG, "checkCertificationBtb," + "游戏调用实名认证检测");
        // Upper-casing with Locale.ENGLISH makes the token test case-insensitive and independent
        // of the device locale. Some locales would otherwise upper-case "i" to a dotted capital
        // and break the match.
        String uPChannel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
        UserApp.LogD(TAG, "渠道大写：" + uPChannel);
        if (uPChannel.contains("OPPO") && !uPChannel.contains("OVERSEA") && !uPChannel.contains("FOREIGN")) {
            UserApp.LogD(TAG, "调用检测认证结果");

            // With no main activity there is no UI thread to post to, so the game is told 0 right
            // away instead of waiting for an answer that never comes.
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
                                            // Turns the helper's flag into the game's convention:
                                            // a certified user gives 0 and an uncertified one
                                            // gives 1.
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

    /**
     * Uses the opposite convention from checkNeedCertification: the callback reports 1 for
     * certified and 0 for not. No callback at all is sent when there is no main activity.
     */
    public static void checkCertificationed() {
        UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");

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

    /**
     * ActivityManager.clearApplicationUserData wipes all of the app's data and the system then
     * kills the process, so nothing after this call can be relied on to run.
     */
    public static void clearAppAllDataStatic() {
        Logger.LogD(TAG, "clearAppAllDataStatic");
        ActivityManager activityManager = (ActivityManager) UserAppHelper.curApp().getSystemService(Activity.ACTIVITY_SERVICE);
        activityManager.clearApplicationUserData();
    }

    /**
     * Forwards the server login result. handleServerLoginApp reports code 2 whatever error and
     * message arrive here.
     */
    public static void serverLoginAppCallback(int error, String message) {
        handleServerLoginApp(error, message);
    }

    /**
     * Decides whether the interstitial is delayed. The online delayShowPlayInter defaults to 12
     * and wins outright for 11 (delay everyone) and 10 (never delay). Any other online value
     * defers to the local constant, whose default is 10: there 10 means no delay, 11 delays on
     * every channel and a channel id delays only that channel.
     */
    public static boolean delayPlayInterstital() {
        boolean result = false;
        Logger.LogD(TAG, "delayPlayInterstital");
        Object delayShowPlayInterObj = BaseActivityHelper.getOnlineConfigParams("delayShowPlayInter");
        int delayPlayInter = TypeUtil.ObjectToIntDef(delayShowPlayInterObj, 12);
        int oldDelayPlayInter = ConstantReader.getAdsContantValueInt("delayShowPlayInter", 10);
        if (delayPlayInter == 11) {
            //Delay display of all channels for all users
            result = true;
        } else if (delayPlayInter != 10) {
            // Example: online missing (12), local 27 and channel id 27 give true. The same local
            // value on channel 30 matches no branch and returns false.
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
        // The game's success notice for an order, passed to PayManagerTemplate unchanged.
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }

    public static String buyProductStatic(String productID) {
        Logger.LogD(TAG, "buyProductStatic productID = "+productID);
        // Returns PayManagerTemplate's string for the purchase request without changing it.
        return PayManagerTemplate.buyProductStatic(productID);
    }

    public static void buyProductEventStatic(String sku, String action) {
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + sku + ", action = " + action);
        PayManagerTemplate.buyProductEventStatic(sku, action);
    }

    public static void adsGameAdStatusCallBack(String adsType, String adsId, String eCPM) {
        Logger.LogD(TAG, "adsGameAdStatusCallBack upType = " + adsType + ", pid = " + adsId + ", revenue = " + eCPM);
        // Ad status report from the game, passed to AdsManagerHelper with its three values
        // untouched.
        AdsManagerHelper.getInstance().adsGameAdStatusCallBack(adsType, adsId, eCPM);
    }

    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        // Asks AdsManagerHelper to close the interstitial. No result is reported back to the
        // caller.
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    /**
     * Forwards onResume to an optional statistics SDK through reflection, so the app runs when
     * that class is not on the classpath. The call is only made when the manifest value BDAPPKEY
     * is non-empty.
     */
    public static void baiduStatisticsOnResume(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnResume");
        String bdAppid = UserApp.getAndroidValueStatic("BDAPPKEY");
        if (!bdAppid.equals("") && bdAppid.length() > 0) {
            try {
                // Every failure, from a missing class to an exception thrown by the invoked
                // method, is caught here and only logged.
                Class clazz = Class.forName("com.baidu.mobstat.StatService");
                Method method = clazz.getMethod("onResume", new Class[]{Context.class});
                // The onResume method taking one Context is looked up and invoked on a new
                // instance, with the game activity as its argument.
                method.invoke(clazz.newInstance(), new Object[]{mainGameAct});
            } catch (Exception e) {
                UserApp.LogD(TAG,"Baidu Stat onResume Failed");
            }
        }
    }

    /**
     * Pause counterpart of baiduStatisticsOnResume, with the same BDAPPKEY condition and the same
     * catch-and-log handling.
     */
    public static void baiduStatisticsOnPause(MainGameAct mainGameAct) {
        Logger.LogD(TAG, "baiduStatisticsOnPause");
        String bdAppid = UserApp.getAndroidValueStatic("BDAPPKEY");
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
        // UpgradeHelper's decision on the update entrance, returned unchanged.
        boolean result = UpgradeHelper.checkShowUpdateEntrance();
        Logger.LogD(TAG, "checkShowDoConfigEntranceStatic...>"+result);
        return result;
    }

    public static void deleteCloudArchive(String archiveKey) {
        Logger.LogD(TAG, "deleteCloudArchive---key :" + archiveKey);
        // Deletion runs asynchronously. The lambda captures archiveKey so the result can name its
        // archive, and handleDeleteCloudArchive passes on the code, the reason and that key.
        CloudArchiveHelper.deleteGameInfo(archiveKey,
                (errorCode, reason, reqInfo) -> handleDeleteCloudArchive(archiveKey, errorCode, reason, reqInfo));
    }

    public static void cancelFileToWatch(String filePath) {
        // The cancel result code reaches the game unchanged.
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
        // Writes each value only while its slot is empty, so the name and code from the very first
        // install survive later upgrades. The code is stored as a string, so 42 becomes "42".
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_NAME, getVersionName());
        }
        if (TextUtils.isEmpty(UserApp.getSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, ""))) {
            UserApp.setSharePrefParamValue(context, SP_KEY_INSTALL_VERSION_CODE, "" + getVersionCode());
        }
    }

    public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {
        // The sensitive-word check runs asynchronously. Its result goes through
        // handleCheckThirdSensitiveInfo, which replaces an empty result with "{}".
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type
                + ",checkInfo = " + checkInfo + ", scene = " + scene);
        SensitiveWordHelper.checkThirdSensitiveInfo(type, checkInfo, scene,
                result -> handleCheckThirdSensitiveInfo(result));
    }

    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffStatic 注销 ");
        // Starts the account log-off flow in AccountLoginHelper.
        AccountLoginHelper.doAccountLoginOffStatic();
    }

    public static void doAccountLoginOffSuccessStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        // Tells ThirdLoginOffHelper that the game confirmed the log-off succeeded.
        ThirdLoginOffHelper.doLogOffSuccess();
    }

    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        // Relays the three download events for one module. A success with an empty path is
        // dropped, so in that case the game gets neither a success nor a failure callback.
        GoogleAssetDeliveryHelper.downloadGoogleAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadSuccessCallBack(String moduleName, String path) {
                if (!TextUtils.isEmpty(path)) {
                    UserGameHelper.downloadGoogleAssetSuccessCallBack(moduleName, path);
                }
            }

            @Override
            public void downloadFailCallBack(String moduleName, int errorCode) {
                UserGameHelper.downloadGoogleAssetFailCallBack(moduleName, errorCode);
            }

            @Override
            public void downloadScheduleCallBack(String moduleName, long curStatus, long totalBytesToDownload) {
                // Progress passes through as two raw counts: the current value first, then the
                // total.
                UserGameHelper.downloadGoogleAssetScheduleCallBack(moduleName, curStatus, totalBytesToDownload);
            }
        });
    }

    public static void end() {
        Logger.LogD(TAG, "end");
        // Ends the sound engine, which initGame must have created.
        sC2dSound.end();
    }

    public static void exitAppStatic() {
        Logger.LogD(TAG, "exitAppStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    /**
     * An asset exists when AssetManager.open succeeds, and an IOException means it does not. The
     * path is relative to the assets root, for example "data/level1.json".
     */
    public static boolean fileAssetsExists(String filePath) {
        Logger.LogD(TAG, "fileAssetsExists");

        AssetManager assetManager = UserApp.curApp().getAssets();
        try {
            assetManager.open(filePath);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean fileExists(String filePath) {
        Logger.LogD(TAG, "fileExists");
        // Checks a filesystem path, not a packaged asset; fileAssetsExists covers assets.
        File file = new File(filePath);
        return file.exists();
    }

    public static void fileSelectorStatic(final String format) {
        Logger.LogD(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + format);
        MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns silently when the game activity is missing, finishing or destroyed. Otherwise
        // the file picker opens on the UI thread with the requested format.
        if (mainAct == null || mainAct.isFinishing() || mainAct.isDestroyed()) {
            return;
        }
        mainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileSelectorHelper.fileSelector(format);
            }
        });
    }

    public static void fixOrderResultByPlatStatic(String cpOrderId, String thirdOrderId, String goodId) {
        Logger.LogD(TAG, "fixOrderResultByPlatStatic");
        // Order repair request forwarded to PayManagerTemplate with the three ids unchanged.
        PayManagerTemplate.fixOrderResultByPlatStatic(cpOrderId, thirdOrderId, goodId);
    }

    public static void gameCenterStatic() {
        Logger.LogD(TAG, "gameCenterStatic");
        // Opens the platform game center through PayManagerTemplate.
        PayManagerTemplate.gameCenterStatic();
    }

    public static void gameClearLocalNotify(@Nullable String _key) {
        Logger.LogD(TAG, "gameClearLocalNotify..>" + _key);
        // Hands the key, which may be null, to NewNotificationHelper.cancelCurNotify.
        NewNotificationHelper.cancelCurNotify(_key);

    }

    /**
     * Exits through the game activity's own finishAct. Nothing happens when that activity is
     * missing, finishing or destroyed.
     */
    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (mainAct == null || mainAct.isFinishing() || mainAct.isDestroyed()) {
            return;
        }
        mainAct.finishAct();
    }

    /**
     * Runs the first-scene start-up at most once per process. The flag is set before anything
     * else, so a second call returns early even while the first call's UI work is still queued.
     */
    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        if (isFirstSenceLoadEnd) {
            return;
        }

        isFirstSenceLoadEnd = true;

        // Loading is marked complete even without a main activity. In that case the UI-thread
        // start-up below is skipped and, because the flag is already set, never retried.
        BaseActivityHelper.setAppLoadingComplate();

        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The UI-thread steps run in a fixed order: in-game state, ad init, the
                // notification permission request, announcements, account login, online config,
                // and finally the work-manager thread report and sampling stop.
                UserApp.curApp().onAppInGame();

                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());

                //申请通知权限，在 AnnouncementHelper.initInGameFirstSceneLoadEnd 之前
                GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());

                AnnouncementHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                OnlineConfigAgent.onGameFirstSceneLoad();
                CMWorkManager.uploadThreadInfo();
                CMWorkManager.stopSampling();
            }
        });

    }

    /**
     * 已过时，始终返回空字符串
     */
    @Deprecated
    public static String gameGetCurDynamicLinks() {
        Logger.LogE(TAG, "gameGetCurDynamicLinks 已过时");
        return "";
    }

    /**
     * 获取设备性能的json字符串
     */
    public static String gameGetDevicePerformanceJson() {
        // Reads the performance JSON from DeviceScoreUtil using the application context.
        String performance = DeviceScoreUtil.loadDevicePerformanceJson(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 获取设备性能得分
     */
    public static int gameGetDevicePerformanceScore() {
        // The score comes from DeviceScoreUtil, which sets its scale.
        int score = DeviceScoreUtil.loadDeviceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static boolean gameGetNotificationOpenState() {
        // The notification switch state as NewNotificationHelper reports it.
        boolean isOpen = NewNotificationHelper.getNotifyOpenState();
        Logger.LogD(TAG, "gameGetNotificationOpenState..>" + isOpen);
        return isOpen;
    }

    public static void gameInAppMsgTriggerEvent(String event_id) {
        Logger.LogD(TAG, "gameInAppMsgTriggerEvent..>" + event_id);
        // Fires an in-app messaging trigger for the given event id through FIAMHelper.
        FIAMHelper.triggerEvent(event_id);
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // True when the pay manager does not support an exit of its own, meaning the app's exit
        // dialog is the one used.
        boolean isValid = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + isValid);
        return isValid;

    }

    @JavascriptInterface
    public static boolean gameLoadLibrary(String libNameString) {
        // Loads the named native library through CommonUtil.loadArmV7Library and returns whether
        // that succeeded.
        boolean result = CommonUtil.loadArmV7Library(UserApp.curApp(), libNameString);
        Logger.LogD(TAG, "gameLoadLibrary , libName:" + libNameString + "_result:" + result);
        return result;
    }

    public static void gameLogPathStatic(String path, String filePerx) {
        Logger.LogD(TAG, "gameLogPathStatic---call");
        // Passes the log directory and file prefix to GameLogCollectHelper for collection.
        GameLogCollectHelper.gameLogPathStatic(path, filePerx);

    }

    public static void gameOpenFacebookUrl(String url) {
        Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
        // An empty URL does nothing; a null one would throw on isEmpty.
        if (url.isEmpty()) {
            return;
        }
        String[] mes = url.split("m.facebook.com/");
        //先尝试打开原生应用
        if (mes.length == 2 && !mes[1].isEmpty()) {
            String s = mes[1];
            try {
                PackageManager manager = UserAppHelper.curApp().getPackageManager();
                // A missing package throws NameNotFoundException and a disabled one fails the
                // enabled test. Either way control falls through to the web path below.
                ApplicationInfo info = manager.getApplicationInfo("com.facebook.katana", 0);
                if (info.enabled) {
                    Uri uri = Uri.parse("fb://page/" + s);
                    Intent it = new Intent();
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(uri);
                    UserAppHelper.curApp().startActivity(it);
                    Logger.LogD(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        // Browser fallback. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
        // from the application context rather than an activity.
        Uri uri = Uri.parse(url);
        Logger.LogD(TAG, "open Facebook web...>" + uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserAppHelper.curApp().startActivity(intent);
    }

    /**
     * 获取当前的账号登陆状态
     */
    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");

        // GoogleGameServiceHelper's account status code, returned unchanged.
        int result = GoogleGameServiceHelper.getAccountStatus();
        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + result);
        return result;
    }

    /**
     * 获取用户的信息，结果通过 UserGameHelper.gameServiceGetUserInfoCallback 返回
     */
    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
        // The status sent to the game is always 0, and the info string is whatever the helper
        // returns. Nothing is sent when the activity is missing or finishing.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = GoogleGameServiceHelper.getUserInfo();
                    UserApp.LogD(TAG, "gameServiceGetUserInfo---status:" + 0 + "---result:" + result);
                    UserGameHelper.gameServiceGetUserInfoCallback(0, result);
                }
            });
        }
    }

    public static boolean gameServiceIsShowAchievements() {
        // Whether the achievements entry should be visible, as GoogleGameServiceHelper decides.
        boolean isShow = GoogleGameServiceHelper.getShowAchievementsEntrance();
        Logger.LogD(TAG, "gameServiceIsShowAchievements..>" + isShow);
        return isShow;
    }

    public static void gameServiceShowAchievements() {
        Logger.LogD(TAG, "gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    public static void gameServiceShowLeaderboards(final String gameId, final int gameType) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + gameType);
        // Runs on the UI thread and does nothing when the activity is missing or finishing. No
        // callback reports the outcome.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.showLeaderboards(gameId, gameType);
                }
            });
        }
    }

    /**
     * google game service login
     */
    public static void gameServiceSignIn() {
        UserApp.LogD(TAG, "gameServiceSignIn with callback");
        // Status 1 carries the helper's result string. Status 0 carries "code-message", so code 4
        // with message "SIGN_IN_REQUIRED" gives "4-SIGN_IN_REQUIRED". Nothing is sent when the
        // activity is missing or finishing.
        Activity activity = (Activity) (UserAppHelper.getInstance().getMainAct());
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    GoogleGameServiceHelper.signIn(new GameServiceSignInCallback() {
                        @Override
                        public void onSignInSuccess(String result) {
                            UserGameHelper.gameServiceSignInCallback(1, result);
                        }

                        @Override
                        public void onSignInFailed(int errorCode, String errorMessage) {
                            UserGameHelper.gameServiceSignInCallback(0, errorCode + "-" + errorMessage);
                        }
                    });
                }
            });
        }
    }

    /**
     * google game service logout
     */
    public static void gameServiceSignOut() {
        UserApp.LogD(TAG, "gameServiceSignOut");
        // Sign-out runs on the UI thread with no callback, and is skipped when the activity is
        // missing or finishing.
        Activity activity = (Activity) (UserAppHelper.getInstance().getMainAct());
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.signOut();
                }
            });
        }
    }

    /**
     * 解锁相关成就
     *
     * @param flag       成就类型
     * @param achieve_id 成就id
     * @param difficult  增量
     */
    public static void gameServiceUnlockAchievements(int flag, String achieve_id, int difficult) {
        Logger.LogD(TAG, "gameServiceUnlockAchievements..type>" + flag + "<.achieveId.>" + achieve_id + "<.increment.>" + difficult);
        // Type, id and increment go to GoogleGameServiceHelper, which decides whether the type
        // means unlock or increment.
        GoogleGameServiceHelper.unlockAchievements(flag, achieve_id, difficult);
    }

    /**
     * 更新排行榜分数
     *
     * @param gameId 排行榜id
     * @param score  分数
     */
    public static void gameServiceUpdateScore(final String gameId, final int score) {
        UserApp.LogD(TAG, "gameServiceUpdateScore---gameId:" + gameId + ",score:" + score);
        // Posted to the UI thread with no callback, and skipped when the activity is missing or
        // finishing.
        Activity activity = (Activity) (UserAppHelper.getInstance().getMainAct());
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GoogleGameServiceHelper.updateScore(gameId, score);
                }
            });
        }

    }

    public static void gameSetInAppMsgOpenState(boolean isOpen) {
        Logger.LogD(TAG, "gameSetInAppMsgOpenState");
        // Turns in-app messages on or off through FIAMHelper.
        FIAMHelper.setInAppMsgOpenState(isOpen);
    }

    @Deprecated
    public static void gameShareDynamicLinks(String newLink) {
        // Revoked: only logs an error and shares nothing.
        Logger.LogE(TAG, "gameShareDynamicLinks 已过时");
    }

    public static void gameShowDelayNotify(String content) {
        Logger.LogD(TAG, "gameShowDelayNotify..>" + content);
        // Passes the content string to NewNotificationHelper.showDelayNotify.
        NewNotificationHelper.showDelayNotify(content);
    }

    public static int getAdsStatusStatic(int showOrLoad, int btnId) {
        Logger.LogD(TAG, "getAdsStatusStatic " + "scene = " + showOrLoad + ", id = " + btnId);
        // Both integers go to C2dxAdsViewHelper unchanged, and its status code is returned.
        return C2dxAdsViewHelper.getAdsStatusStatic(showOrLoad, btnId);
    }

    /**
     * Dumps a whole SharedPreferences file as a JSON object, so entries level=3 and name="a" give
     * {"level":3,"name":"a"}. Only String, Integer, Boolean, Float and Long values are copied;
     * string sets and any other types are logged and left out. An unknown file name opens an empty
     * store, giving "{}".
     */
    public static String getAllDataFromStore(String _store_name) {
        SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences(_store_name, Context.MODE_PRIVATE);
        Map<String, ?> all = preferences.getAll();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value instanceof String) {
                    json.put(key, (String) value);
                } else if (value instanceof Integer) {
                    json.put(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    json.put(key, (Boolean) value);
                } else if (value instanceof Float) {
                    // Float is widened to double before storing, so a stored 0.1f comes out with
                    // float rounding as 0.10000000149011612.
                    json.put(key, ((Float) value).doubleValue());
                } else if (value instanceof Long) {
                    json.put(key, (Long) value);
                } else {
                    Logger.LogD(TAG, "不支持的类型，键：" + key + "，值：" + value);
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop early; the entries added before it are still returned.
            Logger.LogD(TAG, "[getAllDataFromStore] JSONException：" + e.getMessage());
        }
        return json.toString();
    }

    public static String getAllFailedOrderIDStatic() {
        Logger.LogD("getAllFailedOrderIDStatic");
        // PayManagerTemplate's failed-order list returned unchanged; this log call passes no tag.
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    //获取在线参数列表
    public static String getAllOnlineConfigJsonParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic");
        // Calls OnlineConfigAgent.notifyEventAll first, then serialises the current parameter map
        // with Gson, for example {"a":"1","b":"x"}.
        OnlineConfigAgent.notifyEventAll();
        String result = "";
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        result = new Gson().toJson(params);
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    //获取在线参数列表
    public static String getAllOnlineConfigParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic");
        String result = "";
        // Returns the map's toString without its enclosing braces, so {a=1, b=x} becomes "a=1,
        // b=x", while an empty map gives "".
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        if (!params.isEmpty()) {
            result = params.toString();
            // Drops exactly the first and last character, which AbstractMap.toString writes as
            // braces for any non-empty map.
            result = result.substring(1, result.length() - 1);
        }
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }

    public static String getAllUnFinishOrderIDStatic() {
        Logger.LogD("getAllUnFinishOrderIDStatic");
        // PayManagerTemplate's unfinished-order list returned unchanged.
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    public static String getAndroidID(Context context) {
        Logger.LogD(TAG, "getAndroidID");
        // Delegates to DeviceInfoHelper.getAndroidId.
        return DeviceInfoHelper.getAndroidId();
    }

    @JavascriptInterface
    public static String getAndroidId() {
        Logger.LogD(TAG, "getAndroidId");
        // JavaScript-visible variant that reads the id through UserApp instead.
        return UserApp.getAndroidId();
    }

    public static String getAndroidValue(String key) {
        Logger.LogD(TAG, "getAndroidValue name = " + key);
        // CommonUtil.getAndroidValue supplies the value for this key; getAndroidValueStatic below
        // goes through UserApp instead.
        return CommonUtil.getAndroidValue(key);
    }

    public static String getAndroidValueStatic(String key) {
        Logger.LogD(TAG, "getAndroidValueStatic name = " + key);
        return UserApp.getAndroidValueStatic(key);
    }

    //获取应用构建时间
    @JavascriptInterface
    public static long getAppBuildTime() {
        Logger.LogD(TAG, "getAppBuildTime");
        // Build time from CommonUtil. isShowOneEntraceForMoreGameStatic compares this value with
        // the current time in seconds.
        return CommonUtil.getBuildTime(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getAppChannel() {
        Logger.LogD(TAG, "getAppChannel");
        // The raw channel name. Many checks in this class test it with contains().
        return UserApp.getAppChannelStatic();
    }

    //获取渠道组名称
    @JavascriptInterface
    public static String getAppChannelGroup() {
        Logger.LogD(TAG, "getAppChannelGroup");
        // Channel group name from ChannelUtil.
        return ChannelUtil.instance().getChannelGroup();
    }

    //获取渠道ID
    @JavascriptInterface
    public static int getAppChannelId() {
        Logger.LogD(TAG, "getAppChannelId");
        // Numeric channel id; delayPlayInterstital compares it with a local constant.
        return UserApp.getAppChannelIdStatic();
    }

    public static String getAppChannelStatic() {
        Logger.LogD(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }

    public static int getAppDebugStatic() {
        Logger.LogD(TAG, "getAppDebugStatic ");
        // Debug flag as BaseActivityHelper keeps it; checkNeedLimitShowGamesStatic treats 1 as
        // debug.
        return BaseActivityHelper.getAppDebugStatic();
    }

    // Static helpers that the game calls to read device, app, channel, storage and configuration details.

    public static boolean getDelayInitThirtySDK() {
        Logger.LogD(TAG, "getDelayInitThirtySDK");
        // The flag set by setDelayInitThirtySDK and cleared by delayInitThirtySDK.
        return delayelayInitThirtySDK;
    }

    public static int getBannerHeightStatic() {
        Logger.LogD(TAG, "getBannerHeightStatic");
        // Banner height as AdsManagerHelper reports it.
        return AdsManagerHelper.getInstance().getBannerHeight();
    }

    public static float getBannerSizeScale(int channelType) {
        Logger.LogD(TAG, "getBannerSizeScale pos = " + channelType);
        return AdsManagerHelper.getInstance().getBannerSizeScale(channelType);
    }

    public static String getBackupUrlStatic(String oldUrl) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");
        // Maps an old URL to its backup domain through BaseActivityHelper.
        return BaseActivityHelper.getBackupUrlStatic(oldUrl);
    }

    public static String getClipboardMsg(Context context) {
        Logger.LogD(TAG, "getClipboardMsg");
        // Concatenates the text of every clip item with no separator, so items "ab" and "cd" give
        // "abcd". An empty clipboard gives "", and any exception is printed and also ends in "".
        String result = "";
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasPrimaryClip()) {
                ClipData data = cmb.getPrimaryClip();
                int count = data.getItemCount();
                UserApp.LogD(TAG, "count = " + count);
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = data.getItemAt(i);
                    // coerceToText also turns URI and intent items into text, so non-text items
                    // still add a string.
                    CharSequence charSeq = item.coerceToText(context);
                    result += charSeq;
                }
                UserApp.LogD(TAG, "msg = " + result);
            } else {
                UserApp.LogD(TAG, "getClipboardMsg is Empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppLocal() {
        Logger.LogD(TAG, "getAppLocal");
        // AppLocation from local constants, default 0; elsewhere in this class 1 is treated as
        // overseas and 0 as domestic.
        return ConstantReader.getAdsContantValueInt("AppLocation", 0);
    }

    public static int getChannelTypeStatic() {
        Logger.LogD(TAG, "getChannelTypeStatic");
        // ChannelType constant, default 0.
        return ConstantReader.getAdsContantValueInt("ChannelType", 0);
    }

    public static int getCommentType() {
        Logger.LogD(TAG, "getCommentType");
        // GooglePlayCommentType constant, default 0.
        return ConstantReader.getAdsContantValueInt("GooglePlayCommentType", 0);
    }

    public static String getChannelInfoStatic() {
        Logger.LogD(TAG, "getChannelInfoStatic");
        // Collects five cached channel fields into JSON. The map is a HashMap, so the key order in
        // the output is not fixed.
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        tempMap.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        tempMap.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        tempMap.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        tempMap.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());
        String result = (new Gson()).toJson(tempMap);
        Logger.LogD(TAG, "getChannelInfoStatic---result:" + result);
        return result;
    }

    public static int getGDPRStateCodeStatic() {
        Logger.LogD(TAG, "getGDPRStateCode");
        // GDPR state code from GDPRHelper for the main activity.
        int result = GDPRHelper.getGDPRStateCode((Activity) UserAppHelper.getInstance().getMainAct());
        Logger.LogD(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    public static int getDesignModeStatic() {
        Logger.LogD(TAG, "getDesignModeStatic");
        // Design mode as UserApp computes it for the main activity.
        return UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
    }

    public static String getConnectionDevicesStatic() {
        Logger.LogD(TAG, "getConnectionDevicesStatic");
        // Connected Bluetooth devices in BlueToothHelper's format.
        return BlueToothHelper.getConnectionDevices();
    }

    public static String getBluetoothName() {
        Logger.LogD(TAG, "getBluetoothName ");
        return BlueToothHelper.getBluetoothName();
    }

    public static String getBuglyId() {
        // Reads BUGLY_ID from local constants, empty when absent.
        String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyId);
        return buglyId;
    }

    public static int getAudioDecibelStatic() {
        int db = VoiceControlHelper.getAudioDecibelStatic();
        // The log message is only built when logging is on, so no string concatenation happens on
        // each read when logs are off.
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "getAudioDecibelStatic: " + db);
        }
        return db;
    }

    /**
     * Maps an index to a package name, following the AppID declaration order 0 to 5. The QQ and
     * QQZone entries share one package, and any other index gives "", which isAppInstalled and
     * openApp then pass on unchanged.
     */
    public static String getAppPackage(int appIdx) {
        Logger.LogD(TAG, "getAppPackage");
        if (AppID.Sina.ordinal() == appIdx) {
            return "com.sina.weibo";
        } else if (AppID.Wechat.ordinal() == appIdx) {
            return "com.tencent.mm";
        } else if (AppID.QQ.ordinal() == appIdx) {
            return "com.tencent.mobileqq";
        } else if (AppID.QQZone.ordinal() == appIdx) {
            return "com.tencent.mobileqq";
        } else if (AppID.Facebook.ordinal() == appIdx) {
            return "com.facebook.katana";
        } else if (AppID.Twitter.ordinal() == appIdx) {
            return "com.twitter.android";
        } else {
            return "";
        }
    }

    public static float getEffectsVolume() {
        Logger.LogD(TAG, "getEffectsVolume");
        // Current effects volume from the sound engine; initGame must have run.
        return sC2dSound.getEffectsVolume();
    }

    public static String getAppNameStatic() {
        Logger.LogD(TAG, "getAppNameStatic");
        // Reads the string resource app_name through CtUrlHelper using the main activity.
        String result = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger.LogD(TAG, "getAppNameStatic---name:" + result);
        return result;
    }

    /**
     * Builds device info as JSON in insertion order, since the map is a LinkedHashMap. Sizes use
     * two units: pixelWidth and pixelHeight in px, and screenWidth and screenHeight in px divided
     * by density, so 1080 px at density 2.75 gives about 392.7. notchHeight and
     * bottomSafeAreaHeight are always 0.
     */
    public static String getDeviceInfo() {
        Logger.LogD(TAG, "getDeviceInfo");
        Map<String, Object> tempMap = new LinkedHashMap<>();
        // 全面屏保护区高度
        Integer notchHeight = 0;
        tempMap.put("notchHeight", notchHeight);
        // 屏幕密度
        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        tempMap.put("screenScale",density);
        // 像素高、宽
        tempMap.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));

        // 设备型号
        String deviceType;
        // The model field holds one of two fixed strings: "iPad" for large or bigger screen
        // layouts, otherwise "iPhone".
        if(isTabletDevice(UserApp.curApp())){
            deviceType = "iPad";
        }else{
            deviceType = "iPhone";
        }
        tempMap.put("model", deviceType);
        // 屏幕宽高
        tempMap.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / density);
        tempMap.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / density);
        tempMap.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
        // The SDK level is sent as a string, for example "33".
        tempMap.put("version", "" + Build.VERSION.SDK_INT);
        // 底部安全区域高度
        tempMap.put("bottomSafeAreaHeight", notchHeight);
        return (new Gson()).toJson(tempMap);
    }

    public static int getDeviceLocalStatic() {
        Logger.LogD(TAG, "getDeviceLocalStatic");
        String channelLocal;
        int countryCode;
        // AppLocation 0 returns the fixed code 100. Otherwise the channel locale is turned into
        // the MCC that CountryCodeUtils assigns to it.
        if (getAppLocal() != 0) {
            channelLocal = UserApp.curApp().getChannelLocal();
            countryCode = CountryCodeUtils.getCountryMCC(channelLocal);
        } else {
            // 投放地区为0时返回默认Code
            channelLocal = "";
            countryCode = 100;
        }
        UserApp.LogD(TAG, "游戏调用，获取地区:" + channelLocal + ",返回游戏Code:" + countryCode);
        return countryCode;
    }

    public static String getAppVerType() {
        Logger.LogD(TAG, "getAppVerType");
        // Version type string from UserApp; showLogin, isShowEvaluate and showMoreGameByDefault
        // look for markers in it.
        return UserApp.getAppVerType();
    }

    /**
     * Returns only the requested keys of a SharedPreferences file as JSON. key must be a JSON
     * array string such as ["coins","level"]. Entries that match and have a supported type are
     * copied, and keys absent from the file are simply missing from the result.
     */
    public static String getDataFromStore(String userDefault, String key) {
        SharedPreferences helper = UserAppHelper.curApp().getSharedPreferences(userDefault, Context.MODE_PRIVATE);
        Map<String, ?> allData = helper.getAll();
        // 创建一个JSONObject对象
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : allData.entrySet()) {
                String entryKey = entry.getKey();
                Object value = entry.getValue();
                // The array is parsed again for every stored entry. Invalid JSON throws on the
                // first entry and the handler then returns "{}", while an empty file returns "{}"
                // without parsing it at all.
                JSONArray keysArray = new JSONArray(key);
                for (int i = 0, length = keysArray.length(); i < length; i++) {
                    if (Objects.equals(entryKey, keysArray.getString(i))) {
                        // 根据值的不同类型存入JSON
                        if (value instanceof String) {
                            jsonObject.put(entryKey, (String) value);
                        } else if (value instanceof Integer) {
                            jsonObject.put(entryKey, (Integer) value);
                        } else if (value instanceof Boolean) {
                            jsonObject.put(entryKey, (Boolean) value);
                        } else if (value instanceof Float) {
                            jsonObject.put(entryKey, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            jsonObject.put(entryKey, (Long) value);
                        } else {
                            Logger.LogD(TAG, "[getDataFromStore]不支持的类型，键：" + entryKey + "，值：" + value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.LogD(TAG, "[getDataFromStore] JSONException: " + e.getMessage());
        }
        // 输出JSON字符串
        return jsonObject.toString();
    }

    /*
     * 前游戏调用方法：获取Firebase在线参数
     * 参数1：参数键
     * 返回：参数值
     * */
    public static String getFireConfigValue(String key) {
        // Firebase remote value; null becomes "" so the game never receives null.
        String value = FirebaseHelper.getFireConfigValue(key);

        if (value == null) {
            value = "";
        }

        UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + value);
        return value;
    }

    /*
     * 获取应用的包名
     * */
    public static String getAppPkgName(Context context) {
        Logger.LogD(TAG, "getAppPkgName");
        // Package name through UserApp.
        return UserApp.getAppPkgName(context);
    }

    public static String getExternalCacheDirPathStatic() {
        Logger.LogD(TAG, "getExternalCacheDirPathStatic");
        String extStoragePath = "";
        Context appContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        // Uses the external cache only when storage is mounted or built in and the directory is
        // available; otherwise the internal cache is used. Either way the path ends with a
        // separator, such as ".../cache/".
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && appContext.getExternalCacheDir() != null) {
            extStoragePath = appContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return TextUtils.isEmpty(extStoragePath) ? appContext.getCacheDir().getAbsolutePath() + File.separatorChar : extStoragePath;
    }

    @JavascriptInterface
    public static long getFirstInstallTime() {
        // First install time from UserApp.
        Logger.LogD(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    public static String getDeviceUUID(Context context) {
        Logger.LogD(TAG, "getDeviceUUID");
        // Generates a random UUID on first use and stores it under tag "GameActHelper" with key
        // "uuid". Later calls return the stored value, so the id stays the same until that storage
        // is cleared.
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", "uuid", "");
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", "uuid", uuid);
        }
        return (null == uuid) ? "" : uuid;

    }

    public static int getDaysByFirstLaunch() {
        Logger.LogD(TAG, "getDaysByFirstLaunch");
        // Days since first launch for the main activity, from BaseActivityHelper.
        return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
    }

    public static long getAppLastLaunchTimeStatic() {
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic");
        // Last launch time from AppLuncherDayUtil, in the unit that class uses.
        long time = AppLuncherDayUtil.getInstance().getAppLastLaunchTime();
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    public static int getDrawVideoButtonStatusStatic() {
        Logger.LogD(TAG, "getDrawVideoButtonStatusStatic ");
        // Draw-video button status from AdsManagerHelper.
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    public static int getBatteryInfo() {
        Logger.LogD(TAG, "getBatteryInfo");
        // Battery level as a percentage, read through BatteryManager.BATTERY_PROPERTY_CAPACITY.
        // Without a main activity the method returns 0.
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context != null) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            return 0;
        }
    }

    public static int getDurationTimeStatic() {
        Logger.LogD(TAG, "getDurationTimeStatic");
        // Reads the stored "liveTime" value; a missing or unparsable value becomes 0.
        return TypeUtil.ObjectToIntDef(UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0"), 0);
    }

    public static int getEvaluateMode() {
        Logger.LogD(TAG, "getEvaluateMode");

        // Always 0.
        return 0;
    }

    public static void getExternalPurchaseResultStatic() {
        Logger.LogD(TAG, "getExternalPurchaseResultStatic");
        // The success callback passes the order id and the signed transaction string on to the
        // game. Only a success path is registered here.
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String signedTx) {
                Logger.LogD(TAG, "onExternalPurchaseSuccessCallBack" + " orderId = " + orderId + " json = " + signedTx);
                UserGameHelper.onExternalPurchaseSuccessCallBack(orderId, signedTx);
            }
        });
    }

    public static void getFixOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFixOrdersByPlatStatic");
        // Asks PayManagerTemplate for orders that still need repair.
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    public static void getFailedOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFailedOrdersByPlatStatic");
        // Asks PayManagerTemplate for orders that failed.
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /*
     * 前游戏调用方法：获取应用信息页版本，使用通用信息页时为2，否则为1
     * */
    public static int getAppInfoPageVersion() {
        Logger.LogD(TAG, "getAppInfoPageVersion");
        return PreVersionHelper.getUseAppCommonInfoPage() ? 2 : 1;
    }

    /*
     * 前游戏调用方法：获取应用Key
     * */
    public static String getAppKey() {
        Logger.LogD(TAG, "getAppKey");
        return	UserApp.getAppKey();
    }

    /*
     * 前游戏调用方法：获取设备信息
     * 参数1：设备信息类型，见类DeviceType，顺序:UUID,MAC,IDFA,ANDROIDID,IMEI,IMSI
     * */
    public static String getDeviceMsg(int deviceType) {
        // Maps a DeviceType ordinal: 0 UUID, 1 MAC, 3 Android id, 4 IMEI and 5 IMSI. IDFA (2) and
        // any out-of-range value return "".
        Logger.LogD(TAG, "getDeviceMsg");
        Context context = UserAppHelper.getInstance().getMainAct();
        String deviceMsg = "";
        if(deviceType == DeviceType.UUID.ordinal()) {
            return getDeviceUUID(context);
        } else if (deviceType == DeviceType.MAC.ordinal()) {
            return getDeviceMac(context);
        } else if (deviceType == DeviceType.ANDROIDID.ordinal()) {
            return getAndroidID(context);
        } else if (deviceType == DeviceType.IMEI.ordinal()) {
            return getDeviceIMEI(context);
        } else if (deviceType == DeviceType.IMSI.ordinal()) {
            return getDeviceIMSI(context);
        }

        return deviceMsg;
    }

    /*
     * 前游戏调用方法：获取设备ID
     * */
    @JavascriptInterface
    public static String getDeviceId() {
        Logger.LogD(TAG, "getDeviceId");
        // Device id from DevicesUtils.
        return DevicesUtils.getDeviceId();
    }

    /*
     * 前游戏调用方法：获取设备的Mac地址
     * */
    public static String getDeviceMac(Context context) {
        Logger.LogD(TAG, "getDeviceMac");
        // MAC address as DevicesUtils reads it for this context.
        return DevicesUtils.getLocalMacAddress(context);
    }

    /*
     * 前游戏调用方法：获取设备的IMEI
     * */
    public static String getDeviceIMEI(Context context) {
        Logger.LogD(TAG, "getDeviceIMEI");
        // IMEI from DevicesUtils.
        return DevicesUtils.getIMEI();
    }

    /*
     * 前游戏调用方法：获取设备的IMSI
     * */
    public static String getDeviceIMSI(Context context) {
        Logger.LogD(TAG, "getDeviceIMSI");
        // IMSI from DevicesUtils.
        return DevicesUtils.getIMSI();
    }

    /*
     * 前游戏调用方法：获取路径所在分区的可用空间
     * 参数1：路径
     * 返回值：大小（单位：M）
     * */
    public static int getAvailableSize(String filePath) {
        // Free space of the partition holding filePath, in MiB: 262144 free blocks of 4096 bytes
        // make 1 GiB, returned as 1024. A bad path makes StatFs throw and the method returns 0,
        // and the int cast truncates any fraction.
        Logger.LogD(TAG, "getAvailableSize---path:" + filePath);
        StatFs stat = null;
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            stat = new StatFs(filePath);
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } catch(Exception e) {
            Logger.LogD(TAG, "getAvailableSize---e:" + e.toString());
            return 0;
        }

        return (int) (availableBlocks * blockSize / 1024.0f / 1024.0f);
    }

    /*
     * 前游戏调用方法：获取app图标的本地路径
     * 返回值：路径
     * */
    public static String getAppIconPathStatic() {
        // Writes the launcher icon to the external cache as app_icon.png and returns that path. It
        // needs a mipmap resource named app_icon, because an unknown name gives id 0 and
        // ContextCompat.getDrawable then throws.
        Logger.LogD(TAG, "getAppIconPathStatic");

        int iconId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon",
                "mipmap", UserApp.curApp().getMainAct().getPackageName());
        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), iconId);
        Bitmap iconBitmap = null;
        // A BitmapDrawable is written as is. From API 26 an adaptive icon has no single bitmap, so
        // it is drawn onto a new ARGB_8888 bitmap at its intrinsic size.
        if(drawable instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(drawable instanceof AdaptiveIconDrawable) {
                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }

        File file = new File(UserApp.curApp().getMainAct()
                .getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // Any earlier file is deleted so the icon is written fresh each time.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);

            // When neither drawable type applied, the stream is still opened and flushed, leaving
            // an empty file whose path is returned anyway.
            if(iconBitmap != null) {
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The path is returned whether or not writing succeeded.
        String path = file.getAbsolutePath();
        Logger.LogD(TAG, "getAppIconPathStatic---path:" + path);
        return path;
    }

    /*
     * 已废弃：取消账号状态查询，直接回调固定结果
     * */
    @Deprecated
    public static void getCancelAccountStatus(String token) {
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");
        int state = -1;
        int code = 0;
        String msg = "";
        UserGameHelper.getCancelAccountStatusCallback(state, code, msg);
    }

    /**
     * The ordinals are the integer codes getDeviceMsg receives, so the entries must keep this
     * order.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    /**
     * The ordinals are the indices used by getAppPackage, isAppInstalled and openApp, so the
     * entries must keep this order.
     */
    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter
    }

    public static int getGameBanHaoType() {
        // Returns 0 to show the licence-info button and 1 to hide it. A channel locale without
        // "cn", or an overseas app (AppLocation 1), gets 1. Otherwise only the online value
        // ShowBanhaoInGame = "0" shows it; a missing or any other value hides it.
        UserApp.LogD(TAG,"getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        int banHaoType = 0;
        //非简体中文直接返回1
        if (!UserApp.curApp().getChannelLocal().contains("cn")){
            UserApp.LogD(TAG,"getGameBanHaoType,非简体中文");
            return 1;
        }
        //海外版
        if (getAppLocal() == 1){
            UserApp.LogD(TAG,"getGameBanHaoType,非国内应用");
            return 1;
        }

        //默认设置为1，表示不显示,当在线参数返回0时再显示
        banHaoType = 1;
        String banHaoTypeStr = OnlineConfigAgent.getConfigParams("ShowBanhaoInGame");
        UserApp.LogD(TAG,"getGameBanHaoType,在线参数ShowBanhaoInGame："+banHaoTypeStr);
        if (!TextUtils.isEmpty(banHaoTypeStr)){
            if("0".equals(banHaoTypeStr)) {
                UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
                //显示
                banHaoType = 0;
            }
        }
        return banHaoType;
    }

    static public String getOpenAppUserInfoStatic() {
        // Returns the launch user info only once: "abc" becomes {"OpenAppInfo":"android_abc"} and
        // the stored value is then cleared, so later calls return "{}".
        Logger.LogD(TAG, "getOpenAppUserInfoStatic---call");

        JSONObject jsonObject = new JSONObject();

        String openAppInfo = IntentParser.getOpenAppUserInfo();

        if (!TextUtils.isEmpty(openAppInfo)) {
            try {
                jsonObject.put("OpenAppInfo", "android_"+ openAppInfo);
            } catch (JSONException e) {
                Logger.LogD(TAG, "getOpenAppUserInfoStatic---error:" + e);
            }

            // 获取完毕，清空
            IntentParser.clearOpenAppUserInfo();
        }
        return jsonObject.toString();
    }

    /**
     * Revoked: answers at once with status -1, empty strings and zero coordinates, without asking
     * for a location.
     */
    @Deprecated
    static public void getLocationStatic() {
        // 已经废弃这个方法
        Logger.LogE(TAG, "getLocationStatic---:This method has been revoked");
        UserGameHelper.locationCallback(-1 , "", "", "", "", 0, 0);
    }
    static public void getOnlineOsCountryCode() {
        Logger.LogD(TAG, "getOnlineOsCountryCode");
        // While a request is pending, further calls start nothing and depend on the pending result
        // reaching UserGameHelper.OnlineIsoCountryCodeCallback.
        if (!getOnlineOsCountryCodeIng) {
            DevicesUtils.getOnlineOsCountryCode(new DevicesUtils.OnlineIsoCountryCodeCallback() {
                @Override
                public void onIsoCountryCodeResult(String isoCountryCode) {
                    Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + isoCountryCode);
                    UserGameHelper.OnlineIsoCountryCodeCallback(isoCountryCode);
                    // Cleared once the result arrives, so a later call can ask again.
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
        getOnlineOsCountryCodeIng = true;
    }

    static public boolean getGameUserDefalutBooleanValue(Context context, String key, boolean defValue) {
        Logger.LogD(TAG, "getGameUserDefalutBooleanValue");
        // Reads from the game's own key-value store through SpPrefsFileUtil;
        // setGameUserDefalutBooleanValue writes to the same store.
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getBooleanValue(key, defValue);
    }

    static public int getGameUserDefalutIntValue(Context context, String key, int defValue) {
        Logger.LogD(TAG, "getGameUserDefalutIntValue");
        // Integer read from the same store SpPrefsFileUtil manages.
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getIntValue(key, defValue);
    }

    static public String getGameUserDefalutStringValue(Context context,String key, String defValue) {
        Logger.LogD(TAG, "getGameUserDefalutStringValue");
        // String read from the same store.
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getStringValue(key, defValue);
    }

    public static int getGameMusicSwitch() {
        // "TagMusic" defaults to 1, so music counts as on until the game stores 0.
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:"+musicSwitch);
        return musicSwitch;
    }

    public static int getGameSoundSwitch() {
        // "TagSound" likewise defaults to 1, meaning on.
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:"+musicSwitch);
        return musicSwitch;
    }


    static public String getGameSourcePath() {
        // Returns a directory for game files and creates the folder if it is missing. Any
        // exception, such as a null external directory, gives "".
        Logger.LogD(TAG, "getGameSourcePath");
        File path;
        try
        {
            // Mounted external storage, including read-only, selects the "GAME" external files
            // directory; otherwise a GAME folder under internal files is used.
            if (isAvailable()) {
                path = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            } else {
                path = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }

            if(!path.exists()){
                path.mkdir();
            }

            return path.getPath();

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static String getOsVersion() {
        UserApp.LogD(TAG, "getOsVersion");
        // OS version from UserApp.
        return UserApp.getOsVersion();
    }

    public static String getMode() {
        UserApp.LogD(TAG, "getMode");
        // Mode string from UserApp.
        return UserApp.getMode();
    }

    public static String getGlobeIntent() {
        UserApp.LogD(TAG, "getGlobeIntent");
        // Reads back what setGlobeIntent stored in BaseActivityHelper.
        return BaseActivityHelper.getGlobeIntent();
    }

    public static long getGoogleAssetDownloadSize(String moduleName) {
        // Download size of the asset module, as GoogleAssetDeliveryHelper reports it.
        long downLoadSize = GoogleAssetDeliveryHelper.getGoogleAssetDownloadSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:" + moduleName+"---downLoadSize:"+downLoadSize);
        return downLoadSize;
    }

    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:"+moduleName);

        // Local path of a delivered asset module.
        String path = GoogleAssetDeliveryHelper.getGoogleAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" +moduleName+ "---path:" + path);

        return path;
    }

    public static long getGoogleAssetTotalSize(String moduleName) {
        // Total size of the asset module from GoogleAssetDeliveryHelper.
        long totalSize = GoogleAssetDeliveryHelper.getGoogleAssetTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:" + moduleName+"---totalSize:"+totalSize);
        return totalSize;
    }


    static public int getNotchHeightStatic() {
        UserApp.LogD(TAG, "getNotchHeightStatic");

        // The notch height is raised to at least the status-bar height when the StatusBarStatus
        // constant is 1 and a notch exists. A notch of 80 with a 96 status bar gives 96, while a
        // device without a notch keeps 0.
        int notchHeight = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight );

        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);

            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);

            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }

        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight );
        return notchHeight;
    }

    static public String getNotchInfoStatic() {
        Logger.LogD(TAG, "getNotchInfoStatic");
        // Notch details string from NotchInScreen.
        String notchInfoResult = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchInfo();
        Logger.LogD(TAG, "getNotchInfoStatic---result:" + notchInfoResult);
        return notchInfoResult;
    }

    static public String getGameCDNDomainStatic(String cdnKey) {
        Logger.LogD(TAG, "getGameCDNDomainStatic---key:" + cdnKey);
        String cdnResult = NetHost.getInstance().getGameCDNDomain(cdnKey);

        // Falls back to NetHost's default CDN domain when the key has no configured domain.
        if (TextUtils.isEmpty(cdnResult)) {
            cdnResult = NetHost.getInstance().getDefaultGameCDNDomain();
            Logger.LogD(TAG, "getDefaultGameCDNDomain---result:"+cdnResult);
        }

        Logger.LogD(TAG, "getGameCDNDomainStatic---result:"+cdnResult);
        return cdnResult;
    }

    static public String getGameNetGroup() {
        Logger.LogD(TAG, "getGameNetGroup");
        String netGroup = NetHost.getInstance().getNetGroup();
        Logger.LogD(TAG, "getGameNetGroup---result:"+netGroup);
        return netGroup;
    }

    static public String getGameBizInfoStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizInfoStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        // An empty business key becomes "default" before the lookup; getGameBizIpStatic and
        // getGameBizDomainStatic make the same substitution.
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizInfo(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizInfoStatic---result:" + result);
        return result;
    }

    static public String getGameBizIpStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizIpStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        // IP lookup with the same "default" substitution for an empty key.
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizIp(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizIpStatic---result:" + result);
        return result;
    }

    static public String getGameBizDomainStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizDomainStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        // Domain lookup with the same "default" substitution for an empty key.
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizDomain(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizDomainStatic---result:" + result);
        return result;
    }

    /**
     * Resolves the share URL in order: the online ShareUrl, then the local constant, then a
     * store-page prefix plus the package name. The prefix comes from one of two encoded strings,
     * chosen by whether the channel contains either of the store tokens tested here. Returns ""
     * when there is no app instance.
     */
    static public String getMarketShareUrl() {
        Logger.LogD(TAG, "getMarketShareUrl");
        UserApp app = UserApp.curApp();
        if(app != null){
            String urlShare = OnlineConfigAgent.getConfigParams("ShareUrl");
            if (TextUtils.isEmpty(urlShare)) {
                urlShare = ConstantReader.getAdsContantValueString("ShareUrl", null);
            }

            if(TextUtils.isEmpty(urlShare)) {
                String urlPrefix = "";
                if(UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")){
                    try {
                        // If decoding fails, the prefix stays empty and the result is the bare
                        // package name.
                        urlPrefix = new String(AESCrypt.base64Decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlShare = urlPrefix + UserApp.curApp().getPackageName();
                }else {
                    try {
                        urlPrefix = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlShare = urlPrefix + UserApp.curApp().getPackageName();
                }
            }
            UserApp.LogD(TAG, "游戏调用获取分享URL"+ urlShare);
            return urlShare;
        }else {
            return "";
        }
    }

    @Deprecated
    static public String getPrivacyPolicyUrlStatic() {
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        String result = null;

        // Channels containing the store token tested here read PrivacyPolicyUrl from local
        // constants; every other channel gets the bundled privacy.html asset page.
        String channel = UserApp.getAppChannelStatic();
        if (channel.contains("google")) {
            result = ConstantReader.getAdsContantValueString("PrivacyPolicyUrl", "");
        }else{
            UserApp.LogD("PrivacyPolicyUrl");
            result = "file:///android_asset/privacy.html";
        }
        return result;
    }

    static public String getPolicyUrl(Context context) {
        Logger.LogD(TAG, "getPolicyUrl");

        // The online PolicyUrl wins. Otherwise the default page depends on the app language:
        // "zh_CN" gets the Chinese page and every other language the English one.
        String policyUrl = BaseActivityHelper.getOnlineConfigParams(context, "PolicyUrl");
        if (TextUtils.isEmpty(policyUrl)) {
            String appLanguage = UserApp.getAppLanguage(context);
            if( "zh_CN".equals(appLanguage) ) {
                policyUrl = "https://policy.example:8512/app/xieyi/common/index_cn.html";
            }else {
                policyUrl = "https://policy.example:8512/app/xieyi/common/index_en.html";
            }
        }
        return policyUrl;
    }

    static public int getPhotoCameraAuthorizationStateStatic(int type) {
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---type"+type);
        // Returns 1 when the album permission is granted and 0 otherwise.
        int ret = PermissionUtil.checkAlbumPermission(ActManager.getInstance().getGameTemplate().getAct())? 1:0;
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + ret);
        return ret;
    }

    static public void getLocationByIpStatic() {
        Logger.LogD(TAG, "getLocationByIpStatic");

        // Success reports "1" with the location string; failure reports "0" with the error
        // message.
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onFail(String errorMessage) {
                Logger.LogD(TAG, "onFail---msg:" + errorMessage);
                UserGameHelper.locationByIpCallback("0", errorMessage);
            }

            @Override
            public void onSuccess(String result) {
                Logger.LogD(TAG, "onSuccess---location:" + result);
                UserGameHelper.locationByIpCallback("1", result);
            }
        });

    }

    static public String getPayVarStatic() {
        Logger.LogD(TAG, "getPayVarStatic");
        // Pay variant string from PayManagerTemplate.
        return PayManagerTemplate.getPayVarStatic();
    }

    static public String getProductInfoStatic(String productID) {
        Logger.LogD(TAG, "getProductInfoStatic---sku:" + productID);
        // Product info for one sku, as PayManagerTemplate formats it.
        return PayManagerTemplate.getProductInfoStatic(productID);
    }

    static public String getProductNameStatic(String productID) {
        Logger.LogD(TAG, "getProductNameStatic---productID:" + productID);
        // Product name for one id.
        return PayManagerTemplate.getProductNameStatic(productID);
    }

    static public String getPlatKeyStatic() {
        Logger.LogD(TAG, "getPlatKeyStatic");
        // Platform key from PayManagerTemplate.
        return PayManagerTemplate.getPlatKeyStatic();
    }

    static public int getPayStatusStatic() {
        Logger.LogD(TAG, "getPayStatusStatic");
        // Current pay status code from PayManagerTemplate.
        int ret = PayManagerTemplate.getPayStatusStatic();
        return ret;
    }

    static public String getMainGameNameStatic() {
        // Main game name from StatisticFilter; no log call here.
        return StatisticFilter.getInstance().getMainGameName();
    }

    static public int getGameHomePageEngineStatic() {
        Logger.LogD(TAG, "getGameHomePageEngineStatic");

        // Returns 0 for C++ engines (C_GAME_APP) and 1 for everything else, so Unity and unknown
        // types get the same answer.
        if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            return 1;
        }else {
            return 1;
        }
    }

    @JavascriptInterface
    static public String getInstallVersion() {
        Logger.LogD(TAG, "getInstallVersion");

        // The first-install version name stored by checkAndSaveFirstInstallVersion. Until
        // something is stored, the current version is reported, so a fresh install counts as its
        // own install version.
        String installedVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(installedVersion)) {
            // 没有旧版本号，则获取当前新版本号
            installedVersion = getVersionName();
        }
        return installedVersion;
    }

    static public int getLikeType(){
        Logger.LogD(TAG, "getLikeType");
        // GooglePlayLikeType local constant, default 0.
        return ConstantReader.getAdsContantValueInt("GooglePlayLikeType", 0);
    }

    static public byte []getMessageStatic(int type){
        Logger.LogD(TAG, "getMessageStatic length = " + type);

        // The integer goes to BlueToothHelper.getMessage, and the bytes it returns are passed
        // back.
        return BlueToothHelper.getMessage(type);
    }

    static public int getHuTuiEnableStatic(){
        Logger.LogD(TAG, "getHuTuiEnableStatic");

        int enable = 0;

        // Only channels containing the market token tested here can return 1, and then only when
        // the local supportHuTui constant is true. An empty channel or any other channel gives 0.
        String channelStr = UserApp.getAppChannelStatic();
        if(TextUtils.isEmpty(channelStr)){
            return enable;
        }

        if(channelStr.contains("oppo")){
            enable = ConstantReader.getAdsContantValueBool("supportHuTui",false) ? 1:0;
            return enable;
        }

        return enable;
    }

    @JavascriptInterface
    static public String getIMEI() {
        Logger.LogD(TAG, "getIMEI");
        // IMEI through UserApp for JavaScript callers.
        return UserApp.getIMEI();
    }

    @JavascriptInterface
    static public String getIMSI() {
        Logger.LogD(TAG, "getIMSI");
        // IMSI through UserApp for JavaScript callers.
        return UserApp.getIMSI();
    }

    static public int getKeyboardHeightStatic() {
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        // Reads the value stored by setKeyBoardHeight; 0 until one is stored.
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    static public int getLastGoBackDuStatic() {
        UserApp.LogD("\u6e38\u620f\u8c03\u7528\u83b7\u53d6\u6700\u8fd1\u4e00\u6b21\u5e94\u7528\u5728\u540e\u53f0\u7684\u65f6\u957f");
        // Background duration as UserApp records it.
        return UserApp.curApp().getLastGoBackDu();
    }

    static public String getLocalIpAddress() {
        Logger.LogD(TAG, "getLocalIpAddress");
        // Local IP address from CommonUtil.
        return CommonUtil.getLocalIpAddress();
    }

    @JavascriptInterface
    static public String getLocalMacAddress() {
        Logger.LogD(TAG, "getLocalMacAddress");
        // MAC address through UserApp using the application instance; getMacAdress below passes
        // the main activity instead.
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    @JavascriptInterface
    static public int getLocaleCountryCode() {
        Logger.LogD(TAG, "getLocaleCountryCode");
        // Country code from LocaleUtils.
        return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    static public int getLocaleLanguageCode() {
        Logger.LogD(TAG, "getLocaleLanguageCode");
        // Language code from LocaleUtils.
        return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getLocaleLanguageString() {
        Logger.LogD(TAG, "getLocaleLanguageString");
        // Locale language string from LocaleUtils.
        return LocaleUtils.getInstance().getLocaleLanguageString(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getLocaleOnlyLanguage() {
        Logger.LogD(TAG, "getLocaleOnlyLanguage");
        // Language without region from LocaleUtils.
        return LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
    }

    static public String getMacAdress() {
        Logger.LogD(TAG, "getMacAdress");
        return UserApp.getLocalMacAddress(UserAppHelper.getInstance().getMainAct());
    }

    @Deprecated
    static public int getMarketTypeStatic() {
        // Deprecated: always 0.
        Logger.LogE(TAG, "getMarketTypeStatic deprecated");
        return 0;
    }

    static public int getMicSupportStatus() {
        // Microphone support code from VoiceControlHelper.
        int micSupportStatus = VoiceControlHelper.getMicSupportStatus();
        Logger.LogD(TAG, "getMicSupportStatus: " + micSupportStatus);
        return micSupportStatus;
    }

    @JavascriptInterface
    static public String getNetworkTypeStatic() {
        Logger.LogD(TAG, "getNetworkTypeStatic");
        // Network type string from NetUtil for the main activity.
        return NetUtil.checkNetworkType((Activity) UserAppHelper.getInstance().getMainAct());
    }

    static public int getNetworkingStateStatic() {
        Logger.LogD(TAG, "getNetworkingStateStatic");
        // 1 when NetUtil reports a connection, else 0.
        if (NetUtil.isConnect(UserAppHelper.getInstance().getMainAct())) {
            return 1;
        }
        return 0;
    }

    static public String getOnlineConfigParams(String param) {
        Logger.LogD(TAG, "getOnlineConfigParams param = " + param);
        // Online parameter by name through BaseActivityHelper; several switches in this class read
        // through it.
        return BaseActivityHelper.getOnlineConfigParams(param);
    }

    static public String getOnlineConfigParamsByAppVer(String param) {
        Logger.LogD(TAG, "getOnlineConfigParamsByAppVer param = " + param);
        // Online parameter variant keyed to the app version.
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(param);
    }

    static public String getOnlineParamHashCode() {
        // Hash code string of the online parameters from OnlineConfigAgent.
        String hashCode = OnlineConfigAgent.getOnlineParamHashCode();
        Logger.LogD(TAG, "getOnlineParamHashCode = " + hashCode);
        return hashCode;
    }

    @JavascriptInterface
    static public String getOsCountryCode() {
        Logger.LogD(TAG, "getOsCountryCode");
        // OS country code; the ranking methods send it as the area.
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    @Deprecated
    static public String getOsLanguage() {
        Logger.LogD(TAG, "getOsLanguage");
        // Deprecated language getter; getSystemLanguage maps its value to a code.
        return UserApp.getOsLanguage(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getPackageName() {
        Logger.LogD(TAG, "getPackageName");
        // Package name of the running app.
        return UserApp.curApp().getPackageName();
    }

    @JavascriptInterface
    static public String getPhoneInfo() {
        Logger.LogD(TAG, "getPhoneInfo");
        // Phone info string from UserApp.
        return UserApp.getPhoneInfo();
    }

    /**
     * Returns the version that ran before the current one, detected only when this method is
     * called. On the very first call lastVerSp is empty: it takes the current name and "" is
     * returned.
     */
    static public String getPreviousVersion() {
        Logger.LogD(TAG, "getPreviousVersion");
        String currentVersion = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // After an update from 1.0 to 1.1, the next call sees last 1.0 differ from 1.1, stores 1.0
        // as previous and 1.1 as last, and returns "1.0". Later calls keep returning "1.0" until
        // the next update.
        if (TextUtils.isEmpty(lastVersion)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);
            lastVersion = currentVersion;
        }
        // 版本变化时，记录上一版本并更新当前版本
        if (!lastVersion.equals(currentVersion)) {
            UserApp.curApp().setSharePrefParamValue("previVerSp", lastVersion);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);
            previousVersion = lastVersion;
        }
        UserApp.LogD("\u83b7\u53d6\u4e0a\u4e00\u7248\u672c\u53f7getPreviousVersion:" + previousVersion);
        return previousVersion;
    }

    @JavascriptInterface
    public static int getPublishCountryCode() {
        Logger.LogD(TAG, "getPublishCountryCode");
        // Same value as getAppLocal, exposed to JavaScript.
        return getAppLocal();
    }

    public static void getQryGivenGiftStatic() {
        Logger.LogD(TAG, "getQryGivenGiftStatic");
        GivenGiftHelper.getQryGivenGift(new GetGivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<Map<String, String>> result) {
                Logger.LogD(TAG, "getQryGivenGift result = " + result);
                UserGameHelper.getQryGivenGiftCallback(result);
            }
        });
    }

    //this native method is used to get refund product
    public static void getRefundProductStatic() {
        // Starts a refund query in PayManagerTemplate.
        Logger.LogD(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static int getRemoveAdsState() {
        Logger.LogD(TAG, "getRemoveAdsState");
        // Remove-ads state code from AdsManagerHelper.
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        // Remove-video-ads state code from AdsManagerHelper.
        return AdsManagerHelper.getInstance().getRemoveVideoAds();
    }

    public static int getSDAvailableSizeStatic() {
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        // Free space in MiB on the app's external files partition when storage is mounted; 0 when
        // that directory is unavailable; otherwise free space on the data partition.
        if (isAvailable()) {
            File file = UserApp.curApp().getExternalFilesDir(null);
            return file != null ? getAvailableSize(file.getPath()) : 0;
        } else {
            return getAvailableSize(Environment.getDataDirectory().getPath());
        }
    }

    public static int getScreenBrightness() {
        Logger.LogD(TAG, "getScreenBrightness");
        // Returns 50 when there is no main activity, otherwise BrightnessUtil's reading.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return 50;
        } else {
            return BrightnessUtil.getScreenBrightness((Activity) UserAppHelper.getInstance().getMainAct());
        }
    }

    /**
     * 获取屏幕高度。
     *
     * @return 单位 px
     */
    public static int getScreenHeight() { //获取屏幕高度。
        // Starts from the activity's screen height. When the main activity is the game activity,
        // that value is replaced by a side of the game view: the GLSurfaceView for C++ games, the
        // frame layout for Unity games. In landscape the shorter side is the height and otherwise
        // the longer one, so a 2340×1080 view in landscape gives 1080.
        Logger.LogD(TAG, "getScreenHeight");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int result = BaseActivityHelper.getScreenHeight(activity);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (activity == ActManager.getInstance().getGameTemplate().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getGameGLSurfaceView().getWidth();
                int height = gameAct.getGameGLSurfaceView().getHeight();
                // A zero width or height means the view has not been measured yet, so the screen
                // value stays. JS games never enter either branch and also keep it.
                if (width != 0 && height != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (height < width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    } else {
                        if (height > width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    }

                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + result);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getU3dFrameLayout().getWidth();
                int height = gameAct.getU3dFrameLayout().getHeight();
                if (width != 0 && height != 0) {
                    if (GameActHelper.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (height < width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    } else {
                        if (height > width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + result);
            }
        }
        return result;
    }

    /**
     * 获取游戏画面宽度。
     *
     * @return 单位 px
     */
    public static int getScreenWidth() { //获取屏幕宽度。
        // Mirror of getScreenHeight: in landscape the longer side of the game view is the width,
        // in portrait the shorter one, so a 1080×2340 view in portrait gives 1080. The screen
        // value stays when the view is unmeasured or the app is neither C++ nor Unity.
        Logger.LogD(TAG, "getScreenWidth");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int result = BaseActivityHelper.getScreenWidth(activity);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (activity == ActManager.getInstance().getGameTemplate().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getGameGLSurfaceView().getWidth();
                int height = gameAct.getGameGLSurfaceView().getHeight();
                if (width != 0 && height != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (height > width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    } else {
                        if (height < width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getC2dGameWidth:" + result);
            } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getU3dFrameLayout().getWidth();
                int height = gameAct.getU3dFrameLayout().getHeight();
                if (width != 0 && height != 0) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (height > width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    } else {
                        if (height < width) {
                            result = height;
                        } else {
                            result = width;
                        }
                    }
                }
                UserApp.LogD("GameActHelper getU3dGameWidth:" + result);
            }
        }
        return result;
    }

    //this native method is used to get the sever bill status
    public static int getServerStatusStatic(String orderID) {
        Logger.LogD(TAG, "getServerStatusStatic---orderID:" + orderID);
        // Server status of one order, from PayManagerTemplate.
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    /**
     * this native method is used to get the serve time according to the server time zone
     *
     * @return 取出的时间戳为单位为毫秒(13位)
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        // Shifts the server time by the server zone's offset. A ±HH:MM pattern is searched for in
        // the zone string, so "GMT+05:30" yields "+05:30" and 5.5 hours, 19,800,000 ms, are added.
        long serverTime = OnlineConfigAgent.getDynamicServerTime();
        String serverTimeZone = OnlineConfigAgent.getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        long serverTimeMillis;
        float gapHour = 0.0f;
        // A null zone, a zone without the pattern, or a server time of 0 all reset the time to 0
        // and the zone to "+00:00", so the method returns 0.
        if (serverTimeZone != null && serverTime != 0) {
            boolean result = false;

            Pattern p = null;
            Matcher m = null;
            p = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            m = p.matcher(serverTimeZone);
            result = m.find();
            if (result) {
                serverTimeZone = m.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone);
            } else {
                serverTime = 0;
                serverTimeZone = "+00:00";
            }
        } else {
            serverTime = 0;
            serverTimeZone = "+00:00";
        }

        // Fixed-position slicing of the matched text: "+05:30" gives sign "+", hours "05" and
        // minutes "30"; index 3 is the colon and is skipped.
        String country1 = serverTimeZone.substring(0, 1);
        String country2 = serverTimeZone.substring(1, 3);
        String country3 = serverTimeZone.substring(4);
        gapHour = TypeUtil.ObjectToIntDef(country2, 0) + TypeUtil.ObjectToIntDef(country3, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone + ",gapHour:" + gapHour);

        // Only a leading "+" or "-" can occur after the match, so exactly one branch runs.
        if ("+".equals(country1)) {
            //小时->秒->毫秒
            serverTimeMillis = (long) (gapHour * 60 * 60 * 1000);
            serverTime += serverTimeMillis;
        } else if ("-".equals(country1)) {
            serverTimeMillis = (long) (gapHour * 60 * 60 * 1000);
            serverTime -= serverTimeMillis;
        }
        Logger.LogD(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + serverTime);
        return serverTime;
    }

    public static long getServerTimeStatic() {
        Logger.LogD(TAG, "getServerTimeStatic");
        // Server time from CommonUtil, without any zone shift.
        return CommonUtil.getServerTime();
    }

    /**
     * 取得服务器时区的浮点值，
     * 例如美国服务器时区为            -5，
     * 安徽省服务器时区              8，
     * 新德里（印度）服务器时区    5.5，
     * 喀布尔（阿富汗）              4.5
     */
    public static float getServerTimeZoneFloatStatic() {
        // Uses the same pattern extraction as getServerTimeByServerTimeZoneStatic and applies the
        // sign to the whole value, so "-03:30" gives -3.5. A null or unmatched zone gives 0.0.
        float gapHour = 0.0f;
        String serverTimeZone = OnlineConfigAgent.getExactServerTimeZone();
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZone);
        // Unlike the shifted-time method, a missing zone here does not depend on the server time;
        // it simply means an offset of zero.
        if (serverTimeZone == null) {
            serverTimeZone = "+00:00";
        } else {
            boolean result = false;
            Pattern p = null;
            Matcher m = null;
            p = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            m = p.matcher(serverTimeZone);
            result = m.find();
            if (result) {
                serverTimeZone = m.group();
                UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone);
            } else {
                serverTimeZone = "+00:00";
            }
        }
        String country1 = serverTimeZone.substring(0, 1);
        String country2 = serverTimeZone.substring(1, 3);
        String country3 = serverTimeZone.substring(4);
        gapHour = TypeUtil.ObjectToIntDef(country2, 0) + TypeUtil.ObjectToIntDef(country3, 0) / 60.0f;
        if ("-".equals(country1)) {
            gapHour = gapHour * -1.0f;
        }
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---gapHour:" + gapHour);
        return gapHour;
    }

    //this native method is used to get the sever Timezone
    public static int getServerTimeZoneStatic() {
        Logger.LogD(TAG, "getServerTimeZoneStatic");
        // Drops "+" and parses the rest as a whole number, so "+8" gives 8 and "-5" gives -5. A
        // value with minutes such as "+05:30" falls to the default 99 passed to ObjectToIntDef,
        // and an empty zone returns 99 directly.
        String serverTimeZone = CommonUtil.getServerTimeZone();
        if (!TextUtils.isEmpty(serverTimeZone)) {
            return TypeUtil.ObjectToIntDef(serverTimeZone.replace("+", ""), 99);
        } else {
            return 99;
        }
    }


    public static int getShareMode() {
        Logger.LogD(TAG, "getShareMode");
        int shareMode = ConstantReader.getAdsContantValueInt("ShareMode", 2);
        // ShareMode defaults to 2, and a stored 0 is also turned into 2.
        if (shareMode == 0) {
            //无效值修正
            shareMode = 2;
        }
        return shareMode;
    }

    /**
     * Follows the same resolution order as getMarketShareUrl. If decoding the prefix fails,
     * shareUrl stays "" and the result is the package name alone.
     */
    @JavascriptInterface
    public static String getShareUrl() {
        Logger.LogD(TAG, "getShareUrl");
        UserApp app = UserApp.curApp();
        if (app == null) {
            return "";
        }
        String shareUrl = OnlineConfigAgent.getConfigParams("ShareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = ConstantReader.getAdsContantValueString("ShareUrl", null);
        }

        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
            if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
                try {
                    shareUrl = new String(AESCrypt.base64Decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareUrl += UserApp.curApp().getPackageName();
            } else {
                try {
                    shareUrl = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareUrl += UserApp.curApp().getPackageName();
            }
        }

        return shareUrl;
    }

    public static String getShiLingTiShiStatic() {
        // Single-line form of the age notice: num 1 removes line breaks.
        return getShilingtishi(1);
    }

    /**
     * Builds the age notice from the string resource "shilingtishi" by replacing "_age_" with the
     * level, so "Ages _age_+" with level 12 gives "Ages 12+". The text is built only when
     * isShowUnderAgeIconStatic is false.
     */
    public static String getShilingtishi(int num) {
        Logger.LogD(TAG, "getShilingtishi");
        String shilingtishi;
        if (!isShowUnderAgeIconStatic()) {
            // The resource must exist: an unknown name gives id 0, and getString then throws
            // Resources.NotFoundException.
            int resId = UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            String defalutDhilingtishi = UserApp.curApp().getResources().getString(resId);
            int underAgeLimitLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            // A level of 0, an empty text, or a text without the placeholder gives "" instead of a
            // half-filled notice.
            if (0 != underAgeLimitLevel && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            } else {
                shilingtishi = "";
            }
        } else {
            shilingtishi = "";
        }
        // With num 1 every line break is removed, so "Ages 12+\nPlay wisely" becomes "Ages 12+Play
        // wisely".
        if (num == 1 && !TextUtils.isEmpty(shilingtishi)) {
            shilingtishi = shilingtishi.replaceAll("\n", "");
        }
        UserApp.LogD("获取适龄提示：" + shilingtishi);
        return shilingtishi;
    }

    @JavascriptInterface
    public static int getStartNum() {
        Logger.LogD(TAG, "getStartNum");
        // Launch count kept by AppLuncherDayUtil.
        int startNum = AppLuncherDayUtil.getInstance().getUserLauncherCount();
        Logger.LogD(TAG, "getStartNum---count:" + startNum);
        return startNum;
    }

    public static int getStatusBarHeight(Context context) {
        Logger.LogD(TAG, "getStatusBarHeight");
        // Status bar height from BaseActivityHelper.
        return BaseActivityHelper.getStatusBarHeight(context);
    }

    //this native method is used to get the subscription result
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey) {
        Logger.LogD(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        // Subscription query forwarded to PayManagerTemplate.
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    /**
     * Maps the OS language to an index into SYS_LANGUAGE. Chinese with CN gives 1 and other
     * Chinese 2; Spanish with MX gives 7 and other Spanish 6; the Norwegian forms give 15;
     * "IN_ID", the legacy Java form of Indonesian, gives 22. Anything else must match an entry
     * exactly or as entry plus "_", so "pt_BR" gives 13; no match gives 0.
     */
    @JavascriptInterface
    @Deprecated
    public static int getSystemLanguage() {
        String tempLanguage = getOsLanguage();
        Logger.LogD(TAG, "getSystemLanguage:" + tempLanguage);
        // Upper-cased with Locale.ENGLISH, so "zh_cn" and "ZH_CN" compare the same on any device
        // locale.
        tempLanguage = tempLanguage.toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(tempLanguage)) {
            return 0;
        }
        if (tempLanguage.contains("ZH_") || tempLanguage.equals("ZH")) {
            //判断中文
            if (tempLanguage.contains("CN")) {
                return 1;
            } else {
                //台湾或香港等
                return 2;
            }
        } else if (tempLanguage.contains("ES_") || tempLanguage.equals("ES")) {
            if (tempLanguage.contains("MX")) {
                return 7;
            } else {
                return 6;
            }
        } else if (tempLanguage.equals("NB_NO") || tempLanguage.equals("NN_NO") || tempLanguage.equals("NO")) {
            return 15;
        } else if (tempLanguage.equals("IN_ID")) {
            return 22;
        } else {
            //其余按顺序设置
            for (int i = 0; i < SYS_LANGUAGE.length; i++) {
                // The first matching entry wins, so earlier entries take precedence when a
                // language string could match more than one.
                if (tempLanguage.equals(SYS_LANGUAGE[i])) {
                    return i;

                } else if (tempLanguage.contains(SYS_LANGUAGE[i] + "_")) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Deprecated
    public static String getTermsServiceUrlStatic() {
        Logger.LogD(TAG, "getTermsServiceUrlStatic");
        String url;
        // Channels containing the store token tested here read TermsServiceUrl from local
        // constants; others get the bundled agreement.html.
        if (UserApp.getAppChannelStatic().contains("google")) {
            url = ConstantReader.getAdsContantValueString("TermsServiceUrl", "");
        } else {
            url = "file:///android_asset/agreement.html";
        }
        return url;
    }

    @JavascriptInterface
    public static String getUUID() {
        Logger.LogD(TAG, "getUUID");
        // UUID from UserApp.
        return UserApp.getUUID();
    }

    public static String getUatt() {
        Logger.LogD(TAG, "getUatt---call");
        // Uatt value from UattConfigHelper.
        return UattConfigHelper.getUatt();
    }

    public static String getUmengAppKey() {
        Logger.LogD(TAG, "getUmengAppKey ");
        // App key supplied by UserAppHelper.getUmengAppKey.
        return UserAppHelper.getUmengAppKey();
    }


    //this native method is used to get the age of the under age..
    public static int getUnderAgeLimitLevelStatic() {
        int underAgeLimitLevel;
        // 0 unless the under-age icon is shown, in which case EligibleAgeHelper supplies the
        // level.
        if (!isShowUnderAgeIconStatic()) {
            underAgeLimitLevel = 0;
        } else {
            underAgeLimitLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
        }
        Logger.LogD(TAG, "getUnderAgeLimitLevelStatic---level:" + underAgeLimitLevel);
        return underAgeLimitLevel;
    }

    public static int getUserLauncherCount() {
        Logger.LogD(TAG, "getUserLauncherCount");
        // Launcher count from BaseActivityHelper.
        return BaseActivityHelper.getUserLauncherCount();
    }

    @JavascriptInterface
    public static int getVersionCode() {
        Logger.LogD(TAG, "getVersionCode");
        // Version code of the running app.
        return UserApp.getVersionCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getVersionName() {
        Logger.LogD(TAG, "getVersionName");
        // Version name of the running app; isInstallVersion and getInstallVersion compare against
        // it.
        return UserApp.getVersionName(UserApp.curApp());
    }

    public static int getVideoFillInfoStatic() {
        Logger.LogD(TAG, "getVideoFillInfoStatic");
        // VideoFillInfo constant, default 0.
        return ConstantReader.getAdsContantValueInt("VideoFillInfo", 0);
    }

    @JavascriptInterface
    public static int getVideoStatus() {
        Logger.LogD(TAG, "getVideoStatus");
        // 2 when video is allowed and ready, 1 when allowed but not ready, 0 when not allowed.
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        } else if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads the interval from the online value ZhifuCheckInerval, default 30. "60" gives 60, "abc"
     * or a missing value gives 30, and any value of 5 or less, such as "3" or "-1", becomes 5.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static int getZhifuCheckIntervalStatic() {
        Logger.LogD(TAG, "getZhifuCheckIntervalStatic");
        int interval = 30;

        String intervalStr = OnlineConfigAgent.getConfigParams("ZhifuCheckInerval");
        try {
            // Integer.valueOf(null) also throws NumberFormatException, so a missing parameter
            // lands in the first handler and gets 30.
            interval = Integer.valueOf(intervalStr);
        } catch (NumberFormatException e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + intervalStr);
            interval = 30;

        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + intervalStr);
            interval = 30;
        }

        if (interval <= 5) {
            //最低不能小于5、无法解析时默认30
            interval = 5;
        }

        return interval;
    }

    public static String getZipDownLoadUrlStatic() {
        Logger.LogD(TAG, "getZipDownLoadUrlStatic");
        Context context = UserAppHelper.getInstance().getMainAct();
        // Download URL from GameResRootUrl for the main activity.
        return GameResRootUrl.getInstance().getDownloadUrl(context);
    }

    public static void goToWallpaperSettingStatic() {

    }

    public static void gotoAppStore(String appStoreID) {
        Logger.LogD(TAG, "gotoAppStore");
        // Single-argument form: no publisher name, and the boolean result is dropped.
        gotoAppStore(appStoreID, null);
    }

    @Deprecated
    @JavascriptInterface
    public static void gotoPrivacyPolicyForeignStatic() {

    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic() {
        Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
        // Opens the privacy policy through PrivacyHelper with the main activity.
        PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    @Deprecated
    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic() {
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic() {
        Logger.LogD(TAG, "gotoTermsServiceStatic");
        // Opens the terms of service through PrivacyHelper with the main activity.
        PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    //this native method is used to check pay is finished
    public static boolean hasUnFinishOrderStatic(String pPayID) {
        Logger.LogD(TAG, "hasUnFinishOrderStatic");
        // Whether the pay id still has an unfinished order.
        return PayManagerTemplate.hasUnFinishOrderStatic(pPayID);
    }

    @JavascriptInterface
    public static void hideBanner() {
        // JavaScript form of hideBannerStatic, without logging.
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void hideBannerStatic() {
        Logger.LogD(TAG, "hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void inAppReviewStatic() {
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        // Runs on the UI thread. If the pay manager can jump to a store comment page it does;
        // otherwise a static reviewToGooglePlay method is called by reflection, and a missing
        // class or method is only logged. Nothing happens when the activity is missing or
        // finishing.
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                    UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                    if (canJumpStoreComment) {
                        PayManagerTemplate.getInstance().jumpStoreComment();
                    } else {
                        try {
                            Class<?> clazz = Class.forName("com.common.third.manager.InAppReview");
                            Method method = clazz.getMethod("reviewToGooglePlay");
                            method.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    // this native method is used to init def user props
    public static void initDefUserProps() {
        Logger.LogD(TAG, "initDefUserProps");
        // Default user properties set up by UserApp.
        UserApp.initDefUserProps();
    }

    // this native method is used to init feed ads while game is running
    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        Logger.LogD(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
        // Start and end scene counts passed to FeedAdsGameHelper.
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    // this native method is used to init.
    public static void initGame(Activity activity) {
        // Must run before any sound method. A later call replaces the engine with a new one tied
        // to the given activity.
        sC2dSound = new C2dxSound(activity);
    }

    // this native method is used to init game over big ads
    public static void initGameOverBigAdsStatic() {
        Logger.LogD(TAG, "initGameOverBigAdsStatic ");
        // Sets up the game-over big ad through FeedAdsGameHelper.
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    //this native method is used to init golbal params
    public static void initGlobalParams() {
        Logger.LogD(TAG, "initGlobalParams");
        // Global parameter setup in UserApp.
        UserApp.initGlobalParams();
    }

    public static void initOrientation() {
        Logger.LogD(TAG, "initOrientation");
        // Copies the current configuration orientation, 1 or 2, into the cached field; a main
        // activity is required.
        orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
    }

    public static void initShareSDK(MainGameAct act) {

    }

    public static void initShareSDKInApplication(Context context) {
    }

    // this native method is used to init WatchChannel connected
    public static void initWatchConnect() {
        // The connection result code is forwarded as soon as the watch helper reports it.
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int result) {
                UserGameHelper.initWatchConnect(result);
            }
        });
    }

    // this native method is used to check whther interstitial is ready for showing
    public static boolean interstitialIsReadyStatic() {
        Logger.LogD(TAG, "interstitialIsReadyStatic");
        // No-argument form: empty ad type and placement "0".
        return isInterstitialReadyStatic("", "0");
    }

    /**
     * 处理检测敏感词结果
     */
    private static void handleCheckThirdSensitiveInfo(final String result) {
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        String callbackValue = result;
        // An empty or null result becomes "{}", so the game always receives a JSON object.
        if (TextUtils.isEmpty(callbackValue)) {
            callbackValue = "{}";
        }
        UserGameHelper.checkThirdSensitiveInfoCallback(callbackValue);
    }

    /**
     * 删除云端存档结果
     */
    private static void handleDeleteCloudArchive(final String archive, int result, String msg, String data) {
        // Reports the result code, the message and the archive key, in that order.
        UserGameHelper.deleteCloudArchiveCallback(result, msg, archive);
    }

    /**
     * 服务器登陆
     */
    private static void handleServerLoginApp(int loginType, String loginResult) {
        // Always reports code 2 to serverLoginResultCallBack, whatever login type and result
        // arrive.
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 其他登陆
     */
    private static void handleServerLoginAppOtherType(int loginType, String loginResult) {
        // The other-type login path also reports the fixed code 2.
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 服务器无ui登陆
     */
    private static void handleServerNoUiLoginApp(int loginType, String loginResult) {
        // The no-UI path reports "2" as a string rather than an int.
        UserGameHelper.serverNoUiLoginCallBack("2");
    }

    /**
     * 游客绑定第三方登陆
     */
    private static void handleServerTouristBindThridLogin(int loginType, String loginResult) {
        // The tourist bind path also reports the fixed code 2.
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 显示合规弹框结果
     */
    private static void handleCertificationDialogResult(int type, int state) {
        UserApp.LogD(TAG, "showCertificationDialog result, type：" + type + " status:" + state);
        // Type and state reach certificationDialogCallback unchanged.
        UserGameHelper.certificationDialogCallback(type, state);
    }

    /**
     * 显示合规弹框
     */
    private static void handleShowCertificationDialog(Context context) {
        // The dialog result is routed through handleCertificationDialogResult by a lambda.
        CertificationHelper.showCertificationDialog(context, (type, state) -> handleCertificationDialogResult(type, state));
    }

    /**
     * 处理打开网页
     */
    private static void handleOpenUrl(final Activity activity, final String url) {
        // Shows the URL in WebViewHelper's browser; openUrl calls it on the UI thread.
        WebViewHelper.showBrowser(activity, url);
    }

    @JavascriptInterface
    public static boolean isInstallVersion() {
        // True only when a non-empty install version equals the current version name, meaning the
        // app is still on its first installed version. getInstallVersion falls back to the current
        // name, so a fresh install with nothing stored also counts as true.
        Logger.LogD(TAG, "isInstallVersion");
        String installVersion = getInstallVersion();
        String versionName = getVersionName();
        return (installVersion != null) && (installVersion.length() > 0) && installVersion.equals(versionName);
    }

    @JavascriptInterface
    public static boolean isFirstStartVer() {
        Logger.LogD(TAG, "isFirstStartVer");
        // Whether this is the first launch ever, according to AppLuncherDayUtil.
        final boolean result = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        Logger.LogD(TAG, "isFirstStartVer---result:" + result);
        return result;
    }

    @JavascriptInterface
    public static boolean isRootSystem() {
        Logger.LogD(TAG, "isRootSystem");
        // Root detection from UserApp.
        return UserApp.isRootSystem();
    }

    @JavascriptInterface
    public static boolean isWifi() {
        // Reports whether the Wi-Fi radio is switched on, not whether it is connected; WifiManager
        // comes from the application context.
        Logger.LogD(TAG, "isWifi");

        WifiManager wifiManager = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }


    public static boolean isAppInstalled(int appIndex) {
        Logger.LogD(TAG, "isAppInstalled");
        boolean result = false;
        // Resolves the AppID index to a package and asks UserApp whether it is installed; an
        // unknown index checks "".
        String pkgName = getAppPackage(appIndex);
        Context context = UserAppHelper.getInstance().getMainAct();
        result = UserApp.checkInstallPkg(context, pkgName);
        return result;
    }

    public static void onServerLoginAppOtherTypeResult(int loginType, String loginResult) {
        // Other-type login result; handleServerLoginAppOtherType reports code 2.
        handleServerLoginAppOtherType(loginType, loginResult);
    }


    @Deprecated
    public static boolean isShowForeignPolicy() {
        // Always false.
        return false;
    }

    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        // CommonUtil opens the app's settings page.
        CommonUtil.jumpToAppSetting();
    }

    public static void killProcess() {
        Logger.LogD(TAG, "killProcess");
        // Kills the process through UserApp.
        UserApp.killProcess();
    }

    public static boolean isHWPPS() {
        Logger.LogD(TAG, "isHWPPS");
        // HWPPS flag from UserAppHelper; realTimeShowBigAds depends on it.
        return UserAppHelper.isHWPPS();
    }

    /**
     * 联运SDK是否执行过 游戏 的 SenceLoadEnd 事件:
     * IsGameFirstScenceLoadEnd
     */
    public static boolean isGameFirstScenceLoadEnd() {
        // Reflects isFirstSenceLoadEnd, which any of the three start-up entry points can set.
        Logger.LogD(TAG, "isGameFirstScenceLoadEnd");
        return isFirstSenceLoadEnd;
    }

    /**
     * 是否为折叠屏设备
     */
    public static boolean isFolderScreenDevice() {
        // Foldable-screen detection by FolderScreenUtils.
        boolean result = FolderScreenUtils.isFolderScreen(UserAppHelper.curApp());
        Logger.LogD(TAG, "isFolderScreenDevice:" + result);
        return result;
    }

    /**
     * 跳转应用详情设置界面
     */
    public static void jumpToSetAccessRightStatic() {
        // Opens the system app-details page for this package directly on the calling thread; the
        // main activity must exist.
        Logger.LogD(TAG, "jumpToSetAccessRightStatic");
        final Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null);
        intent.setData(uri);
        UserAppHelper.getInstance().getMainAct().startActivity(intent);
    }

    /**
     * 跳转手机设置界面
     */
    public static void jumpToSettingStatic() {
        // Opens the system settings on the UI thread; skipped when the activity is missing or
        // finishing.
        Logger.LogD(TAG, "jumpToSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.SETTINGS");
                    UserAppHelper.getInstance().getMainAct().startActivity(intent);
                }
            });
        }
    }

    /**
     * 跳转GPS设置界面
     */
    public static void jumpToGPSSettingStatic() {
        // Opens the location source settings on the UI thread, with the same activity check.
        Logger.LogD(TAG, "jumpToGPSSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    UserAppHelper.getInstance().getMainAct().startActivity(intent);
                }
            });
        }
    }

    /**
     * 跳转应用权限界面
     */
    public static void jumpToPermissionSettingStatic() {
        // Acts only for the manufacturer string tested below; on any other device the runnable
        // does nothing. It tries the vendor permission editor, then an alternative editor class,
        // then the standard app-details page.
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String device = Build.MANUFACTURER;
                    Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + device);
                    // equalsIgnoreCase tolerates different capitalisation of Build.MANUFACTURER.
                    if ("Xiaomi".equalsIgnoreCase(device)) {
                        //小米手机
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            // getPackageName here is this class's static helper, which returns the
                            // app's own package.
                            intent.putExtra("extra_pkgname", getPackageName());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            //报错后，再次跳转一次
                            try {
                                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.putExtra("extra_pkgname", getPackageName());
                                activity.startActivity(intent);
                            } catch (Exception ee) {
                                //报错后，再次跳转
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    public static boolean isShowRealNameRegistration() {
        Logger.LogD(TAG, "isShowRealNameRegistration");
        // ShowRealNameRegistration constant, default true.
        return ConstantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
    }

    /**
     * 是否显示联系方式
     */
    public static boolean isShowContactInformation() {
        Logger.LogD(TAG, "isShowContactInformation");
        // ShowContactInformation constant, default true.
        return ConstantReader.getAdsContantValueBool("ShowContactInformation", true);
    }

    public static boolean isShowShare() {
        Logger.LogD(TAG, "isShowShare");
        // ShowShare constant, default true; the branch below returns the same value.
        boolean result = ConstantReader.getAdsContantValueBool("ShowShare", true);
        if (result) {
            return true;
        }
        return false;
    }

    public static boolean isTabletDevice(Context context) {
        Logger.LogD(TAG, "isTabletDevice");
        // Treats the device as a tablet when the screen layout size is LARGE or XLARGE.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDebugVersion() {
        Logger.LogD(TAG, "isDebugVersion");
        // Debug-version flag from UserApp.
        return UserApp.isDebugVersion();
    }

    public static boolean isDevVersion() {
        Logger.LogD(TAG, "isDevVersion");
        // Dev-version flag from UserApp.
        return UserApp.isDevVersion();
    }

    public static boolean launcherByVivoGameCenterStatic() {
        Logger.LogD(TAG, "launcherByVivoGameCenterStatic");
        // Whether the pay manager reports that the app was launched from its game center.
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    /**
     * 启动小游戏
     */
    public static void launcherMiniGame(String gameId) {
        // 0 means launched; -1 means an error and carries its message. A finished resource
        // download is only logged and produces no callback.
        Logger.LogD(TAG, "launcherMiniGame---gameID:" + gameId);
        GameBoxManagerTemplate.getInstance().launcherMiniGame(gameId, new GameBoxLauncherDelegate() {
            @Override
            public void onDownloaded(String path) {
                UserApp.LogD(TAG, "启动小游戏，下载资源成功：" + path);
            }

            @Override
            public void onError(int code, String msg) {
                UserApp.LogD(TAG, "启动小游戏失败{code:" + code + ", msg:" + msg + "}");
                UserGameHelper.launcherMiniGameCallback(-1, msg);
            }

            @Override
            public void onLaunched() {
                UserGameHelper.launcherMiniGameCallback(0, "");
            }
        });
    }

    public static boolean isInterstitialReadyStatic(String game) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + game);
        // Single-argument form with placement "0".
        return isInterstitialReadyStatic(game, "0");
    }

    /**
     * 是否显示桌面小部件入口
     */
    public static boolean isShowExternWidgetStatic() {
        Logger.LogD(TAG, "isShowExternWidgetStatic");
        boolean result = false;
        Context context = UserAppHelper.getInstance().getMainAct();
        // Widget entry flag from AppWidgetHelper; false without a main activity.
        if (context != null) {
            result = AppWidgetHelper.isShowExternWidget(context);
        }
        return result;
    }

    public static boolean isSpliteChannelMode() {
        Logger.LogD(TAG, "isSpliteChannelMode");
        // Split-channel mode flag from ChannelUtil.
        return ChannelUtil.instance().isSpliteChannelMode();
    }

    public static boolean isSupportLogStatic() {
        Logger.LogD(TAG, "isSupportLogStatic");
        // Mirrors Logger.isShowLog.
        boolean result = Logger.isShowLog();
        Logger.LogD(TAG, "isSupportLogStatic---result:" + result);
        return result;
    }

    public static boolean isSupportQuickAdd() {
        Logger.LogD(TAG, "isSupportQuickAdd");
        boolean result = false;
        Context context = UserAppHelper.getInstance().getMainAct();
        // Quick-add support from AppWidgetHelper; false without a main activity.
        if (context != null) {
            result = AppWidgetHelper.isSupportQuickAdd(context);
        }
        return result;
    }

    public static boolean isAvailable() {
        Logger.LogD(TAG, "isAvailable");
        boolean result = false;
        String state = Environment.getExternalStorageState();
        Logger.LogD(TAG, "isAvailable---state:" + state);
        // True for both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, so true does not guarantee the
        // storage is writable.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            result = true;
        }

        return result;
    }

    /**
     * 是否开启游戏日志收集
     */
    public static boolean isSupportCollectGameLog() {
        Logger.LogD(TAG, "isSupportCollectGameLog---call");
        // isOpenGameLogCollect constant, default false.
        return ConstantReader.getAdsContantValueBool("isOpenGameLogCollect", false);
    }

    /**
     * 是否显示隐私政策
     */
    public static boolean isShowPolicy() {
        Logger.LogD(TAG, "isShowPolicy");
        boolean result = false;
        // PrivacyHelper's decision for the main activity.
        result = PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getMainAct());
        return result;
    }

    /**
     * 判断当前联运SDK配置是否为AZ测试模式
     */
    public static boolean isAdAZTestStatic() {
        Logger.LogD(TAG, "isAdAZTestStatic");

        boolean result = false;
        // AZ test flag from AdsManagerHelper.
        result = AdsManagerHelper.getInstance().isAdAZTestStatic();
        return result;
    }

    /**
     * 判断用户是否允许通知
     */
    public static int isAllowedUserNotificationStatic() {
        // Always 0.
        int result = 0;

        return result;
    }


    /**
     * 本地开关打开且在线参数controlGameOverBigAds为0时返回true
     */
    public static boolean isControlInsterAndBidAds() {
        Logger.LogD(TAG, "isControlInsterAndBidAds");
        boolean result = false;
        boolean controlLocalBidAdsControl = ConstantReader.getAdsContantValueBool("controlGameOverBigAds", false);
        // A missing online value counts as 0, so the local switch alone turns the control on.
        int bidAdsSwitchValue = TypeUtil.ObjectToIntDef(getOnlineConfigParams("controlGameOverBigAds"), 0);
        if (controlLocalBidAdsControl && (bidAdsSwitchValue == 0)) {
            result = true;
        }

        return result;
    }


    /**
     * 在线参数请求时的版本是否为当前版本
     */
    public static boolean isCurrentVersionOnlineParam() {
        boolean result = false;
        Logger.LogD(TAG, "call isCurrentVersionOnlineParam");
        // Compares the "_cur_req_ver" online entry with the current version name; equal means the
        // stored parameters were fetched by this version.
        String currentRequestOnlineVersion = OnlineConfigAgent.getConfigParams("_cur_req_ver");
        String currentVersion = VersionUtils.getInstance().getVersionName(UserApp.curApp());
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "Current request online version = " + currentRequestOnlineVersion);
            Logger.LogD(TAG, "Current version = " + currentVersion);
        }
        // Called on the config value directly, so the "_cur_req_ver" entry must not be null.
        if (currentRequestOnlineVersion.equals(currentVersion)) {
            result = true;
        }
        return result;
    }


    /**
     * 联运SDK是否需要恢复内购
     */
    public static boolean isNeedResotreStatic() {
        Logger.LogD(TAG, "isNeedResotreStatic");
        boolean result = false;
        // Restore flag from PayManagerTemplate.
        result = PayManagerTemplate.isNeedResotreStatic();
        return result;
    }

    /**
     * 动态检测当前网络情况
     */
    public static boolean isNetworkConnectStatic() {
        Logger.LogD(TAG, "isNetworkConnectStatic");
        Context context = UserAppHelper.getInstance().getMainAct();
        // Live connectivity check for the main activity.
        return NetUtil.isConnect(context);
    }

    /**
     * 是否显示壁纸功能
     */
    public static boolean isShowWallPaperStatic() {
        // Always false.
        return false;
    }

    /**
     * 是否展示用户许可协议
     */
    public static boolean isShowUserProtocolStatic() {
        Logger.LogD(TAG, "isShowUserProtocolStatic");
        boolean result = true;
        // isShowUserProtocol constant, default true.
        result = ConstantReader.getAdsContantValueBool("isShowUserProtocol", true);
        return result;
    }

    /**
     * 游戏调用,当前是否需要展示首次启动的GDPR对话框
     */
    public static boolean isSatisfiedGDPREngagementStatic() {
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic");
        // GDPR engagement as GDPRHelper reports it.
        final boolean result = GDPRHelper.isSatisfiedGDPREngagement();
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
        return result;
    }

    /**
     * 跳转游戏推荐界面
     */
    public static void jumpGameRecommendStatic() {
        Logger.LogD(TAG, "jumpGameRecommendStatic");
        // Opens the game recommendation through PayManagerTemplate.
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    /**
     * 游戏调用,是否显示广告购买项
     */
    public static boolean isShowAdsBuyItems() {
        Logger.LogD(TAG, "isShowAdsBuyItems");
        // All five constants default to false, so a build that sets only ShowAdsBuyItems still
        // returns false.
        boolean result = ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
        if (result) {
            //当广告类型都不显示时，则不显示购买按钮
            boolean bottomBannerAd = ConstantReader.getAdsContantValueBool("ShowBannerAd", false);
            boolean interstitialAd = ConstantReader.getAdsContantValueBool("ShowInterstitialAd", false);
            boolean splashAd = ConstantReader.getAdsContantValueBool("ShowSplashAd", false);
            boolean videoAd = ConstantReader.getAdsContantValueBool("ShowVideoAd", false);
            if (!bottomBannerAd && !interstitialAd && !splashAd && !videoAd) {
                result = false;
            }
        }
        return result;
    }

    @JavascriptInterface
    public static boolean isShowEvaluate() {
        Logger.LogD(TAG, "isShowEvaluate");

        String cutVerType = UserApp.getAppVerType();
        // A version type containing HIDDEN_COMMENT0 hides rating outright; otherwise isShowComment
        // decides, default true.
        if (cutVerType.contains("HIDDEN_COMMENT0")) {
            return false;
        }
        boolean result = false;
        result = ConstantReader.getAdsContantValueBool("isShowComment", true);
        return result;
    }

    /**
     * 是否显示意见反馈
     */
    public static boolean isShowFeedback() {
        Logger.LogD(TAG, "isShowFeedback");
        // FeedbackHelper's decision.
        return FeedbackHelper.isShowFeedback();
    }

    /**
     * 是否显示游戏广告按钮
     */
    public static boolean isShowGameAdsBtnStatic() {
        Logger.LogD(TAG, "isShowGameAdsBtnStatic");
        // AdsManagerHelper's decision.
        return AdsManagerHelper.getInstance().isShowGameAdsBtn();
    }

    /**
     * 是否显示更多设置：国内且在线参数不为0时显示
     */
    public static boolean isShowMoreSettingStatic() {
        Logger.LogD(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        String configValue = OnlineConfigAgent.getConfigParams("show_more_setting");
        Logger.LogD(TAG, "在线参数：show_more_setting: " + configValue);
        boolean inChina = LocationUtils.isLocalConfigInChina();
        Logger.LogD(TAG, "当前地区：" + (inChina ? "国内" : "国外"));
        // Any online value other than "0", including a missing one, counts as show for domestic
        // configs.
        boolean result = inChina && !TextUtils.equals("0", configValue);
        Logger.LogD(TAG, "返回游戏是否显示更多设置：" + (result ? "显示" : "不显示"));
        return result;
    }

    /**
     * 是否只显示一个更多游戏入口：安装版本且打包时间在3天内时为true
     */
    public static boolean isShowOneEntraceForMoreGameStatic() {
        Logger.LogD(TAG, "isShowOneEntraceForMoreGameStatic");
        if (ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false)
                && BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
            long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
            // 259200 s is three days. With the constant on and the app still on its install
            // version, a build 2 days old (172800 s) returns true and one 4 days old returns
            // false.
            if (System.currentTimeMillis() / 1000L - buildTime >= 259200) {
                UserApp.LogE(TAG, "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
                return false;
            }
            UserApp.LogE(TAG, "OneMoreGame 新用户3天内，不显示多玩法");
            return true;
        }
        return false;
    }

    /**
     * 是否显示适龄提示图标
     */
    public static boolean isShowUnderAgeIconStatic() {
        boolean result = false;
        int local = getAppLocal();
        // True only for domestic apps (AppLocation 0) whose current language is "cn", and then
        // only as the ShowUnderAgeIcon constant says, default true.
        if (local == 0 && "cn".equalsIgnoreCase(DevicesUtils.getCurrentLanguage(UserApp.curApp()))) {
            result = ConstantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
        }
        Logger.LogD(TAG, "isShowUnderAgeIconStatic:" + result);
        return result;
    }

    /**
     * 是否显示价格超过30的购买项
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        Logger.LogD(TAG, "isShowBuyPriceMoreThen30Static");
        boolean result = false;
        // From PayManagerTemplate.
        result = PayManagerTemplate.isShowBuyPriceMoreThen30Static();
        return result;
    }

    /**
     * 是否显示广告视频
     */
    public static boolean isShowVideoStatic() {
        Logger.LogD(TAG, "isShowVideoStatic");
        boolean result = false;
        // AdsManagerHelper's video-show decision.
        result = AdsManagerHelper.getInstance().isShowVideo();
        return result;
    }

    public static boolean isVideoReadyStatic() {
        Logger.LogD(TAG, "isVideoReadyStatic");
        boolean result = false;
        // Default video readiness from AdsManagerHelper.
        result = AdsManagerHelper.getInstance().isVideoReady();
        return result;
    }

    public static boolean isCustomVideoReadyStatic(int adsIndex) {
        Logger.LogD(TAG, "isCustomVideoReadyStatic" + adsIndex);
        boolean result = false;
        // Readiness of the video at the given index.
        result = AdsManagerHelper.getInstance().isVideoReady(adsIndex);
        return result;
    }

    /**
     * 是否显示支付
     */
    public static boolean isSupportPayStatic() {
        Logger.LogD(TAG, "isSupportPayStatic");
        // Pay support from PayManagerTemplate.
        return PayManagerTemplate.isSupportPayStatic();
    }

    /**
     * 判断联运SDK是否支持开启积分墙广告
     */
    public static boolean isSupportOfferWallAdsStatic() {
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        boolean result = false;
        // Offer-wall support from AdsManagerHelper.
        result = AdsManagerHelper.getInstance().isSupportOfferWallAds();
        return result;
    }

    /**
     * 游戏调用,当前应用是否屏蔽广告
     */
    public static boolean isOpenRemoveAds() {
        Logger.LogD(TAG, "isOpenRemoveAds");
        // Remove-ads switch from AdsManagerHelper.
        boolean result = AdsManagerHelper.getInstance().isOpenRemoveAds();
        return result;
    }

    /**
     * 游戏调用,当前应用是否屏蔽视频广告
     */
    public static boolean isOpenRemoveVideoAds() {
        UserApp.LogD(TAG, "游戏调用，isOpenRemoveVideoAds");
        // Remove-video-ads switch from AdsManagerHelper.
        boolean result = AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
        return result;
    }

    /**
     * 游戏调用,判断当前联运SDK是否没有插屏广告
     */
    public static boolean isNoInterstitial() {
        Logger.LogD(TAG, "isNoInterstitial ");
        // Whether AdsManagerHelper has no interstitial.
        return AdsManagerHelper.getInstance().isNoInterstitial();
    }

    /**
     * 在线参数是否返回成功，返回成功后为true
     */
    public static boolean isOnlineParamReady() {
        Logger.LogD(TAG, "isOnlineParamReady---call");

        // True once OnlineConfigAgent has fetched new config during this launch.
        boolean result = OnlineConfigAgent.getHasFetchedNewConfigAtLaunch();

        return result;
    }


    /**
     * 判断是否处于欧洲经济区或地区未知
     */
    public static boolean isRequestLocationInEeaOrUnknownStatic() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
        // Same GDPRHelper call as the new-GDPR variant below.
        return GDPRHelper.locationInEeaOrUnknown();
    }

    /**
     * 判断是否处于欧洲经济区或地区未知(新GDPR)
     */
    public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
        // Identical to isRequestLocationInEeaOrUnknownStatic.
        return GDPRHelper.locationInEeaOrUnknown();
    }

    public static boolean linkToMailMessageInfo(String strKey) {
        Logger.LogD(TAG, "linkToMailMessageInfo info " + strKey);
        Context context = UserAppHelper.getInstance().getMainAct();
        // Returns false without a main activity; otherwise CommonUtil's result.
        if (context == null) {
            Logger.LogD(TAG, "linkToMailMessageInfo ctx null.");
            return false;
        }
        return CommonUtil.linkToMailMessageInfo(context, strKey);
    }

    /**
     * Opens the profile URL only when InstallUtils reports the app installed. In every case an
     * app_deep_link_analytics event is logged with "success" or "fail" matching the return value.
     */
    public static boolean linkToWeiboProfileInfo(String strWeiboUrl) {
        Logger.LogD(TAG, "linkToWeiboProfileInfo---call");
        boolean defeatPkgAck = false;
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            boolean wbPackageInstalled = InstallUtils.getInstance().isWbPackageInstalled(context);
            if (wbPackageInstalled) {
                Uri data = Uri.parse(strWeiboUrl);
                intent.setData(data);
                context.startActivity(intent);
                defeatPkgAck = true;
            }
        }
        Map<String, Object> props = new HashMap<>();
        props.put("action", "linkToWeiboProfileInfo");
        props.put("content", strWeiboUrl);
        props.put("result", defeatPkgAck ? "success" : "fail");
        StatisticUtils.onNewEvent("app_deep_link_analytics", props);

        return defeatPkgAck;
    }

    public static int loadAdsNew(int placementId, int width, int height) {
        UserApp.LogD(TAG, "loadAdsNew index = " + placementId + ", scene = " + width + ", id = " + height);
        // The three integers go to C2dxAdsViewHelper in order, and its result is returned.
        return C2dxAdsViewHelper.loadAdsNew(placementId, width, height);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + streamerId + " type:" + adType + " x:" + xSide + " y:" + ySide + " width:" + width + " height:" + height);
        // Returns the value FeedNativeHelper produces for the new ad.
        return FeedNativeHelper.getInstance().loadAndShowNewIconAndStreamerAdsStatic(streamerId, adType, xSide, ySide, width, height);
    }

    public static void loadProductInfoStatic(String strSkuIds) {
        Logger.LogD(TAG, "loadProductInfoStatic skus = " + strSkuIds);
        // The sku list string goes to PayManagerTemplate unchanged.
        PayManagerTemplate.loadProductInfoStatic(strSkuIds);
    }

    @JavascriptInterface
    public static void log(String strMsg) {
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        // Server account change through AccountLoginHelper.
        AccountLoginHelper.serverChangeLoginAccountStatic();
    }

    public static void loginComStatic(final int inOrOut) {
        Logger.LogD(TAG, "loginComStatic---inOrOut:" + inOrOut);
        MainGameAct mainGameAct = (MainGameAct) (ActManager.getInstance().getGameTemplate());
        // Starts a login on the game activity's UI thread. Login type "2" takes the third-party
        // SDK path and ignores inOrOut; any other type goes to loginComStatic with it. The game
        // receives 1 with the user info string on success and 0 with the message on failure.
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String loginType = String.valueOf(LoginUtil.getAppLoginType(UserAppHelper.getInstance().getMainAct()));
                LoginDelegate delegate = new LoginDelegate() {
                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + errCode + ", msg = " + errMsg);
                        UserGameHelper.loginCallback(0, errMsg);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));

                    }
                };
                if (TextUtils.equals("2", loginType)) {
                    AccountLoginHelper.serverLoginThirdSDKStatic(delegate);
                } else {
                    AccountLoginHelper.loginComStatic(inOrOut, loginType, delegate);
                }
            }
        });

    }

    public static void loginDismissDialog() {
        // Only logs.
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }

    public static void loginFacebookStatic() {
        Logger.LogD(TAG, "loginFacebookStatic");
        Context context = UserAppHelper.getInstance().getMainAct();
        ((Activity) (UserAppHelper.getInstance().getMainAct())).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void loginGetCurrentUserInfo() {
        Logger.LogD(TAG, "loginGetCurrentUserInfo");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // Reports "" when no user info is available; nothing is sent when the activity is missing
        // or finishing.
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfoStr = AccountLoginHelper.serverLoginGetUserInfoStatic(false);
                    Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    if (TextUtils.isEmpty(userInfoStr))
                        UserGameHelper.loginGetUserInfoCallback("");
                    else
                        UserGameHelper.loginGetUserInfoCallback(userInfoStr);
                }
            });
        }
    }

    public static void loginGetUserDataStatic(String dataKey) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + dataKey);
        // Fetches one key through AccountLoginHelper.
        AccountLoginHelper.serverLoginGetDataStatic1_5(dataKey);
    }

    public static int loginServerStateStatic() {
        // Login state code from AccountLoginHelper.
        int loginState = AccountLoginHelper.serverLoginStateStatic();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static void loginStatic() {

    }

    public static void loginUploadUserDataStatic(String datakey, String dataValue) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + datakey + " valueInfo:" + dataValue);
        // Uploads one key/value pair through AccountLoginHelper.
        AccountLoginHelper.serverLoginUploadDataStatic1_5(datakey, dataValue);
    }

    public static void manageAllSubscriptionStatic() {
        Logger.LogD(TAG, "manageAllSubscriptionStatic");
        // Opens the management view for all subscriptions.
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void manageSubscriptionStatic(String productId) {
        Logger.LogD(TAG, "manageSubscriptionStatic---sku:" + productId);
        // Opens the management view for one sku.
        PayManagerTemplate.manageSubscriptionStatic(productId);
    }

    /**
     * 判断是否需要初始化ShareSDK
     */
    public static boolean needInitShareSDK() {
        Logger.LogD(TAG, "needInitShareSDK");
        boolean bFlag = ConstantReader.getAdsContantValueBool("ShowShare", true);
        String channelName = UserApp.getAppChannelStatic();
        UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:" + bFlag + ", channel:" + channelName);
        // True when ShowShare is on (default true) and the channel lacks the store token tested
        // here.
        return bFlag && !channelName.contains("google");
    }

    public static void newOrderInfoByGameStatic(String productSku, String extJSONInfo) {
        Logger.LogD(TAG, "newOrderInfoByGameStatic");
        // Order info from the game, forwarded as is.
        PayManagerTemplate.newOrderInfoByGameStatic(productSku, extJSONInfo);
    }

    public static void newOrderInfoByStrongNetGameStatic(String productSku, String extJSONInfo) {
        Logger.LogD(TAG, "newOrderInfoByStrongNetGameStatic");
        // Strong-network order variant, forwarded as is.
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(productSku, extJSONInfo);
    }

    public static boolean offWallAdsIsReadyStatic(String configJsnonInfo) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + configJsnonInfo);
        // Offer-wall readiness for the given config string.
        return AdsManagerHelper.getInstance().offWallAdsIsReady(configJsnonInfo);
    }

    public static void onBuyItem(String item_id, int number, double price) {
        Logger.LogD(TAG, "onBuyItem item_id = " + item_id + ", number = " + number + ", price = " + price);
        // Purchase statistics through BaseActivityHelper.
        BaseActivityHelper.onBuyItem(item_id, number, price);
    }

    @JavascriptInterface
    public static void onDuration(String event_id, String  label, int duration) {
        // Duration event with a label.
        BaseActivityHelper.onEventDuration(event_id, label, duration);
    }

    @JavascriptInterface
    public static void onEvent(String id, String type, int count) {
        // Event with a type and a count, sent with the app instance.
        BaseActivityHelper.onEvent(UserApp.curApp(), id, type, count);
    }

    public static void onEventDuration(String event_id, int duration) {
        Logger.LogD(TAG, "onEventDuration event_id = " + event_id + ",ms = " + duration);
        // Duration event without a label.
        BaseActivityHelper.onEventDuration(event_id, duration);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        // Firebase earn-currency event.
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Logger.LogD(TAG, "onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        // Firebase post-score event.
        BaseActivityHelper.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSelectContent(String content_type, String item_id) {
        Logger.LogD(TAG, "onEventFirebaseSelectContent content_type = " + content_type + ", item_id = " + item_id);
        // Firebase select-content event.
        BaseActivityHelper.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static void onEventFirebaseShare(String content_type, String item_id) {
        Logger.LogD(TAG, "onEventFirebaseShare content_type = " + content_type + ", item_id = " + item_id);
        // Firebase share event.
        BaseActivityHelper.onEventFirebaseShare(content_type, item_id);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        // Firebase spend-currency event.
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseTutorialBegin(String name) {
        Logger.LogD(TAG, "onEventFirebaseTutorialBegin game = " + name);
        // Firebase tutorial-begin event.
        BaseActivityHelper.onEventFirebaseTutorialBegin(name);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        Logger.LogD(TAG, "onEventFirebaseTutorialComplete game = " + name);
        // Firebase tutorial-complete event.
        BaseActivityHelper.onEventFirebaseTutorialComplete(name);
    }

    public static void onEventFirebaseUnlockAchievement(String achievement_id) {
        Logger.LogD(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + achievement_id);
        // Firebase achievement event.
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievement_id);
    }

    public static void onEventHomeApp() {
        // Both start-up traces are stopped first. The event id then gains suffixes: the very first
        // launch, on its first day, gives "app_home_life_first_day_first"; a first launch on a
        // later day gives "app_home_day_first"; any other launch gives plain "app_home".
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_GAMEACT);
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_START_TOTAL);

        String event_id = "app_home";
        if (BaseActivityHelper.isFirstLuncherInLife()) {
            event_id += "_life_first";
        }

        if (BaseActivityHelper.isFirstLuncherEveryDay()) {
            event_id += "_day_first";
        }

        BaseActivityHelper.onEvent("app", event_id);

        // A second event carries the launch count, both flags and, when a "game_act" mark exists,
        // the milliseconds since that mark.
        Map<String, Object> props = new HashMap<>();
        props.put("count", BaseActivityHelper.getUserLauncherCount());
        props.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        props.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());
        Long duration = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("game_act");
        if (null != duration) {
            props.put("_duration_ms", duration);
        }
        BaseActivityHelper.onNewEvent("app_home", props);
    }

    public static void onEventOnlyOnce(String event_id, String  label) {
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + label);
        BaseActivityHelper.onEventOnlyOnce(event_id, label);
    }

    public static void onEventOrder(String event_id, String label) {
        Logger.LogD(TAG, "onEventOrder event_id = " + event_id + ", label = " + label);
        BaseActivityHelper.onEventOrder(event_id, label);
    }

    public static void onLevelFail(String levelId) {
        Logger.LogD(TAG, "onLevelFail level_id = " + levelId);
        BaseActivityHelper.onLevelFail(levelId);
    }

    public static void onLevelFinish(String levelId) {
        Logger.LogD(TAG, "onLevelFinish level_id = " + levelId);
        BaseActivityHelper.onLevelFinish(levelId);
    }

    public static void onLevelStart(String levelId) {
        Logger.LogD(TAG, "onLevelStart level_id = " + levelId);
        BaseActivityHelper.onLevelStart(levelId);
    }

    /**
     * 加载armV7a架构库
     */
    public static void onLoadNativeLibraries(Context context) {
        UserApp.LogD(TAG, "onLoadNativeLibraries");
        // Loads the library named by the manifest meta-data android.app.lib_name. A null context
        // returns at once; a missing package shows a toast.
        if (context == null) {
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String libName = appInfo.metaData.getString("android.app.lib_name");
            CommonUtil.loadArmV7Library(context, libName);
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    public static void onNewEvent(String event_id) {
        Logger.LogD(TAG, "onNewEvent event_id = " + event_id);
        // New-style event without properties.
        BaseActivityHelper.onNewEvent(event_id);
    }

    public static void onNewEventDurationStart(String event_id) {
        Logger.LogD(TAG, "onNewEventDurationStart eventId = " + event_id);
        // Starts a duration for the named event.
        BaseActivityHelper.onNewEventDurationStart(event_id);
    }

    public static void onNewEventOnlyOnce(String event_id) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event_id);
        // Records the event once.
        BaseActivityHelper.onNewEventOnlyOnce(event_id);
    }

    public static void onNewEventToAppsFlyer(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEventToAppsFlyer event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        // Turns a flat JSON object into a map and sends it to AppsflyerHelper. Nested objects and
        // arrays stay as JSONObject or JSONArray values, and invalid JSON sends nothing.
        try {
            Map<String, Object> map = new HashMap<>();
            JSONObject jb = new JSONObject(jsonProperties);
            Iterator<String> iterator = jb.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jb.get(key);
                map.put(key, value);
            }
            AppsflyerHelper.onEvent(event_id, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewEventToFirebase(String event_id, String extraJSON) {
        Logger.LogD(TAG, "onNewEventToFirebase event_id = " + event_id + ",jsonProperties = " + extraJSON);
        // Same flattening for Firebase; a parse failure is logged together with the event id and
        // payload.
        try {
            Map<String, Object> map = new HashMap<>();
            JSONObject jb = new JSONObject(extraJSON);
            Iterator<String> iterator = jb.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jb.get(key);
                map.put(key, value);
            }
            FirebaseHelper.onEventMap(event_id, map);
        } catch (Exception e) {
            Logger.LogE(TAG, "onNewEventToFirebase exception: event_id = " + event_id + ",jsonProperties = " + extraJSON);
        }
    }

    public static void onNewEventToGravity(String eventId, String jsonProperties) {
        // Skips the event entirely when GravityEngineHelper reports no support; otherwise it
        // flattens the JSON like the other senders.
        if (!GravityEngineHelper.getInstance().isSupportGravityEngine()) {
            Logger.LogD(TAG, "不支持GravityEngine，请检查规则");
            return;
        }
        Logger.LogD(TAG, "onNewEventToGravity：eventId = " + eventId + ",jsonProperties = " + jsonProperties);
        try {
            Map<String, Object> map = new HashMap<>();
            JSONObject jb = new JSONObject(jsonProperties);
            Iterator<String> iterator = jb.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jb.get(key);
                map.put(key, value);
            }
            GravityEngineHelper.getInstance().onEvent(eventId, map);
        } catch (JSONException e) {
            Logger.LogD(TAG, "JSON parsing error: " + e.getMessage());
        } catch (Exception e) {
            Logger.LogD(TAG, "Unexpected error in onNewEventToGravity: " + e.getMessage());
        }
    }


    public static void onPageEnd(String page_id) {
        Logger.LogD(TAG, "onPageEnd page_id = " + page_id);
        // Page-end statistics.
        BaseActivityHelper.onPageEnd(page_id);
    }

    public static void onPageStart(String page_id) {
        Logger.LogD(TAG, "onPageStart page_id = " + page_id);
        // Page-start statistics.
        BaseActivityHelper.onPageStart(page_id);
    }

    /**
     * 判断是否需要下载在线资源
     */
    public static boolean onlineResStatic() {
        Logger.LogD(TAG, "onlineResStatic");
        // onlineRes constant, default false.
        boolean onlineRes = ConstantReader.getAdsContantValueBool("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    public static void openApp(int index) {
        Logger.LogD(TAG, "openApp");
        // Opens the app for the AppID index; an unknown index passes "".
        UserApp.curApp().openApp(GameActHelper.getAppPackage(index));
    }

    public static boolean openAppScheme(final String packageName, final String url) {
        Logger.LogD(TAG, "openAppScheme");
        // Returns false when the package is missing or disabled, and true once the VIEW intent has
        // started. Only NameNotFoundException is caught, so a URI no activity handles makes
        // startActivity throw to the caller.
        Context context = UserAppHelper.getInstance().getMainAct();
        PackageManager packageMgr = context.getPackageManager();
        try {
            if (!packageMgr.getApplicationInfo(packageName, 0).enabled) {
                return false;
            }
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, url));
        }
        return false;
    }

    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Interstitials are disabled with setAllowShowInter(false) before the jump, and nothing in
        // this method turns them back on.
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    public static void openPrivacyRecallActStatic() {
        Logger.LogD(TAG, "openPrivacyRecallActStatic");
        // Opens the privacy recall screen.
        PrivacyRecallHelper.openPrivacyRecallAct();
    }

    @Deprecated
    public static void openUrl(String url, boolean isWebView) {
        // Hands the URL to openUrl(String).
        openUrl(url);
    }

    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Same steps as openOppoGameCenterStatic, ending in jumpGameCenter.
        UserApp.setAllowShowInter(false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //start vivo 超休闲游戏中心
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    public static void pauseAllEffects() {
        Logger.LogD(TAG, "pauseAllEffects");
        // Pauses every effect; initGame must have run.
        sC2dSound.pauseAllEffects();
    }

    public static void pauseEffect(int soundId) {
        Logger.LogD(TAG, "pauseEffect");
        // Pauses one effect by id.
        sC2dSound.pauseEffect(soundId);
    }

    public static void payClickEventStatic(String sku) {
        Logger.LogD(TAG, "payClickEventStatic---sku:" + sku);
        // Pay click statistics for a sku.
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        Logger.LogD(TAG, "payFailEventStatic---sku:" + sku);
        // Pay failure statistics for a sku.
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        Logger.LogD(TAG, "payShowEventStatic---sku:" + sku);
        // Pay display statistics for a sku.
        PayManagerTemplate.payShowEventStatic(sku);
    }

    public static int playEffect(String filePath, boolean isLoop) {
        Logger.LogD(TAG, "playEffect");
        // Default values: pitch 1.0, pan 0.0 (centre) and gain 1.0.
        return GameActHelper.playEffect(filePath, isLoop, 1.0F, 0.0F, 1.0F);
    }

    /**
     * 按key查询存储的数据
     *
     * @param key
     * @return
     */
    public static String queryJSSqliteDataByKey(String key) {
        Context act = UserAppHelper.curApp();
        // Stored string for the key, from SqliteUtil.
        String jsonString = SqliteUtil.getItemValue(act, key);
        Logger.LogD(TAG, "queryJSSqliteDataByKey, key = " + key + ",value = " + jsonString);
        return jsonString;
    }

    public static void reportException(final int level, final String message, final String detail, String errorKey, boolean useErrorKey) {
        Logger.LogD(TAG, "reportException---call");
        // Exception report forwarded to BuglyHelper.
        BuglyHelper.reportException(level, message, detail, errorKey, useErrorKey);
    }

    /**
     * 主动调用视频广告
     *
     * @param showInterstital 显示插屏
     * @param type
     * @return
     */
    public static boolean playVideoStatic(boolean showInterstital, String type) {
        Logger.LogD(TAG, "playVideoStatic showInterstital = " + showInterstital + ", game = " + type);
        // AdsManagerHelper's result for the video request.
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, type);
    }

    //--------------------------------  支付部分    -------------------------------------
    public static void refundProductFinishStatic(String orderNo) {
        Logger.LogD(TAG, "refundProductFinishStatic---orderNO:" + orderNo);
        // Marks the refund order finished.
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    /**
     * 查询未完成的订单
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.LogD("quaryUnFinishOrderFromServerStatic");
        // Starts a server query for unfinished orders; this log call passes no tag.
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int status) {
        Logger.LogD(TAG, "queryOrderfromServerStatic orderID = " + orderID + ", status = " + status);
        // Server query for one order with a status.
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    public static String restoreProductStatic(String productId) {
        Logger.LogD("restoreProductStatic---productID:" + productId);
        // Restore result string for a product.
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    //--------------------------------  排行榜    -------------------------------------
    /**
     * 排行添加用户排行数据
     *
     * @param rankProp             排行属性
     * @param userId               用户id
     * @param rankPropertyName     排行属性名称
     * @param customMark           自定义标识
     * @param rankTimeSectionValue 时间段
     */
    public static void ranklistAddRankData(String rankProp, String userId, String rankPropertyName, String customMark, int rankTimeSectionValue) {
        // Adds a rank entry on the UI thread, using the app's game id and the OS country as the
        // area. Success reports 0 with the data. Nothing is sent when the activity is missing or
        // finishing.
        Logger.LogD(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" + rankPropertyName + ",customName:" + customMark + ",timeSection:" + rankTimeSectionValue);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.addRankData(gameId, rankProp, userId, area, rankPropertyName, customMark, rankTimeSectionValue, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistAddRankData---onSuccess:" + data);
                        UserGameHelper.ranklistAddRankDataCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            // The server code is parsed as an integer, so "1003" gives 1003; null
                            // or non-numeric codes make Integer.valueOf throw, and the catch
                            // leaves -1.
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistAddRankDataCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行查询排行信息
     */
    public static void ranklistQueryRank() {
        // Same threading and error mapping as ranklistAddRankData, for the overall rank query.
        Logger.LogD(TAG, "ranklistQueryRank");
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRank(gameId, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryRank---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行周期内的排行列表
     *
     * @param userId
     * @param customName       自定义标识
     * @param rank
     * @param size
     * @param timeSection      时间段
     * @param rankPropertyName 指定查询的排行属性名称
     */
    public static void ranklistQueryRankList(String userId, String customName, int rank, int size, int timeSection, String rankPropertyName) {
        // Paged list query with the same threading and error mapping.
        Logger.LogD(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryRankList---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankListCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryRankList-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankListCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行用户最高排行周期内排行信息
     *
     * @param userId
     * @param customName       自定义标识
     * @param timeSection      时间段
     * @param rankPropertyName 指定查询的排行属性名称
     */
    public static void ranklistQueryUserRankList(String userId, String customName, int timeSection, String rankPropertyName) {
        // The user's best-rank query, with the same threading and error mapping.
        Logger.LogD(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryUserRankList---onSuccess:" + data);
                        UserGameHelper.ranklistQueryUserRankListCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryUserRankList-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryUserRankListCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    //--------------------------------  重新开始游戏重启App相关方法    -------------------------------------
    public static void restartAppStatic() {
        // Schedules the launch intent one second ahead with AlarmManager RTC, then exits. Without
        // a main activity the app exits with no restart scheduled.
        Logger.LogD(TAG, "restartAppStatic---call");
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE exists from API 23. Apps targeting API 31 or later must state a
            // mutability flag or PendingIntent creation throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent pi = PendingIntent.getActivity(act, 0,
                    act.getPackageManager().getLaunchIntentForPackage(act.getPackageName()),
                    flags);
            AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi); // 1秒钟后重启应用
        }

        UserAppHelper.getInstance().doAppExit();
    }

    public static void redeemGetAllInfoStatic() {
        Logger.LogD(TAG, "redeemGetAllInfoStatic");
        // Success reports "1" with the data; failure passes the server's own code string and
        // message.
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemGetAllInfo(new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onSuccess---data:" + data);
                        UserGameHelper.redeemGetAllInfoCallback("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onFail---code:" + code + ",msg:" + msg);
                        UserGameHelper.redeemGetAllInfoCallback(code, msg);
                    }
                });
            }
        });
    }

    public static void redeemGetCodeStatic(final String id) {
        Logger.LogD(TAG, "redeemGetCodeStatic");
        // Same pattern for fetching one code: "1" with data, or the server's code and message.
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemGetCode(id, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onSuccess---data:" + data);
                        UserGameHelper.redeemGetCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onFail---code:" + code + ",msg:" + msg);
                        UserGameHelper.redeemGetCodeCallback(code, msg);
                    }
                });
            }
        });
    }

    public static void redeemVerifyCodeStatic(final String code) {
        Logger.LogD(TAG, "redeemVerifyCodeStatic---code:" + code);
        // Code verification with the same result convention.
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemVerifyCode(code, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onSuccess---data:" + data);
                        UserGameHelper.redeemVerifyCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        UserGameHelper.redeemVerifyCodeCallback(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public static void redeemOffCodeStatic(final String id, final String code) {
        Logger.LogD(TAG, "redeemOffCodeStatic---code:" + code);
        // Write-off of a code with the same result convention.
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemOffCode(id, code, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onSuccess---data:" + data);
                        UserGameHelper.redeemOffCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        UserGameHelper.redeemOffCodeCallback(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public static void scanDevicesStatic() {
        Logger.LogD(TAG, "scanDevicesStatic");
        // Starts a Bluetooth scan.
        BlueToothHelper.scanDevices();
    }

    public static void scanDevicesCancleStatic() {
        Logger.LogD(TAG, "scanDevicesCancleStatic");
        // Cancels the Bluetooth scan.
        BlueToothHelper.scanDevicesCancle();
    }

    public static boolean sendMessageStatic(byte[] message) {
        Logger.LogD(TAG, "sendMessage ");
        // Sends bytes over Bluetooth and returns whether the helper accepted them.
        return BlueToothHelper.sendMessage(message);
    }

    /**
     * 申请相册相关权限
     */
    public static void requestAlbumPermissionStatic() {
        Logger.LogD(TAG, "requestAlbumPermissionStatic");
        // Checks the camera and album permission on the UI thread and reports true or false.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        act.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.checkCameraAlbumPermission(new ComCheckPermission() {
                    @Override
                    public void onPermissionResult(boolean isPass) {
                        UserApp.LogD(TAG, "相册权限检查:" + isPass);
                        if (isPass) {
                            UserGameHelper.cameraAlbumPermissionCallback(true);
                        } else {
                            UserGameHelper.cameraAlbumPermissionCallback(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 申请相机权限
     */
    public static void requestCameraPermissionStatic() {
        Logger.LogD(TAG, "requestCameraPermissionStatic");
        // Same check as requestAlbumPermissionStatic, but run on the current thread without
        // posting to the UI thread.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        act.checkCameraAlbumPermission(new ComCheckPermission() {
            @Override
            public void onPermissionResult(boolean isPass) {
                UserApp.LogD(TAG, "拍照权限检查:" + isPass);
                if (isPass) {
                    UserGameHelper.cameraAlbumPermissionCallback(true);
                } else {
                    UserGameHelper.cameraAlbumPermissionCallback(false);
                }
            }
        });
    }

    /**
     * 拍照获取图片
     */
    public static void requsetCameraStatic() {
        Logger.LogD(TAG, "requsetCameraStatic");
        // Captures a photo through PhotoPickHelper with compression; only success is reported,
        // with the file path.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickPicFromCameraWithCompress(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String filePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + filePath);
                            UserGameHelper.imagePickCallback(filePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * 从相册获取图片
     */
    public static void requsetAlbumStatic() {
        UserApp.LogD(TAG, "requsetAlbumStatic");
        // Album form of the photo pick, with the same success-only callback.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();

        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickPicFromAlbumWithCompress(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String filePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + filePath);
                            UserGameHelper.imagePickCallback(filePath);
                        }
                    });
                }
            });
        }
    }

    public static void pullCloudArchive(String startLevel) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + startLevel);
        // Fetches archives from the given level and passes status, data, the nextPage value and
        // the level back.
        CloudArchiveHelper.getGameSaveInfo(startLevel, new CloudArchiveHelper.GetCloudArchiveCallback() {
            @Override
            public void onResult(int status, String data, String nextPage, String startLevel) {
                UserGameHelper.pullCloudArchiveCallback(status, data, nextPage, startLevel);
            }
        });
    }

    public static void receiveMessageFromWatch() {
        // Registers one listener that forwards three kinds of watch events: text messages,
        // received files and connection status.
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onMessage(String s) {
                UserGameHelper.receiveMessageFromWatchCallBack(s);
            }

            @Override
            public void onFile(String fileAbsolutePath) {
                UserGameHelper.receiveFileFromWatchCallBack(fileAbsolutePath);
            }

            @Override
            public void onConnect(int status) {
                UserGameHelper.receiveMessageConnectStateCallBack(status);
            }
        });
    }

    public static void sendMessageToWatch(String messageStr) {
        // Send result status forwarded unchanged.
        WatchHelper.getInstance().sendMessageToWatch(messageStr, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(status);
            }
        });
    }

    public static void sendFileToWatch(final String fileAbsolutePath) {
        // File send result status forwarded unchanged.
        WatchHelper.getInstance().sendFileToWatch(fileAbsolutePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                UserGameHelper.sendFileToWatchSendResultCallBack(status);
            }
        });
    }

    public static void querySendFileToWatchProgress(String fileAbsolutePath) {
        // Progress is read synchronously, yet delivered through the callback method.
        int progress = WatchHelper.getInstance().querySendFileToWatchProgress(fileAbsolutePath);
        UserGameHelper.querySendFileToWatchProgress(progress);
    }

    public static void requestNoticificationPermission() {
        Logger.LogD(TAG, "requestNoticificationPermission");
        // No-argument form: asks for the notification permission on the UI thread without
        // condition. The Activity overload checks the local and online switches first.
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.callNotificationPermission(act);
                }
            });
        }
    }

    public static void requestGameOverBigAdsStatic() {
        Logger.LogD(TAG, "requestGameOverBigAdsStatic ");
        // Requests the game-over big ad through FeedAdsGameHelper.
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        // Requests offer-wall ads for the code.
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    /**
     * 游戏内 传递 是否实时展示大图广告
     */
    public static boolean realTimeShowBigAds() {
        String tag = TAG;
        Logger.LogD(tag, "realTimeShowBigAds");
        // True only when HWPPS applies and the local RealTimeShowBigAds constant is true.
        boolean isHwpps = isHWPPS();
        boolean value = ConstantReader.getAdsContantValueBool("RealTimeShowBigAds", false);
        if (isHwpps && value) {
            UserApp.LogD(tag, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    public static void requestVideoAdsStatic() {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        // Requests video ads.
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int videoType) {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        // Requests a video of the given type.
        AdsManagerHelper.getInstance().requestVideo(videoType);
    }

    public static void removeAdsWidget(int index) {
        UserApp.LogD(TAG, "showAds index = " + index);
        // Removes the ad widget at the index.
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger.LogD(TAG, "removeAdsWidgetStatic index = " + index);
        // Static removal variant.
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    //--------------------------------   音效   -----------------------------------------------------------------------
    public static void resumeEffect(int id) {
        Logger.LogD(TAG, "resumeEffect");
        // Resumes one effect; initGame must have run.
        sC2dSound.resumeEffect(id);
    }

    /**
     * 预加载音效，多个文件以逗号分隔
     */
    public static void preloadEffect(String fileName) {
        Logger.LogD(TAG, "preloadEffect");
        if (!TextUtils.isEmpty(fileName)) {
            // "a.ogg,,b.ogg" preloads two files because empty parts are skipped. Spaces are not
            // trimmed, so " b.ogg" is passed with its leading space.
            if (fileName.contains(",")) {
                String[] arraySound = fileName.split(",");
                for (int i = 0; i < arraySound.length; i++) {
                    if (!TextUtils.isEmpty(arraySound[i]))
                        sC2dSound.preloadEffect(arraySound[i]);
                }
            } else {
                sC2dSound.preloadEffect(fileName);
            }
        }
    }

    public static void resumeAllEffects() {
        Logger.LogD(TAG, "resumeAllEffects");
        // Resumes every effect.
        sC2dSound.resumeAllEffects();
    }

    public static void removeNewIconAndStreamerAdsStatic(String adKey, int viewId) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + viewId);
        // Removes the ad created under this key and view id.
        FeedNativeHelper.getInstance().removeNewIconAndStreamerAdsStatic(adKey, viewId);
    }

    @JavascriptInterface
    public static void removeFeedAd() {
    }

    public static void requestRecordAudioPermission() {
        Logger.LogD(TAG, "requestAudioPermission");
        // Microphone permission request through VoiceControlHelper.
        VoiceControlHelper.requestRecordAudioPermission();
    }

    /**
     * 启动次数加一并保存
     */
    public static void saveStartNum(Context context) {
        Logger.LogD(TAG, "saveStartNum");
        // The count is stored as a string, so "4" becomes "5"; a non-numeric stored value makes
        // Integer.valueOf throw NumberFormatException.
        int startCount = Integer.valueOf(UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0")).intValue() + 1;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, "" + startCount);
    }

    public static void setDelayInitThirtySDK() {
        Logger.LogD(TAG, "setDelayInitThirtySDK");
        // Read later through getDelayInitThirtySDK.
        delayelayInitThirtySDK = true;
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        // Stored in BaseActivityHelper; getGlobeIntent reads it back.
        BaseActivityHelper.setGlobeIntent(intent);
    }

    @JavascriptInterface
    public static void setAppChannelId(int appChannel) {
        Logger.LogD(TAG, "setAppChannelId");
        // Overrides the channel id that UserApp reports.
        UserApp.setAppChannelIdStatic(appChannel);
    }

    public static void setOrientation(int ori) {
        Logger.LogD(TAG, "setOrientation");
        // Expects the Configuration codes, 1 for portrait and 2 for landscape; getScreenWidth and
        // getScreenHeight read the value.
        orientation = ori;
    }

    public static void setGameUserDefalutStringValue(Context context, String key, String value) {
        Logger.LogD(TAG, "setGameUserDefalutStringValue");
        // Writes to the store read by getGameUserDefalutStringValue.
        SpPrefsFileUtil.getInstance(context).setStringValue(key, value);
    }

    public static void setGameUserDefalutIntValue(Context context, String key, int value) {
        Logger.LogD(TAG, "setGameUserDefalutIntValue");
        // Writes to the store read by getGameUserDefalutIntValue.
        SpPrefsFileUtil.getInstance(context).setIntValue(key, value);
    }

    public static void setGameUserDefalutBooleanValue(Context context, String key, boolean value) {
        Logger.LogD(TAG, "setGameUserDefalutBooleanValue");
        // Writes to the store read by getGameUserDefalutBooleanValue.
        SpPrefsFileUtil.getInstance(context).setBooleanValue(key, value);
    }

    public static void setAppDebugStatic(int appDebug) {
        Logger.LogD(TAG, "setAppDebugStatic debug = " + appDebug);
        // Debug flag set in BaseActivityHelper.
        BaseActivityHelper.setAppDebugStatic(appDebug);
    }

    public static void setAppParams(SharedPreferences pref) {
        Logger.LogD(TAG, "setAppParams");
        // Passes the preferences to UserApp.setAppParams.
        UserApp.setAppParams(pref);
    }

    public static void setAudioFocus(boolean on) {
        Logger.LogD(TAG, "setAudioFocus");
        // Audio focus through the sound engine; initGame must have run.
        sC2dSound.setAudioFocus(on);
    }

    public static void setEffectsVolume(float volume) {
        Logger.LogD(TAG, "setEffectsVolume");
        // Effects volume through the sound engine; initGame must have run.
        sC2dSound.setEffectsVolume(volume);
    }

    public static void setRestoreAds() {
        Logger.LogD(TAG, "setRestoreAds");
        // Calls the same AdsManagerHelper method as setRestoreAdsStatic.
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRemoveAdsStatic() {
        Logger.LogD(TAG, "setRemoveAdsStatic");
        // Turns ads off through AdsManagerHelper.
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    public static void setRestoreAdsStatic() {
        Logger.LogD(TAG, "setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void showAllowedUserNotificationStatic() {

    }

    public static void setRemoveVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
        // Turns video ads off.
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    public static void setRestoreVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
        // Turns video ads back on.
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    public static void setBannerDstYStatic(int dstY) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + dstY);
        // Banner vertical position.
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    public static void shareApp(int shareType, String title, String content, String config, String[] ShareUrlArr) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + title + ", content = " + content);
        // Forwards all five arguments to ShareHelper unchanged.
        ShareHelper.shareApp(shareType, title, content, config, ShareUrlArr);
    }

    public static void shareText(String title, String content, String config) {
        Logger.LogD(TAG, "shareText");
        // Text share uses type 0 with an empty config and no URL list.
        ShareHelper.shareApp(0, title, content, "", null);
    }

    public static void shareImage(String title, String content, String config, String imgFile) {
        Logger.LogD(TAG, "shareImage");
        // Image share uses type 2 and puts the image path in the config slot; an empty path
        // returns before sharing.
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareHelper.shareApp(2, title, content, imgFile, null);
    }

    public static void shareAppBySys(String title, String content, String config) {
        Logger.LogD(TAG, "shareAppBySys");
        // The callback reports 0 right after the system share starts, not after the user finishes.
        BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, content, config);
        // 调用回调接口
        UserGameHelper.afterShareApp(0);
    }

    public static void shareImageBySys(String title, String content, String config, String imgFile) {
        Logger.LogD(TAG, "shareImageBySys");
        // Image form of the system share, with the same immediate 0.
        BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, content, config, imgFile);
        // 调用回调接口
        UserGameHelper.afterShareApp(0);
    }

    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        // Exits the server login.
        AccountLoginHelper.serverLoginExitStatic();
    }

    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return AccountLoginHelper.serverLoginStateStatic();
    }

    public static String serverLoginSupportItemInfoStatic() {
        // No log here.
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }

    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        // Passes true to the helper, while loginGetCurrentUserInfo passes false.
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }

    public static void serverLoginShowUserCenterStatic() {
        Logger.LogD(TAG, "serverLoginShowUserCenterStatic ");
        // Shows the user centre.
        AccountLoginHelper.serverLoginShowUserCenterStatic();
    }

    public static void serverLoginClearInfoStatic() {
        Logger.LogD(TAG, "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        // Clears local user info.
        AccountLoginHelper.serverLoginClearInfoStatic();
    }

    public static void serverLoginAppOtherTypeStatic(int viewType) {
        Logger.LogD(TAG, "serverLoginAppOtherTypeStatic type = " + viewType);
        // A new GameActLoginDelegate receives the result.
        AccountLoginHelper.serverLoginAppOtherTypeStatic(viewType, new GameActLoginDelegate());
    }

    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        // A new ServerLoginAppDelegate receives the result.
        AccountLoginHelper.serverLoginAppStatic(new ServerLoginAppDelegate());
    }

    @Deprecated
    public static void serverLoginNoUiUploadDataStatic(String extendParam, String openID) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverLoginNoUiUploadDataStatic key = " + extendParam + ", value = " + openID);
    }

    public static void serverLoginUploadDataStatic(String extendParam, String openID) {
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + extendParam + ", value = " + openID);
        // Uploads extended data through AccountLoginHelper.
        AccountLoginHelper.serverLoginUploadDataStatic(extendParam, openID);
    }

    @Deprecated
    public static void serverLoginNoUiGetDataStatic(String appID) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverLoginNoUiGetDataStatic key = " + appID);
    }

    public static void serverLoginGetDataStatic(String appID) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + appID);
        // Fetches data for the id through AccountLoginHelper.
        AccountLoginHelper.serverLoginGetDataStatic(appID);
    }

    public static void serverLoginGetUnionCodeStatic(String unionType, String code) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        // Requests a union verification code.
        AccountLoginHelper.serverLoginGetUnionCodeStatic(unionType, code);
    }

    public static String serverLoginGetHwUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetHwUserInfoStatic");
        // Always "".
        return "";
    }

    public static void serverTouristBindThridLoginStatic() {
        Logger.LogD(TAG, "serverTouristBindThridLoginStatic");
        // A new TouristBindLoginDelegate receives the result.
        AccountLoginHelper.serverTouristBindThridLoginStatic(new TouristBindLoginDelegate());
    }

    public static void serverNoUiLoginAppStatic(String type, String unionCode, String token) {
        // the password argument is deliberately kept out of the log
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + type + ",openId = " + unionCode);
        // A new NoUiLoginDelegate receives the result.
        AccountLoginHelper.serverNoUiLoginAppStatic(type, unionCode, token, new NoUiLoginDelegate());
    }

    @Deprecated
    public static void serverNoUiGetUnionCodeStatic(String type, String unionCode, String token) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiGetUnionCodeStatic form = " + type + ",type = " + unionCode + ", openId = " + token);
    }

    @Deprecated
    public static void serverNoUiBindAccountStatic(String arg0, String arg1, String arg2, String arg3) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiBindAccountStatic type = " + arg0 + ", subType = " + arg1 + ", openId = " + arg2 + ", unionCode = " + arg3);
    }

    @Deprecated
    public static void serverNoUiUnBindAccountStatic(String type, String subType, String state, String escape) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiUnBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + state + ", unionCode = " + escape);
    }

    public static void serverNoUiClearUserDateStatic() {
        Logger.LogD(TAG, "serverNoUiClearUserDateStatic ");
        // Clears server user data.
        AccountLoginHelper.serverClearUserDataStatic();
    }

    @Deprecated
    public static int serverNoUiLoginStateStatic() {
        Logger.LogD(TAG, "serverNoUiLoginStateStatic ");
        // Deprecated, yet still returns the server login state.
        return AccountLoginHelper.serverLoginStateStatic();
    }

    @Deprecated
    public static void serverNoUiLoginUpDateAccountStatic(String type, String unionCode, String token) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + unionCode + ", unionCode = " + token);
    }

    @Deprecated
    public static void serverNoUiLoginExitStatic() {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiLoginExitStatic ");
    }

    @Deprecated
    public static void serverNoUiLoginOutStatic(String type) {
        // Deprecated: only logs.
        Logger.LogD(TAG, "serverNoUiLoginOutStatic type = " + type);
    }

    @Deprecated
    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiGetUserInfoStatic ");
        // Deprecated, yet still returns the user info.
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // Deprecated: always "".
        return "";
    }

    public static void setCertification(int isAdult) {
        UserApp.LogD(TAG, "setCertification status:" + isAdult);
        // Adult status passed to CertificationHelper.
        CertificationHelper.setCertification(isAdult);
    }

    public static void setForbiddenBackPressStatic(boolean isForbidden) {
        Logger.LogD(TAG, "游戏调用 setPermitOnKeyDownBack 设置 "+(isForbidden?"禁止":"允许")+"返回");
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Skipped when the game activity is missing, finishing or destroyed; the flag is applied
        // on the UI thread.
        if (gameActTemplate == null || gameActTemplate.isFinishing() || gameActTemplate.isDestroyed()){
            return;
        }

        gameActTemplate.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActTemplate.setForbiddenBackPress(isForbidden);
            }
        });

    }

    @JavascriptInterface
    public static void setForbiddenSystemGestureStatic(boolean isForbiddenEdgeMenu){
        Logger.LogD(TAG, "游戏调用 setForbiddenEdgeMenuStatic 禁用侧滑菜单功能："+isForbiddenEdgeMenu);
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Picks the view by engine type: the GLSurfaceView for C++, the frame layout for Unity and
        // the SurfaceView for JS games. Any other type changes nothing.
        if (gameActTemplate == null || gameActTemplate.getAct() == null || gameActTemplate.isFinishing() || gameActTemplate.isDestroyed()) {
            return;
        }

        gameActTemplate.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                    Logger.LogD(TAG, "C++游戏，在GLSurfaceView设置手势处理");
                    // C游戏，需要传递GLSurfaceView作为View对象
                    GLSurfaceView currGLSurfaceView = gameActTemplate.getGameGLSurfaceView();
                    EdgeMenuForbiddenUtil.handleSystemGestures(gameActTemplate.getAct(), currGLSurfaceView, isForbiddenEdgeMenu);
                } else if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                    Logger.LogD(TAG, "U3d游戏，在GLSurfaceView设置手势处理");
                    // U3D游戏，需要传递FrameLayout作为View对象
                    FrameLayout currGLSurfaceView = gameActTemplate.getU3dFrameLayout();
                    EdgeMenuForbiddenUtil.handleSystemGestures(gameActTemplate.getAct(), currGLSurfaceView, isForbiddenEdgeMenu);
                } else if (AppType.JS_GAME_APP.equals(UserApp.getAppType())) {
                    Logger.LogD(TAG, "JS游戏，在GLSurfaceView设置手势处理");
                    // JS游戏，需要传递SurfaceView作为View对象
                    SurfaceView currGLSurfaceView = gameActTemplate.getJSSurfaceView();
                    EdgeMenuForbiddenUtil.handleSystemGestures(gameActTemplate.getAct(), currGLSurfaceView, isForbiddenEdgeMenu);
                }
            }
        });
    }

    public static void setExternWidgetInfoStatic(String widgetOCValue) {
        Logger.LogD(TAG, "setExternWidgetInfoStatic");
        Context act = UserAppHelper.getInstance().getMainAct();
        // Ignored without a main activity.
        if (act != null) {
            AppWidgetHelper.setExternWidgetInfoStatic(act, widgetOCValue);
        }
    }

    public static void showAds(int index, int scene, int id) {
        UserApp.LogD(TAG, "showAds index = " + index + ", scene = " + scene + ", id = " + id);
        // Shows the ad widget through C2dxAdsViewHelper.
        C2dxAdsViewHelper.showAds(index, scene, id);
    }

    public static int showAdsStatic(int type, int adId, int[] times, int[] posXs, int[] posys, int[] widths, int[] heights, int[] deviations) {
        Logger.LogD(TAG, "showAdsStatic ");
        // The arrays go to C2dxAdsViewHelper unchanged, and its result code is returned.
        return C2dxAdsViewHelper.showAdsStatic(type, adId, times, posXs, posys, widths, heights, deviations);
    }

    public static void setAdsWidgetRectNew(int dstX, String adUint, int dstY, int width, int height, int viewWidth) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + dstX);
        // Widget rectangle update.
        C2dxAdsViewHelper.setAdsWidgetRectNew(dstX, adUint, dstY, width, height, viewWidth);
    }

    public static void setBigAdsViewColor(int adId, String adUint, int posXs, int posys, int widths) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + adId + ",name = " + adUint + ",r = " + posXs + ",g = " + posys + ",b = " + widths);
        // Colour update for the big ad view.
        C2dxAdsViewHelper.setBigAdsViewColor(adId, adUint, posXs, posys, widths);
    }

    public static void setAdsVisible(int adId, boolean isVisibility) {
        UserApp.LogD(TAG, "setAdsVisible index = " + adId + "visible = " + isVisibility);
        // Visibility toggle.
        C2dxAdsViewHelper.setAdsVisible(adId, isVisibility);
    }

    public static void setAdsVisibleStatic(int adId, boolean isVisibility) {
        Logger.LogD(TAG, "setAdsVisibleStatic index = " + adId + ", visible = " + isVisibility);
        // Static visibility toggle.
        C2dxAdsViewHelper.setAdsVisibleStatic(adId, isVisibility);
    }

    public static void setPayStatusStatic(int status_int, String msg) {
        Logger.LogD(TAG, "buyProductStatic status = " + status_int + ", msg = " + msg);
        // Sets the pay status and message in PayManagerTemplate.
        PayManagerTemplate.setPayStatusStatic(status_int, msg);
    }

    public static void setUserPropertyStatic(final String propertyKey, final String propertyValue) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + propertyKey + " value" + propertyValue);

        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // Skipped when the activity is missing or finishing.
        if (act == null || act.isFinishing()) return;

        // Firebase的用户埋点，需要放到Activity的UI线程里；
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 调用统计打点
                FirebaseHelper.setUserProperty(propertyKey, propertyValue);
            }
        });
    }

    public static void setStatusBarFontColorStatic(int colorStatic) {
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarColor"+colorStatic);
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        int notchHeight = NotchInScreen.getInstance(act).getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus"+statusBarStatus+ ",notchHeight:"+notchHeight);
        // Changes the status-bar font colour only when the StatusBarStatus constant is non-zero
        // and the device reports a notch.
        if (statusBarStatus != 0&&notchHeight != 0) {
            BaseActivityHelper.setStatusBarFontColor(act, colorStatic);
        }
    }

    public static void setUserProperty(final String jsonString, final boolean isSaveToLocal) {
        Logger.LogD(TAG, "setUserProperty---jsonString:" + jsonString + ",isSaveToLocal:" + isSaveToLocal);
        // Passes the JSON to NDStatisticHelper.flushCurrentUserInfo.
        NDStatisticHelper.flushCurrentUserInfo(jsonString);
    }

    public static void setGameId(int gameId) {
        // Ids of 0 or less are ignored; other ids are stored as a string under "GameID".
        if (gameId <= 0) {
            return;
        }

        UserApp.LogD("设置GameID成功：" + gameId);
        UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
    }

    public static void setGameLoginAccountId(String accountId, String nickname, String platform) {
        // Account id, nickname and platform stored in DevicesUtils.
        DevicesUtils.setGameLoginInfo(accountId, nickname, platform);
    }

    public static void setGameResourceVersion(String accountId) {
        Logger.LogD(TAG, "setGameResourceVersion resourceVersion = " + accountId);
        // Resource version stored in DevicesUtils.
        DevicesUtils.setGameResourceVersion(accountId);
    }

    public static void setBizInfoForStrongNetGameStatic(String bizInfo) {
        Logger.LogD(TAG, "游戏调用：setBizInfoForStrongNetGameStatic---businessInfo:"+bizInfo);
        // Business info for strong-network games.
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(bizInfo);
    }

    public static void setExceptionExtrasFromGameStatic(final String key, final String value) {
        Logger.LogD(TAG, "setExceptionExtrasFromGameStatic");
        // Extra key/value for crash reports.
        BuglyHelper.setExceptionExtrasFromGameStatic(key, value);
    }

    public static void setKeyBoardHeight(int height) {
        Logger.LogD(TAG, "setKeyBoardHeight");
        // Read back by getKeyboardHeightStatic.
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);
    }

    public static void setFeedbackGameInfo(String jsonString) {
        Logger.LogD(TAG, "setFeedbackGameInfo："+jsonString);
        // Game info for feedback.
        FeedbackHelper.setGameInfo(jsonString);
    }

    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        Logger.LogD(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns when the activity is missing or finishing; the template itself must not be null.
        if (gameActTemplate.getAct() == null || gameActTemplate.getAct().isFinishing()){
            return;
        }

        gameActTemplate.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameActTemplate.setMultipleTouchEnabled(enable);
            }
        });
    }

    public static void setGameCallback(GameCallbackInterface gameCallbackInterface) {
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Ignored when no game template is registered.
        if (gameActTemplate != null){
            gameActTemplate.setCallbackInterface(gameCallbackInterface);
        }
    }

    public static void setSamsungSplitScene() {
        Logger.LogD(TAG, "setSamsungSplitScene");
        // Calls isMinimized on the split-window class by reflection; a missing SDK or any other
        // failure is only logged.
        try {
            Class mSMultiWindowActivity = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
            Constructor<?> constructor = mSMultiWindowActivity.getConstructor(new Class[]{Context.class});
            Object mInst = constructor.newInstance(UserApp.curApp());
            Method mMethod = mSMultiWindowActivity.getMethod("isMinimized");
            Object returnObj = mMethod.invoke(mInst);
        } catch (Exception e) {
            UserApp.LogD(TAG, "samsung multiwindow error");
        }
    }

    public static void setScreenBrightness(final int brightness) {
        Logger.LogD(TAG, "setScreenBrightness");
        final Context mainAct = UserAppHelper.getInstance().getMainAct();
        // The runnable reads the main activity again when it runs rather than using the one
        // checked here.
        if (mainAct == null) {
            return;
        }

        ((Activity) mainAct).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
                BrightnessUtil.setScreenBrightness(mainAct, brightness);
            }
        });
    }

    @JavascriptInterface
    public static void showBanner(int type, boolean is_top) {
        // JavaScript banner with type and top flag.
        AdsManagerHelper.getInstance().showBanner(type, is_top);
    }

    @JavascriptInterface
    public static void showExitDialog() {
        /**检测当前活动是否是游戏显示活动*/
        Logger.LogD(TAG, "showExitDialog");
        // Shows the exit dialog only when the main activity is the game activity. Any exception,
        // such as a missing template, is caught and ignored.
        try {
            final Activity topActivity = (Activity) UserAppHelper.getInstance().getMainAct();
            final MainGameAct mainActivity = (MainGameAct) ActManager.getInstance().getGameTemplate();
            if (topActivity == mainActivity.getAct()) {
                topActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mainActivity.showExitGame();
                    }
                });
            } else {
                UserApp.LogE(TAG, "主Act非游戏Act");
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public static void showFeedback() {
        Logger.LogD(TAG, "showFeedback");
        // Feedback for the main activity.
        showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    @JavascriptInterface
    public static void showPreferences() {
        Logger.LogD(TAG, "showPreferences");
        // Preferences on the top activity rather than the main one.
        showPreferences(UserApp.getTopAct());

    }

    public static void showPayFailToastStatic(boolean isShow) {
        Logger.LogD(TAG, "showPayFailToastStatic---call");
        // Whether pay-failure toasts are shown.
        PayManagerTemplate.showPayFailToastStatic(isShow);
    }

    @JavascriptInterface
    public static void showFeedAd() {
    }

    @JavascriptInterface
    public static void showToast(String message) {
        Logger.LogD(TAG, "showToast");
        // Falls back to the top activity when there is no main activity.
        if (((UserAppHelper.getInstance().getMainAct()) != null)) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), message, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), message, false);
        }
    }

    @JavascriptInterface
    public static void showInterstitialExc(String tag) {
        // Interstitial with the tag, an empty hint and placement "0".
        AdsManagerHelper.getInstance().showInterstitial(tag, "", "0");
    }

    @JavascriptInterface
    public static void showReputationDialog() {
    }

    public static void trackVideoStatic(int type) {
        Logger.LogD(TAG, "trackVideoStatic type = " + type);
        // Video tracking with an empty key.
        AdsManagerHelper.getInstance().trackVideo(type, "");
    }

    public static void showVideoStatic(int type) {
        Logger.LogD(TAG, "showVideoStatic flag = " + type);
        // Shows a video of the type with an empty key.
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static void showVideoAd(int type) {
        Logger.LogD(TAG, "showVideoAd");
        // Same call as showVideoStatic.
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static boolean showLogin() {
        Logger.LogD(TAG, "showLogin");
        // False when the version type contains HIDDEN_LOGIN_BTN, otherwise true.
        String ver_type = UserApp.getAppVerType();
        if (ver_type.contains("HIDDEN_LOGIN_BTN")) {
            return false;
        }
        return true;
    }


    public static boolean showMoreGameByDefault() {
        // Decides whether to show more games under the default rules. Once it returns true, the
        // choice is cached under "oppo_startui_show_more_game" and later calls return true at
        // once.
        UserApp.LogD(TAG, "showMoreGameByDefault start");

        try {
            //如果上一次已经显示过应用内更多游戏按钮，直接显示
            if (getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false)) {
                UserApp.LogD(TAG, "showMoreGameByDefault show more game");
                return true;
            }

            // HIDDEN_MORE_GAME0 is checked first because it also contains HIDDEN_MORE_GAME. It
            // hides the entry for good, while the plain marker hides it only within the first day.
            String ver_type = UserApp.getAppVerType();
            //判断是否能显示精品游戏按钮
            if (ver_type != null && ver_type.contains("HIDDEN_MORE_GAME0")) {
                return false;
            }
            if (ver_type != null && ver_type.contains("HIDDEN_MORE_GAME")) {
                // The first play time is stored in seconds and scaled to ms; "now" is also cut to
                // whole seconds. Less than one day apart returns false.
                if (CommonUtil.getIntervalDay(getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0) * 1000l,
                        ((int) (System.currentTimeMillis() / 1000l))*1000l) < 1) {
                    return false;
                }
            }
            boolean isShowNeedConfig = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
            if(isShowNeedConfig){
                // Once the online value 1 has been saved here, the entry stays hidden on later
                // calls even if the online value changes.
                int showMoreGame = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config",-1);
                if(showMoreGame == 1){
                    UserApp.LogD(TAG, "showMoreGameByDefault local config:"+showMoreGame);
                    return false;
                }
            }
            if (ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false)) {
                // With NeedControlMoreGame on, any online ShowMoreGame other than 0, including a
                // missing value (-1), hides the entry. Only 0 lets it reach the caching step.
                int ShowMoreGame = TypeUtil.ObjectToIntDef(getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame"), -1);
                if (ShowMoreGame != 0) {
                    UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                    if(isShowNeedConfig && ShowMoreGame == 1){
                        UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config",ShowMoreGame);
                        UserApp.LogD(TAG, "showMoreGameByDefault config:"+ShowMoreGame);
                    }
                    return false;
                }
            }
            //缓存是否显示过
            setGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", true);
            UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
            return true;
        } catch (Exception e) {
            UserApp.LogD(TAG, "showMoreGameByDefault error:" + e.getMessage());
        }
        return false;
    }

    public static boolean showMoreGameOnlyOldUser() {
        UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
        try {
        // True for old users, whose install version differs from the current one; exceptions are
        // printed and give false.
        boolean oldUser = !isInstallVersion(UserAppHelper.getInstance().getMainAct());
            if (oldUser) {
                UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:" + oldUser);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean showMoreGameStatic() {
        Logger.LogD(TAG, "showMoreGameStatic");
        boolean isShowMoreGame = false;
        // onlyOldUserShowMoreGame chooses between the old-user rule and the default rules.
        if(ConstantReader.getAdsContantValueBool("onlyOldUserShowMoreGame",false)){
            isShowMoreGame = showMoreGameOnlyOldUser();
        }else {
            isShowMoreGame = showMoreGameByDefault();
        }
        UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:"+isShowMoreGame);
        return isShowMoreGame;
    }

    public static void showIconAds() {
        Logger.LogD(TAG, "showIconAds");
        // Icon ads through AdsManagerHelper.
        AdsManagerHelper.getInstance().showIconAds();
    }

    public static void showEligibleAgeAlertStatic() {
        Logger.LogD(TAG, "showEligibleAgeAlertStatic");
        // Eligible-age alert for the main activity.
        EligibleAgeHelper.showEligibleAgeAlert((Activity) UserAppHelper.getInstance().getMainAct());
    }

    public static void upSendGivenGiftResultStatic(String orderId) {
        Logger.LogD(TAG, "upSendGivenGiftResultStatic orderId = " + orderId);
        // Reports a sent gift for the order.
        GivenGiftHelper.upSendGivenGiftResult(orderId);
    }

    public static void showMiniGame() {
        Logger.LogD(TAG, "showMiniGame");
        // Mini game through AdsManagerHelper.
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG, "showInterstitialStatic");
        // Interstitial with empty type and hint and placement "0".
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    public static void showUpdateDalogStatic() {
        Logger.LogD(TAG, "showDoConfigDialogStatic");
        // Update dialog for the main activity.
        UpgradeHelper.showConfigDialog(UserAppHelper.getInstance().getMainAct());
    }

    public static void showUpdateClickDialogStatic() {
        Logger.LogD(TAG, "showClickDoConfigDialogStatic");
        // Click-triggered update dialog.
        UpgradeHelper.showClickDialog();
    }

    public static boolean showInterstitialResult(String adsCode) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adsCode);
        // One-argument form with an empty hint and placement "0".
        return showInterstitialResult(adsCode, "", "0");
    }

    public static void showBannerStatic(int type) {
        Logger.LogD(TAG, "showBannerStatic " + type);
        // Banner of the type with the second flag false.
        AdsManagerHelper.getInstance().showBanner(type, false);
    }

    public static boolean startGetAudioDecibelStatic() {
        // Starts decibel sampling.
        boolean result = VoiceControlHelper.startGetAudioDecibelStatic();
        Logger.LogD(TAG, "startGetAudioDecibelStatic: " + result);
        return result;
    }

    public static boolean stopGetAudioDecibelStatic() {
        // Stops decibel sampling.
        boolean result = VoiceControlHelper.stopGetAudioDecibelStatic();
        Logger.LogD(TAG, "stopGetAudioDecibelStatic: " + result);
        return result;
    }

    public static void showCertification() {
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
        // Runs the certification check with true as the second argument, where the silent checks
        // pass false, and reports 1 when registered and 0 otherwise. No callback is sent without a
        // main activity.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct())
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CertificationHelper.startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {
                            @Override
                            public void onResult(boolean realNameRegisted, boolean isAdult) {
                                UserGameHelper.certificationCallback(realNameRegisted ? 1 : 0);
                            }
                        });
                    }
                });
    }

    public static void showCertificationDialog() {
        UserApp.LogD(TAG, "showCertificationDialog,游戏调用实名认证弹框");
        final Context mainAct = UserAppHelper.getInstance().getMainAct();
        // Runs only when the main act is an Activity; the result comes back through
        // handleCertificationDialogResult.
        if (mainAct instanceof Activity) {
            ((Activity) mainAct).runOnUiThread(() -> handleShowCertificationDialog(mainAct));
        }
    }

    public static void showEvaluate() {
        int commentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        int commentTypeOnline = TypeUtil.ObjectToIntDef(getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        // Local CommentType 1 together with online CommentType 1 (default 1) selects the in-app
        // review. Otherwise channels containing "tap" use TapTapHelper and all others use
        // UserFeedbackUtils, and afterComment fires only if a comment screen was shown.
        if (commentType == 1 && commentTypeOnline == 1) {
            inAppReviewStatic();
            // Reported straight after starting the review, without waiting for its outcome.
            UserGameHelper.afterComment();
        } else {
            String appChannel = ChannelUtil.instance().getAppChannel();
            boolean commented;
            // tap渠道走TapTap评价，其余走通用评价
            if (!TextUtils.isEmpty(appChannel) && appChannel.contains("tap")) {
                commented = TapTapHelper.showTapTapEvaluate(UserApp.curApp().getMainAct());
            } else {
                commented = UserFeedbackUtils.showComment(UserAppHelper.getInstance().getMainAct());
            }
            if (commented) {
                UserGameHelper.afterComment();
            }
        }
    }

    public static void showGameBanHao() {
        UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
        // Shows the licence-info page on the UI thread; nothing happens without a main activity.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }
        ((Activity) UserAppHelper.getInstance().getMainAct())
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BanhaoHelper.showBanhaoActivity(UserAppHelper.getInstance().getMainAct());
                    }
                });
    }


    public static void showGDPRDialogStatic() {
        // Shows the GDPR dialog with request type 1 and an empty message; its completion is
        // ignored.
        Logger.LogD(TAG, "showGDPRDialogStatic");

        ((Activity) UserAppHelper.getInstance().getMainAct())
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GDPRHelper.showGDPRInApp(UserAppHelper.getInstance().getMainAct(), 1, "", new NewGDPRDelegate() {
                            @Override
                            public void onComplete(int requestType, int code, String msg) {
                            }
                        });
                    }
                });
    }

    public static void showGDPRInAppStatic(int request, String errormsg) {
        Logger.LogD(TAG, "showGDPRInAppStatic---requestType:" + request + ",msg:" + errormsg);
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The result code and message go to showGDPRInAppCallback; skipped when the activity is
        // missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final int requestType = request;
        final String msg = errormsg;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDPRHelper.showGDPRInApp(activity, requestType, msg, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType1, int code, String msg1) {
                        Logger.LogD(TAG, "showGDPRInAppStatic---onComplete---requestType:" + requestType1 + ",code:" + code + ",msg:" + msg1);
                        UserGameHelper.showGDPRInAppCallback(requestType1, code, msg1);
                    }
                });
            }
        });
    }

    @Deprecated
    public static void startAskAIGCStatic(String serviceId, String nonce, String timestamp,
                                          String signatureInfo, String userID, String objectIndex) {
        // Deprecated: only logs.
        Logger.LogE(TAG, "startAskAIGCStatic deprecated");
    }

    public static void startRestoreStatic() {
        Logger.LogD(TAG, "startRestoreStatic");
        // Starts a purchase restore.
        PayManagerTemplate.startRestoreStatic();
    }

    public static boolean supportMsgPayStatic() {
        Logger.LogD(TAG, "supportMsgPayStatic");
        // Message pay support from PayManagerTemplate.
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static void startFirebasePrefTrace(String traceName) {
        Logger.LogD(TAG, "startFirebasePrefTrace");
        // Starts a performance trace; stopFirebasePrefTrace must use the same name to end it.
        PerformanceManager.startTrace(traceName);
    }

    public static void stopFirebasePrefTrace(String traceName) {
        Logger.LogD(TAG, "stopFirebasePrefTrace");
        // Stops the trace with this name.
        PerformanceManager.stopTrace(traceName);
    }

    public static void showOfferWallAdsPageStatic(String adsCode) {
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + adsCode);
        // Opens the offer-wall page.
        AdsManagerHelper.getInstance().showOfferWallAdsPage(adsCode);
    }

    public static void trackOfferWallAdsStatic(String adsCode, int type) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + type);
        // Offer-wall tracking.
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode, type);
    }

    public static boolean showPrivacyRecallStatic() {
        Logger.LogD(TAG, "showPrivacyRecallStatic");
        // Whether the privacy recall should show.
        boolean result = PrivacyRecallHelper.showPrivacyRecall();
        Logger.LogD(TAG, "showPrivacyRecallStatic---result:" + result);
        return result;
    }

    public static void showPhotoCameraAuthorizationStatic(int type) {
        Logger.LogD(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        final int callbackType = type;
        // Checks permissions on the UI thread and echoes the caller's type back with 1 for granted
        // or 0 for denied.
        gameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameAct.checkCameraAlbumPermission(new ComCheckPermission() {
                    @Override
                    public void onPermissionResult(boolean result) {
                        UserApp.LogD(TAG, "showPhotoCameraAuthorizationStatic---onPermissionResult---permission:" + result);
                        UserGameHelper.showPhotoCameraAuthorizationCallback(callbackType, result ? 1 : 0);
                    }
                });
            }
        });
    }
    public static boolean showYinliuBigAdsStatic() {
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        boolean needShowYinliuBig = false;
        String showYinliuBigAds = getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + showYinliuBigAds);
        int myValue = TypeUtil.ObjectToIntDef(showYinliuBigAds, 1);
        UserApp.LogD(TAG, "引流信息流value:" + myValue);
        if (myValue == 0) {
            String yinliuDelayTime = getOnlineConfigParams("showYinliuDelayTime");
            int showYinliuDelayTime;
            if (!TextUtils.isEmpty(yinliuDelayTime)) {
                showYinliuDelayTime = TypeUtil.ObjectToIntDef(yinliuDelayTime, 10 * 60);
            } else {
                showYinliuDelayTime = 10 * 60;
            }
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + yinliuDelayTime);
            int liveTime = TypeUtil.ObjectToIntDef(OnlineTimeAgent.instance().getLiveTimeSp(), 0);
            UserApp.LogD(TAG, "引流信息流liveTime:" + liveTime);

            if (liveTime >= showYinliuDelayTime) {
                UserApp.LogD(TAG, "引流信息流开");
                needShowYinliuBig = true;
            }
        }
        return needShowYinliuBig;
    }

    public static void showDrawVideoStatic() {
        Logger.LogD(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }

    public static void stopEffect(int type) {
        Logger.LogD(TAG, "stopEffect");
        sC2dSound.stopEffect(type);
    }

    public static void stopAllEffects() {
        Logger.LogD(TAG, "stopAllEffects");
        sC2dSound.stopAllEffects();
    }

    public static void unloadEffect(String path) {
        Logger.LogD(TAG, "unloadEffect");
        sC2dSound.unloadEffect(path);
    }

    public static void unZipPathToPath(String zipPath, String unZipPath) {
        unZipPathToPath(zipPath, unZipPath, "");
    }

    public static void startGameForH5Static() {
        Logger.LogD(TAG, "startGameForH5Static");
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct.getAct() != null) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameAct.removeWeclomeBg();

                    UserApp.curApp().onAppInGame();
                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                    AnnouncementHelper.initInGameFirstSceneLoadEnd(gameAct.getAct());
                    AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    OnlineConfigAgent.onGameFirstSceneLoad();
                    CMWorkManager.uploadThreadInfo();
                    CMWorkManager.stopSampling();
                }
            });
        }
    }

    public static void startSettingStatic(String type) {
        Logger.LogD(TAG, "startSettingStatic");
        SettingActivity.start(type);
    }

    public static void u3DGameStart() {
        Logger.LogD(TAG, "u3DGameStart");
        final boolean isFirstRun = !isFirstSenceLoadEnd;
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct.getAct() != null) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameAct.removeWeclomeBg();
                    if (isFirstRun) {
                        UserApp.curApp().onAppInGame();
                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
                        requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                        AnnouncementHelper.initInGameFirstSceneLoadEnd(gameAct.getAct());
                        AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                        OnlineConfigAgent.onGameFirstSceneLoad();
                        CMWorkManager.uploadThreadInfo();
                        CMWorkManager.stopSampling();
                    }
                }
            });
        }

        if (isFirstRun) {
            onEventHomeApp();
        }
    }

    public static int showOfflineAdsStatic() {
        Logger.LogD(TAG, "showOfflineAdsStatic");
        return ConstantReader.getAdsContantValueInt("showOfflineAds", 0);
    }

    public static void updateGlViewSize(Activity act) {
        Resources resources = act.getResources();
        int iBar = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        UserApp.LogD(TAG, "navigation bar height:" + iBar);
        Point screenDisplay = new Point();
        Point screenReal = new Point();
        act.getWindowManager().getDefaultDisplay().getSize(screenDisplay); // navigation bar not included
        int width = screenDisplay.x;
        int height = screenDisplay.y;
        act.getWindowManager().getDefaultDisplay().getRealSize(screenReal); // navigation bar included
        int iWidth = screenReal.x;
        int iHeight = screenReal.y;

        // same width: take the real height when the difference is no more than the navigation bar
        if (iWidth == width) {
            if (height + iBar >= iHeight) {
                height = iHeight;
            }
        }
        UserApp.LogD(TAG, "updateGlViewSize width" + width + "height" + height);
        UserGameHelper.notifyScreenSizeChanged(width, height);
    }

    public static void uploadCloudArchive(String keyURL, String jsonInfo) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + keyURL);
        CloudArchiveHelper.saveGameInfo(keyURL, jsonInfo, new CloudArchiveHelper.CloudArchiveOperationCallback() {
            @Override
            public void onResult(int code, String msg, String dataKeys) {
                UserGameHelper.uploadCloudArchiveCallback(code, msg, dataKeys);
            }
        });
    }

    public static void uploadGameData(String data) {
        Logger.LogD(TAG, "uploadGameData---gameData :" + data);
        PayManagerTemplate.uploadGameData(data);
    }

    // milliseconds: vibration duration; shakeLevel: shake strength
    public static void vibrateStatic(long milliseconds, int shakeLevel) {
        Logger.LogD(TAG, "vibrateStatic---milliseconds:" + milliseconds + ",shakeLevel:" + shakeLevel);

        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!PermissionUtil.hasPermission(UserApp.curApp().getMainAct(), Manifest.permission.VIBRATE)) {
                ToastUtils.getInstances().showToastInThread(UserApp.curApp().getMainAct(), "没有震动权限", true);
                return;
            }
        }

        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }

        if (shakeLevel == 0) {
            milliseconds = milliseconds < 20 ? 40 : milliseconds;
        } else {
            milliseconds = milliseconds < 20 ? 40 + 10 * shakeLevel : milliseconds;
        }
        if (vibrator.hasVibrator()) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build();
            vibrator.vibrate(milliseconds, audioAttributes);

        }
    }

    // Forwards the result of the tourist account's third-party bind
    public static void serverTouristBindThridLoginCallback(int code, String msg) {
        handleServerTouristBindThridLogin(code, msg);
    }

    // Forwards the result of the login without UI
    public static void serverNoUiLoginAppCallback(int code, String msg) {
        handleServerNoUiLoginApp(code, msg);
    }

    public boolean checkShowComment(int nShow, int nPopUpTimes) {
        Logger.LogD(TAG, "checkShowComment");

        boolean bDot = false;
        int iCommentTimes = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("commenttimes"), nShow);
        if (m_ReputationReqTimes < 0) {
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_req_times", "0"));
        }
        UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(++m_ReputationReqTimes));
        if (m_ReputationReqTimes >= iCommentTimes) {
            if (m_ReputationShowTimes < 0) {
                m_ReputationShowTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_times", "0"));
            }
            if (m_ReputationShowTimes < nPopUpTimes) {// in case it pops up too frequently
                if (m_ReputationShowTime < 0) {
                    m_ReputationShowTime = Long.parseLong(UserApp.getSharePrefParamValue(theAct, "reputation_time", "0"));
                }
                Date d = new Date();
                long curTime = d.getTime();
                if (curTime > (m_ReputationShowTime + 1 * 24 * 60 * 60 * 1000)) {
                    if (qDialog == null) {
                        LinearLayout ll = new LinearLayout(theAct);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.setGravity(Gravity.CENTER_HORIZONTAL);
                        ll.setBackgroundColor(Color.WHITE);
                        ll.setLayoutParams(layoutParams);

                        ImageView sv = new ImageView(theAct);
                        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams0.setMargins(0, 0, 0, 0);
                        sv.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_txt_zh.png"));
                        ll.addView(sv, layoutParams0);

                        Button fbNo = new Button(theAct);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(0, 0, 0, 0);
                        fbNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qDialog.dismiss();
                            }
                        });
                        fbNo.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_no_zh.png"));
                        ll.addView(fbNo, layoutParams1);

                        Button fbYes = new Button(theAct);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(0, 0, 0, 0);
                        fbYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qDialog.dismiss();
                                if (showComment(theAct))
                                    UserGameHelper.afterComment();
                            }
                        });
                        fbYes.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_yes_zh.png"));
                        ll.addView(fbYes, layoutParams2);

                        AlertDialog.Builder builder = new AlertDialog.Builder(theAct);
                        builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
                        qDialog = builder.create();
                        qDialog.show();
                        qDialog.setContentView(ll);
                    }
                    qDialog.show();
                    m_ReputationShowTime = curTime;
                    UserApp.setSharePrefParamValue(theAct, "reputation_time", TypeUtil.ObjectToString(curTime));
                    if ("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment", "0"))) {
                        UserApp.setSharePrefParamValue(theAct, "reputation_times", TypeUtil.ObjectToString(++m_ReputationShowTimes));
                    }
                    m_ReputationReqTimes = 0;
                    UserApp.setSharePrefParamValue(theAct, "reputation_req_times", TypeUtil.ObjectToString(0));
                    bDot = true;
                }
            }
        }
        return bDot;
    }

    public static void onEvent(String idd) {
        Logger.LogD(TAG, "onEvent event_id = " + idd);
        BaseActivityHelper.onEvent(idd);
    }

    public static void openUrl(String url) {
        Logger.LogD(TAG, "openUrl:" + url);
        try {
            Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
            mainAct.runOnUiThread(() -> handleOpenUrl(mainAct, url));
        } catch (Exception e) {
            UserApp.LogD(TAG, "网址打开失败:" + "URL = " + url + "; \n错误原因:\n");
            e.printStackTrace();
        }
    }

    public static void unZipPathToPath(String zipPath, String unZipPath, String localMark) {
        Logger.LogD(TAG, "unZipPathToPath sourcePath " + zipPath + " outputPath " + unZipPath + " mark " + localMark);
        UnZipHelper.getInstance().unZipFile(zipPath, unZipPath, localMark, new UnPackStateListener() {
            @Override
            public void onFailure(String mark, String failMsg) {
                Logger.LogD(TAG, "压缩结果 :onFailure: " + failMsg + " for mark: " + mark);
                UserGameHelper.unZipPathToPathCallback(0, failMsg, mark);
            }

            @Override
            public void onSuccess(String mark, String successMsg) {
                Logger.LogD(TAG, "压缩结果 :onSuccess: " + successMsg + " for mark: " + mark);
                UserGameHelper.unZipPathToPathCallback(1, successMsg, mark);
            }
        });
    }

    public static void buyProductStatic(String productID, String orderID) {
        Logger.LogD(TAG, "buyProductStatic productID = " + productID + ", orderID = " + orderID);
        PayManagerTemplate.buyProductStatic(productID, orderID);
    }

    public static void createQRcodeAsyncStatic(String url, int width, int height, int border) {
        Logger.LogD(TAG, "createQRcodeAsyncStatic");
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String filePath = QRCodeHelper.getPathQRCode(url, width, border);
                Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + filePath);
                UserGameHelper.createQRcodeCallback(filePath);
            }
        });
    }

    public static String getDeviceId(boolean isHashed) {
        Logger.LogD(TAG, "getDeviceId checkDev = " + isHashed);
        return UserApp.getDeviceId(isHashed);
    }

    public static String getOnlineConfigParams(String key, int nGame) {
        Logger.LogD(TAG, "getOnlineConfigParams param = " + key + ", platform = " + nGame);
        return BaseActivityHelper.getOnlineConfigParams(key, nGame);
    }

    public static String getVersionName(Context context) {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(context);
    }

    public static boolean gotoAppStore(String AppStoreID, String sPubHouse) {
        Logger.LogD(TAG, "gotoAppStore");
        boolean bDot = false;
        try {
            bDot = UserFeedbackUtils.gotoMaket(UserAppHelper.getInstance().getMainAct(), AppStoreID, sPubHouse);

        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), UserAppHelper.getInstance().getMainAct().getString((R.string.no_market_hint)), false);
            bDot = false;
        }
        return bDot;
    }

    public static boolean interstitialIsReadyStatic(String adType) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + adType);
        return isInterstitialReadyStatic(adType, "0");
    }

    public static boolean isInterstitialReadyStatic(String adType, String placementID) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + adType + ",type:" + placementID);
        return AdsManagerHelper.getInstance().interstitialIsReady(adType, placementID);
    }

    public static void loginGetUserDataStatic(String userId, String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用"
                        + "loginGetUserDataStatic---userId:"
                        + userId
                        + ",keyInfo:"
                        + keyInfo);

        serverLoginGetDataStatic(keyInfo);
    }

    public static void onEventDuration(String event_id, String label, int durationOnMillis) {
        Logger.LogD(TAG, "onEventDuration event_id = " + event_id + ",label = " + label + ",ms = " + durationOnMillis);
        BaseActivityHelper.onEventDuration(event_id, label, durationOnMillis);
    }

    public static void onEventOnlyOnce(String event_id, String jsonProperties, int iIndexCall) {
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + event_id + ",label = " + jsonProperties + ",n = " + iIndexCall);
        BaseActivityHelper.onEventOnlyOnce(event_id, jsonProperties, iIndexCall);
    }

    public static void onNewEvent(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEvent event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        BaseActivityHelper.onNewEvent(event_id, jsonProperties);

    }

    public static void onNewEventOnlyOnce(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        BaseActivityHelper.onNewEventOnlyOnce(event_id, jsonProperties);

    }

    public static int playEffect(String filePath, boolean isLoop, float pitch, float pan, float gain) {
        Logger.LogD(TAG, "playEffect");
        return sC2dSound.playEffect(filePath, isLoop, pitch, pan, gain);
    }

    public static void setGlobeIntent(String jsonInfo) {
        UserApp.LogD(TAG,
                "setGlobeIntent---value:"
                        + jsonInfo);
        BaseActivityHelper.setGlobeIntent(jsonInfo);
    }

    public static void shareApp(int iType, String title, String content, String jurl, String[] logo64, int isCurTime) {
        Logger.LogD(TAG, "shareApp type = " + iType + ", title = " + title + ", content = " + content);
        ShareHelper.shareApp(iType, title, content, jurl, logo64, isCurTime);
    }

    public static void showBannerStatic(int type, boolean filterAdmob) {
        Logger.LogD(TAG, "showBannerStatic pos = " + type + ", filterHighMemorySDK = " + filterAdmob);
        AdsManagerHelper.getInstance().showBanner(type, filterAdmob);
    }

    public static boolean showInterstitialResult(String adType, String hint) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adType + ", interName = " + hint);
        return showInterstitialResult(adType, hint, "0");
    }

    public static void showInterstitialStatic(String adType) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adType);
        showInterstitialStatic(adType, "", "0");
    }

    public static void trackVideoStatic(int iType, String videoKey) {
        Logger.LogD(TAG, "trackVideoStatic type = " + iType + ", game = " + videoKey);
        AdsManagerHelper.getInstance().trackVideo(iType, videoKey);
    }

    @JavascriptInterface
    public static void LogD(String info) {
        UserApp.LogD(TAG, info);
    }

    public static String createQRcodeSyncStatic(String url, int width, int height, int border) {
        Logger.LogD(TAG, "createQRcodeSyncStatic");
        String filePath = QRCodeHelper.getPathQRCode(url, width, border);
        Logger.LogD(TAG, "createQRcodeSyncStatic...>" + filePath);
        return filePath;
    }

    public static void loginComStatic(int isLOgin, LoginDelegate notifier) {
        Logger.LogD(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(), isLOgin, notifier);
    }

    public static void onEvent(String eventId, int value) {
        Logger.LogD(TAG, "onEvent event_id = " + eventId + ",n = " + value);
        BaseActivityHelper.onEvent(eventId, value);

    }

    public static void requestNoticificationPermission(Activity act) {
        boolean isEnabledLocal = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        boolean isEnabledConfig = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("enable_notify_permission_request"), isEnabledLocal ? 1 : 0) == 1;
        Logger.LogD(TAG, "requestNoticificationPermission enabledLocal = " + isEnabledLocal + ", enableOnline = " + isEnabledConfig);
        if (isEnabledConfig) {
            NotificationHelper.callNotificationPermission(act);
        }
    }

    public static boolean interstitialIsReadyStatic(String adType, String placementID) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + adType + ", type = " + placementID);
        return isInterstitialReadyStatic(adType, placementID);
    }

    public static void showBannerStatic(int type, boolean filterAdmob, int bannerTopY) {
        Logger.LogD(TAG, "showBannerStatic pos = " + type + ", filterHighMemorySDK = " + filterAdmob + ", iBannerTopY = " + bannerTopY);
        AdsManagerHelper.getInstance().showBanner(type, filterAdmob);
    }

    public static boolean showInterstitialResult(String adType, String hint, String placementID) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adType + ", interName = " + hint + ", type = " + placementID);
        return AdsManagerHelper.getInstance().showInterstitialResult(adType, hint, placementID);
    }

    public static void showInterstitialStatic(String adType, String placementID) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adType + ", interName = " + placementID);
        showInterstitialStatic(adType, placementID, "0");
    }

    public static void onEvent(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id + ",label = " + jsonProperties);
        BaseActivityHelper.onEvent(event_id, jsonProperties);

    }

    public static void loginComStatic(Activity act, int isLOgin, LoginDelegate notifier) {
        Logger.LogD(TAG, "loginComStatic");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String account = String.valueOf(LoginUtil.getAppLoginType(act));

                LoginDelegate accountLoginCallback = new LoginDelegate() {
                    @Override
                    public void onLoginFailed(int source, String info) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + source + ", msg = " + info);
                        UserGameHelper.loginCallback(0, info);
                        if (notifier != null) {
                            notifier.onLoginFailed(source, info);
                        }
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));
                        if (notifier != null) {
                            notifier.onLoginSuccess(userInfo);
                        }
                    }
                };

                if (TextUtils.equals("2", account)) {
                    AccountLoginHelper.serverLoginThirdSDKStatic(accountLoginCallback);
                } else {
                    AccountLoginHelper.loginComStatic(isLOgin, account, accountLoginCallback);
                }
            }
        });
    }

    public static void showInterstitialStatic(String adType, String hint, String placementID) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adType + ", interName = " + hint + ", type = " + placementID);
        AdsManagerHelper.getInstance().showInterstitial(adType, hint, placementID);
    }

    public static String getClipboardMsg() {
        Logger.LogD(TAG, "getClipboardMsg");
        final StringBuffer bufferStr = new StringBuffer("");
        CMWorkManager.runCache(new NamedRunnable("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // A Looper is prepared on the worker thread so the clipboard read can run there.
                // The loop is quit first, so Looper.loop() only drains pending messages and returns.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                String clipStr = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                bufferStr.append(clipStr);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });
        int count = 0;
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            count++;
        } while ("".equals(bufferStr.toString()) && count < 5);
        UserApp.LogD(TAG, "ClipbordStr = " + bufferStr.toString());

        return bufferStr.toString();
    }

    public static void changeScreenOrientation(int orientation) {
        Logger.LogD(TAG, "changeScreenOrientation---type:" + orientation);
        Integer[] flags = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};
        List<Integer> orientationFlags = new ArrayList<>(Arrays.asList(flags));
        if (!orientationFlags.contains(orientation)) {
            return;
        }
        Logger.LogD(TAG, "changeScreenOrientation---type1:" + orientation);
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), orientation);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static class Login107Runnable implements Runnable {
        @Override
        public void run() {
            AccountLoginHelper.loginComStatic(107, "", new RunnableLoginDelegate());
        }

        private static void reportLoginCallback(int code, String msg) {
            UserGameHelper.loginCallback(0, msg);
        }

        public static void forwardLoginCallback(int code, String msg) {
            reportLoginCallback(code, msg);
        }
    }
}
