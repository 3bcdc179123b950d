/*
 * Decides whether to show an in-game announcement and then shows it. On first-scene load it waits
 * for online config if that has not been fetched yet, then reads the "enable_announcement" switch.
 * When the switch is on it fetches announcement info, checks the frequency rule against a JSON map
 * of past showings kept in shared preferences under "announcement_cache", records the showing and
 * opens a dialog on the main activity. A text announcement opens a text dialog at once, and an
 * image announcement opens an image dialog after its picture downloads. The most recently created
 * dialog is kept so a configuration change can resize its window.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.dialog.AnnouncementBaseDialog;
import com.common.common.announcement.dialog.AnnouncementImageDialog;
import com.common.common.announcement.dialog.AnnouncementTextDialog;
import com.common.common.announcement.event.AnnouncementEventUtil;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.announcement.net.AnnouncementNetUtil;
import com.common.common.announcement.net.NetCallback;
import com.common.common.onlineconfig.OnConfigSuccessListener;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementProviderImp implements AnnouncementProvider {

    /**
     * Online config key; its value must convert to the integer 1 to enable announcements.
     */
    private static final String ENABLE_ANNOUNCEMENT = "enable_announcement";
    /**
     * Set to the latest dialog each time showAnnouncementDialog creates one, and read by
     * onConfigChanged; stays null until the first dialog is built.
     */
    private AnnouncementBaseDialog cacheDialog;

    /**
     * The listener removes itself on its first success, so each registration triggers exactly one
     * retry of checkAndShowAnnouncement with the captured context.
     */
    private void addOnlineConfigCallback(final Context context) {
        OnlineConfigAgent.addConfigSuccessListener(new OnConfigSuccessListener() {
            @Override
            public void onConfigSuccess() {
                log("onlineConfig callback coming, retry show Announcement");
                OnlineConfigAgent.removeConfigSuccessListener(this);
                checkAndShowAnnouncement(context);
            }
        });
    }

    /**
     * Entry point once config is available: the switch gates a network fetch, and only a
     * successful fetch that passes canShowAnnouncement reaches the dialog code.
     */
    private void checkAndShowAnnouncement(Context mContextActivity) {
        String enableAnnouncementString = BaseActivityHelper.getOnlineConfigParams(ENABLE_ANNOUNCEMENT);
        // Values that cannot be read as an int fall back to the default 0, which means disabled;
        // "1" gives true, "2" gives false.
        final boolean enableAnnouncement = TypeUtil.ObjectToIntDef(enableAnnouncementString, 0) == 1;
        log("initInGameFirstSceneLoadEnd enableAnnouncement = " + enableAnnouncement);
        if (enableAnnouncement) {
            AnnouncementNetUtil.getInfo(mContextActivity, new NetCallback<AnnouncementGetInfoResponse>() {
                @Override
                public void onFailed(String code, String errorMsg) {
                    log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                }

                @Override
                public void onSuccess(AnnouncementGetInfoResponse response) {
                    log("onSuccess---response:" + response.toString());
                    if (canShowAnnouncement(response)) {
                        showAnnouncementDialog(response);
                    }
                }
            });
        }
    }

    /**
     * Keys are announcement ids written as decimal strings (id 42 is stored as "42"). An empty or
     * missing preference yields a new empty HashMap, so callers can always call get, containsKey
     * or put on the result.
     */
    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        Map<String, AnnouncementCacheBean> result = new HashMap<>();
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cache);
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            result = new Gson().fromJson(cache, type);
        }
        log("getCacheMap---result:" + result);
        return result;
    }

    /**
     * Picks the picture that matches the current orientation; a square screen counts as portrait.
     * For example, 1080x2340 takes the vertical picture and 2340x1080 takes the horizontal one.
     */
    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        String result = "";
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (dm.widthPixels <= dm.heightPixels) {
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:" + result);
        return result;
    }

    /**
     * True for any recorded showing of this id, no matter how long ago.
     */
    private boolean haveAlreadyShow(int id) {
        log("alreadyShow---id:" + id);
        boolean result = getCacheMap().containsKey("" + id);
        log("alreadyShow---result:" + result);
        return result;
    }

    private void log(String msg) {
        Logger.LogD("COM-AnnouncementProvider", "Imp-" + msg);
    }

    /**
     * With no cache entry the show time stays 0, the epoch, which DateUtils.isToday reports as not
     * today. A recorded time is compared with the current day in the device's default time zone.
     */
    private boolean todayAlreadyShow(int id) {
        log("todayAlreadyShow---id:" + id);

        AnnouncementCacheBean cacheBean = getCacheMap().get("" + id);
        long showTime = 0;
        if (cacheBean != null) {
            showTime = cacheBean.getShowTime();
        }
        boolean result = DateUtils.isToday(showTime);
        log("todayAlreadyShow---result:" + result);
        return result;
    }

    /**
     * Frequency type 1 always shows, type 2 shows once ever per id, type 3 shows once per calendar
     * day per id, and any other type never shows. A null response, data or info object also gives
     * false. Example: type 3, id 42, cache entry "42" stamped earlier today gives false.
     */
    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        boolean result = false;
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            int type = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
            int id = response.getData().getAnnouncementInfoDTO().getId();
            switch (type) {
            case 1:
                result = true;
                break;
            case 2:
                result = !haveAlreadyShow(id);
                break;
            case 3:
                result = !todayAlreadyShow(id);
                break;
            default:
                result = false;
                break;
            }
        }
        log("canShowAnnouncement---result:" + result);
        return result;
    }

    @Override
    public void initInGameFirstSceneLoadEnd(final Context context) {
        if (OnlineConfigAgent.getHasFetchedNewConfigAtLaunch()) {
            checkAndShowAnnouncement(context);
        } else {
            log("onlineConfig is null，add onlineConfig callback");
            addOnlineConfigCallback(context);
        }
    }

    @Override
    public void onConfigChanged() {
        if (cacheDialog != null) {
            if (cacheDialog.isShowing()) {
                cacheDialog.resizeWindow(cacheDialog.getContext());
            }
        }
    }

    /**
     * Expects non-null data and info, because nothing here checks them. It reads the whole map,
     * replaces the entry for this id with the current time, and writes the whole map back. A later
     * showing therefore overwrites the earlier time, which is what the type 3 daily check reads.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);
        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cacheBean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        cacheMap.put("" + id, cacheBean);
        String cache = new Gson().toJson(cacheMap);
        log("saveCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cache);
    }

    /**
     * The showing is recorded before any dialog appears, so for an image announcement a failed
     * download still counts as shown for the type 2 and type 3 rules.
     */
    public void showAnnouncementDialog(final AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:" + response);
        if (response != null && response.getData() != null && response.getData().getAnnouncementInfoDTO() != null) {
            saveAnnouncementInfo(response);
            int showType = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
            // getIdentifier returns 0 when no style of that name exists in the app package; that
            // value is then passed to the dialog constructors.
            final Activity activity = (Activity)UserAppHelper.getInstance().getMainAct();
            int screenType = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());
            // Announcement type 1 is text and type 2 is image; any other type is recorded as shown
            // but no dialog opens.
            if (showType == 1) {
                // For text, onReady fires immediately; for images, it fires only after the
                // download succeeds.
                AnnouncementEventUtil.onReady();

                AnnouncementBaseDialog annDialog = new AnnouncementTextDialog(activity, screenType);
                cacheDialog = annDialog;
                annDialog.setDialogInfo(response);
                annDialog.show();
            } else if (showType == 2) {
                // The image is stored under the announcement id as a string, and the name returned
                // on success is handed to the image dialog.
                AnnouncementNetUtil.downloadImage(activity, getImagePath(activity, response), "" + response.getData().getAnnouncementInfoDTO().getId(), new NetCallback<String>() {
                    @Override
                    public void onFailed(String code, String errorMsg) {
                        // Download failures are only logged, and no dialog is shown.
                        log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                    }

                    @Override
                    public void onSuccess(String name) {
                        log("onSuccess:" + name);
                        AnnouncementEventUtil.onReady();
                        AnnouncementImageDialog imageDialog = new AnnouncementImageDialog(activity, screenType);
                        cacheDialog = imageDialog;
                        imageDialog.setDialogInfo(response);
                        imageDialog.setName(name);
                        imageDialog.show();
                    }
                });
            }
        }
    }
}
