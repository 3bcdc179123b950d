package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.helper.PrivacyRecallHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.login.UserInfo;
import com.common.common.performance.PerformanceManager;
import com.common.common.statistic.AppsflyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.game.feed.C2dxAdsViewHelper;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge from the game layer to the app's login, pay, ads, analytics and sound helpers.
 * Every entry point is static and looks up the current main activity at call time, so no state is
 * held here except the sound handle.
 */
@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * Read by the effect methods below without a null check. Anything that calls pauseAllEffects
     * or pauseEffect before this field is assigned throws a NullPointerException.
     */
    private static C2dxSound sC2dSound;

    public static boolean linkToMailMessageInfo(String strKey) {
        Logger.LogD(TAG, "linkToMailMessageInfo info " + strKey);
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context == null) {
            Logger.LogD(TAG, "linkToMailMessageInfo ctx null.");
            return false;
        }
        return CommonUtil.linkToMailMessageInfo(context, strKey);
    }

    public static boolean linkToWeiboProfileInfo(String strWeiboUrl) {
        Logger.LogD(TAG, "linkToWeiboProfileInfo---call");
        // Becomes true only after a view intent has been started, which needs both a main activity
        // and the package check to pass. The analytics event below is sent either way.
        boolean defeatPkgAck = false;
        Context context = UserAppHelper.getInstance().getMainAct();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            boolean wbPackageInstalled = InstallUtils.getInstance().isWbPackageInstalled(context);
            if (wbPackageInstalled) {
                // Uri.parse does no validation here, so a malformed URL still reaches
                // startActivity. If no activity can handle it, startActivity throws.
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

    /**
     * The log labels do not match the arguments. The width is printed as "scene" and the height as
     * "id".
     */
    public static int loadAdsNew(int placementId, int width, int height) {
        UserApp.LogD(TAG, "loadAdsNew index = " + placementId + ", scene = " + width + ", id = " + height);
        return C2dxAdsViewHelper.loadAdsNew(placementId, width, height);
    }

    public static int loadAndShowNewIconAndStreamerAdsStatic(String streamerId, int adType, int xSide, int ySide, int width, int height) {
        UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + streamerId + " type:" + adType + " x:" + xSide + " y:" + ySide + " width:" + width + " height:" + height);
        return FeedNativeHelper.getInstance().loadAndShowNewIconAndStreamerAdsStatic(streamerId, adType, xSide, ySide, width, height);
    }

    public static void loadProductInfoStatic(String strSkuIds) {
        Logger.LogD(TAG, "loadProductInfoStatic skus = " + strSkuIds);
        PayManagerTemplate.loadProductInfoStatic(strSkuIds);
    }

    /**
     * Exposed to JavaScript but has an empty body, so messages from web content are dropped.
     */
    @JavascriptInterface
    public static void log(String strMsg) {
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountLoginHelper.serverChangeLoginAccountStatic();
    }

    /**
     * The login work is posted to the UI thread of the game template's activity. The cast to
     * MainGameAct throws if the registered template is another type, and a null template throws
     * before anything is posted.
     */
    public static void loginComStatic(final int inOrOut) {
        Logger.LogD(TAG, "loginComStatic---inOrOut:" + inOrOut);
        MainGameAct mainGameAct = (MainGameAct) (ActManager.getInstance().getGameTemplate());
        mainGameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login type is turned into a string, so the check below compares against "2"
                // as text rather than as a number.
                String loginType = String.valueOf(LoginUtil.getAppLoginType(UserAppHelper.getInstance().getMainAct()));
                LoginDelegate delegate = new LoginDelegate() {
                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + errCode + ", msg = " + errMsg);
                        // Failure reports 0 with the error message, and success reports 1 with the
                        // serialized user info. The game side tells the two outcomes apart only by
                        // that first argument.
                        UserGameHelper.loginCallback(0, errMsg);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));

                    }
                };
                // Login type "2" goes through the third-party SDK path, which ignores inOrOut.
                // Every other type goes through the common login with inOrOut passed on.
                if (TextUtils.equals("2", loginType)) {
                    AccountLoginHelper.serverLoginThirdSDKStatic(delegate);
                } else {
                    AccountLoginHelper.loginComStatic(inOrOut, loginType, delegate);
                }
            }
        });

    }

    public static void loginDismissDialog() {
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
        // Skipped silently when there is no activity or it is finishing. In that case the game
        // never receives loginGetUserInfoCallback, so it must not wait on it.
        if (act != null && !act.isFinishing()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfoStr = AccountLoginHelper.serverLoginGetUserInfoStatic(false);
                    Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    // Null and empty results are both sent as "", so the callback never receives
                    // null.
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
        AccountLoginHelper.serverLoginGetDataStatic1_5(dataKey);
    }

    public static int loginServerStateStatic() {
        int loginState = AccountLoginHelper.serverLoginStateStatic();
        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static void loginStatic() {

    }

    public static void loginUploadUserDataStatic(String datakey, String dataValue) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + datakey + " valueInfo:" + dataValue);
        AccountLoginHelper.serverLoginUploadDataStatic1_5(datakey, dataValue);
    }

    public static void manageAllSubscriptionStatic() {
        Logger.LogD(TAG, "manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    public static void manageSubscriptionStatic(String productId) {
        Logger.LogD(TAG, "manageSubscriptionStatic---sku:" + productId);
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
        // Share SDK init needs the "ShowShare" flag, which defaults to true, and a channel name
        // without "google". For example, channel "google_play" always returns false. A null
        // channel name would throw on contains.
        return bFlag && !channelName.contains("google");
    }

    public static void newOrderInfoByGameStatic(String productSku, String extJSONInfo) {
        Logger.LogD(TAG, "newOrderInfoByGameStatic");
        PayManagerTemplate.newOrderInfoByGameStatic(productSku, extJSONInfo);
    }

    public static void newOrderInfoByStrongNetGameStatic(String productSku, String extJSONInfo) {
        Logger.LogD(TAG, "newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(productSku, extJSONInfo);
    }

    public static boolean offWallAdsIsReadyStatic(String configJsnonInfo) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + configJsnonInfo);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(configJsnonInfo);
    }

    public static void onBuyItem(String item_id, int number, double price) {
        Logger.LogD(TAG, "onBuyItem item_id = " + item_id + ", number = " + number + ", price = " + price);
        BaseActivityHelper.onBuyItem(item_id, number, price);
    }

    /**
     * Exposed to JavaScript and forwarded without logging, unlike the native-facing event methods.
     */
    @JavascriptInterface
    public static void onDuration(String event_id, String  label, int duration) {
        BaseActivityHelper.onEventDuration(event_id, label, duration);
    }

    @JavascriptInterface
    public static void onEvent(String id, String type, int count) {
        // Uses the application object as context, so it does not depend on an activity being
        // alive.
        BaseActivityHelper.onEvent(UserApp.curApp(), id, type, count);
    }

    public static void onEventDuration(String event_id, int duration) {
        Logger.LogD(TAG, "onEventDuration event_id = " + event_id + ",ms = " + duration);
        BaseActivityHelper.onEventDuration(event_id, duration);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG, "onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Logger.LogD(TAG, "onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        BaseActivityHelper.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSelectContent(String content_type, String item_id) {
        Logger.LogD(TAG, "onEventFirebaseSelectContent content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static void onEventFirebaseShare(String content_type, String item_id) {
        Logger.LogD(TAG, "onEventFirebaseShare content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseShare(content_type, item_id);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG, "onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseTutorialBegin(String name) {
        Logger.LogD(TAG, "onEventFirebaseTutorialBegin game = " + name);
        BaseActivityHelper.onEventFirebaseTutorialBegin(name);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        Logger.LogD(TAG, "onEventFirebaseTutorialComplete game = " + name);
        BaseActivityHelper.onEventFirebaseTutorialComplete(name);
    }

    public static void onEventFirebaseUnlockAchievement(String achievement_id) {
        Logger.LogD(TAG, "onEventFirebaseUnlockAchievement achievement_id = " + achievement_id);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievement_id);
    }

    public static void onEventHomeApp() {
        // The start traces are stopped first so the home-screen arrival ends them, even if
        // building the event below fails.
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_GAMEACT);
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_START_TOTAL);

        String event_id = "app_home";
        // Suffixes stack in a fixed order. A first launch that is also the first of the day yields
        // "app_home_life_first_day_first", and a repeat launch on the same day yields plain
        // "app_home".
        if (BaseActivityHelper.isFirstLuncherInLife()) {
            event_id += "_life_first";
        }

        if (BaseActivityHelper.isFirstLuncherEveryDay()) {
            event_id += "_day_first";
        }

        BaseActivityHelper.onEvent("app", event_id);

        Map<String, Object> props = new HashMap<>();
        props.put("count", BaseActivityHelper.getUserLauncherCount());
        props.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
        props.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());
        Long duration = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("game_act");
        // The duration is only added when a "game_act" mark was recorded earlier, so events
        // without that mark carry no "_duration_ms" key.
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
        if (context == null) {
            return;
        }
        try {
            // The native library name comes from the manifest meta-data "android.app.lib_name". If
            // the meta-data block is missing, metaData is null and the next line throws, which the
            // NameNotFoundException catch does not handle.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String libName = appInfo.metaData.getString("android.app.lib_name");
            CommonUtil.loadArmV7Library(context, libName);
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.showToast(context, "加载游戏so失败");
        }
    }

    public static void onNewEvent(String event_id) {
        Logger.LogD(TAG, "onNewEvent event_id = " + event_id);
        BaseActivityHelper.onNewEvent(event_id);
    }

    public static void onNewEventDurationStart(String event_id) {
        Logger.LogD(TAG, "onNewEventDurationStart eventId = " + event_id);
        BaseActivityHelper.onNewEventDurationStart(event_id);
    }

    public static void onNewEventOnlyOnce(String event_id) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + event_id);
        BaseActivityHelper.onNewEventOnlyOnce(event_id);
    }

    public static void onNewEventToAppsFlyer(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onNewEventToAppsFlyer event_id = " + event_id + ",jsonProperties = " + jsonProperties);
        try {
            Map<String, Object> map = new HashMap<>();
            // Only a JSON object string is accepted. Null, a plain value or an array makes the
            // constructor throw, the catch logs it and no event is sent. Values are copied as
            // parsed, so nested objects remain JSONObject instances in the map.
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
        try {
            Map<String, Object> map = new HashMap<>();
            // Same conversion as for AppsFlyer. On bad JSON the Firebase event is dropped and only
            // an error line is logged.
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
        // Checked before logging or parsing, so unsupported builds never parse the payload.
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
        BaseActivityHelper.onPageEnd(page_id);
    }

    public static void onPageStart(String page_id) {
        Logger.LogD(TAG, "onPageStart page_id = " + page_id);
        BaseActivityHelper.onPageStart(page_id);
    }

    /**
     * 判断是否需要下载在线资源
     */
    public static boolean onlineResStatic() {
        Logger.LogD(TAG, "onlineResStatic");
        // Defaults to false, so online resources are only downloaded when the "onlineRes" constant
        // is set.
        boolean onlineRes = ConstantReader.getAdsContantValueBool("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源：" + onlineRes);
        return onlineRes;
    }

    public static void openApp(int index) {
        Logger.LogD(TAG, "openApp");
        // The package comes from getAppPackage by index. What an index maps to is decided there.
        UserApp.curApp().openApp(GameActHelper.getAppPackage(index));
    }

    public static boolean openAppScheme(final String packageName, final String url) {
        Logger.LogD(TAG, "openAppScheme");
        Context context = UserAppHelper.getInstance().getMainAct();
        // There is no null check on the context here, unlike the other helpers. Without a main
        // activity this line throws.
        PackageManager packageMgr = context.getPackageManager();
        try {
            // A package that is installed but disabled returns false without opening anything. A
            // package that is not installed lands in the NameNotFoundException branch and also
            // returns false.
            if (!packageMgr.getApplicationInfo(packageName, 0).enabled) {
                return false;
            }
            Uri uri = Uri.parse(url);
            // Only NameNotFoundException is caught. An ActivityNotFoundException from a scheme
            // that no app handles is not caught and propagates to the caller.
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", packageName, url));
        }
        return false;
    }

    public static void openOppoGameCenterStatic() {
        // Only called from the game. This runs the Oppo leisure-subject jump on the UI thread, and
        // only while the activity is alive.
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Interstitials are turned off before leaving for the game center, so none is shown over
        // or on return from it. Nothing in this class turns them back on.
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
        PrivacyRecallHelper.openPrivacyRecallAct();
    }

    /**
     * The webview flag is ignored, and the call always goes through the single-argument openUrl.
     */
    @Deprecated
    public static void openUrl(String url, boolean isWebView) {
        openUrl(url);
    }

    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Same interstitial suppression as the Oppo entry point, applied before the jump is
        // posted.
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
        sC2dSound.pauseAllEffects();
    }

    public static void pauseEffect(int soundId) {
        Logger.LogD(TAG, "pauseEffect");
        sC2dSound.pauseEffect(soundId);
    }

    public static void payClickEventStatic(String sku) {
        Logger.LogD(TAG, "payClickEventStatic---sku:" + sku);
        PayManagerTemplate.payClickEventStatic(sku);
    }

    public static void payFailEventStatic(String sku) {
        Logger.LogD(TAG, "payFailEventStatic---sku:" + sku);
        PayManagerTemplate.payFailEventStatic(sku);
    }

    public static void payShowEventStatic(String sku) {
        Logger.LogD(TAG, "payShowEventStatic---sku:" + sku);
        PayManagerTemplate.payShowEventStatic(sku);
    }

    public static int playEffect(String filePath, boolean isLoop) {
        Logger.LogD(TAG, "playEffect");
        // Fills in the defaults for the longer overload: 1.0 and 1.0 for the first and third extra
        // values, and 0.0 for the middle one.
        return GameActHelper.playEffect(filePath, isLoop, 1.0F, 0.0F, 1.0F);
    }
}
