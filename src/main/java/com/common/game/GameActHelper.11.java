package com.common.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.QRCodeHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.login.UserInfo;
import com.common.common.permission.NotificationHelper;
import com.common.common.permission.PermissionUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UserFeedbackUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.zipfile.UnPackStateListener;
import com.common.common.zipfile.UnZipHelper;
import com.common.game.cloudarchive.CloudArchiveHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    private static Vibrator vibrator = null;
    private static boolean vibrateCheck = false;
    private static C2dxSound sC2dSound;
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private int m_ReputationReqTimes = -1;
    private int m_ReputationShowTimes = -1;
    private long m_ReputationShowTime = -1;
    private Dialog qDialog = null;

    private enum DeviceType {
        UUID, MAC, IDFA, ANDROIDID, IMEI, IMSI
    }

    private enum AppID {
        Sina, Wechat, QQ, QQZone, Facebook, Twitter
    }

    public static void updateGlViewSize(Activity act) {
        Resources resources = act.getResources();
        // Reads the system "navigation_bar_height" dimension. The lookup depends on that resource
        // existing on the device.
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
            // Example: a 1080x2208 usable size with a 132 px bar and a real height of 2340 gives
            // 2208+132 >= 2340, so the height becomes 2340. A larger gap keeps the usable height.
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
            public void onResult(int i, String s, String s1) {
                UserGameHelper.uploadCloudArchiveCallback(i, s, s1);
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

        // The permission check runs only on the first call. If it fails, that call returns, and
        // later calls skip the check and try to vibrate anyway.
        if (!vibrateCheck) {
            vibrateCheck = true;
            if (!PermissionUtil.hasPermission(UserApp.curApp().getMainAct(), Manifest.permission.VIBRATE)) {
                ToastUtils.getInstances().showToastInThread(UserApp.curApp().getMainAct(), "没有震动权限", true);
                return;
            }
        }

        // The Vibrator is fetched lazily and cached. Each later call first cancels any vibration
        // still running, so a new request replaces the old one.
        if (vibrator == null) {
            vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
        } else {
            vibrator.cancel();
        }

        // Durations under 20 ms are raised to a floor. The floor is 40 ms at level 0, and 40 + 10
        // * shakeLevel otherwise, for example 70 ms at level 3. Durations of 20 ms or more keep
        // their value.
        if (shakeLevel == 0) {
            milliseconds = milliseconds < 20 ? 40 : milliseconds;
        } else {
            milliseconds = milliseconds < 20 ? 40 + 10 * shakeLevel : milliseconds;
        }
        // Devices without vibration hardware get no call, and nothing is reported back.
        if (vibrator.hasVibrator()) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build();
            vibrator.vibrate(milliseconds, audioAttributes);

        }
    }

    // Forwards the result of the tourist account's third-party bind
    public static void notifyServerTouristBindThirdLoginResult(int code, String msg) {
        onServerTouristBindThirdLoginResult(code, msg);
    }

    // Forwards the result of the login without UI
    public static void notifyServerNoUiLoginAppResult(int code, String msg) {
        onServerNoUiLoginAppResult(code, msg);
    }

    /**
     * Decides whether to show the rating dialog. It returns true only when the dialog was shown on
     * this call. Uses the instance's theAct for preferences and views.
     */
    public boolean checkShowComment(int nShow, int nPopUpTimes) {
        Logger.LogD(TAG, "checkShowComment");

        boolean bDot = false;
        // The online "commenttimes" value wins when it can be read as an int. Otherwise the
        // caller's nShow is the request threshold.
        int iCommentTimes = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("commenttimes"), nShow);
        // A value of -1 means "not loaded yet". Each counter is read from shared preferences once
        // and then kept in memory. A stored value that is not a number throws
        // NumberFormatException.
        if (m_ReputationReqTimes < 0) {
            m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, "reputation_req_times", "0"));
        }
        // Every call counts as a request and is persisted immediately, whether or not the dialog
        // ends up showing.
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
                // Shows the dialog at most once per day. The threshold is 1 * 24 * 60 * 60 * 1000
                // = 86,400,000 ms after the stored "reputation_time". A stored value of 0 always
                // passes.
                if (curTime > (m_ReputationShowTime + 1 * 24 * 60 * 60 * 1000)) {
                    // The dialog and its views are built once and then reused. Both buttons
                    // dismiss the same qDialog.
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
                                // Dismisses before opening the comment page. afterComment fires
                                // only when showComment reports success.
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
                        // show() comes before setContentView because an AlertDialog builds its
                        // window on first show. Replacing the content before that would be undone.
                        qDialog.show();
                        qDialog.setContentView(ll);
                    }
                    qDialog.show();
                    m_ReputationShowTime = curTime;
                    UserApp.setSharePrefParamValue(theAct, "reputation_time", TypeUtil.ObjectToString(curTime));
                    // The popup counter only grows once "done_comment" is "1". Until then,
                    // nPopUpTimes never limits how often the dialog appears.
                    if ("1".equals(UserApp.getSharePrefParamValue(theAct, "done_comment", "0"))) {
                        UserApp.setSharePrefParamValue(theAct, "reputation_times", TypeUtil.ObjectToString(++m_ReputationShowTimes));
                    }
                    // Resets the request counter after each popup, so another commenttimes
                    // requests are needed before the next popup.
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
            // The URL is opened on the main activity's UI thread. A failure to get the activity,
            // such as a failed cast, is caught here and logged.
            mainAct.runOnUiThread(() -> openUrlOnUiThread(mainAct, url));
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
                // Reports results to the game with 0 for failure and 1 for success, along with the
                // message and the caller's mark.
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
        // Runs on the app thread pool. The path reaches the game through createQRcodeCallback, not
        // as a return value.
        UserApp.curApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The height argument is not passed on. The QR image size comes from width and
                // border only.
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
            // If opening the market throws, the user sees the no-market hint and the method
            // returns false.
            bDot = UserFeedbackUtils.gotoMaket(UserAppHelper.getInstance().getMainAct(), AppStoreID, sPubHouse);

        } catch (Exception e) {
            UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), UserAppHelper.getInstance().getMainAct().getString((R.string.no_market_hint)), false);
            bDot = false;
        }
        return bDot;
    }

    public static boolean interstitialIsReadyStatic(String adType) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + adType);
        // Uses placement "0" when the caller gives none.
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

        // userId is only logged. Only keyInfo is passed to the server login.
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
        // Depends on sC2dSound having been assigned before this is called. It is null at class
        // load.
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
        // Uses placement "0" when the caller gives none.
        return showInterstitialResult(adType, hint, "0");
    }

    public static void showInterstitialStatic(String adType) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adType);
        // Uses an empty hint and placement "0".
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
        // Uses the main activity, which must be an Activity instance.
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(), isLOgin, notifier);
    }

    public static void onEvent(String eventId, int value) {
        Logger.LogD(TAG, "onEvent event_id = " + eventId + ",n = " + value);
        BaseActivityHelper.onEvent(eventId, value);

    }

    public static void requestNoticificationPermission(Activity act) {
        boolean isEnabledLocal = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        // The online flag overrides the local one. The local value is used only when the online
        // value cannot be read as an int, and only 1 enables the request.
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
        // bannerTopY is only logged. The banner call is the same as in the two-argument overload.
        AdsManagerHelper.getInstance().showBanner(type, filterAdmob);
    }

    public static boolean showInterstitialResult(String adType, String hint, String placementID) {
        Logger.LogD(TAG, "showInterstitialResult game = " + adType + ", interName = " + hint + ", type = " + placementID);
        return AdsManagerHelper.getInstance().showInterstitialResult(adType, hint, placementID);
    }

    public static void showInterstitialStatic(String adType, String placementID) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + adType + ", interName = " + placementID);
        // placementID is passed on as the hint, and the placement becomes "0".
        showInterstitialStatic(adType, placementID, "0");
    }

    public static void onEvent(String event_id, String jsonProperties) {
        Logger.LogD(TAG, "onEvent event_id = " + event_id + ",label = " + jsonProperties);
        BaseActivityHelper.onEvent(event_id, jsonProperties);

    }

    public static void loginComStatic(Activity act, int isLOgin, LoginDelegate notifier) {
        Logger.LogD(TAG, "loginComStatic");
        // The login flow is started on the UI thread. The result reaches the game as
        // loginCallback, with 1 and the user info on success, or 0 and the message on failure.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login type is turned into a string so it can be compared against "2".
                String account = String.valueOf(LoginUtil.getAppLoginType(act));

                LoginDelegate accountLoginCallback = new LoginDelegate() {
                    @Override
                    public void onLoginFailed(int source, String info) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + source + ", msg = " + info);
                        UserGameHelper.loginCallback(0, info);
                    }

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString(UserAppHelper.getInstance().getMainAct()));
                    }
                };

                // A login type of "2" goes through the third-party SDK login. Every other type
                // goes through the common account login with isLOgin.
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
        // StringBuffer is synchronized, so the worker thread's append is seen by this polling
        // thread. An empty buffer means "no result yet", so an empty clipboard looks the same as a
        // timeout.
        final StringBuffer bufferStr = new StringBuffer("");
        CMWorkManager.runCache(new NamedRunnable("common-GetClipboardMsgThread") {
            @Override
            public void execute() {
                // A Looper is prepared on the worker thread so the clipboard read can run there.
                // Looper.loop() then blocks that worker for as long as its loop runs.
                Looper.prepare();
                String clipStr = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
                bufferStr.append(clipStr);
                Looper.loop();
            }
        });
        int count = 0;
        // Polls every 100 ms for at most 5 tries, so the caller blocks for about 500 ms at most.
        // It returns whatever has arrived by then, which is an empty string if the worker has not
        // appended yet.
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
        // Only portrait, landscape and sensor-landscape are accepted. Any other value returns
        // without changing the orientation.
        Integer[] flags = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};
        List<Integer> orientationFlags = new ArrayList<>(Arrays.asList(flags));
        if (!orientationFlags.contains(orientation)) {
            return;
        }
        Logger.LogD(TAG, "changeScreenOrientation---type1:" + orientation);
        changeOrientation((Activity) UserAppHelper.getInstance().getMainAct(), orientation);
    }

    /**
     * Uses an unchecked generic cast, so a checked Throwable can be thrown without declaring it.
     * The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
