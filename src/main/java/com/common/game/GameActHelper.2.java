package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.firebase.FIAMHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.helper.DeviceInfoHelper;
import com.common.common.helper.GameLogCollectHelper;
import com.common.common.helper.GoogleAssetDeliveryHelper;
import com.common.common.helper.GoogleGameServiceHelper;
import com.common.common.helper.NewNotificationHelper;
import com.common.common.helper.ThirdLoginOffHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.Logger;
import com.common.common.workmanager.CMWorkManager;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.route.other.GameServiceSignInCallback;
import com.common.route.other.GoogleAssetDownloadCallBack;
import com.google.gson.Gson;
import com.helper.FileSelectorHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    public final static String TAG = "COM-" + GameActHelper.class.getName();

    private static C2dxSound sC2dSound;

    private static boolean isFirstSenceLoadEnd = false;

    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffStatic 注销 ");
        AccountLoginHelper.doAccountLoginOffStatic();
    }

    public static void doAccountLoginOffSuccessStatic() {
        Logger.LogD(TAG, "游戏调用 doLoginOffSuccessStatic 注销成功 ");
        ThirdLoginOffHelper.doLogOffSuccess();
    }

    public static void downloadGoogleAsset(String moduleName) {
        UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);
        GoogleAssetDeliveryHelper.downloadGoogleAsset(moduleName, new GoogleAssetDownloadCallBack() {
            @Override
            public void downloadSuccessCallBack(String moduleName, String path) {
                // An empty path is treated as no result: neither the success nor the failure
                // callback reaches the game.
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
                UserGameHelper.downloadGoogleAssetScheduleCallBack(moduleName, curStatus, totalBytesToDownload);
            }
        });
    }

    public static void end() {
        Logger.LogD(TAG, "end");
        // sC2dSound is never assigned in this class, so this call throws NullPointerException
        // unless it is set elsewhere first.
        sC2dSound.end();
    }

    public static void exitAppStatic() {
        Logger.LogD(TAG, "exitAppStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    public static boolean fileAssetsExists(String filePath) {
        Logger.LogD(TAG, "fileAssetsExists");

        AssetManager assetManager = UserApp.curApp().getAssets();
        try {
            // Success means only that the path can be opened inside the APK assets. The opened
            // stream is not closed.
            assetManager.open(filePath);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean fileExists(String filePath) {
        Logger.LogD(TAG, "fileExists");
        // A relative path resolves against the process working directory, not the app's files
        // directory.
        File file = new File(filePath);
        return file.exists();
    }

    public static void fileSelectorStatic(final String format) {
        Logger.LogD(TAG, "游戏调用 fileSelectorStatic 文件选择，文件格式： " + format);
        MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns quietly when the game activity is gone or closing, so the caller gets no result
        // and no error.
        if (mainAct == null || mainAct.isFinishing() || mainAct.isDestroyed()) {
            return;
        }
        // The file picker must be shown on the UI thread; game code calls in from its own thread.
        mainAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileSelectorHelper.fileSelector(format);
            }
        });
    }

    public static void fixOrderResultByPlatStatic(String cpOrderId, String thirdOrderId, String goodId) {
        Logger.LogD(TAG, "fixOrderResultByPlatStatic");
        PayManagerTemplate.fixOrderResultByPlatStatic(cpOrderId, thirdOrderId, goodId);
    }

    public static void gameCenterStatic() {
        Logger.LogD(TAG, "gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    public static void gameClearLocalNotify(@Nullable String _key) {
        Logger.LogD(TAG, "gameClearLocalNotify..>" + _key);
        NewNotificationHelper.cancelCurNotify(_key);

    }

    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: ");
        MainGameAct mainAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns quietly if the game activity is already gone or closing, so a second exit
        // request does nothing.
        if (mainAct == null || mainAct.isFinishing() || mainAct.isDestroyed()) {
            return;
        }
        mainAct.finishAct();
    }

    public static void gameFirstSenceLoadEnd() {
        UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
        // Only the first call does the start-up work below; repeated calls return at once because
        // the flag is set before any of that work runs, and it is never reset.
        if (isFirstSenceLoadEnd) {
            return;
        }

        isFirstSenceLoadEnd = true;

        // Loading is marked complete even when the main activity is missing and the in-game
        // initialisation below is skipped.
        BaseActivityHelper.setAppLoadingComplate();

        // Without a main activity there is no UI thread to post to, so the in-game initialisation
        // is dropped for good, since the flag above is already set.
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return;
        }

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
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
        // Always returns an empty string and is kept only so existing callers still work.
        return "";
    }

    /**
     * 获取设备性能的json字符串
     */
    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.loadDevicePerformanceJson(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 获取设备性能得分
     */
    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.loadDeviceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static boolean gameGetNotificationOpenState() {
        boolean isOpen = NewNotificationHelper.getNotifyOpenState();
        Logger.LogD(TAG, "gameGetNotificationOpenState..>" + isOpen);
        return isOpen;
    }

    public static void gameInAppMsgTriggerEvent(String event_id) {
        Logger.LogD(TAG, "gameInAppMsgTriggerEvent..>" + event_id);
        FIAMHelper.triggerEvent(event_id);
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // The return value is inverted. True means the platform's own exit is not supported, so
        // the game should show its own exit dialog.
        boolean isValid = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + isValid);
        return isValid;

    }

    @JavascriptInterface
    public static boolean gameLoadLibrary(String libNameString) {
        boolean result = CommonUtil.loadArmV7Library(UserApp.curApp(), libNameString);
        Logger.LogD(TAG, "gameLoadLibrary , libName:" + libNameString + "_result:" + result);
        return result;
    }

    public static void gameLogPathStatic(String path, String filePerx) {
        Logger.LogD(TAG, "gameLogPathStatic---call");
        GameLogCollectHelper.gameLogPathStatic(path, filePerx);

    }

    public static void gameOpenFacebookUrl(String url) {
        Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
        // A null url would throw here; only the empty string is treated as "nothing to open".
        if (url.isEmpty()) {
            return;
        }
        String[] mes = url.split("m.facebook.com/");
        //先尝试打开原生应用
        if (mes.length == 2 && !mes[1].isEmpty()) {
            String s = mes[1];
            try {
                PackageManager manager = UserAppHelper.curApp().getPackageManager();
                // Throws NameNotFoundException when the Facebook app is not installed; the empty
                // catch lets this fall through to opening the URL in a browser.
                ApplicationInfo info = manager.getApplicationInfo("com.facebook.katana", 0);
                if (info.enabled) {
                    Uri uri = Uri.parse("fb://page/" + s);
                    Intent it = new Intent();
                    // The intent is started from the application context, not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setData(uri);
                    UserAppHelper.curApp().startActivity(it);
                    Logger.LogD(TAG, "open Facebook..app.>" + uri);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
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

        int result = GoogleGameServiceHelper.getAccountStatus();
        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + result);
        return result;
    }

    /**
     * 获取用户的信息，结果通过 UserGameHelper.gameServiceGetUserInfoCallback 返回
     */
    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // When there is no usable activity, the game never receives gameServiceGetUserInfoCallback
        // and should not wait for it.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = GoogleGameServiceHelper.getUserInfo();
                    // Status is always 0 here, whatever getUserInfo returns.
                    UserApp.LogD(TAG, "gameServiceGetUserInfo---status:" + 0 + "---result:" + result);
                    UserGameHelper.gameServiceGetUserInfoCallback(0, result);
                }
            });
        }
    }

    public static boolean gameServiceIsShowAchievements() {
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
        Activity activity = (Activity) (UserAppHelper.getInstance().getMainAct());
        // Sign-in is skipped without any callback when no live main activity exists.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    GoogleGameServiceHelper.signIn(new GameServiceSignInCallback() {
                        @Override
                        public void onSignInSuccess(String result) {
                            // The sign-in callback uses 1 for success and 0 for failure. On
                            // failure the message is "errorCode-errorMessage", for example "4-Sign
                            // in required".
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
        Activity activity = (Activity) (UserAppHelper.getInstance().getMainAct());
        // The score is dropped without notice when the main activity is missing or finishing.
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
        FIAMHelper.setInAppMsgOpenState(isOpen);
    }

    @Deprecated
    public static void gameShareDynamicLinks(String newLink) {
        Logger.LogE(TAG, "gameShareDynamicLinks 已过时");
    }

    public static void gameShowDelayNotify(String content) {
        Logger.LogD(TAG, "gameShowDelayNotify..>" + content);
        NewNotificationHelper.showDelayNotify(content);
    }

    public static int getAdsStatusStatic(int showOrLoad, int btnId) {
        Logger.LogD(TAG, "getAdsStatusStatic " + "scene = " + showOrLoad + ", id = " + btnId);
        int result = C2dxAdsViewHelper.getAdsStatusStatic(showOrLoad, btnId);
        return result;
    }

    public static String getAllDataFromStore(String _store_name) {
        SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences(_store_name, Context.MODE_PRIVATE);
        Map<String, ?> all = preferences.getAll();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                // SharedPreferences may hold String, Integer, Boolean, Float, Long or a string
                // set. Only the scalar types are copied; string sets and anything else are logged
                // and left out of the JSON.
                if (value instanceof String) {
                    json.put(key, (String) value);
                } else if (value instanceof Integer) {
                    json.put(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    json.put(key, (Boolean) value);
                } else if (value instanceof Float) {
                    // Float is widened to double because JSONObject.put has no float overload; the
                    // value can then show extra digits, for example 0.1f becomes
                    // 0.10000000149011612.
                    json.put(key, ((Float) value).doubleValue());
                } else if (value instanceof Long) {
                    json.put(key, (Long) value);
                } else {
                    Logger.LogD(TAG, "不支持的类型，键：" + key + "，值：" + value);
                }
            }
        } catch (JSONException e) {
            Logger.LogD(TAG, "[getAllDataFromStore] JSONException：" + e.getMessage());
        }
        // A store that has never been written comes back empty, so the result is "{}" rather than
        // null.
        return json.toString();
    }

    public static String getAllFailedOrderIDStatic() {
        Logger.LogD("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    //获取在线参数列表
    public static String getAllOnlineConfigJsonParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic");
        // Unlike getAllOnlineConfigParamsStatic, this method first calls notifyEventAll before it
        // reads the parameters.
        OnlineConfigAgent.notifyEventAll();
        String result = "";
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        // Gson writes an empty map as "{}" and never returns an empty string here.
        result = new Gson().toJson(params);
        Logger.LogD(TAG, "getAllOnlineConfigJsonParamsStatic---result:" + result);
        return result;
    }

    //获取在线参数列表
    public static String getAllOnlineConfigParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic");
        String result = "";
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        // An empty map returns "" instead of "{}" because of this check.
        if (!params.isEmpty()) {
            result = params.toString();
            // Map.toString gives "{a=1, b=2}". Removing the first and last characters leaves "a=1,
            // b=2". Keys or values that contain ", " or "=" make this format ambiguous to parse.
            result = result.substring(1, result.length() - 1);
        }
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic---result:" + result);
        return result;
    }

    public static String getAllUnFinishOrderIDStatic() {
        Logger.LogD("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    /**
     * The context argument is ignored.
     */
    public static String getAndroidID(Context context) {
        Logger.LogD(TAG, "getAndroidID");
        return DeviceInfoHelper.getAndroidId();
    }

    @JavascriptInterface
    public static String getAndroidId() {
        Logger.LogD(TAG, "getAndroidId");
        return UserApp.getAndroidId();
    }

    public static String getAndroidValue(String key) {
        Logger.LogD(TAG, "getAndroidValue name = " + key);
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
        long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
        return buildTime;
    }

    @JavascriptInterface
    public static String getAppChannel() {
        Logger.LogD(TAG, "getAppChannel");
        return UserApp.getAppChannelStatic();
    }

    //获取渠道组名称
    @JavascriptInterface
    public static String getAppChannelGroup() {
        Logger.LogD(TAG, "getAppChannelGroup");
        return ChannelUtil.instance().getChannelGroup();
    }

    //获取渠道ID
    @JavascriptInterface
    public static int getAppChannelId() {
        Logger.LogD(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    public static String getAppChannelStatic() {
        Logger.LogD(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }

    public static int getAppDebugStatic() {
        Logger.LogD(TAG, "getAppDebugStatic ");
        return BaseActivityHelper.getAppDebugStatic();
    }

}
