package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.camera.ComCheckPermission;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.GivenGiftHelper;
import com.common.common.helper.PrivacyRecallHelper;
import com.common.common.helper.TapTapHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.performance.PerformanceManager;
import com.common.common.policy.GDPRHelper;
import com.common.common.setting.SettingActivity;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UserFeedbackUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.route.certification.CertificationResultCallback;
import com.common.route.privacy.NewGDPRDelegate;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {

    private static C2dxSound sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * Set only on the UI thread, by the first-scene callbacks. It decides whether u3DGameStart
     * runs the one-time in-game setup.
     */
    private static boolean isFirstSenceLoadEnd = false;//控制游戏首场景加载回调只回调一次

    @JavascriptInterface
    public static void showBanner(int type, boolean is_top) {
        AdsManagerHelper.getInstance().showBanner(type, is_top);
    }

    @JavascriptInterface
    public static void showExitDialog() {
        /**检测当前活动是否是游戏显示活动*/
        Logger.LogD(TAG, "showExitDialog");
        try {
            // Both casts assume the main activity and game template types. A failure here, or a
            // null template, ends in the empty catch and nothing is shown.
            final Activity topActivity = (Activity) UserAppHelper.getInstance().getMainAct();
            final MainGameAct mainActivity = (MainGameAct) ActManager.getInstance().getGameTemplate();
            // Reference comparison: the exit dialog is shown only when the current main activity
            // is the game activity itself.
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
        showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    @JavascriptInterface
    public static void showPreferences() {
        Logger.LogD(TAG, "showPreferences");
        showPreferences(UserApp.getTopAct());

    }

    public static void showPayFailToastStatic(boolean isShow) {
        Logger.LogD(TAG, "showPayFailToastStatic---call");
        PayManagerTemplate.showPayFailToastStatic(isShow);
    }

    @JavascriptInterface
    public static void showFeedAd() {
    }

    @JavascriptInterface
    public static void showToast(String message) {
        Logger.LogD(TAG, "showToast");
        // Falls back to the top activity when no main activity is registered.
        if (((UserAppHelper.getInstance().getMainAct()) != null)) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), message, false);
        } else {
            UserApp.showToastInThread(UserApp.getTopAct(), message, false);
        }
    }

    @JavascriptInterface
    public static void showInterstitialExc(String tag) {
        AdsManagerHelper.getInstance().showInterstitial(tag, "", "0");
    }

    @JavascriptInterface
    public static void showReputationDialog() {
    }

    public static void trackVideoStatic(int type) {
        Logger.LogD(TAG, "trackVideoStatic type = " + type);
        AdsManagerHelper.getInstance().trackVideo(type, "");
    }

    public static void showVideoStatic(int type) {
        Logger.LogD(TAG, "showVideoStatic flag = " + type);
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static void showVideoAd(int type) {
        Logger.LogD(TAG, "showVideoAd");
        AdsManagerHelper.getInstance().showVideo(type, "");
    }

    public static boolean showLogin() {
        Logger.LogD(TAG, "showLogin");
        String ver_type = UserApp.getAppVerType();
        // getAppVerType is not null-checked here, unlike in showMoreGameByDefault, so a null
        // version type throws instead of returning true.
        if (ver_type.contains("HIDDEN_LOGIN_BTN")) {
            return false;
        }
        return true;
    }


    public static boolean showMoreGameByDefault() {
        UserApp.LogD(TAG, "showMoreGameByDefault start");

        // Checks run in a fixed order and the first match decides. The cached "shown before" flag
        // comes first, so once the button has been shown it stays shown across launches, even if
        // the version type or online config later say to hide it.
        try {
            //如果上一次已经显示过应用内更多游戏按钮，直接显示
            if (getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false)) {
                UserApp.LogD(TAG, "showMoreGameByDefault show more game");
                return true;
            }

            String ver_type = UserApp.getAppVerType();
            //判断是否能显示精品游戏按钮
            if (ver_type != null && ver_type.contains("HIDDEN_MORE_GAME0")) {
                return false;
            }
            if (ver_type != null && ver_type.contains("HIDDEN_MORE_GAME")) {
                // Both times are stored as whole seconds and scaled by 1000 to milliseconds; the
                // current time is truncated to seconds first so both sides have the same
                // precision. A missing first-play time reads as 0, which gives a very large
                // interval, so the button is not hidden in that case.
                if (CommonUtil.getIntervalDay(getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0) * 1000l,
                        ((int) (System.currentTimeMillis() / 1000l))*1000l) < 1) {
                    return false;
                }
            }
            boolean isShowNeedConfig = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
            // Once the online config has returned 1 while this switch is on, the 1 is kept in
            // shared preferences. From then on the button stays hidden even if the online value
            // changes or cannot be read.
            if(isShowNeedConfig){
                int showMoreGame = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config",-1);
                if(showMoreGame == 1){
                    UserApp.LogD(TAG, "showMoreGameByDefault local config:"+showMoreGame);
                    return false;
                }
            }
            if (ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false)) {
                int ShowMoreGame = TypeUtil.ObjectToIntDef(getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame"), -1);
                // A missing or non-numeric online value maps to -1, which is not 0, so the button
                // is hidden. Only an explicit 0 lets it through.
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
        // Here an old user means "not an install version", as decided by isInstallVersion. Any
        // exception logs and falls to false.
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
        // When onlyOldUserShowMoreGame is on, it fully replaces the default rules; neither path
        // falls back to the other.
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
        AdsManagerHelper.getInstance().showIconAds();
    }

    public static void showEligibleAgeAlertStatic() {
        Logger.LogD(TAG, "showEligibleAgeAlertStatic");
        EligibleAgeHelper.showEligibleAgeAlert((Activity) UserAppHelper.getInstance().getMainAct());
    }

    public static void upSendGivenGiftResultStatic(String orderId) {
        Logger.LogD(TAG, "upSendGivenGiftResultStatic orderId = " + orderId);
        GivenGiftHelper.upSendGivenGiftResult(orderId);
    }

    public static void showMiniGame() {
        Logger.LogD(TAG, "showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG, "showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("", "", "0");
    }

    public static void showUpdateDalogStatic() {
        Logger.LogD(TAG, "showDoConfigDialogStatic");
        UpgradeHelper.showConfigDialog(UserAppHelper.getInstance().getMainAct());
    }

    public static void showUpdateClickDialogStatic() {
        Logger.LogD(TAG, "showClickDoConfigDialogStatic");
        UpgradeHelper.showClickDialog();
    }

    public static boolean showInterstitialResult(String adsCode) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adsCode);
        return showInterstitialResult(adsCode, "", "0");
    }

    public static void showBannerStatic(int type) {
        Logger.LogD(TAG, "showBannerStatic " + type);
        AdsManagerHelper.getInstance().showBanner(type, false);
    }

    public static boolean startGetAudioDecibelStatic() {
        boolean result = VoiceControlHelper.startGetAudioDecibelStatic();
        Logger.LogD(TAG, "startGetAudioDecibelStatic: " + result);
        return result;
    }

    public static boolean stopGetAudioDecibelStatic() {
        boolean result = VoiceControlHelper.stopGetAudioDecibelStatic();
        Logger.LogD(TAG, "stopGetAudioDecibelStatic: " + result);
        return result;
    }

    public static void showCertification() {
        UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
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
                                // Only the real-name flag is passed to the game, as 1 or 0;
                                // isAdult is dropped.
                                UserGameHelper.certificationCallback(realNameRegisted ? 1 : 0);
                            }
                        });
                    }
                });
    }

    public static void showCertificationDialog() {
        UserApp.LogD(TAG, "showCertificationDialog,游戏调用实名认证弹框");
        final Context mainAct = UserAppHelper.getInstance().getMainAct();
        // instanceof also rejects null, so nothing happens when there is no main activity.
        if (mainAct instanceof Activity) {
            ((Activity) mainAct).runOnUiThread(() -> showCertificationDialogOnUiThread(mainAct));
        }
    }

    public static void showEvaluate() {
        int commentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        // The two defaults differ: the local CommentType defaults to 0 and the online one to 1.
        // In-app review is used only when the local constant is 1; with no online value, that
        // local setting alone decides.
        int commentTypeOnline = TypeUtil.ObjectToIntDef(getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            inAppReviewStatic();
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
        // Nothing is posted to a missing or finishing activity, and in that case the game receives
        // no callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Copied into final locals so the anonymous Runnable can capture them.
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
        Logger.LogE(TAG, "startAskAIGCStatic deprecated");
    }

    public static void startRestoreStatic() {
        Logger.LogD(TAG, "startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    public static boolean supportMsgPayStatic() {
        Logger.LogD(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    public static void startFirebasePrefTrace(String traceName) {
        Logger.LogD(TAG, "startFirebasePrefTrace");
        PerformanceManager.startTrace(traceName);
    }

    public static void stopFirebasePrefTrace(String traceName) {
        Logger.LogD(TAG, "stopFirebasePrefTrace");
        PerformanceManager.stopTrace(traceName);
    }

    public static void showOfferWallAdsPageStatic(String adsCode) {
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + adsCode);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(adsCode);
    }

    public static void trackOfferWallAdsStatic(String adsCode, int type) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + type);
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode, type);
    }

    public static boolean showPrivacyRecallStatic() {
        Logger.LogD(TAG, "showPrivacyRecallStatic");
        boolean result = PrivacyRecallHelper.showPrivacyRecall();
        Logger.LogD(TAG, "showPrivacyRecallStatic---result:" + result);
        return result;
    }

    public static void showPhotoCameraAuthorizationStatic(int type) {
        Logger.LogD(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        final int callbackType = type;
        // Assumes the game template and its activity exist. The permission result reaches the game
        // as 1 or 0, tagged with the caller's type.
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
        // A missing or unparsable showYinliuBigAds counts as 1, meaning off. Only an explicit 0
        // enables the check.
        int myValue = TypeUtil.ObjectToIntDef(showYinliuBigAds, 1);
        UserApp.LogD(TAG, "引流信息流value:" + myValue);
        if (myValue == 0) {
            String yinliuDelayTime = getOnlineConfigParams("showYinliuDelayTime");
            int showYinliuDelayTime;
            if (!TextUtils.isEmpty(yinliuDelayTime)) {
                // The delay is compared in the same unit as the stored live time. It defaults to
                // 10 * 60 = 600 both when the value is empty and when it is not numeric. For
                // example, with delay 600 and a live time of 650, the ads are shown.
                showYinliuDelayTime = TypeUtil.ObjectToIntDef(yinliuDelayTime, 10 * 60);
            } else {
                showYinliuDelayTime = 10 * 60;
            }
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + yinliuDelayTime);
            // A missing or non-numeric live time counts as 0, so the ads stay off unless the delay
            // is configured as 0 or less.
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
        // sC2dSound is never assigned in this class, so these sound calls depend on it being set
        // elsewhere before they are used.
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
        // An empty third argument is passed for the overload's extra parameter.
        unZipPathToPath(zipPath, unZipPath, "");
    }

    public static void startGameForH5Static() {
        Logger.LogD(TAG, "startGameForH5Static");
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // The cast assumes the game template is a MainGameAct and is non-null; only its activity
        // is checked.
        if (gameAct.getAct() != null) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike u3DGameStart, this path does not check the flag, so every call
                    // repeats the full first-scene setup.
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameAct.removeWeclomeBg();

                    UserApp.curApp().onAppInGame();
                    AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                    requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                    AnnouncementHelper.initInGameFirstSceneLoadEnd((Activity) gameAct.getAct());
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
        // The flag is read on the calling thread before the UI runnable sets it. This way
        // isFirstRun and onEventHomeApp below both see the value from before this call. Because
        // the flag is only set on the UI thread, two calls posted before either one runs can both
        // see a first run.
        final boolean isFirstRun = !isFirstSenceLoadEnd;
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct.getAct() != null) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFirstSenceLoadEnd = true;
                    setAppLoadingComplate();
                    gameAct.removeWeclomeBg();
                    // The first-scene setup runs only on the first call. Later calls only mark
                    // loading complete and remove the welcome background again.
                    if (isFirstRun) {
                        UserApp.curApp().onAppInGame();
                        AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
                        requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                        AnnouncementHelper.initInGameFirstSceneLoadEnd((Activity) gameAct.getAct());
                        AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                        OnlineConfigAgent.onGameFirstSceneLoad();
                        CMWorkManager.uploadThreadInfo();
                        CMWorkManager.stopSampling();
                    }
                }
            });
        }

        // This runs on the calling thread and does not wait for the posted runnable. If the game
        // activity is null, the runnable is skipped and the flag stays false, yet onEventHomeApp
        // still fires and will fire again on the next call.
        if (isFirstRun) {
            onEventHomeApp();
        }
    }

    public static int showOfflineAdsStatic() {
        Logger.LogD(TAG, "showOfflineAdsStatic");
        return ConstantReader.getAdsContantValueInt("showOfflineAds", 0);
    }

}
