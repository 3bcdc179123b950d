package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.GivenGiftHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.PrivacyHelper;
import com.common.common.uatt.UattConfigHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.BrightnessUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 疑似和游戏交互有关的都在这
 */
@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {

    public static int orientation = Configuration.ORIENTATION_PORTRAIT;//1 竖屏，2 横屏

    public static final String TAG = "COM-" + GameActHelper.class.getName();

    private static C2dxSound sC2dSound;

    public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    @JavascriptInterface
    public static int getPublishCountryCode() {
        Logger.LogD(TAG, "getPublishCountryCode");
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
        Logger.LogD(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static int getRemoveAdsState() {
        Logger.LogD(TAG, "getRemoveAdsState");
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        return AdsManagerHelper.getInstance().getRemoveVideoAds();
    }

    public static int getSDAvailableSizeStatic() {
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        if (isAvailable()) {
            File file = UserApp.curApp().getExternalFilesDir(null);
            // If the app-specific external directory is unavailable, the result is 0 rather than
            // falling back to internal storage.
            return file != null ? getAvailableSize(file.getPath()) : 0;
        } else {
            return getAvailableSize(Environment.getDataDirectory().getPath());
        }
    }

    public static int getScreenBrightness() {
        Logger.LogD(TAG, "getScreenBrightness");
        // 50 is returned as a neutral brightness when no main activity exists yet.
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
        Logger.LogD(TAG, "getScreenHeight");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int result = BaseActivityHelper.getScreenHeight(activity);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Game-view sizes are used only when the main activity is the game template's activity.
        // Otherwise the plain screen height computed above is returned.
        if (activity == ActManager.getInstance().getGameTemplate().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getGameGLSurfaceView().getWidth();
                int height = gameAct.getGameGLSurfaceView().getHeight();
                // A view not yet laid out reports 0×0, so the screen value is kept. Once measured,
                // height is the shorter side in landscape and the longer side in portrait,
                // whatever the view reports. For example, a 1920×1080 view in landscape gives
                // 1080.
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
        Logger.LogD(TAG, "getScreenWidth");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        int result = BaseActivityHelper.getScreenWidth(activity);
        MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (activity == ActManager.getInstance().getGameTemplate().getAct()) {
            if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
                int width = gameAct.getGameGLSurfaceView().getWidth();
                int height = gameAct.getGameGLSurfaceView().getHeight();
                // This mirrors getScreenHeight: width is the longer side in landscape and the
                // shorter side in portrait. For example, a 1080×1920 view in landscape gives 1920.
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
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    /**
     * this native method is used to get the serve time according to the server time zone
     *
     * @return 取出的时间戳为单位为毫秒(13位)
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        long serverTime = OnlineConfigAgent.getDynamicServerTime();
        String serverTimeZone = OnlineConfigAgent.getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + serverTimeZone);
        long serverTimeMillis;
        float gapHour = 0.0f;
        if (serverTimeZone != null && serverTime != 0) {
            boolean result = false;

            Pattern p = null;
            Matcher m = null;
            // Extracts the first "+HH:MM" or "-HH:MM" token anywhere in the zone string, so text
            // around it is ignored. If no match is found, both the time and the zone reset to zero
            // and "+00:00", and the method returns 0.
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
            // A missing zone or a zero server time also yields 0, so callers cannot tell "no
            // server time" apart from a failed parse.
            serverTime = 0;
            serverTimeZone = "+00:00";
        }

        // The substrings depend on the fixed "+HH:MM" shape that the regex or the fallback
        // guarantees. For example, "+05:30" gives sign "+", hours "05", minutes "30", and gapHour
        // 5 + 30/60 = 5.5.
        String country1 = serverTimeZone.substring(0, 1);
        String country2 = serverTimeZone.substring(1, 3);
        String country3 = serverTimeZone.substring(4);
        gapHour = TypeUtil.ObjectToIntDef(country2, 0) + TypeUtil.ObjectToIntDef(country3, 0) / 60.0f;
        UserApp.LogD(TAG, "serverTimeZone:" + serverTimeZone + ",gapHour:" + gapHour);

        // Shifts the server's UTC-based millisecond time by the zone offset to get local
        // wall-clock millis at the server. For example, +08:00 adds 8 × 3,600,000 = 28,800,000 ms,
        // and -05:00 subtracts 18,000,000 ms.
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
        float gapHour = 0.0f;
        String serverTimeZone = OnlineConfigAgent.getExactServerTimeZone();
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + serverTimeZone);
        if (serverTimeZone == null) {
            serverTimeZone = "+00:00";
        } else {
            boolean result = false;
            Pattern p = null;
            Matcher m = null;
            // Uses the same "+HH:MM" extraction as getServerTimeByServerTimeZoneStatic. An
            // unparsable or null zone falls back to "+00:00", so the result is 0.0.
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
        // Minutes become a fraction of an hour: "-04:30" gives 4 + 30/60 = 4.5, and the sign
        // applied below turns it into -4.5.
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
        String serverTimeZone = CommonUtil.getServerTimeZone();
        if (!TextUtils.isEmpty(serverTimeZone)) {
            // Only a leading "+" is removed before parsing, so "+8" gives 8 and "-5" gives -5. Any
            // value that will not parse, including "+05:30", returns the sentinel 99, as an empty
            // zone does.
            return TypeUtil.ObjectToIntDef(serverTimeZone.replace("+", ""), 99);
        } else {
            return 99;
        }
    }


    public static int getShareMode() {
        Logger.LogD(TAG, "getShareMode");
        int shareMode = ConstantReader.getAdsContantValueInt("ShareMode", 2);
        // A configured value of 0 is treated as invalid and replaced with 2, the same value used
        // when the key is absent.
        if (shareMode == 0) {
            //无效值修正
            shareMode = 2;
        }
        return shareMode;
    }

    @JavascriptInterface
    public static String getShareUrl() {
        Logger.LogD(TAG, "getShareUrl");
        UserApp app = UserApp.curApp();
        if (app == null) {
            return "";
        }
        // Lookup order is online config, then the local constant, then a built-in store link with
        // the package name appended. The store link depends on whether the channel name contains
        // "google" or "oppo_foreign".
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
                // If decoding fails, shareUrl stays "", so the result is just the bare package
                // name.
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
        return getShilingtishi(1);
    }

    public static String getShilingtishi(int num) {
        Logger.LogD(TAG, "getShilingtishi");
        String shilingtishi;
        // The age hint is returned only when the under-age icon is not shown. It also needs a
        // nonzero limit level and a resource string that contains the "_age_" placeholder;
        // otherwise the result is "".
        if (!isShowUnderAgeIconStatic()) {
            // getIdentifier returns 0 when the "shilingtishi" string resource is missing, and
            // getString(0) would then throw.
            int resId = UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            String defalutDhilingtishi = UserApp.curApp().getResources().getString(resId);
            int underAgeLimitLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            if (0 != underAgeLimitLevel && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            } else {
                shilingtishi = "";
            }
        } else {
            shilingtishi = "";
        }
        // num == 1 removes line breaks so the hint fits on a single line. Any other num keeps the
        // text as it is.
        if (num == 1 && !TextUtils.isEmpty(shilingtishi)) {
            shilingtishi = shilingtishi.replaceAll("\n", "");
        }
        UserApp.LogD("获取适龄提示：" + shilingtishi);
        return shilingtishi;
    }

    @JavascriptInterface
    public static int getStartNum() {
        Logger.LogD(TAG, "getStartNum");
        int startNum = AppLuncherDayUtil.getInstance().getUserLauncherCount();
        Logger.LogD(TAG, "getStartNum---count:" + startNum);
        return startNum;
    }

    public static int getStatusBarHeight(Context context) {
        Logger.LogD(TAG, "getStatusBarHeight");
        return BaseActivityHelper.getStatusBarHeight(context);
    }

    //this native method is used to get the subscription result
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey) {
        Logger.LogD(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        PayManagerTemplate.getSubscriptionResultStatic(pProductID, pProductKey);
    }

    @JavascriptInterface
    @Deprecated
    public static int getSystemLanguage() {
        String tempLanguage = getOsLanguage();
        Logger.LogD(TAG, "getSystemLanguage:" + tempLanguage);
        // The OS language is expected as an upper-cased code such as "ZH_CN" or "ES_MX". The
        // returned int is an index into SYS_LANGUAGE, so the order of that array is part of the
        // contract with callers.
        tempLanguage = tempLanguage.toUpperCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(tempLanguage)) {
            return 0;
        }
        // Chinese, Spanish, Norwegian and Indonesian are handled before the generic loop because
        // their OS codes differ from the table entries. For example, "NB_NO" maps to index 15
        // ("NO") and "IN_ID" maps to 22 ("ID").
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
        return UserApp.getUUID();
    }

    public static String getUatt() {
        Logger.LogD(TAG, "getUatt---call");
        return UattConfigHelper.getUatt();
    }

    public static String getUmengAppKey() {
        Logger.LogD(TAG, "getUmengAppKey ");
        return UserAppHelper.getUmengAppKey();
    }


    //this native method is used to get the age of the under age..
    public static int getUnderAgeLimitLevelStatic() {
        int underAgeLimitLevel;
        // When the under-age icon is hidden, the level is reported as 0 regardless of the
        // configured level.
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
        return BaseActivityHelper.getUserLauncherCount();
    }

    @JavascriptInterface
    public static int getVersionCode() {
        Logger.LogD(TAG, "getVersionCode");
        return UserApp.getVersionCode(UserApp.curApp());
    }

    @JavascriptInterface
    public static String getVersionName() {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    public static int getVideoFillInfoStatic() {
        Logger.LogD(TAG, "getVideoFillInfoStatic");
        return ConstantReader.getAdsContantValueInt("VideoFillInfo", 0);
    }

    @JavascriptInterface
    public static int getVideoStatus() {
        Logger.LogD(TAG, "getVideoStatus");
        // Returns 2 when video is allowed and ready, 1 when it is allowed but not loaded, and 0
        // when it is not allowed.
        if (AdsManagerHelper.getInstance().isAllowShowVideo() && AdsManagerHelper.getInstance().isVideoReady()) {
            return 2;
        } else if (AdsManagerHelper.getInstance().isAllowShowVideo() && !AdsManagerHelper.getInstance().isVideoReady()) {
            return 1;
        }
        return 0;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static int getZhifuCheckIntervalStatic() {
        Logger.LogD(TAG, "getZhifuCheckIntervalStatic");
        int interval = 30;

        String intervalStr = OnlineConfigAgent.getConfigParams("ZhifuCheckInerval");
        try {
            // A null or non-numeric online value falls back to 30 seconds.
            interval = Integer.valueOf(intervalStr);
        } catch (NumberFormatException e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + intervalStr);
            interval = 30;

        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + intervalStr);
            interval = 30;
        }

        // The result is clamped to at least 5, so 0, negative values and 5 itself all become 5.
        if (interval <= 5) {
            //最低不能小于5、无法解析时默认30
            interval = 5;
        }

        return interval;
    }

    public static String getZipDownLoadUrlStatic() {
        Logger.LogD(TAG, "getZipDownLoadUrlStatic");
        Context context = UserAppHelper.getInstance().getMainAct();
        String downloadUrl = GameResRootUrl.getInstance().getDownloadUrl(context);
        return downloadUrl;
    }

    public static void goToWallpaperSettingStatic() {

    }

    public static void gotoAppStore(String appStoreID) {
        Logger.LogD(TAG, "gotoAppStore");
        gotoAppStore(appStoreID, null);
    }

    @Deprecated
    @JavascriptInterface
    public static void gotoPrivacyPolicyForeignStatic() {

    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic() {
        Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
        PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    @Deprecated
    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic() {
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic() {
        Logger.LogD(TAG, "gotoTermsServiceStatic");
        PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
    }

    //this native method is used to check pay is finished
    public static boolean hasUnFinishOrderStatic(String pPayID) {
        Logger.LogD(TAG, "hasUnFinishOrderStatic");
        return PayManagerTemplate.hasUnFinishOrderStatic(pPayID);
    }

    @JavascriptInterface
    public static void hideBanner() {
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void hideBannerStatic() {
        Logger.LogD(TAG, "hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void inAppReviewStatic() {
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            // The store-comment check and the review flow run on the UI thread. The request is
            // dropped if the activity is gone or finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                    UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                    if (canJumpStoreComment) {
                        PayManagerTemplate.getInstance().jumpStoreComment();
                    } else {
                        try {
                            // The review class is loaded reflectively, so builds without it only
                            // log the failure.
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
        UserApp.initDefUserProps();
    }

    // this native method is used to init feed ads while game is running
    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        Logger.LogD(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    // this native method is used to init.
    public static void initGame(Activity activity) {
        // Each call replaces the previous sound instance.
        sC2dSound = new C2dxSound(activity);
    }

    // this native method is used to init game over big ads
    public static void initGameOverBigAdsStatic() {
        Logger.LogD(TAG, "initGameOverBigAdsStatic ");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    //this native method is used to init golbal params
    public static void initGlobalParams() {
        Logger.LogD(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }

    public static void initOrientation() {
        Logger.LogD(TAG, "initOrientation");
        // Read from the main activity's current configuration. The screen size getters depend on
        // this value, so it must be set before they are called.
        orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
    }

    public static void initShareSDK(MainGameAct act) {

    }

    public static void initShareSDKInApplication(Context paramContext) {
    }

    // this native method is used to init WatchChannel connected
    public static void initWatchConnect() {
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
        return isInterstitialReadyStatic("", "0");
    }
}
