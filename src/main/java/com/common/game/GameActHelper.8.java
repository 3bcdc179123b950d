package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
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
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.permission.NotificationHelper;
import com.common.common.ranklist.RankListHelper;
import com.common.common.redeem.RedeemHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.PhotoPickHelper;
import com.common.common.utils.Logger;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.game.feed.C2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.game.utils.SqliteUtil;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.ranklist.IRanklistCallback;
import com.common.route.redeem.RedeemCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public final static String TAG = "COM-" + GameActHelper.class.getName();
    public static String SP_KEY_START_COUNT = "StartCount";
    private static C2dxSound sC2dSound;

    /**
     * 按key查询存储的数据
     *
     * @param key
     * @return
     */
    public static String queryJSSqliteDataByKey(String key) {
        Context act = UserAppHelper.curApp();
        // Reads the value stored under key from the app's SQLite store for the current app
        // context.
        String jsonString = SqliteUtil.getItemValue(act, key);
        Logger.LogD(TAG, "queryJSSqliteDataByKey, key = " + key + ",value = " + jsonString);
        return jsonString;
    }

    public static void reportException(final int level, final String message, final String detail, String errorKey, boolean useErrorKey) {
        Logger.LogD(TAG, "reportException---call");
        BuglyHelper.reportException(level, message, detail, errorKey, useErrorKey);
    }

    /**
     * 主动调用视频广告
     *
     * @param showInterstital 显示插屏
     * @param type
     * @return
     */
    public static boolean playVideoStatic(boolean showInterstital, String type) {
        Logger.LogD(TAG, "playVideoStatic showInterstital = " + showInterstital + ", game = " + type);
        // Returns whatever the ads manager reports for whether the video could be played.
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, type);
    }

    //--------------------------------  支付部分    -------------------------------------
    public static void refundProductFinishStatic(String orderNo) {
        Logger.LogD(TAG, "refundProductFinishStatic---orderNO:" + orderNo);
        PayManagerTemplate.refundProductFinishStatic(orderNo);
    }

    /**
     * 查询未完成的订单
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.LogD("quaryUnFinishOrderFromServerStatic");
        // Returns the pay manager's result directly.
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    public static void queryOrderfromServerStatic(String orderID, int status) {
        Logger.LogD(TAG, "queryOrderfromServerStatic orderID = " + orderID + ", status = " + status);
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    public static String restoreProductStatic(String productId) {
        Logger.LogD("restoreProductStatic---productID:" + productId);
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    //--------------------------------  排行榜    -------------------------------------
    /**
     * 排行添加用户排行数据
     *
     * @param rankProp             排行属性
     * @param userId               用户id
     * @param rankPropertyName     排行属性名称
     * @param customMark           自定义标识
     * @param rankTimeSectionValue 时间段
     */
    public static void ranklistAddRankData(String rankProp, String userId, String rankPropertyName, String customMark, int rankTimeSectionValue) {
        // Adds a rank record for the current game id and OS country code; the result reaches the
        // game through ranklistAddRankDataCallback with 0 on success.
        Logger.LogD(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:" + userId + ",rankPropertyName:" + rankPropertyName + ",customName:" + customMark + ",timeSection:" + rankTimeSectionValue);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        // A missing or finishing activity makes the call a silent no-op, so the game gets no
        // callback at all in that case.
        if (act == null || act.isFinishing()) {
            return;
        }

        // The rank request and its callback setup run on the UI thread because these static entry
        // points may be called from the game thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.addRankData(gameId, rankProp, userId, area, rankPropertyName, customMark, rankTimeSectionValue, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistAddRankData---onSuccess:" + data);
                        UserGameHelper.ranklistAddRankDataCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code + ",msg:" + msg);
                        // A non-numeric or null code leaves the status at -1, so the game always
                        // receives an int; 0 is reserved for success in these rank callbacks.
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistAddRankDataCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行查询排行信息
     */
    public static void ranklistQueryRank() {
        Logger.LogD(TAG, "ranklistQueryRank");
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRank(gameId, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryRank---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行周期内的排行列表
     *
     * @param userId
     * @param customName       自定义标识
     * @param rank
     * @param size
     * @param timeSection      时间段
     * @param rankPropertyName 指定查询的排行属性名称
     */
    public static void ranklistQueryRankList(String userId, String customName, int rank, int size, int timeSection, String rankPropertyName) {
        Logger.LogD(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryRankList---onSuccess:" + data);
                        UserGameHelper.ranklistQueryRankListCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryRankList-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryRankListCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    /**
     * 排行用户最高排行周期内排行信息
     *
     * @param userId
     * @param customName       自定义标识
     * @param timeSection      时间段
     * @param rankPropertyName 指定查询的排行属性名称
     */
    public static void ranklistQueryUserRankList(String userId, String customName, int timeSection, String rankPropertyName) {
        Logger.LogD(TAG, "ranklistQueryUserRankList---userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        String gameId = UserApp.getGameId();
        String area = getOsCountryCode();
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()) {
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RankListHelper.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, new IRanklistCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "ranklistQueryUserRankList---onSuccess:" + data);
                        UserGameHelper.ranklistQueryUserRankListCallback(0, data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "ranklistQueryUserRankList-onFail code:" + code + ",msg:" + msg);
                        int statusCode = -1;
                        try {
                            statusCode = Integer.valueOf(code);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        UserGameHelper.ranklistQueryUserRankListCallback(statusCode, msg);
                    }
                });
            }
        });
    }

    //--------------------------------  重新开始游戏重启App相关方法    -------------------------------------
    public static void restartAppStatic() {
        Logger.LogD(TAG, "restartAppStatic---call");
        Context act = UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE is added from API 23 upward; newer Android versions reject a
            // PendingIntent that states neither mutability flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means repeated restart calls reuse and
            // update one PendingIntent instead of stacking several.
            PendingIntent pi = PendingIntent.getActivity(act, 0,
                    act.getPackageManager().getLaunchIntentForPackage(act.getPackageName()),
                    flags);
            AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            // The alarm is set before doAppExit so the launch intent fires about 1000 ms after the
            // process exits; with no main activity no alarm is set and the app only exits.
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi); // 1秒钟后重启应用
        }

        // Exit runs even when no main activity was found, so a restart request can end the app
        // without relaunching it.
        UserAppHelper.getInstance().doAppExit();
    }

    public static void redeemGetAllInfoStatic() {
        Logger.LogD(TAG, "redeemGetAllInfoStatic");
        // Assumes the game template is a MainGameAct with a live activity; there is no null check
        // here, unlike the rank methods.
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemGetAllInfo(new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onSuccess---data:" + data);
                        // Success is reported as the string "1", while failures pass the helper's
                        // code through unchanged, so redeem callbacks use string codes rather than
                        // the int codes of the rank callbacks.
                        UserGameHelper.redeemGetAllInfoCallback("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "redeemGetAllInfoStatic---onFail---code:" + code + ",msg:" + msg);
                        UserGameHelper.redeemGetAllInfoCallback(code, msg);
                    }
                });
            }
        });
    }

    public static void redeemGetCodeStatic(final String id) {
        Logger.LogD(TAG, "redeemGetCodeStatic");
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemGetCode(id, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onSuccess---data:" + data);
                        // Same convention: "1" marks success, any other string is a failure code
                        // from the helper.
                        UserGameHelper.redeemGetCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG, "redeemGetCodeStatic---onFail---code:" + code + ",msg:" + msg);
                        UserGameHelper.redeemGetCodeCallback(code, msg);
                    }
                });
            }
        });
    }

    public static void redeemVerifyCodeStatic(final String code) {
        Logger.LogD(TAG, "redeemVerifyCodeStatic---code:" + code);
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemVerifyCode(code, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onSuccess---data:" + data);
                        // Same convention: "1" marks success, any other string is a failure code
                        // from the helper.
                        UserGameHelper.redeemVerifyCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Logger.LogD(TAG, "redeemVerifyCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        UserGameHelper.redeemVerifyCodeCallback(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public static void redeemOffCodeStatic(final String id, final String code) {
        Logger.LogD(TAG, "redeemOffCodeStatic---code:" + code);
        Activity act = ((MainGameAct) ActManager.getInstance().getGameTemplate()).getAct();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RedeemHelper.redeemOffCode(id, code, new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onSuccess---data:" + data);
                        // Same convention: "1" marks success, any other string is a failure code
                        // from the helper.
                        UserGameHelper.redeemOffCodeCallback("1", data);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Logger.LogD(TAG, "redeemOffCodeStatic---onFail---code:" + errorCode + ",msg:" + errorMsg);
                        UserGameHelper.redeemOffCodeCallback(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public static void scanDevicesStatic() {
        Logger.LogD(TAG, "scanDevicesStatic");
        BlueToothHelper.scanDevices();
    }

    public static void scanDevicesCancleStatic() {
        Logger.LogD(TAG, "scanDevicesCancleStatic");
        BlueToothHelper.scanDevicesCancle();
    }

    public static boolean sendMessageStatic(byte[] message) {
        Logger.LogD(TAG, "sendMessage ");
        return BlueToothHelper.sendMessage(message);
    }

    /**
     * 申请相册相关权限
     */
    public static void requestAlbumPermissionStatic() {
        Logger.LogD(TAG, "requestAlbumPermissionStatic");
        // The permission check is posted to the UI thread; requestCameraPermissionStatic makes the
        // same check without posting.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        act.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.checkCameraAlbumPermission(new ComCheckPermission() {
                    @Override
                    public void onPermissionResult(boolean isPass) {
                        UserApp.LogD(TAG, "相册权限检查:" + isPass);
                        if (isPass) {
                            UserGameHelper.cameraAlbumPermissionCallback(true);
                        } else {
                            UserGameHelper.cameraAlbumPermissionCallback(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 申请相机权限
     */
    public static void requestCameraPermissionStatic() {
        Logger.LogD(TAG, "requestCameraPermissionStatic");
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Calls the shared camera and album check directly on the caller's thread and reports
        // through the same cameraAlbumPermissionCallback.
        act.checkCameraAlbumPermission(new ComCheckPermission() {
            @Override
            public void onPermissionResult(boolean isPass) {
                UserApp.LogD(TAG, "拍照权限检查:" + isPass);
                if (isPass) {
                    UserGameHelper.cameraAlbumPermissionCallback(true);
                } else {
                    UserGameHelper.cameraAlbumPermissionCallback(false);
                }
            }
        });
    }

    /**
     * 拍照获取图片
     */
    public static void requsetCameraStatic() {
        Logger.LogD(TAG, "requsetCameraStatic");
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // With no activity nothing is launched and imagePickCallback is never called.
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickPicFromCameraWithCompress(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String filePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + filePath);
                            UserGameHelper.imagePickCallback(filePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * 从相册获取图片
     */
    public static void requsetAlbumStatic() {
        UserApp.LogD(TAG, "requsetAlbumStatic");
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();

        // With no activity nothing is launched and imagePickCallback is never called.
        if (act.getAct() != null) {
            act.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoPickHelper.pickPicFromAlbumWithCompress(act.getAct(), new PhotoPickCallBack() {
                        @Override
                        public void onImagePickSuccess(String filePath) {
                            UserApp.LogD(TAG, "图片获取成功:" + filePath);
                            UserGameHelper.imagePickCallback(filePath);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches cloud save data starting from startLevel; nextPage is handed back so the game can
     * request the following page.
     */
    public static void pullCloudArchive(String startLevel) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + startLevel);
        CloudArchiveHelper.getGameSaveInfo(startLevel, new CloudArchiveHelper.GetCloudArchiveCallback() {
            @Override
            public void onResult(int status, String data, String nextPage, String startLevel) {
                UserGameHelper.pullCloudArchiveCallback(status, data, nextPage, startLevel);
            }
        });
    }

    public static void receiveMessageFromWatch() {
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onMessage(String s) {
                UserGameHelper.receiveMessageFromWatchCallBack(s);
            }

            @Override
            public void onFile(String fileAbsolutePath) {
                UserGameHelper.receiveFileFromWatchCallBack(fileAbsolutePath);
            }

            @Override
            public void onConnect(int status) {
                UserGameHelper.receiveMessageConnectStateCallBack(status);
            }
        });
    }

    public static void sendMessageToWatch(String messageStr) {
        WatchHelper.getInstance().sendMessageToWatch(messageStr, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(status);
            }
        });
    }

    public static void sendFileToWatch(final String fileAbsolutePath) {
        WatchHelper.getInstance().sendFileToWatch(fileAbsolutePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int status) {
                UserGameHelper.sendFileToWatchSendResultCallBack(status);
            }
        });
    }

    public static void querySendFileToWatchProgress(String fileAbsolutePath) {
        // Progress is read synchronously and pushed straight back through the callback.
        int progress = WatchHelper.getInstance().querySendFileToWatchProgress(fileAbsolutePath);
        UserGameHelper.querySendFileToWatchProgress(progress);
    }

    public static void requestNoticificationPermission() {
        Logger.LogD(TAG, "requestNoticificationPermission");
        // A missing main activity skips the request with no callback.
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.callNotificationPermission(act);
                }
            });
        }
    }

    public static void requestGameOverBigAdsStatic() {
        Logger.LogD(TAG, "requestGameOverBigAdsStatic ");
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    public static void requestOfferWallAdsStatic(String adsCode) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + adsCode);
        AdsManagerHelper.getInstance().requestOfferWallAds(adsCode);
    }

    /**
     * 游戏内 传递 是否实时展示大图广告
     */
    public static boolean realTimeShowBigAds() {
        String tag = TAG;
        Logger.LogD(tag, "realTimeShowBigAds");
        // True only when both isHWPPS() holds and the RealTimeShowBigAds ads constant is true; the
        // constant defaults to false when absent.
        boolean isHwpps = isHWPPS();
        boolean value = ConstantReader.getAdsContantValueBool("RealTimeShowBigAds", false);
        if (isHwpps && value) {
            UserApp.LogD(tag, "规则判断，当前信息流大图需要：实时请求，实时展示");
            return true;
        }
        return false;
    }

    public static void requestVideoAdsStatic() {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int videoType) {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(videoType);
    }

    public static void removeAdsWidget(int index) {
        UserApp.LogD(TAG, "showAds index = " + index);
        C2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger.LogD(TAG, "removeAdsWidgetStatic index = " + index);
        C2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    //--------------------------------   音效   -----------------------------------------------------------------------
    public static void resumeEffect(int id) {
        Logger.LogD(TAG, "resumeEffect");
        // sC2dSound is used without a null check, so it must be set before any sound call.
        sC2dSound.resumeEffect(id);
    }

    /**
     * 预加载音效，多个文件以逗号分隔
     */
    public static void preloadEffect(String fileName) {
        // Null or empty input does nothing; with commas, e.g. "a.mp3,,b.mp3" preloads a.mp3 and
        // b.mp3 and skips the empty middle entry.
        Logger.LogD(TAG, "preloadEffect");
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.contains(",")) {
                String[] arraySound = fileName.split(",");
                for (int i = 0; i < arraySound.length; i++) {
                    if (!TextUtils.isEmpty(arraySound[i]))
                        sC2dSound.preloadEffect(arraySound[i]);
                }
            } else {
                sC2dSound.preloadEffect(fileName);
            }
        }
    }

    public static void resumeAllEffects() {
        Logger.LogD(TAG, "resumeAllEffects");
        sC2dSound.resumeAllEffects();
    }

    public static void removeNewIconAndStreamerAdsStatic(String adKey, int viewId) {
        UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + viewId);
        FeedNativeHelper.getInstance().removeNewIconAndStreamerAdsStatic(adKey, viewId);
    }

    /**
     * Exposed to JavaScript but has an empty body, so calling it has no effect.
     */
    @JavascriptInterface
    public static void removeFeedAd() {
    }

    public static void requestRecordAudioPermission() {
        Logger.LogD(TAG, "requestAudioPermission");
        VoiceControlHelper.requestRecordAudioPermission();
    }

    /**
     * 启动次数加一并保存
     */
    public static void saveStartNum(Context context) {
        Logger.LogD(TAG, "saveStartNum");
        // Reads the stored count with default "0" and adds one, so the first launch stores "1"; a
        // non-numeric stored value throws NumberFormatException.
        int startCount = Integer.valueOf(UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0")).intValue() + 1;
        // The count is stored as a string, matching how it is read back above.
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, "" + startCount);
    }
}
