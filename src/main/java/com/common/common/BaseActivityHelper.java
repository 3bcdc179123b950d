package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.UserFeedbackUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static façade of the SDK for the game layer (GameActHelper extends it) and the modules: online
 * config, app state and launch counters, screen and status bar, statistics forwards, feedback,
 * comment and system share. Most members forward to the class that holds the logic.
 */
public class BaseActivityHelper {
    private static final String ONCE_PREFIX = "BaseActivityHelper_once_";

    /** The activity an instance works on: the app's main activity when the instance is made. */
    protected Activity theAct;

    public BaseActivityHelper() {
        Context main = UserAppHelper.getInstance().getMainAct();
        theAct = main instanceof Activity ? (Activity) main : null;
    }

    // ---------------- online config ----------------

    public static String getOnlineConfigParams(String key) {
        String value = OnlineConfigAgent.getConfigParams(key);
        return value == null ? "" : value;
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return getOnlineConfigParams(key);
    }

    /** The platform index selects nothing: the config serves one set of params to every platform. */
    public static String getOnlineConfigParams(String key, int platform) {
        return getOnlineConfigParams(key);
    }

    /** The value only while the config was made for this app version, else "". */
    public static String getOnlineConfigParamsByAppVer(String key) {
        return OnlineConfigAgent.getOnlineConfigParamsByAppVer(UserAppHelper.curApp(), key);
    }

    // ---------------- app state ----------------

    public static int getAppDebugStatic() {
        return UserAppHelper.getAppDebugStatic(3);
    }

    public static void setAppDebugStatic(int debug) {
        UserAppHelper.setAppDebugStatic(debug);
    }

    public static int getCertificationInfo() {
        return UserAppHelper.getCertificationInfo();
    }

    public static void setCertificationInfo(int certificationInfo) {
        UserAppHelper.setCertificationInfo(certificationInfo);
    }

    public static boolean getAppLoadingComplate() {
        return UserAppHelper.getAppLoadingComplate();
    }

    public static void setAppLoadingComplate() {
        UserAppHelper.setAppLoadingComplate();
    }

    public static void setGlobeIntent(Intent intent) {
        UserAppHelper.setGlobeIntent(intent);
    }

    public static void setGlobeIntent(String intent) {
        UserAppHelper.setGlobeIntent(intent);
    }

    public static String getGlobeIntent() {
        return UserAppHelper.getGlobeIntent();
    }

    public static String getInstallVersion(Context context) {
        return InstallUtils.getInstance().getInstallVersion(context);
    }

    public static boolean isInstallVersion(Context context) {
        return InstallUtils.getInstance().isInstallVersion(context);
    }

    public static String getAdzConfigAppId() {
        return CommonUtil.getAdzConfigAppId();
    }

    public static String getBackupUrlStatic(String url) {
        return CommonUtil.getBackupUrlStatic(url);
    }

    public static String getChannelApp() {
        return CommonUtil.getChannelApp();
    }

    public static Drawable getAssetImage(Context context, String fileName) {
        return CommonUtil.getAssetImage(context, fileName);
    }

    public static Uri getFileUri(Context context, File file) {
        return UserAppHelper.getFileUri(context, file);
    }

    /** Sends an error text to crash reporting as a caught exception. */
    public static void reportError(Context context, String error) {
        BuglyHelper.postCatchedException(new Throwable(error));
    }

    // ---------------- launch counters ----------------

    public static int getUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }

    public static boolean isFirstLuncherInLife() {
        return AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
    }

    public static boolean isFirstLuncherEveryDay() {
        return AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
    }

    public static int getLauncherDays(Context context) {
        return AppLuncherDayUtil.getInstance().getLauncherDays(context);
    }

    // ---------------- screen ----------------

    /** Keeps the screen on while the game's main activity shows. */
    public static void initGameStatic(Activity act) {
        if (act != null) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isPortrait(Context context) {
        if (context instanceof Activity) {
            int orientation = ((Activity) context).getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                return true;
            }
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return false;
            }
        }
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Immersive full screen: navigation and status bars hidden until swiped in. */
    public static void hideVirtualNavigation(Activity act) {
        if (act == null) {
            return;
        }
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Leaves full screen so that the status bar shows again. */
    public static void quitFullScreen(Activity act) {
        if (act == null) {
            return;
        }
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /** Sets the window's cutout mode (0 default, 1 short edges, 2 never) from Android P on. */
    public static void setDisplayCutoutMode(Activity act, int mode) {
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = mode;
        act.getWindow().setAttributes(lp);
    }

    /** 1 gives dark status bar icons (for a light background), anything else light ones. */
    public static void setStatusBarFontColor(Activity act, int color) {
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = act.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (color == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    // ---------------- feedback, comment, share, clipboard, settings ----------------

    public static void copyMsgToClipboard(Context context, String msg) {
        CommonUtil.copyMsgToClipboard(context, msg);
    }

    /** Opens the app's page in the system settings. */
    public static void showPreferences(Activity act) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", act.getPackageName(), null));
        act.startActivity(intent);
    }

    public static void showFeedback(Context context) {
        UserFeedbackUtils.showFeedback(context);
    }

    public static boolean showComment(Context context) {
        return UserFeedbackUtils.showComment(context);
    }

    public static boolean gotoMaket(Context context, String pubApp, String pubChannelApp) {
        return UserFeedbackUtils.gotoMaket(context, pubApp, pubChannelApp);
    }

    /** System share sheet with the text; config is not used by the system share. */
    public static void shareAppBySys(Context context, String title, String content, String config) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startChooser(context, intent, title);
    }

    /** System share sheet with the image file and the text. */
    public static void shareImageBySys(Context context, String title, String content, String config, String imgFile) {
        if (TextUtils.isEmpty(imgFile) || !new File(imgFile).exists()) {
            shareAppBySys(context, title, content, config);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, new File(imgFile)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, title);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Context ctx = context == null ? UserAppHelper.curApp() : context;
        Intent chooser = Intent.createChooser(intent, title);
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------------- statistics ----------------

    public static void onEvent(String eventId) {
        StatisticUtils.onEvent(eventId, "");
    }

    public static void onEvent(String eventId, String label) {
        StatisticUtils.onEvent(eventId, label);
    }

    public static void onEvent(String eventId, int value) {
        StatisticUtils.onEvent(eventId, String.valueOf(value));
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("label", label);
        props.put("count", count);
        StatisticUtils.onNewEvent(eventId, props);
    }

    public static void onEventOrder(String eventId, String label) {
        StatisticUtils.onEvent(eventId, label);
    }

    /** Sent once per install for the event and label. */
    public static void onEventOnlyOnce(String eventId, String label) {
        if (markOnce(eventId + "_" + label)) {
            onEvent(eventId, label);
        }
    }

    /** Sent once per install for the event and call index, with the JSON properties. */
    public static void onEventOnlyOnce(String eventId, String jsonProperties, int index) {
        if (markOnce(eventId + "_" + index)) {
            StatisticUtils.onNewEvent(eventId, jsonToMap(jsonProperties));
        }
    }

    public static void onEventDuration(String eventId, int durationMs) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("_duration_ms", durationMs);
        StatisticUtils.onNewEvent(eventId, props);
    }

    public static void onEventDuration(String eventId, String label, int durationMs) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("label", label);
        props.put("_duration_ms", durationMs);
        StatisticUtils.onNewEvent(eventId, props);
    }

    public static void onEventNextDayStart(Context context) {
        StatisticUtils.onEventNextDayStart(context);
    }

    public static void onNewEvent(String eventId) {
        StatisticUtils.onNewEvent(eventId, new HashMap<String, Object>());
    }

    public static void onNewEvent(String eventId, String jsonProperties) {
        StatisticUtils.onNewEvent(eventId, jsonToMap(jsonProperties));
    }

    public static void onNewEvent(String eventId, Map<String, Object> props) {
        StatisticUtils.onNewEvent(eventId, props == null ? new HashMap<String, Object>() : new HashMap<>(props));
    }

    public static void onNewEvent(String eventId, Map<String, Object> props, int[] channels) {
        StatisticUtils.onNewEvent(eventId, props == null ? new HashMap<String, Object>() : new HashMap<>(props), channels);
    }

    public static void onNewEventOnlyOnce(String eventId) {
        if (markOnce(eventId)) {
            onNewEvent(eventId);
        }
    }

    public static void onNewEventOnlyOnce(String eventId, String jsonProperties) {
        if (markOnce(eventId)) {
            onNewEvent(eventId, jsonProperties);
        }
    }

    /** Starts the clock whose elapsed time a later event of the same id reads. */
    public static void onNewEventDurationStart(String eventId) {
        EventTimeTracker.getInstance().startTrackTime(eventId);
    }

    public static void onLevelStart(String levelId) {
        onLevelEvent("level_start", levelId);
    }

    public static void onLevelFinish(String levelId) {
        onLevelEvent("level_finish", levelId);
    }

    public static void onLevelFail(String levelId) {
        onLevelEvent("level_fail", levelId);
    }

    public static void onPageStart(String pageId) {
        EventTimeTracker.getInstance().startTrackTime("page_" + pageId);
    }

    /** Sends "page_view" with the time since onPageStart of the same page, when it was called. */
    public static void onPageEnd(String pageId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("page", pageId);
        Long duration = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("page_" + pageId);
        if (duration != null) {
            props.put("_duration_ms", duration);
        }
        StatisticUtils.onNewEvent("page_view", props);
    }

    public static void onBuyItem(String itemId, int number, double price) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("item_id", itemId);
        props.put("number", number);
        props.put("price", price);
        StatisticUtils.onNewEvent("buy_item", props);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        firebase("earn_virtual_currency", "virtual_currency_name", currencyName, "value", value);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        firebase("spend_virtual_currency", "virtual_currency_name", currencyName, "value", value);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        firebase("post_score", "character", character, "level", level, "score", score);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        firebase("select_content", "content_type", contentType, "item_id", itemId);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        firebase("share", "content_type", contentType, "item_id", itemId);
    }

    public static void onEventFirebaseTutorialBegin(String name) {
        firebase("tutorial_begin", "name", name);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        firebase("tutorial_complete", "name", name);
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        firebase("unlock_achievement", "achievement_id", achievementId);
    }

    private static void onLevelEvent(String eventId, String levelId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("level_id", levelId);
        StatisticUtils.onNewEvent(eventId, props);
    }

    /** Firebase event with name/value pairs. */
    private static void firebase(String event, Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        FirebaseHelper.onEventMap(event, params);
    }

    /** True the first time for the key on this install, then false. */
    private static boolean markOnce(String key) {
        String spKey = ONCE_PREFIX + key;
        if (SharedPreferencesUtil.getInstance().getBoolean(spKey, false)) {
            return false;
        }
        SharedPreferencesUtil.getInstance().setBoolean(spKey, true);
        return true;
    }

    /** The top-level members of a JSON object text; empty for empty or broken text. */
    private static HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
