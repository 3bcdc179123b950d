package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AppWidgetHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.FeedbackHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.BrightnessUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.SpPrefsFileUtil;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.utils.EdgeMenuForbiddenUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * This holds the value last passed to setOrientation; it starts at 1.
     */
    public static int orientation = 1;

    private static C2dxSound sC2dSound;

    /**
     * Only setDelayInitThirtySDK changes this flag, and it can only turn it on, never off.
     */
    private static boolean delayelayInitThirtySDK = false;

    public static void setDelayInitThirtySDK() {
        Logger.LogD(TAG, "setDelayInitThirtySDK");
        delayelayInitThirtySDK = true;
    }

    public static void setGlobeIntent(Intent intent) {
        UserApp.LogD(TAG, "setGlobeIntent---intent");
        BaseActivityHelper.setGlobeIntent(intent);
    }

    @JavascriptInterface
    public static void setAppChannelId(int appChannel) {
        Logger.LogD(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(appChannel);
    }

    public static void setOrientation(int ori) {
        Logger.LogD(TAG, "setOrientation");
        orientation = ori;
    }

    /**
     * Values go through the SpPrefsFileUtil instance for the given context, under the caller's
     * key.
     */
    public static void setGameUserDefalutStringValue(Context context, String key, String value) {
        Logger.LogD(TAG, "setGameUserDefalutStringValue");
        SpPrefsFileUtil.getInstance(context).setStringValue(key, value);
    }

    public static void setGameUserDefalutIntValue(Context context, String key, int value) {
        Logger.LogD(TAG, "setGameUserDefalutIntValue");
        SpPrefsFileUtil.getInstance(context).setIntValue(key, value);
    }

    public static void setGameUserDefalutBooleanValue(Context context, String key, boolean value) {
        Logger.LogD(TAG, "setGameUserDefalutBooleanValue");
        SpPrefsFileUtil.getInstance(context).setBooleanValue(key, value);
    }

    public static void setAppDebugStatic(int appDebug) {
        Logger.LogD(TAG, "setAppDebugStatic debug = " + appDebug);
        BaseActivityHelper.setAppDebugStatic(appDebug);
    }

    public static void setAppParams(SharedPreferences pref) {
        Logger.LogD(TAG, "setAppParams");
        UserApp.setAppParams(pref);
    }

    /**
     * sC2dSound must be set before the audio setters are called; both of them dereference it
     * directly.
     */
    public static void setAudioFocus(boolean on) {
        Logger.LogD(TAG, "setAudioFocus");
        sC2dSound.setAudioFocus(on);
    }

    /**
     * The volume is passed through unchanged, and no range is applied here.
     */
    public static void setEffectsVolume(float volume) {
        Logger.LogD(TAG, "setEffectsVolume");
        sC2dSound.setEffectsVolume(volume);
    }

    public static void setRestoreAds() {
        Logger.LogD(TAG, "setRestoreAds");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRemoveAdsStatic() {
        Logger.LogD(TAG, "setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    /**
     * This has the same effect as setRestoreAds.
     */
    public static void setRestoreAdsStatic() {
        Logger.LogD(TAG, "setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    /**
     * This method does nothing.
     */
    public static void showAllowedUserNotificationStatic() {

    }

    public static void setRemoveVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    public static void setRestoreVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    public static void setBannerDstYStatic(int dstY) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + dstY);
        AdsManagerHelper.getInstance().setBannerDstY(dstY);
    }

    public static void shareApp(int shareType, String title, String content, String config, String[] ShareUrlArr) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + title + ", content = " + content);
        ShareHelper.shareApp(shareType, title, content, config, ShareUrlArr);
    }

    public static void shareText(String title, String content, String config) {
        Logger.LogD(TAG, "shareText");
        // Text shares always use type 0 with an empty config and no URL list, whatever config is
        // passed in.
        ShareHelper.shareApp(0, title, content, "", null);
    }

    public static void shareImage(String title, String content, String config, String imgFile) {
        Logger.LogD(TAG, "shareImage");
        // An image share with an empty or null file path is dropped before reaching ShareHelper.
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        // Share type 2 is used for images, and the image path is passed in the config slot. The
        // caller's config argument is not used.
        ShareHelper.shareApp(2, title, content, imgFile, null);
    }

    public static void shareAppBySys(String title, String content, String config) {
        Logger.LogD(TAG, "shareAppBySys");
        // The share result callback reports 0 right after the system share is launched. It does
        // not wait for the user to finish or cancel.
        BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), title, content, config);
        // 调用回调接口
        UserGameHelper.afterShareApp(0);
    }

    public static void shareImageBySys(String title, String content, String config, String imgFile) {
        Logger.LogD(TAG, "shareImageBySys");
        BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), title, content, config, imgFile);
        // 调用回调接口
        UserGameHelper.afterShareApp(0);
    }

    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginHelper.serverLoginExitStatic();
    }

    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return AccountLoginHelper.serverLoginStateStatic();
    }

    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }

    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        // The helper is always called with true here.
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }

    public static void serverLoginShowUserCenterStatic() {
        Logger.LogD(TAG, "serverLoginShowUserCenterStatic ");
        AccountLoginHelper.serverLoginShowUserCenterStatic();
    }

    public static void serverLoginClearInfoStatic() {
        Logger.LogD(TAG, "游戏调用 serverLoginClearInfoStatic 清空本地用户信息");
        AccountLoginHelper.serverLoginClearInfoStatic();
    }

    public static void serverLoginAppOtherTypeStatic(int viewType) {
        Logger.LogD(TAG, "serverLoginAppOtherTypeStatic type = " + viewType);
        // A new login delegate is created for every call, so each request gets its own callback.
        AccountLoginHelper.serverLoginAppOtherTypeStatic(viewType, new GameActLoginDelegate());
    }

    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        // Each login request gets a fresh callback instance.
        AccountLoginHelper.serverLoginAppStatic(new LoginAppCallback());
    }

    @Deprecated
    public static void serverLoginNoUiUploadDataStatic(String extendParam, String openID) {
        Logger.LogD(TAG, "serverLoginNoUiUploadDataStatic key = " + extendParam + ", value = " + openID);
    }

    public static void serverLoginUploadDataStatic(String extendParam, String openID) {
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + extendParam + ", value = " + openID);
        AccountLoginHelper.serverLoginUploadDataStatic(extendParam, openID);
    }

    @Deprecated
    public static void serverLoginNoUiGetDataStatic(String appID) {
        Logger.LogD(TAG, "serverLoginNoUiGetDataStatic key = " + appID);
    }

    public static void serverLoginGetDataStatic(String appID) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + appID);
        AccountLoginHelper.serverLoginGetDataStatic(appID);
    }

    public static void serverLoginGetUnionCodeStatic(String unionType, String code) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginHelper.serverLoginGetUnionCodeStatic(unionType, code);
    }

    /**
     * This always returns an empty string.
     */
    public static String serverLoginGetHwUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetHwUserInfoStatic");
        return "";
    }

    public static void serverTouristBindThridLoginStatic() {
        Logger.LogD(TAG, "serverTouristBindThridLoginStatic");
        // A fresh callback is passed to receive the outcome of binding the tourist account to a
        // third-party login.
        AccountLoginHelper.serverTouristBindThridLoginStatic(new TouristBindThirdLoginCallback());
    }

    public static void serverNoUiLoginAppStatic(String type, String unionCode, String token) {
        // the password argument is deliberately kept out of the log
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + type + ",openId = " + unionCode);
        AccountLoginHelper.serverNoUiLoginAppStatic(type, unionCode, token, new NoUiLoginAppCallback());
    }

    @Deprecated
    public static void serverNoUiGetUnionCodeStatic(String type, String unionCode, String token) {
        Logger.LogD(TAG, "serverNoUiGetUnionCodeStatic form = " + type + ",type = " + unionCode + ", openId = " + token);
    }

    @Deprecated
    public static void serverNoUiBindAccountStatic(String arg0, String arg1, String arg2, String arg3) {
        Logger.LogD(TAG, "serverNoUiBindAccountStatic type = " + arg0 + ", subType = " + arg1 + ", openId = " + arg2 + ", unionCode = " + arg3);
    }

    @Deprecated
    public static void serverNoUiUnBindAccountStatic(String type, String subType, String state, String escape) {
        Logger.LogD(TAG, "serverNoUiUnBindAccountStatic type = " + type + ", subType = " + subType + ", openId = " + state + ", unionCode = " + escape);
    }

    public static void serverNoUiClearUserDateStatic() {
        Logger.LogD(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginHelper.serverClearUserDataStatic();
    }

    @Deprecated
    public static int serverNoUiLoginStateStatic() {
        Logger.LogD(TAG, "serverNoUiLoginStateStatic ");
        // This returns the same state as serverLoginStateStatic.
        return AccountLoginHelper.serverLoginStateStatic();
    }

    @Deprecated
    public static void serverNoUiLoginUpDateAccountStatic(String type, String unionCode, String token) {
        Logger.LogD(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + unionCode + ", unionCode = " + token);
    }

    @Deprecated
    public static void serverNoUiLoginExitStatic() {
        Logger.LogD(TAG, "serverNoUiLoginExitStatic ");
    }

    @Deprecated
    public static void serverNoUiLoginOutStatic(String type) {
        Logger.LogD(TAG, "serverNoUiLoginOutStatic type = " + type);
    }

    @Deprecated
    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiGetUserInfoStatic ");
        // This returns the same user info as serverLoginGetUserInfoStatic.
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }

    @Deprecated
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        // This always returns an empty string.
        return "";
    }

    public static void setCertification(int isAdult) {
        UserApp.LogD(TAG, "setCertification status:" + isAdult);
        CertificationHelper.setCertification(isAdult);
    }

    public static void setForbiddenBackPressStatic(boolean isForbidden) {
        Logger.LogD(TAG, "游戏调用 setPermitOnKeyDownBack 设置 "+(isForbidden?"禁止":"允许")+"返回");
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // The game template can be null before the game activity is registered or after it is
        // gone. In that case the call is dropped and the back-press setting is not kept for later.
        if (gameActTemplate == null || gameActTemplate.isFinishing() || gameActTemplate.isDestroyed()){
            return;
        }

        // The flag is applied on the UI thread because the game calls in from its own thread; the
        // activity is checked first so that nothing is posted to one that is finishing or
        // destroyed.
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
        // The same guard is used as for back press, plus a null check on the wrapped activity,
        // because runOnUiThread is called on it.
        if (gameActTemplate == null || gameActTemplate.getAct() == null || gameActTemplate.isFinishing() || gameActTemplate.isDestroyed()) {
            return;
        }

        // The view that receives the gesture setting depends on the engine type. C++ games use the
        // GLSurfaceView, U3D games the FrameLayout and JS games the SurfaceView. Any other app
        // type leaves system gestures untouched.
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
        // Widget info needs a Context, so nothing happens while there is no main activity.
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            AppWidgetHelper.setExternWidgetInfoStatic(act, widgetOCValue);
        }
    }

    public static void showAds(int index, int scene, int id) {
        UserApp.LogD(TAG, "showAds index = " + index + ", scene = " + scene + ", id = " + id);
        C2dxAdsViewHelper.showAds(index, scene, id);
    }

    public static int showAdsStatic(int type, int adId, int[] times, int[] posXs, int[] posys, int[] widths, int[] heights, int[] deviations) {
        Logger.LogD(TAG, "showAdsStatic ");
        return C2dxAdsViewHelper.showAdsStatic(type, adId, times, posXs, posys, widths, heights, deviations);
    }

    public static void setAdsWidgetRectNew(int dstX, String adUint, int dstY, int width, int height, int viewWidth) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + dstX);
        C2dxAdsViewHelper.setAdsWidgetRectNew(dstX, adUint, dstY, width, height, viewWidth);
    }

    public static void setBigAdsViewColor(int adId, String adUint, int posXs, int posys, int widths) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + adId + ",name = " + adUint + ",r = " + posXs + ",g = " + posys + ",b = " + widths);
        C2dxAdsViewHelper.setBigAdsViewColor(adId, adUint, posXs, posys, widths);
    }

    public static void setAdsVisible(int adId, boolean isVisibility) {
        UserApp.LogD(TAG, "setAdsVisible index = " + adId + "visible = " + isVisibility);
        C2dxAdsViewHelper.setAdsVisible(adId, isVisibility);
    }

    public static void setAdsVisibleStatic(int adId, boolean isVisibility) {
        Logger.LogD(TAG, "setAdsVisibleStatic index = " + adId + ", visible = " + isVisibility);
        C2dxAdsViewHelper.setAdsVisibleStatic(adId, isVisibility);
    }

    public static void setPayStatusStatic(int status_int, String msg) {
        Logger.LogD(TAG, "buyProductStatic status = " + status_int + ", msg = " + msg);
        PayManagerTemplate.setPayStatusStatic(status_int, msg);
    }

    public static void setUserPropertyStatic(final String propertyKey, final String propertyValue) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + propertyKey + " value" + propertyValue);

        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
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
        // The constant defaults to 0 when it is absent, so status bar colouring stays off unless
        // it is configured.
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        int notchHeight = NotchInScreen.getInstance(act).getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus"+statusBarStatus+ ",notchHeight:"+notchHeight);
        // The font colour changes only when the StatusBarStatus constant is non-zero and the
        // screen reports a notch. A value of 0 in either one leaves the status bar as it is.
        if (statusBarStatus != 0&&notchHeight != 0) {
            BaseActivityHelper.setStatusBarFontColor(act, colorStatic);
        }
    }

    public static void setUserProperty(final String jsonString, final boolean isSaveToLocal) {
        // Only the JSON is forwarded; isSaveToLocal is logged but does not affect the call.
        Logger.LogD(TAG, "setUserProperty---jsonString:" + jsonString + ",isSaveToLocal:" + isSaveToLocal);
        NDStatisticHelper.flushCurrentUserInfo(jsonString);
    }

    public static void setGameId(int gameId) {
        // Only positive IDs are stored. For example, 0 or -3 leave the saved GameID unchanged,
        // while 12 is saved as the string "12".
        if (gameId <= 0) {
            return;
        }

        UserApp.LogD("设置GameID成功：" + gameId);
        // The ID is stored as a string under "GameID" in the app's shared preferences.
        UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
    }

    public static void setGameLoginAccountId(String accountId, String nickname, String platform) {
        DevicesUtils.setGameLoginInfo(accountId, nickname, platform);
    }

    public static void setGameResourceVersion(String accountId) {
        Logger.LogD(TAG, "setGameResourceVersion resourceVersion = " + accountId);
        DevicesUtils.setGameResourceVersion(accountId);
    }

    public static void setBizInfoForStrongNetGameStatic(String bizInfo) {
        Logger.LogD(TAG, "游戏调用：setBizInfoForStrongNetGameStatic---businessInfo:"+bizInfo);
        PayManagerTemplate.setBizInfoForStrongNetGameStatic(bizInfo);
    }

    public static void setExceptionExtrasFromGameStatic(final String key, final String value) {
        Logger.LogD(TAG, "setExceptionExtrasFromGameStatic");
        BuglyHelper.setExceptionExtrasFromGameStatic(key, value);
    }

    public static void setKeyBoardHeight(int height) {
        Logger.LogD(TAG, "setKeyBoardHeight");
        // The keyboard height is saved in shared preferences under "KeyboardHeight" without any
        // checks.
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", height);
    }

    public static void setFeedbackGameInfo(String jsonString) {
        Logger.LogD(TAG, "setFeedbackGameInfo："+jsonString);
        FeedbackHelper.setGameInfo(jsonString);
    }

    public static void setMultipleTouchEnabledStatic(final boolean enable) {
        Logger.LogD(TAG, "setMultipleTouchEnabledStatic---enable:" + enable);
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // The runnable must go to the game activity's UI thread, so the call is skipped when that
        // activity is missing or finishing.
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
        // The callback is attached only when a game template exists; otherwise it is silently
        // discarded.
        MainGameAct gameActTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameActTemplate != null){
            gameActTemplate.setCallbackInterface(gameCallbackInterface);
        }
    }

    public static void setSamsungSplitScene() {
        Logger.LogD(TAG, "setSamsungSplitScene");
        // The multi-window class is loaded and called by reflection, so the build does not depend
        // on that SDK. When the class, constructor or method is absent, the exception is caught
        // and only logged.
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
        // Brightness can only be set through an activity window, so with no main activity the
        // request is dropped.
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
}
