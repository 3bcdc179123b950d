package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.GDPRHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CountryCodeUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that the game calls to read device, app, channel, storage and configuration details.
@SuppressLint("NewApi")
@Keep
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();
    private static C2dxSound sC2dSound;
    private static boolean delayelayInitThirtySDK = false;

    public static boolean getDelayInitThirtySDK() {
        Logger.LogD(TAG, "getDelayInitThirtySDK");
        return delayelayInitThirtySDK;
    }

    public static int getBannerHeightStatic() {
        Logger.LogD(TAG, "getBannerHeightStatic");
        return AdsManagerHelper.getInstance().getBannerHeight();
    }

    public static float getBannerSizeScale(int channelType) {
        Logger.LogD(TAG, "getBannerSizeScale pos = " + channelType);
        return AdsManagerHelper.getInstance().getBannerSizeScale(channelType);
    }

    public static String getBackupUrlStatic(String oldUrl) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");
        return BaseActivityHelper.getBackupUrlStatic(oldUrl);
    }

    public static String getClipboardMsg(Context context) {
        Logger.LogD(TAG, "getClipboardMsg");
        String result = "";
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb.hasPrimaryClip()) {
                ClipData data = cmb.getPrimaryClip();
                int count = data.getItemCount();
                UserApp.LogD(TAG, "count = " + count);
                // Text from every clip item is concatenated in order; any failure returns what was
                // gathered so far, or an empty string.
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = data.getItemAt(i);
                    CharSequence charSeq = item.coerceToText(context);
                    result += charSeq;
                }
                UserApp.LogD(TAG, "msg = " + result);
            } else {
                UserApp.LogD(TAG, "getClipboardMsg is Empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppLocal() {
        Logger.LogD(TAG, "getAppLocal");
        int appLocalInt = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        return appLocalInt;
    }

    public static int getChannelTypeStatic() {
        Logger.LogD(TAG, "getChannelTypeStatic");
        int channelType = ConstantReader.getAdsContantValueInt("ChannelType", 0);
        return channelType;
    }

    public static int getCommentType() {
        Logger.LogD(TAG, "getCommentType");
        int commentType = ConstantReader.getAdsContantValueInt("GooglePlayCommentType", 0);
        return commentType;
    }

    public static String getChannelInfoStatic() {
        Logger.LogD(TAG, "getChannelInfoStatic");
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        tempMap.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        tempMap.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        tempMap.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        tempMap.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());
        String result = (new Gson()).toJson(tempMap);
        Logger.LogD(TAG, "getChannelInfoStatic---result:" + result);
        return result;
    }

    public static int getGDPRStateCodeStatic() {
        Logger.LogD(TAG, "getGDPRStateCode");
        int result = GDPRHelper.getGDPRStateCode((Activity) UserAppHelper.getInstance().getMainAct());
        Logger.LogD(TAG, "getGDPRStateCode---result:" + result);
        return result;
    }

    public static int getDesignModeStatic() {
        Logger.LogD(TAG, "getDesignModeStatic");
        int result = UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
        return result;
    }

    public static String getConnectionDevicesStatic() {
        Logger.LogD(TAG, "getConnectionDevicesStatic");
        return BlueToothHelper.getConnectionDevices();
    }

    public static String getBluetoothName() {
        Logger.LogD(TAG, "getBluetoothName ");
        return BlueToothHelper.getBluetoothName();
    }

    public static String getBuglyId() {
        String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        UserApp.LogD("游戏调用获取buglyID:" + buglyId);
        return buglyId;
    }

    public static int getAudioDecibelStatic() {
        int db = VoiceControlHelper.getAudioDecibelStatic();
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "getAudioDecibelStatic: " + db);
        }
        return db;
    }

    public static String getAppPackage(int appIdx) {
        Logger.LogD(TAG, "getAppPackage");
        // Each branch compares against AppID ordinals, so reordering or inserting AppID constants
        // changes which package the game's index maps to; an unknown index yields an empty string.
        if (AppID.Sina.ordinal() == appIdx) {
            return "com.sina.weibo";
        } else if (AppID.Wechat.ordinal() == appIdx) {
            return "com.tencent.mm";
        } else if (AppID.QQ.ordinal() == appIdx) {
            return "com.tencent.mobileqq";
        } else if (AppID.QQZone.ordinal() == appIdx) {
            return "com.tencent.mobileqq";
        } else if (AppID.Facebook.ordinal() == appIdx) {
            return "com.facebook.katana";
        } else if (AppID.Twitter.ordinal() == appIdx) {
            return "com.twitter.android";
        } else {
            return "";
        }
    }

    public static float getEffectsVolume() {
        Logger.LogD(TAG, "getEffectsVolume");
        // sC2dSound is never assigned in this class, so it must be set before this is called.
        return sC2dSound.getEffectsVolume();
    }

    public static String getAppNameStatic() {
        Logger.LogD(TAG, "getAppNameStatic");
        String result = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger.LogD(TAG, "getAppNameStatic---name:" + result);
        return result;
    }

    public static String getDeviceInfo() {
        Logger.LogD(TAG, "getDeviceInfo");
        Map<String, Object> tempMap = new LinkedHashMap<>();
        // 全面屏保护区高度
        Integer notchHeight = 0;
        tempMap.put("notchHeight", notchHeight);
        // 屏幕密度
        float density = UserApp.curApp().getResources().getDisplayMetrics().density;
        tempMap.put("screenScale",density);
        // 像素高、宽
        tempMap.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));

        // 设备型号
        String deviceType;
        // Model is reported in the form the game expects, "iPad" for tablets and "iPhone"
        // otherwise.
        if(isTabletDevice(UserApp.curApp())){
            deviceType = "iPad";
        }else{
            deviceType = "iPhone";
        }
        tempMap.put("model", deviceType);
        // 屏幕宽高
        tempMap.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / density);
        tempMap.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / density);
        tempMap.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
        tempMap.put("version", "" + Build.VERSION.SDK_INT);
        // 底部安全区域高度
        tempMap.put("bottomSafeAreaHeight", notchHeight);
        String result = (new Gson()).toJson(tempMap);
        return result;
    }

    public static int getDeviceLocalStatic() {
        Logger.LogD(TAG, "getDeviceLocalStatic");
        String channelLocal;
        int countryCode;
        // A nonzero AppLocation maps the channel locale to a country MCC; with AppLocation 0 the
        // game receives the fixed default code 100.
        if (getAppLocal() != 0) {
            channelLocal = UserApp.curApp().getChannelLocal();
            countryCode = CountryCodeUtils.getCountryMCC(channelLocal);
        } else {
            // 投放地区为0时返回默认Code
            channelLocal = "";
            countryCode = 100;
        }
        UserApp.LogD(TAG, "游戏调用，获取地区:" + channelLocal + ",返回游戏Code:" + countryCode);
        return countryCode;
    }

    public static String getAppVerType() {
        Logger.LogD(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }

    /**
     * Returns a JSON object holding only those entries of the named preferences file whose keys
     * appear in the key array.
     */
    public static String getDataFromStore(String userDefault, String key) {
        SharedPreferences helper = UserAppHelper.curApp().getSharedPreferences(userDefault, Context.MODE_PRIVATE);
        Map<String, ?> allData = helper.getAll();
        // 创建一个JSONObject对象
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : allData.entrySet()) {
                String entryKey = entry.getKey();
                Object value = entry.getValue();
                // The key argument must be a JSON array text of key names; it is parsed once per
                // stored entry, and a malformed array aborts the loop through the JSONException
                // handler, returning whatever was collected so far (an empty object if it fails on
                // the first entry).
                JSONArray keysArray = new JSONArray(key);
                for (int i = 0, length = keysArray.length(); i < length; i++) {
                    if (Objects.equals(entryKey, keysArray.getString(i))) {
                        // 根据值的不同类型存入JSON
                        if (value instanceof String) {
                            jsonObject.put(entryKey, (String) value);
                        } else if (value instanceof Integer) {
                            jsonObject.put(entryKey, (Integer) value);
                        } else if (value instanceof Boolean) {
                            jsonObject.put(entryKey, (Boolean) value);
                        } else if (value instanceof Float) {
                            // Float is widened to double before being put into the JSON object;
                            // other types not listed, such as string sets, are logged and skipped.
                            jsonObject.put(entryKey, ((Float) value).doubleValue());
                        } else if (value instanceof Long) {
                            jsonObject.put(entryKey, (Long) value);
                        } else {
                            Logger.LogD(TAG, "[getDataFromStore]不支持的类型，键：" + entryKey + "，值：" + value);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.LogD(TAG, "[getDataFromStore] JSONException: " + e.getMessage());
        }
        // 输出JSON字符串
        return jsonObject.toString();
    }

    /*
     * 前游戏调用方法：获取Firebase在线参数
     * 参数1：参数键
     * 返回：参数值
     * */
    public static String getFireConfigValue(String key) {
        String value = FirebaseHelper.getFireConfigValue(key);

        // A missing Firebase value is returned as an empty string so the game never receives null.
        if (value == null) {
            value = "";
        }

        UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + value);
        return value;
    }

    /*
     * 获取应用的包名
     * */
    public static String getAppPkgName(Context context) {
        Logger.LogD(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }

    public static String getExternalCacheDirPathStatic() {
        Logger.LogD(TAG, "getExternalCacheDirPathStatic");
        String extStoragePath = "";
        Context appContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
        // External cache is used when storage is mounted or not removable and the directory
        // exists; otherwise the internal cache directory is used. Either way the path ends with a
        // separator.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && appContext.getExternalCacheDir() != null) {
            extStoragePath = appContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        }
        return TextUtils.isEmpty(extStoragePath) ? appContext.getCacheDir().getAbsolutePath() + File.separatorChar : extStoragePath;
    }

    @JavascriptInterface
    public static long getFirstInstallTime() {
        Logger.LogD(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    public static String getDeviceUUID(Context context) {
        Logger.LogD(TAG, "getDeviceUUID");
        String uuid = SharedPreferencesUtil.getInstance().getStringWithTag("GameActHelper", "uuid", "");
        // The UUID is generated once and persisted, so later calls return the same value for this
        // install.
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setStringWithTag("GameActHelper", "uuid", uuid);
        }
        return (null == uuid) ? "" : uuid;

    }

    public static int getDaysByFirstLaunch() {
        Logger.LogD(TAG, "getDaysByFirstLaunch");
        return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
    }

    public static long getAppLastLaunchTimeStatic() {
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic");
        long time = AppLuncherDayUtil.getInstance().getAppLastLaunchTime();
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    public static int getDrawVideoButtonStatusStatic() {
        Logger.LogD(TAG, "getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    public static int getBatteryInfo() {
        Logger.LogD(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        // Without a main activity the battery level is reported as 0; otherwise it is the capacity
        // percentage.
        if (context != null) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            return currentLevel;
        } else {
            return 0;
        }
    }

    public static int getDurationTimeStatic() {
        Logger.LogD(TAG, "getDurationTimeStatic");
        // The stored liveTime value is converted to int, falling back to 0 when it is absent or
        // not numeric.
        return TypeUtil.ObjectToIntDef(UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0"), 0);
    }

    public static int getEvaluateMode() {
        Logger.LogD(TAG, "getEvaluateMode");

        // Always returns 0.
        return 0;
    }

    public static void getExternalPurchaseResultStatic() {
        Logger.LogD(TAG, "getExternalPurchaseResultStatic");
        // Success results are forwarded to UserGameHelper; only the success callback is handled
        // here.
        PayManagerTemplate.getExternalPurchaseResultStatic(new ExternalPurchaseCallback() {
            @Override
            public void onExternalPurchaseSuccessCallBack(String orderId, String signedTx) {
                Logger.LogD(TAG, "onExternalPurchaseSuccessCallBack" + " orderId = " + orderId + " json = " + signedTx);
                UserGameHelper.onExternalPurchaseSuccessCallBack(orderId, signedTx);
            }
        });
    }

    public static void getFixOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    public static void getFailedOrdersByPlatStatic() {
        Logger.LogD(TAG, "getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /*
     * 前游戏调用方法：获取应用信息页版本，使用通用信息页时为2，否则为1
     * */
    public static int getAppInfoPageVersion() {
        Logger.LogD(TAG, "getAppInfoPageVersion");
        // Returns 2 when the common info page is in use, else 1.
        return PreVersionHelper.getUseAppCommonInfoPage() ? 2 : 1;
    }

    /*
     * 前游戏调用方法：获取应用Key
     * */
    public static String getAppKey() {
        Logger.LogD(TAG, "getAppKey");
        return	UserApp.getAppKey();
    }

    /*
     * 前游戏调用方法：获取设备信息
     * 参数1：设备信息类型，见类DeviceType，顺序:UUID,MAC,IDFA,ANDROIDID,IMEI,IMSI
     * */
    public static String getDeviceMsg(int deviceType) {
        Logger.LogD(TAG, "getDeviceMsg");
        Context context = UserAppHelper.getInstance().getMainAct();
        String deviceMsg = "";
        // Indices follow DeviceType declaration order: UUID 0, MAC 1, IDFA 2, ANDROIDID 3, IMEI 4,
        // IMSI 5. IDFA (2) has no branch and falls through to the empty string, as does any
        // out-of-range value.
        if(deviceType == DeviceType.UUID.ordinal()) {
            return getDeviceUUID(context);
        } else if (deviceType == DeviceType.MAC.ordinal()) {
            return getDeviceMac(context);
        } else if (deviceType == DeviceType.ANDROIDID.ordinal()) {
            return getAndroidID(context);
        } else if (deviceType == DeviceType.IMEI.ordinal()) {
            return getDeviceIMEI(context);
        } else if (deviceType == DeviceType.IMSI.ordinal()) {
            return getDeviceIMSI(context);
        }

        return deviceMsg;
    }

    /*
     * 前游戏调用方法：获取设备ID
     * */
    @JavascriptInterface
    public static String getDeviceId() {
        Logger.LogD(TAG, "getDeviceId");
        return DevicesUtils.getDeviceId();
    }

    /*
     * 前游戏调用方法：获取设备的Mac地址
     * */
    public static String getDeviceMac(Context context) {
        Logger.LogD(TAG, "getDeviceMac");
        return DevicesUtils.getLocalMacAddress(context);
    }

    /*
     * 前游戏调用方法：获取设备的IMEI
     * */
    public static String getDeviceIMEI(Context context) {
        Logger.LogD(TAG, "getDeviceIMEI");
        return DevicesUtils.getIMEI();
    }

    /*
     * 前游戏调用方法：获取设备的IMSI
     * */
    public static String getDeviceIMSI(Context context) {
        Logger.LogD(TAG, "getDeviceIMSI");
        return DevicesUtils.getIMSI();
    }

    /*
     * 前游戏调用方法：获取路径所在分区的可用空间
     * 参数1：路径
     * 返回值：大小（单位：M）
     * */
    public static int getAvailableSize(String filePath) {
        Logger.LogD(TAG, "getAvailableSize---path:" + filePath);
        StatFs stat = null;
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            stat = new StatFs(filePath);
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } catch(Exception e) {
            Logger.LogD(TAG, "getAvailableSize---e:" + e.toString());
            // An unreadable or invalid path reports 0 MB rather than throwing.
            return 0;
        }

        // Bytes are converted to megabytes by dividing by 1024 twice, e.g. 4096-byte blocks times
        // 262144 free blocks gives 1 GiB, returned as 1024; the cast truncates any fraction.
        return (int) (availableBlocks * blockSize / 1024.0f / 1024.0f);
    }

    /*
     * 前游戏调用方法：获取app图标的本地路径
     * 返回值：路径
     * */
    public static String getAppIconPathStatic() {
        Logger.LogD(TAG, "getAppIconPathStatic");

        int iconId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon",
                "mipmap", UserApp.curApp().getMainAct().getPackageName());
        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), iconId);
        Bitmap iconBitmap = null;
        if(drawable instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(drawable instanceof AdaptiveIconDrawable) {
                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }

        File file = new File(UserApp.curApp().getMainAct()
                .getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // An old icon file is removed first so a stale image never survives a failed or skipped
        // write.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);

            // When no bitmap could be produced, the file is still created empty and its path is
            // returned.
            if(iconBitmap != null) {
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String path = file.getAbsolutePath();
        Logger.LogD(TAG, "getAppIconPathStatic---path:" + path);
        return path;
    }

    /*
     * 已废弃：取消账号状态查询，直接回调固定结果
     * */
    @Deprecated
    public static void getCancelAccountStatus(String token) {
        // Reports the fixed result state -1, code 0, empty message to the game and performs no
        // query.
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");
        int state = -1;
        int code = 0;
        String msg = "";
        UserGameHelper.getCancelAccountStatusCallback(state, code, msg);
    }

    /**
     * Ordinals are part of the game-facing contract used by getDeviceMsg; keep the declaration
     * order fixed.
     */
    private enum DeviceType {
        UUID,
        MAC,
        IDFA,
        ANDROIDID,
        IMEI,
        IMSI
    }

    /**
     * Ordinals are part of the game-facing contract used by getAppPackage; keep the declaration
     * order fixed.
     */
    private enum AppID {
        Sina,
        Wechat,
        QQ,
        QQZone,
        Facebook,
        Twitter
    }

    public static int getGameBanHaoType() {
        UserApp.LogD(TAG,"getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
        int banHaoType = 0;
        //非简体中文直接返回1
        if (!UserApp.curApp().getChannelLocal().contains("cn")){
            UserApp.LogD(TAG,"getGameBanHaoType,非简体中文");
            return 1;
        }
        //海外版
        if (getAppLocal() == 1){
            UserApp.LogD(TAG,"getGameBanHaoType,非国内应用");
            return 1;
        }

        //默认设置为1，表示不显示,当在线参数返回0时再显示
        banHaoType = 1;
        String banHaoTypeStr = OnlineConfigAgent.getConfigParams("ShowBanhaoInGame");
        UserApp.LogD(TAG,"getGameBanHaoType,在线参数ShowBanhaoInGame："+banHaoTypeStr);
        // Only the exact online value "0" shows the text button (returns 0); empty, missing or any
        // other value keeps 1.
        if (!TextUtils.isEmpty(banHaoTypeStr)){
            if("0".equals(banHaoTypeStr)) {
                UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
                //显示
                banHaoType = 0;
            }
        }
        return banHaoType;
    }
}
