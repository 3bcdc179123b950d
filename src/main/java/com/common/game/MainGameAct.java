/*
 * Hosts the game as the main activity and ties it to the ad, payment, upgrade, statistics and
 * sign-in helpers. onCreate records startup timing, registers the activity, sets up the window and
 * starts the helpers; ads and payment start there too unless their start is deferred to
 * delayInitThirtySDK. The lifecycle, result and permission callbacks pass the same events on to
 * the helpers, and onStop shows an interstitial when the whole app moves to the background.
 * addWelcomeImageView and removeWeclomeBg share the weclomeBgView field for a full-screen welcome
 * overlay that blocks touches until it fades out. A static callbackInterface, shared by every
 * instance, answers the commonCallback calls.
 */
package com.common.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppForeBackgroundCallback;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.act.v2.itf.GamePublicInterface;
import com.common.common.camera.ComCheckPermission;
import com.common.common.exit.ExitDialog;
import com.common.common.exit.ExitDialogListener;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.GoogleGameServiceHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.performance.PerformanceManager;
import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionInterface;
import com.common.common.permission.PermissionRequestHelper;
import com.common.common.permission.PermissionUtil;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.PhotoPickHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CopyFileUtil;
import com.common.common.utils.DevicePerformanceHelper;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.GlobalInfoUtils;
import com.common.common.utils.IntentParser;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.TestDeviceUploadUtil;
import com.common.common.utils.TypeUtil;
import com.common.game.callback.GameCallbackInterface;
import com.common.game.screenshot.ScreenshotListenerManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can override the protected hooks initMainAct and initCommonView, and the empty
 * startGame, stopGame and onExitGame, to change how startup and the exit dialog behave.
 */
public class MainGameAct extends BaseAdaptAct implements GamePublicInterface {

    private static final String TAG = "COM-" + MainGameAct.class.getSimpleName();
    /**
     * Static and shared, so one setting applies to every instance. While it is true, onKeyDown
     * consumes every key except the two volume keys, not only back, so super.onKeyDown never sees
     * them.
     */
    public static boolean isGameManageBackKey = true;
    /**
     * Static, so the last value set through setCallbackInterface serves every instance. While it
     * is null, both commonCallback methods return an empty string.
     */
    protected static GameCallbackInterface callbackInterface;
    /**
     * Read from config in onCreate. It decides whether Bluetooth is set up there, whether activity
     * results go to BlueToothHelper and whether onDestroy disconnects.
     */
    private boolean isBluetoothGames = false;
    /**
     * The welcome overlay currently attached, or null when none is shown; addWelcomeImageView and
     * removeWeclomeBg both replace or clear it.
     */
    private ImageView weclomeBgView;
    /**
     * Kept in a field so onRequestPermissionsResult can hand results back to it; each new album
     * request replaces it.
     */
    private PermissionHelper albumPermissionHelper;
    /**
     * Set in onStop when the app goes to the background and cleared in the next onStart; only the
     * log uses it.
     */
    private boolean intoBackground = false;
    /**
     * Wall-clock time when the overlay was added; removeWeclomeBg reports the elapsed milliseconds
     * for U3D apps.
     */
    private long u3dStartDur;
    private KeyboardHelper mKeyboardHelper;
    /**
     * When true, dispatchKeyEvent swallows back-key events before they reach onKeyDown or the
     * default handling.
     */
    private boolean forbiddenBackPress;
    private boolean initFeedAds = false; // feed 广告初始化标志
    /**
     * Makes the autotest display-time log in onResume run at most once per activity instance.
     */
    private boolean isAutoTestPointLoaded = false;

    public static void initGame() {
        UserApp.LogD("init Game");
    }

    /**
     * Sends an "exit_dialog" event whose "result" is the given stage, for example
     * "exit_dialog_show" when the dialog opens and "click_exit" when the user confirms.
     */
    private void onExitNewEvent(String type) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", "common");
        map.put("result", type);
        StatisticHelper.onNewEvent("exit_dialog", map
                , new int[]{1});
    }

    /**
     * Uses the in-app review only when the local constant (default 0) and the online value
     * (default 1) both equal 1. For example, local 1 with no online value gives 1 and 1, so the
     * review runs. On that path afterComment always follows; on the other path it follows only
     * when showComment returns true.
     */
    public static void showCommentForResult(Activity activity) {
        int commentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        int commentTypeOnline = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
        UserApp.LogD(TAG, "commentType:" + commentType + ",commentTypeOnline:" + commentTypeOnline);
        if (commentType == 1 && commentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else {
            if (BaseActivityHelper.showComment(activity)) {
                UserGameHelper.afterComment();
            }
        }
    }

    public static void showFeedback(Context context) {
        BaseActivityHelper.showFeedback(context);
    }

    /**
     * Removes any overlay already held before building a new one, so repeated calls never stack
     * overlays through this field. The start time is taken here so removeWeclomeBg can measure how
     * long the overlay stayed.
     */
    public void addWelcomeImageView() {
        if (weclomeBgView != null) {
            weclomeBgView.clearAnimation();
            if (weclomeBgView.getParent() instanceof ViewGroup) {
                ((ViewGroup) weclomeBgView.getParent()).removeView(weclomeBgView);
            }
            weclomeBgView = null;
        }
        u3dStartDur = System.currentTimeMillis();
        UserApp.LogD(TAG, "addWeclomeBg");
        boolean isPortrait = BaseActivityHelper.isPortrait(getAct());
        weclomeBgView = new ImageView(getAct());
        // Returning true consumes every touch, so the game view underneath gets no input while the
        // overlay is attached.
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Channels whose name contains "google" or "foreign" get the centered drawables; in both
        // branches the orientation picks the portrait or landscape variant.
        if (UserApp.curApp().getAppChannel().contains("google") || UserApp.curApp().getAppChannel().contains("foreign")) {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        } else {
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView puts the overlay on top of the views already in the window, filling it.
        addContentView(weclomeBgView, layoutParams);
    }

    /**
     * A null callback makes this return without doing anything. If the permission is already
     * granted, the callback gets true at once. Otherwise WRITE_EXTERNAL_STORAGE is requested with
     * code 9911, and the answer comes back through onRequestPermissionsResult, which passes it to
     * albumPermissionHelper.
     */
    public void checkCameraAlbumPermission(ComCheckPermission permissionBack) {
        if (permissionBack == null) {
            return;
        }
        if (!PermissionUtil.checkAlbumPermission(getAct())) {
            albumPermissionHelper = new PermissionHelper(getAct(),
                    new PermissionInterface() {
                        @Override
                        public String[] getPermissions() {
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        }

                        @Override
                        public int getPermissionsRequestCode() {
                            return 9911;
                        }

                        @Override
                        public void requestPermissionsFail() {
                            Logger.LogD(TAG, "requestPermissionsFail");
                            permissionBack.onPermissionResult(false);
                            // The callback has already been told false. When no rationale should
                            // be shown, for example after the user chose not to be asked again, a
                            // dialog offers to open the app settings instead.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getAct(), getPermissions()[0])) {
                                MessageUtils.getInstance().showMessageUiThread(getAct(),
                                        UserApp.curApp().getString(com.common.common.interior.R.string.apply_permission),
                                        UserApp.curApp().getString(com.common.common.interior.R.string.setting_camera_permission),
                                        UserApp.curApp().getString(com.common.common.interior.R.string.to_setting),
                                        (dialog, which) -> CommonUtil.jumpToAppSetting(),
                                        (dialog, which) -> dialog.dismiss()
                                );
                            }
                        }

                        @Override
                        public void requestPermissionsSuccess() {
                            permissionBack.onPermissionResult(true);
                        }
                    });
            albumPermissionHelper.requestPermissions();
        } else {
            permissionBack.onPermissionResult(true);
        }
    }

    public String commonCallbackByList(String callId, List<Map<String, String>> paramList) {

        return callbackInterface != null ? callbackInterface.commonCallbackByList(callId, paramList) : "";
    }

    public String commonCallbackByMap(String callId, HashMap<String, Object> map) {
        return callbackInterface != null ? callbackInterface.commonCallbackByMap(callId, map) : "";
    }

    /**
     * Runs the ad and payment start that onCreate skipped when
     * GameActHelper.getDelayInitThirtySDK() returned true.
     */
    public void delayInitThirtySDK() {
        initCommonView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown, so a forbidden back press never reaches isGameManageBackKey or
        // the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && forbiddenBackPress) {  // 游戏禁用返回按键
            Logger.LogD(TAG, "游戏禁用返回按键");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The payment manager sees every touch first; its result does not change what normal
        // dispatch returns.
        PayManagerTemplate.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shuts down ads and payment before GameActHelper exits the app; the exit dialog's confirm
     * button calls it.
     */
    @Override
    public void finishAct() {
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
        GameActHelper.exitAppStatic();
    }

    public GLSurfaceView getGameGLSurfaceView() {
        return Cocos2dxGLSurfaceView.getInstance();
    }

    /**
     * Every call makes a new, unattached view bound to this activity.
     */
    public SurfaceView getJSSurfaceView() {
        return new SurfaceView(getAct());
    }

    /**
     * Every call makes a new, unattached layout bound to this activity.
     */
    public FrameLayout getU3dFrameLayout() {
        return new FrameLayout(getAct());
    }

    /**
     * The app-level initAds call runs only when UserApp reports a restored state; requesting ads
     * and starting payment run on every call.
     */
    protected void initCommonView() {
        if (UserApp.curApp().isRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct());
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());
        PayManagerTemplate.getInstance().init(getAct());
    }

    /**
     * Always returns true here, so the early return in onCreate is only taken when a subclass
     * overrides this to return false.
     */
    protected boolean initMainAct() {
        BaseActivityHelper.initGameStatic(getAct());
        UserApp.curApp().onAppStart();
        UserApp.curApp().onAppResume();

        UserAppHelper.getInstance().setMainAct(getAct());
        UserApp.curApp().setMainAct(getAct());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ads, payment and Bluetooth get the result before super.onActivityResult; Google game
        // services and account login get it after.
        Logger.LogD(TAG, "onActivityResult" + "---" + "requestCode:" + requestCode + "," + "resultCode:" + resultCode + ",data:" + data);
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);
        if (isBluetoothGames) {
            BlueToothHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        GoogleGameServiceHelper.onActivityResult(requestCode, resultCode, data);
        AccountLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), newConfig);
        CertificationHelper.onConfigurationChanged(getAct(), newConfig);
        AnnouncementHelper.onConfigChanged();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.LogD("MainGameAct", "DesignResolutionInfo:" + "{" + "package=" + UserAppHelper.curApp().getPackageName() + "," + "appType=" + UserAppHelper.getAppType() + "}");
        ActManager.getInstance().registerGameAct(this);
        PhotoPickHelper.registerPickLauncher(getAct());
        // Stops the launch-activity trace and starts the game-activity trace, so the two timings
        // meet at this point.
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_STRATACT);
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_GAMEACT);
        // The value is null when "start_act" was never tracked, and then no "game_act" event is
        // sent.
        Long startTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("start_act");
        if (startTime != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("count", BaseActivityHelper.getUserLauncherCount());
            map.put("_duration_ms", startTime);
            StatisticHelper.onNewEvent("game_act", map
                    , new int[]{0});
        }
        EventTimeTracker.getInstance().setTrackTime("game_act", System.currentTimeMillis());
        if (Logger.isShowLog()) {
            // Recorded only when logging is on; onResume reads it to log the display time.
            EventTimeTracker.getInstance().setTrackTime("AUTOTEST_GAME_DISPLAY", System.currentTimeMillis());
        }
        // super.onCreate runs only after registration, tracing and the timestamps, so they are in
        // place before the base class starts.
        super.onCreate(savedInstanceState);

        if (!initMainAct()) {
            return;
        }
        // When the start is deferred, ads and payment stay uninitialised until delayInitThirtySDK
        // is called.
        if (!GameActHelper.getDelayInitThirtySDK()) {
            initCommonView();
        }

        if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            GameActHelper.initGame(getAct());
            try {
                // 提升游戏界面刷新率到 60hz
                WindowManager.LayoutParams params = this.getWindow().getAttributes();
                // Asks for a 60 Hz refresh for U3D apps; any exception is logged so onCreate goes
                // on.
                params.preferredRefreshRate = 60;
                this.getWindow().setAttributes(params);
            } catch (Exception e) {
                UserApp.LogD(TAG, "设置游戏刷新率失败: " + e.getMessage());
            }
        }

        GameActHelper.checkAndSaveFirstInstallVersion(getAct());
        BaseActivityHelper.setDisplayCutoutMode(getAct(), 1);
        Configuration configuration = getResources().getConfiguration();
        // On a notched screen in portrait the activity leaves full-screen mode, so content is not
        // drawn under the notch.
        if (NotchInScreen.getInstance(getAct()).hasNotchInScreen && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            BaseActivityHelper.quitFullScreen(getAct());
        }
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GameActHelper.initShareSDK(this);
        ShareHelper.init();

        // 隐藏底部导航栏
        BaseActivityHelper.hideVirtualNavigation(getAct());

        // The constant defaults to false, so Bluetooth is off unless configured.
        isBluetoothGames = ConstantReader.getAdsContantValueBool("isBluetoothGames", false);
        if (isBluetoothGames) {
            BlueToothHelper.init(getAct());
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ScreenshotListenerManager.getInstance().init(getAct());

        // 游戏键盘弹出管理类
        mKeyboardHelper = new KeyboardHelper(getAct());
        // The listener passes the keyboard height to GameActHelper when the keyboard opens.
        mKeyboardHelper.onCreate();
        mKeyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        GoogleGameServiceHelper.init(getAct());
        UpgradeHelper.onActivityCreate(getAct());
        // Registered on the application context; onDetachedFromActivity removes this same callback
        // object.
        ActivityLifecycleCallbackUtils.getInstance(getAct().getApplicationContext()).registerAppForeBackground(foreBackgroundCallback);
        GameActHelper.getPreviousVersion();
        TestDeviceUploadUtil.uploadDevice();
        IntentParser.parseOpenAppUserInfo(getIntent());
    }

    /**
     * Bluetooth disconnect and launcher unregistration run before super.onDestroy; the keyboard
     * helper, ads, app exit and upgrade cleanup run after it.
     */
    @Override
    public void onDestroy() {
        if (isBluetoothGames) {
            BlueToothHelper.disconnect();
        }
        PhotoPickHelper.unregisterPickLauncher(getAct());
        super.onDestroy();
        if (mKeyboardHelper != null) {
            mKeyboardHelper.onDestroy();
        }
        AdsManagerHelper.getInstance().onGameActDestroy();
        UserApp.LogD("退出App前保存数据和清除数据");
        UserApp.curApp().doAppExit();
        UpgradeHelper.onActivityDestroy();
    }

    public void onDetachedFromActivity() {
        ActivityLifecycleCallbackUtils.getInstance(getAct().getApplicationContext()).unRegisterAppForeBackground(foreBackgroundCallback);
    }

    public void onExitGame() {
    }

    /**
     * Asks for an interstitial unless the ad manager reports that none should play; onStop and the
     * home-key receiver both call it.
     */
    public void onHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    /**
     * The volume keys change the music stream, show the system volume UI and are consumed. Any
     * other key is consumed while isGameManageBackKey is true; for example, KEYCODE_BACK then
     * returns true and never reaches super. An exception is reported, and the key is then consumed
     * only if isFinish was already set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UserApp.LogD("onKeyDown:" + event.getRepeatCount());
        boolean isFinish = false;
        try {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                isFinish = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                isFinish = true;
            } else if (isGameManageBackKey) {
                isFinish = true;
            }
        } catch (Exception ex) {
            BuglyHelper.postCatchedException(ex);
        }
        if (isFinish) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent globally so other code can read it.
        GlobalInfoUtils.getInstance().setGlobeIntent(intent);
    }

    @Override
    public void onPause() {
        // Marks the game inactive before ads, payment and upgrade pause.
        UserAppHelper.getInstance().setGameActivityActive(false);
        AdsManagerHelper.getInstance().onPause();
        PayManagerTemplate.getInstance().onPause();
        UpgradeHelper.onActivityPause();
        super.onPause();
    }

    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial()) {
            AdsManagerHelper.getInstance().willShowInterstitial();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The field is set only after an album request has been made. Every result is passed to
        // all of these receivers, and nothing filters by request code here.
        if (albumPermissionHelper != null) {
            albumPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
        VoiceControlHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        CopyFileUtil.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the game active again after super.onResume, mirroring onPause.
        UserAppHelper.getInstance().setGameActivityActive(true);

        if (Logger.isShowLog() && !isAutoTestPointLoaded) {
            isAutoTestPointLoaded = true;
            Long startTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("AUTOTEST_GAME_DISPLAY");
            // The time logged is the milliseconds since AUTOTEST_GAME_DISPLAY was set in onCreate.
            long appTime = startTime;
            Logger.LogD("com-autotest-Displayed", String.format("%s/.GameAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), appTime));
        }
        AdsManagerHelper.getInstance().onResume();
        PayManagerTemplate.getInstance().onResume();
        BaseActivityHelper.hideVirtualNavigation(getAct());
        // Defaults to true, so the next-day start event is checked on every resume unless turned
        // off in config.
        boolean onResumeReportDayStart = ConstantReader.getAdsContantValueBool("onResumeReportDayStart", true);
        if (onResumeReportDayStart) {
            BaseActivityHelper.onEventNextDayStart(getAct());
        }

        // Feed and big ads are set up once per instance, on the first resume; playEnd is the
        // opposite of realTimeShowBigAds().
        if (!initFeedAds) {
            UserApp.LogD("Feed", "onResume 初始化豆腐块广告位、大图广告位");
            boolean playEnd = !GameActHelper.realTimeShowBigAds();
            FeedNativeHelper.getInstance().initGameOverBigAds(getAct(), playEnd, false);
            initFeedAds = true;
        }

        GoogleGameServiceHelper.onResume();
        UpgradeHelper.onActivityResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (intoBackground) {
            UserApp.LogD("HomeKey", "应用切入前台");
            intoBackground = false;
        }
        // Allowed again on every start, so onStop skips the interstitial only when something
        // between start and stop cleared the flag.
        UserApp.setAllowShowInter(true);
        PayManagerTemplate.getInstance().onStart();
    }

    @Override
    public void onStartRun() {
        super.onStartRun();
        DevicePerformanceHelper.getInstance().collectDevicePerformance();
    }

    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        // Only a move of the whole app to the background counts here; stopping behind another of
        // the app's own activities skips this block.
        if (UserApp.isBackground()) {  // 说明home
            UserApp.LogD("HomeKey", "应用切入后台");
            intoBackground = true;
            //如果当前应用不允许显示插屏
            if (!UserApp.isAllowShowInter()) {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            } else {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsManagerHelper.getInstance().onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The launch time is uploaded when focus is gained while isIsWindowFocusFirst() is false.
        if (hasFocus && !UserApp.curApp().isIsWindowFocusFirst()) {
            UserApp.curApp().uploadLaunchCastTime();
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again each time focus returns, since the system can show it
            // while focus is lost.
            BaseActivityHelper.hideVirtualNavigation(getAct());
        }
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, the flag-taking overload is used with RECEIVER_EXPORTED, so every
        // receiver registered through this activity is exported. Older versions use the plain
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    public void removeWeclomeBg() {
        UserApp.LogD(TAG, "removeWeclomeBg");
        // Does nothing until the app reports that loading is complete, so early calls leave the
        // overlay in place.
        if (!BaseActivityHelper.getAppLoadingComplate()) {
            return;
        }
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {
            if (AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
                // Reports, in milliseconds and cast to int, how long the overlay stayed since
                // addWelcomeImageView.
                GameActHelper.onEventDuration("DBTPerformance", "qidongtime", (int) (System.currentTimeMillis() - u3dStartDur));
            }
            Context mainAct = UserAppHelper.getInstance().getMainAct();
            if (mainAct instanceof Activity) {
                Activity activity = (Activity) mainAct;
                // Clears the window background of the main activity along with the overlay.
                activity.getWindow().setBackgroundDrawable(null);
            }
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            // A 100 ms fade with fillAfter keeps the view transparent until it is removed 150 ms
            // later, after the fade has ended.
            animation.setDuration(100);
            animation.setFillAfter(true);
            weclomeBgView.startAnimation(animation);
            final ImageView oldView = weclomeBgView;
            new Handler().postDelayed(() -> {
                if (oldView.getParent() != null && oldView.getParent() instanceof ViewGroup) {
                    oldView.clearAnimation();
                    ((ViewGroup) oldView.getParent()).removeView(oldView);
                    oldView.setBackground(null);
                    // Clears the field only if it still holds the faded view, so an overlay added
                    // during the 150 ms delay is kept.
                    if (weclomeBgView == oldView) {
                        weclomeBgView = null;
                    }
                    UserApp.LogD(TAG, "removeWeclomeBg2");
                }
            }, 150);
        }
    }

    public void setCallbackInterface(GameCallbackInterface callbackInterface) {
        MainGameAct.callbackInterface = callbackInterface;
    }

    public void setForbiddenBackPress(boolean forbiddenBackPress) {
        this.forbiddenBackPress = forbiddenBackPress;
    }

    public void setMultipleTouchEnabled(boolean isMultipleEnable) {

    }

    public void setWelcomeImageViewVisibility(int visibility) {
        // The visibility changes only when GameActHelper.delayPlayInterstital() is true and an
        // overlay exists.
        if (GameActHelper.delayPlayInterstital()) {
            if (weclomeBgView != null) {
                weclomeBgView.setVisibility(visibility);
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The payment manager's own exit comes first
     * when it supports one; otherwise the config chooses between an exit interstitial and the
     * built-in exit dialog.
     */
    public void showExitGame() {
        if (isFinishing()) return;
        if (PayManagerTemplate.getInstance().supportExit()) {
            PayManagerTemplate.getInstance().exit(getAct());
        } else {
            if (ConstantReader.getAdsContantValueBool("ShowExitInterstitialAd", false)) {
                AdsManagerHelper.getInstance().exitInterstitial();
            } else {
                onExitNewEvent("exit_dialog_show");
                ExitDialog dialog = new ExitDialog(getAct(), R.style.policy_dialog_style);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onExitGame();
                        onExitNewEvent("click_exit");
                        finishAct();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // While the dialog is showing, the game is stopped, and it restarts when the
                // dialog closes; both hooks are empty here.
                dialog.setDialogListener(new ExitDialogListener() {
                    @Override
                    public void onStart() {
                        stopGame();
                    }

                    @Override
                    public void onStop() {
                        startGame();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Empty hook that the exit dialog calls when it closes; subclasses fill it in.
     */
    public void startGame() {

    }

    /**
     * Empty hook that the exit dialog calls when it opens; subclasses fill it in.
     */
    public void stopGame() {

    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        // Same version split as the two-argument overload: API 33 and up adds RECEIVER_EXPORTED,
        // and older versions keep the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Passes app background and foreground changes to UserGameHelper; registered in onCreate and
     * removed in onDetachedFromActivity.
     */
    private AppForeBackgroundCallback foreBackgroundCallback = new AppForeBackgroundCallback() {
        @Override
        public void onAppEnterBackground() {
            UserGameHelper.onAppEnterBackground();
        }

        @Override
        public void onAppEnterForeground() {
            UserGameHelper.onAppEnterForeground();
        }
    };

    // 监听home键点击事件
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // Extra key and reason values carried by ACTION_CLOSE_SYSTEM_DIALOGS broadcasts.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_ASSIST_KEY = "assist";
        String SYSTEM_RECENTAPPS_KEK = "recentapps";

        // Acts only on close-system-dialogs broadcasts that carry a non-empty reason; other
        // actions and empty reasons are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (!TextUtils.isEmpty(reason)) {
                    UserApp.LogD(TAG, String.format("广播, action:%s, reason:%s", action, reason));
                    // Reasons are compared ignoring case. "homekey" calls onHomeKeyEvent and
                    // "assist" calls onLongHomeKeyEvent; "recentapps" matches but calls nothing
                    // here.
                    if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY) == 0) {
                        // 表示按了home键，程序到了后台
                        onHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_ASSIST_KEY) == 0) {
                        // home键长按
                        onLongHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_RECENTAPPS_KEK) == 0) {
                        // 按了最近应用键
                    }
                }
            }
        }
    };

    /**
     * Keyboard changes are logged, and only the open event passes its height on to GameActHelper.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener = new KeyboardHelper.OnKeyboardStatusChangeListener() {
        @Override
        public void onKeyboardClose(int h) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + h);
        }

        @Override
        public void onKeyboardPop(int h) {
            UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + h);
            GameActHelper.setKeyBoardHeight(h);
        }
    };
}
