package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AppWidgetHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.FeedbackHelper;
import com.common.common.helper.WebViewHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.GDPRHelper;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.FolderScreenUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.VersionUtils;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * Only read in this class; nothing shown here sets it, so it keeps its initial false unless
     * changed elsewhere.
     */
    private static boolean isFirstSenceLoadEnd = false;

    /**
     * 处理检测敏感词结果
     */
    private static void handleCheckThirdSensitiveInfo(final String result) {
        Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + result);
        String callbackValue = result;
        // An empty or null result is replaced with "{}" so the game callback always receives a
        // JSON object string.
        if (TextUtils.isEmpty(callbackValue)) {
            callbackValue = "{}";
        }
        UserGameHelper.checkThirdSensitiveInfoCallback(callbackValue);
    }

    /**
     * 删除云端存档结果
     */
    private static void handleDeleteCloudArchive(final String archive, int result, String msg, String data) {
        // The data argument is not forwarded; the callback gets the result code, message and
        // archive only.
        UserGameHelper.deleteCloudArchiveCallback(result, msg, archive);
    }

    /**
     * 服务器登陆
     */
    private static void handleServerLoginApp(int loginType, String loginResult) {
        // The login type and result are ignored; the game is always told status 2.
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 其他登陆
     */
    private static void handleServerLoginAppOtherType(int loginType, String loginResult) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 服务器无ui登陆
     */
    private static void handleServerNoUiLoginApp(int loginType, String loginResult) {
        // The no-UI variant reports the same status 2 but as a string.
        UserGameHelper.serverNoUiLoginCallBack("2");
    }

    /**
     * 游客绑定第三方登陆
     */
    private static void handleServerTouristBindThridLogin(int loginType, String loginResult) {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    /**
     * 显示合规弹框结果
     */
    private static void handleCertificationDialogResult(int type, int state) {
        UserApp.LogD(TAG, "showCertificationDialog result, type：" + type + " status:" + state);
        UserGameHelper.certificationDialogCallback(type, state);
    }

    /**
     * 显示合规弹框
     */
    private static void handleShowCertificationDialog(Context context) {
        // The dialog result is passed through to the game callback with its type and state
        // unchanged.
        CertificationHelper.showCertificationDialog(context, (type, state) -> handleCertificationDialogResult(type, state));
    }

    /**
     * 处理打开网页
     */
    private static void handleOpenUrl(final Activity activity, final String url) {
        WebViewHelper.showBrowser(activity, url);
    }

    @JavascriptInterface
    public static boolean isInstallVersion() {
        Logger.LogD(TAG, "isInstallVersion");
        String installVersion = getInstallVersion();
        String versionName = getVersionName();
        // An empty or null install version never matches, so a fresh install with no recorded
        // version reports false even if the version name is also empty.
        return (installVersion != null) && (installVersion.length() > 0) && installVersion.equals(versionName);
    }

    @JavascriptInterface
    public static boolean isFirstStartVer() {
        Logger.LogD(TAG, "isFirstStartVer");
        final boolean result = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        Logger.LogD(TAG, "isFirstStartVer---result:" + result);
        return result;
    }

    @JavascriptInterface
    public static boolean isRootSystem() {
        Logger.LogD(TAG, "isRootSystem");
        return UserApp.isRootSystem();
    }

    @JavascriptInterface
    public static boolean isWifi() {
        Logger.LogD(TAG, "isWifi");

        WifiManager wifiManager = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is enabled, not whether a Wi-Fi network is actually
        // connected.
        return wifiManager.isWifiEnabled();
    }


    public static boolean isAppInstalled(int appIndex) {
        Logger.LogD(TAG, "isAppInstalled");
        boolean result = false;
        String pkgName = getAppPackage(appIndex);
        Context context = UserAppHelper.getInstance().getMainAct();
        result = UserApp.checkInstallPkg(context, pkgName);
        return result;
    }

    public static void onServerLoginAppOtherTypeResult(int loginType, String loginResult) {
        handleServerLoginAppOtherType(loginType, loginResult);
    }


    /**
     * Kept for callers but fixed to false.
     */
    @Deprecated
    public static boolean isShowForeignPolicy() {
        return false;
    }

    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }

    public static void killProcess() {
        Logger.LogD(TAG, "killProcess");
        UserApp.killProcess();
    }

    public static boolean isHWPPS() {
        Logger.LogD(TAG, "isHWPPS");
        return UserAppHelper.isHWPPS();
    }

    /**
     * 联运SDK是否执行过 游戏 的 SenceLoadEnd 事件:
     * IsGameFirstScenceLoadEnd
     */
    public static boolean isGameFirstScenceLoadEnd() {
        Logger.LogD(TAG, "isGameFirstScenceLoadEnd");
        return isFirstSenceLoadEnd;
    }

    /**
     * 是否为折叠屏设备
     */
    public static boolean isFolderScreenDevice() {
        boolean result = FolderScreenUtils.isFolderScreen(UserAppHelper.curApp());
        Logger.LogD(TAG, "isFolderScreenDevice:" + result);
        return result;
    }

    /**
     * 跳转应用详情设置界面
     */
    public static void jumpToSetAccessRightStatic() {
        Logger.LogD(TAG, "jumpToSetAccessRightStatic");
        final Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI is built from the main activity; unlike the other jump methods there is
        // no null or finishing check and no UI-thread hop.
        Uri uri = Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null);
        intent.setData(uri);
        UserAppHelper.getInstance().getMainAct().startActivity(intent);
    }

    /**
     * 跳转手机设置界面
     */
    public static void jumpToSettingStatic() {
        Logger.LogD(TAG, "jumpToSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // A null or finishing main activity skips the jump silently rather than posting work to a
        // dead activity.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.SETTINGS");
                    // The activity is fetched again inside the runnable instead of reusing the
                    // captured one, so the intent goes to whatever main activity is current when
                    // the UI thread runs it.
                    UserAppHelper.getInstance().getMainAct().startActivity(intent);
                }
            });
        }
    }

    /**
     * 跳转GPS设置界面
     */
    public static void jumpToGPSSettingStatic() {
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
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String device = Build.MANUFACTURER;
                    Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + device);
                    // Only Xiaomi devices are redirected; on any other manufacturer this runnable
                    // does nothing.
                    if ("Xiaomi".equalsIgnoreCase(device)) {
                        //小米手机
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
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
        return ConstantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
    }

    /**
     * 是否显示联系方式
     */
    public static boolean isShowContactInformation() {
        Logger.LogD(TAG, "isShowContactInformation");
        return ConstantReader.getAdsContantValueBool("ShowContactInformation", true);
    }

    public static boolean isShowShare() {
        Logger.LogD(TAG, "isShowShare");
        boolean result = ConstantReader.getAdsContantValueBool("ShowShare", true);
        // Equivalent to returning the config value directly; the default is true when the key is
        // absent.
        if (result) {
            return true;
        }
        return false;
    }

    public static boolean isTabletDevice(Context context) {
        Logger.LogD(TAG, "isTabletDevice");
        // Screen sizes LARGE and XLARGE both count as tablet, because the masked size value is
        // compared with >=.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDebugVersion() {
        Logger.LogD(TAG, "isDebugVersion");
        return UserApp.isDebugVersion();
    }

    public static boolean isDevVersion() {
        Logger.LogD(TAG, "isDevVersion");
        return UserApp.isDevVersion();
    }

    public static boolean launcherByVivoGameCenterStatic() {
        Logger.LogD(TAG, "launcherByVivoGameCenterStatic");
        boolean result = PayManagerTemplate.getInstance().launcherByGameCenter();
        return result;
    }

    /**
     * 启动小游戏
     */
    public static void launcherMiniGame(String gameId) {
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
        // The single-argument form delegates with "0" as the default second argument.
        return isInterstitialReadyStatic(game, "0");
    }

    /**
     * 是否显示桌面小部件入口
     */
    public static boolean isShowExternWidgetStatic() {
        Logger.LogD(TAG, "isShowExternWidgetStatic");
        boolean result = false;
        Context context = UserAppHelper.getInstance().getMainAct();
        // Without a main activity the widget checks are skipped and false is returned.
        if (context != null) {
            result = AppWidgetHelper.isShowExternWidget(context);
        }
        return result;
    }

    public static boolean isSpliteChannelMode() {
        Logger.LogD(TAG, "isSpliteChannelMode");
        boolean result = ChannelUtil.instance().isSpliteChannelMode();
        return result;
    }

    public static boolean isSupportLogStatic() {
        Logger.LogD(TAG, "isSupportLogStatic");
        boolean result = Logger.isShowLog();
        Logger.LogD(TAG, "isSupportLogStatic---result:" + result);
        return result;
    }

    public static boolean isSupportQuickAdd() {
        Logger.LogD(TAG, "isSupportQuickAdd");
        boolean result = false;
        Context context = UserAppHelper.getInstance().getMainAct();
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
        // Read-only mounted storage also counts as available, so a true result does not guarantee
        // it can be written.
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
        // Game log collection is off unless the config explicitly enables it.
        boolean isSupport = ConstantReader.getAdsContantValueBool("isOpenGameLogCollect", false);
        return isSupport;
    }

    /**
     * 是否显示隐私政策
     */
    public static boolean isShowPolicy() {
        Logger.LogD(TAG, "isShowPolicy");
        boolean result = false;
        result = PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getMainAct());
        return result;
    }

    /**
     * 判断当前联运SDK配置是否为AZ测试模式
     */
    public static boolean isAdAZTestStatic() {
        Logger.LogD(TAG, "isAdAZTestStatic");

        boolean result = false;
        result = AdsManagerHelper.getInstance().isAdAZTestStatic();
        return result;
    }

    /**
     * 判断用户是否允许通知
     */
    public static int isAllowedUserNotificationStatic() {
        // Always returns 0; no notification state is queried.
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
        // The online parameter shares the key name with the local constant but is read separately
        // and converted with a default of 0.
        int bidAdsSwitchValue = TypeUtil.ObjectToIntDef(getOnlineConfigParams("controlGameOverBigAds"), 0);
        // True only when the local switch is on and the online value of the same key is 0; a
        // missing or non-numeric online value defaults to 0, so with the local switch on it also
        // returns true.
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
        String currentRequestOnlineVersion = OnlineConfigAgent.getConfigParams("_cur_req_ver");
        String currentVersion = VersionUtils.getInstance().getVersionName(UserApp.curApp());
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "Current request online version = " + currentRequestOnlineVersion);
            Logger.LogD(TAG, "Current version = " + currentVersion);
        }
        // currentRequestOnlineVersion is dereferenced directly, so this throws if the
        // "_cur_req_ver" parameter comes back null; any mismatch, including an empty value, yields
        // false.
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
        result = PayManagerTemplate.isNeedResotreStatic();
        return result;
    }

    /**
     * 动态检测当前网络情况
     */
    public static boolean isNetworkConnectStatic() {
        Logger.LogD(TAG, "isNetworkConnectStatic");
        Context context = UserAppHelper.getInstance().getMainAct();
        boolean result = NetUtil.isConnect(context);
        return result;
    }

    /**
     * 是否显示壁纸功能
     */
    public static boolean isShowWallPaperStatic() {
        // Fixed to false; the wallpaper feature is never offered.
        return false;
    }

    /**
     * 是否展示用户许可协议
     */
    public static boolean isShowUserProtocolStatic() {
        Logger.LogD(TAG, "isShowUserProtocolStatic");
        boolean result = true;
        // The initial true is overwritten; the config default is also true, so an absent key still
        // shows the protocol.
        result = ConstantReader.getAdsContantValueBool("isShowUserProtocol", true);
        return result;
    }

    /**
     * 游戏调用,当前是否需要展示首次启动的GDPR对话框
     */
    public static boolean isSatisfiedGDPREngagementStatic() {
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic");
        final boolean result = GDPRHelper.isSatisfiedGDPREngagement();
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);
        return result;
    }

    /**
     * 跳转游戏推荐界面
     */
    public static void jumpGameRecommendStatic() {
        Logger.LogD(TAG, "jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    /**
     * 游戏调用,是否显示广告购买项
     */
    public static boolean isShowAdsBuyItems() {
        Logger.LogD(TAG, "isShowAdsBuyItems");
        boolean result = ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
        // Buy items are shown only if the switch is on and at least one ad type is enabled; with
        // all four ad flags off there is nothing to remove, so the result is forced to false.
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
        // Any app version type containing HIDDEN_COMMENT0 hides the rating entry before the config
        // switch is read, so the switch cannot override it.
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
        boolean result = FeedbackHelper.isShowFeedback();
        return result;
    }

    /**
     * 是否显示游戏广告按钮
     */
    public static boolean isShowGameAdsBtnStatic() {
        Logger.LogD(TAG, "isShowGameAdsBtnStatic");
        boolean result = AdsManagerHelper.getInstance().isShowGameAdsBtn();
        return result;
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
        // Shown only for the domestic local config, and then unless the online value is exactly
        // "0"; a missing or empty online value still shows it.
        boolean result = inChina && !TextUtils.equals("0", configValue);
        Logger.LogD(TAG, "返回游戏是否显示更多设置：" + (result ? "显示" : "不显示"));
        return result;
    }

    /**
     * 是否只显示一个更多游戏入口：安装版本且打包时间在3天内时为true
     */
    public static boolean isShowOneEntraceForMoreGameStatic() {
        Logger.LogD(TAG, "isShowOneEntraceForMoreGameStatic");
        // Both the local switch and the install-version check must hold; otherwise the game always
        // gets false and shows every entry, regardless of build age.
        if (ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false)
                && BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
            long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
            // 259200 seconds is three days (3 × 86400); buildTime is compared in seconds, so the
            // current millis are divided by 1000 first. A build at t=1,000,000 returns true until
            // t=1,259,199 and false from t=1,259,200 on.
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
        // Only local setting 0 combined with device language "cn" consults the config switch;
        // every other combination returns false without reading it.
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
        result = PayManagerTemplate.isShowBuyPriceMoreThen30Static();
        return result;
    }

    /**
     * 是否显示广告视频
     */
    public static boolean isShowVideoStatic() {
        Logger.LogD(TAG, "isShowVideoStatic");
        boolean result = false;
        result = AdsManagerHelper.getInstance().isShowVideo();
        return result;
    }

    public static boolean isVideoReadyStatic() {
        Logger.LogD(TAG, "isVideoReadyStatic");
        boolean result = false;
        result = AdsManagerHelper.getInstance().isVideoReady();
        return result;
    }

    public static boolean isCustomVideoReadyStatic(int adsIndex) {
        Logger.LogD(TAG, "isCustomVideoReadyStatic" + adsIndex);
        boolean result = false;
        result = AdsManagerHelper.getInstance().isVideoReady(adsIndex);
        return result;
    }

    /**
     * 是否显示支付
     */
    public static boolean isSupportPayStatic() {
        Logger.LogD(TAG, "isSupportPayStatic");
        boolean result = PayManagerTemplate.isSupportPayStatic();
        return result;
    }

    /**
     * 判断联运SDK是否支持开启积分墙广告
     */
    public static boolean isSupportOfferWallAdsStatic() {
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        boolean result = false;
        result = AdsManagerHelper.getInstance().isSupportOfferWallAds();
        return result;
    }

    /**
     * 游戏调用,当前应用是否屏蔽广告
     */
    public static boolean isOpenRemoveAds() {
        Logger.LogD(TAG, "isOpenRemoveAds");
        boolean result = AdsManagerHelper.getInstance().isOpenRemoveAds();
        return result;
    }

    /**
     * 游戏调用,当前应用是否屏蔽视频广告
     */
    public static boolean isOpenRemoveVideoAds() {
        UserApp.LogD(TAG, "游戏调用，isOpenRemoveVideoAds");
        boolean result = AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
        return result;
    }

    /**
     * 游戏调用,判断当前联运SDK是否没有插屏广告
     */
    public static boolean isNoInterstitial() {
        Logger.LogD(TAG, "isNoInterstitial ");
        boolean result = AdsManagerHelper.getInstance().isNoInterstitial();
        return result;
    }

    /**
     * 在线参数是否返回成功，返回成功后为true
     */
    public static boolean isOnlineParamReady() {
        Logger.LogD(TAG, "isOnlineParamReady---call");

        boolean result = OnlineConfigAgent.getHasFetchedNewConfigAtLaunch();

        return result;
    }


    /**
     * 判断是否处于欧洲经济区或地区未知
     */
    public static boolean isRequestLocationInEeaOrUnknownStatic() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
        return GDPRHelper.locationInEeaOrUnknown();
    }

    /**
     * 判断是否处于欧洲经济区或地区未知(新GDPR)
     */
    public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
        // Same check as the older method; both GDPR variants currently give identical answers.
        return GDPRHelper.locationInEeaOrUnknown();
    }

}
