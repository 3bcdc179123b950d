package com.common.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.GoogleAssetDeliveryHelper;
import com.common.common.helper.VoiceControlHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.permission.PermissionUtil;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.IntentParser;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.SpPrefsFileUtil;
import com.common.game.utils.IpLocationUtil;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
@SuppressLint("NewApi")
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-"+ GameActHelper.class.getName();

    static public String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";

    /**
     * Returns a JSON object string, either {"OpenAppInfo":"android_<info>"} or "{}" when nothing
     * is pending. The info is handed out only once, because it is cleared after the first read.
     */
    static public String getOpenAppUserInfoStatic() {
        Logger.LogD(TAG, "getOpenAppUserInfoStatic---call");

        JSONObject jsonObject = new JSONObject();

        String openAppInfo = IntentParser.getOpenAppUserInfo();

        if (!TextUtils.isEmpty(openAppInfo)) {
            try {
                // The "android_" prefix tags the platform for the receiver. A put failure is only
                // logged, and the info is still cleared below, so a failed read loses it.
                jsonObject.put("OpenAppInfo", "android_"+ openAppInfo);
            } catch (JSONException e) {
                Logger.LogD(TAG, "getOpenAppUserInfoStatic---error:" + e);
            }

            // 获取完毕，清空
            IntentParser.clearOpenAppUserInfo();
        }
        return jsonObject.toString();
    }

    /**
     * Kept for callers of the old API. It always answers the location callback with code -1, empty
     * strings and zero coordinates, so a waiting caller still gets a reply.
     */
    @Deprecated
    static public void getLocationStatic() {
        // 已经废弃这个方法
        Logger.LogE(TAG, "getLocationStatic---:This method has been revoked");
        UserGameHelper.locationCallback(-1 , "", "", "", "", 0, 0);
    }

    /**
     * Guards against stacking requests while one is pending. The callback clears it, and the game
     * receives the result through UserGameHelper.OnlineIsoCountryCodeCallback rather than as a
     * return value.
     */
    static private boolean getOnlineOsCountryCodeIng = false;
    static public void getOnlineOsCountryCode() {
        Logger.LogD(TAG, "getOnlineOsCountryCode");
        if (!getOnlineOsCountryCodeIng) {
            DevicesUtils.getOnlineOsCountryCode(new DevicesUtils.OnlineIsoCountryCodeCallback() {
                @Override
                public void onIsoCountryCodeResult(String isoCountryCode) {
                    Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + isoCountryCode);
                    UserGameHelper.OnlineIsoCountryCodeCallback(isoCountryCode);
                    getOnlineOsCountryCodeIng = false;
                }
            });
        }
        // Set after the request is started, not before it. If DevicesUtils answers synchronously
        // inside the call, this line sets the flag back to true after the callback has cleared it.
        getOnlineOsCountryCodeIng = true;
    }

    /**
     * These helpers read the shared SpPrefsFileUtil store, and the supplied default is returned
     * when the key is absent.
     */
    static public boolean getGameUserDefalutBooleanValue(Context context, String key, boolean defValue) {
        Logger.LogD(TAG, "getGameUserDefalutBooleanValue");
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getBooleanValue(key, defValue);
    }

    static public int getGameUserDefalutIntValue(Context context, String key, int defValue) {
        Logger.LogD(TAG, "getGameUserDefalutIntValue");
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getIntValue(key, defValue);
    }

    static public String getGameUserDefalutStringValue(Context context,String key, String defValue) {
        Logger.LogD(TAG, "getGameUserDefalutStringValue");
        SpPrefsFileUtil spPrefsFileUtil = SpPrefsFileUtil.getInstance(context);
        return spPrefsFileUtil.getStringValue(key, defValue);
    }

    /**
     * The switch defaults to 1 when "TagMusic" has never been stored. getGameSoundSwitch reads
     * "TagSound" with the same default.
     */
    public static int getGameMusicSwitch() {
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
        UserApp.LogD(TAG, "平台获取游戏背景音乐开关:"+musicSwitch);
        return musicSwitch;
    }

    public static int getGameSoundSwitch() {
        int musicSwitch = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
        UserApp.LogD(TAG, "平台获取游戏音效开关:"+musicSwitch);
        return musicSwitch;
    }


    /**
     * Returns the GAME folder path, preferring the app-specific external files directory when
     * isAvailable() says so, and otherwise using <filesDir>/GAME. Any exception yields "" rather
     * than null, so callers should check for an empty string.
     */
    static public String getGameSourcePath() {
        Logger.LogD(TAG, "getGameSourcePath");
        File path;
        try
        {
            if (isAvailable()) {
                path = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            } else {
                path = new File(UserApp.curApp().getFilesDir().getPath() + "/GAME");
            }

            if(!path.exists()){
                // mkdir creates only the last path segment, and its result is ignored. The path is
                // returned even if the folder could not be created.
                path.mkdir();
            }

            return path.getPath();

        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public static String getOsVersion() {
        UserApp.LogD(TAG, "getOsVersion");
        return UserApp.getOsVersion();
    }

    public static String getMode() {
        UserApp.LogD(TAG, "getMode");
        return UserApp.getMode();
    }

    public static String getGlobeIntent() {
        UserApp.LogD(TAG, "getGlobeIntent");
        return BaseActivityHelper.getGlobeIntent();
    }

    public static long getGoogleAssetDownloadSize(String moduleName) {
        long downLoadSize = GoogleAssetDeliveryHelper.getGoogleAssetDownloadSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:" + moduleName+"---downLoadSize:"+downLoadSize);
        return downLoadSize;
    }

    public static String getGoogleAssetPath(String moduleName) {
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:"+moduleName);

        String path = GoogleAssetDeliveryHelper.getGoogleAssetPath(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" +moduleName+ "---path:" + path);

        return path;
    }

    public static long getGoogleAssetTotalSize(String moduleName) {
        long totalSize = GoogleAssetDeliveryHelper.getGoogleAssetTotalSize(moduleName);
        UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:" + moduleName+"---totalSize:"+totalSize);
        return totalSize;
    }


    /**
     * Returns the notch height, optionally raised to at least the status bar height. With
     * StatusBarStatus=1, a notch of 80 and a status bar of 96, the result is 96. A height of 0 (no
     * notch) is never raised, so devices without a notch still get 0.
     */
    static public int getNotchHeightStatic() {
        UserApp.LogD(TAG, "getNotchHeightStatic");

        int notchHeight = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
        UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight );

        // Only the value 1 enables the status bar adjustment; 0 (the default) and any other value
        // leave the raw notch height.
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        if (statusBarStatus == 1) {
            UserApp.LogD(TAG, "statusBarStatus:" + statusBarStatus);

            int statusBarHeight = BaseActivityHelper.getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
            UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);

            if (notchHeight > 0) {
                notchHeight = Math.max(statusBarHeight, notchHeight);
            }
        }

        UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight );
        return notchHeight;
    }

    static public String getNotchInfoStatic() {
        Logger.LogD(TAG, "getNotchInfoStatic");
        String notchInfoResult = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchInfo();
        Logger.LogD(TAG, "getNotchInfoStatic---result:" + notchInfoResult);
        return notchInfoResult;
    }

    /**
     * Falls back to the default CDN domain when the key has no entry or maps to an empty string,
     * so callers see the default instead of a blank value.
     */
    static public String getGameCDNDomainStatic(String cdnKey) {
        Logger.LogD(TAG, "getGameCDNDomainStatic---key:" + cdnKey);
        String cdnResult = NetHost.getInstance().getGameCDNDomain(cdnKey);

        if (TextUtils.isEmpty(cdnResult)) {
            cdnResult = NetHost.getInstance().getDefaultGameCDNDomain();
            Logger.LogD(TAG, "getDefaultGameCDNDomain---result:"+cdnResult);
        }

        Logger.LogD(TAG, "getGameCDNDomainStatic---result:"+cdnResult);
        return cdnResult;
    }

    static public String getGameNetGroup() {
        Logger.LogD(TAG, "getGameNetGroup");
        String netGroup = NetHost.getInstance().getNetGroup();
        Logger.LogD(TAG, "getGameNetGroup---result:"+netGroup);
        return netGroup;
    }

    /**
     * An empty bizKey is replaced by "default" before the lookup. bizKey must not be null, because
     * isEmpty() is called on it directly. The same rule applies to the IP and domain variants
     * below.
     */
    static public String getGameBizInfoStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizInfoStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizInfo(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizInfoStatic---result:" + result);
        return result;
    }

    static public String getGameBizIpStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizIpStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizIp(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizIpStatic---result:" + result);
        return result;
    }

    static public String getGameBizDomainStatic(String typeFlag, String bizKey) {
        Logger.LogD(TAG, "getGameBizDomainStatic---gameName:" + typeFlag + ",businessName:" + bizKey);
        String bizName = (bizKey.isEmpty())? "default":bizKey;
        String result = NetHost.getInstance().getGameBizDomain(typeFlag, bizName);
        Logger.LogD(TAG, "getGameBizDomainStatic---result:" + result);
        return result;
    }

    /**
     * Resolves the share URL in this order: online config "ShareUrl", then the local constant
     * "ShareUrl", then a store page built from the package name. The channel decides which store
     * prefix is used. Returns "" only when there is no current app.
     */
    static public String getMarketShareUrl() {
        Logger.LogD(TAG, "getMarketShareUrl");
        UserApp app = UserApp.curApp();
        if(app != null){
            String urlShare = OnlineConfigAgent.getConfigParams("ShareUrl");
            if (TextUtils.isEmpty(urlShare)) {
                urlShare = ConstantReader.getAdsContantValueString("ShareUrl", null);
            }

            if(TextUtils.isEmpty(urlShare)) {
                String urlPrefix = "";
                // Channels containing "google" or "oppo_foreign" take the first prefix, and every
                // other channel takes the second.
                if(UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")){
                    // The prefix is decoded at run time. If decoding fails, the prefix stays ""
                    // and the URL becomes the bare package name.
                    try {
                        urlPrefix = new String(AESCrypt.base64Decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlShare = urlPrefix + UserApp.curApp().getPackageName();
                }else {
                    try {
                        urlPrefix = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlShare = urlPrefix + UserApp.curApp().getPackageName();
                }
            }
            UserApp.LogD(TAG, "游戏调用获取分享URL"+ urlShare);
            return urlShare;
        }else {
            return "";
        }
    }

    @Deprecated
    static public String getPrivacyPolicyUrlStatic() {
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        String result = null;

        String channel = UserApp.getAppChannelStatic();
        if (channel.contains("google")) {
            result = ConstantReader.getAdsContantValueString("PrivacyPolicyUrl", "");
        }else{
            UserApp.LogD("PrivacyPolicyUrl");
            result = "file:///android_asset/privacy.html";
        }
        return result;
    }

    /**
     * The online config "PolicyUrl" wins when it is non-empty. Otherwise the page is chosen by app
     * language, where only the exact value "zh_CN" selects the Chinese page and everything else
     * gets the English one.
     */
    static public String getPolicyUrl(Context context) {
        Logger.LogD(TAG, "getPolicyUrl");

        String policyUrl = BaseActivityHelper.getOnlineConfigParams(context, "PolicyUrl");
        if (TextUtils.isEmpty(policyUrl)) {
            String appLanguage = UserApp.getAppLanguage(context);
            if( "zh_CN".equals(appLanguage) ) {
                policyUrl = "https://policy.example:8512/app/xieyi/common/index_cn.html";
            }else {
                policyUrl = "https://policy.example:8512/app/xieyi/common/index_en.html";
            }
        }
        return policyUrl;
    }

    /**
     * The type argument is only logged. The result reflects the album permission of the game
     * template activity, with 1 meaning granted and 0 meaning not granted.
     */
    static public int getPhotoCameraAuthorizationStateStatic(int type) {
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---type"+type);
        int ret = PermissionUtil.checkAlbumPermission(ActManager.getInstance().getGameTemplate().getAct())? 1:0;
        Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + ret);
        return ret;
    }

    /**
     * The result is delivered asynchronously to UserGameHelper.locationByIpCallback. The first
     * argument is "1" with the location on success, or "0" with the error message on failure.
     */
    static public void getLocationByIpStatic() {
        Logger.LogD(TAG, "getLocationByIpStatic");

        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onFail(String errorMessage) {
                Logger.LogD(TAG, "onFail---msg:" + errorMessage);
                UserGameHelper.locationByIpCallback("0", errorMessage);
            }

            @Override
            public void onSuccess(String result) {
                Logger.LogD(TAG, "onSuccess---location:" + result);
                UserGameHelper.locationByIpCallback("1", result);
            }
        });

    }

    static public String getPayVarStatic() {
        Logger.LogD(TAG, "getPayVarStatic");
        String ret = PayManagerTemplate.getPayVarStatic();
        return ret;
    }

    static public String getProductInfoStatic(String productID) {
        Logger.LogD(TAG, "getProductInfoStatic---sku:" + productID);
        String ret = PayManagerTemplate.getProductInfoStatic(productID);
        return ret;
    }

    static public String getProductNameStatic(String productID) {
        Logger.LogD(TAG, "getProductNameStatic---productID:" + productID);
        String ret = PayManagerTemplate.getProductNameStatic(productID);
        return ret;
    }

    static public String getPlatKeyStatic() {
        Logger.LogD(TAG, "getPlatKeyStatic");
        String ret = PayManagerTemplate.getPlatKeyStatic();
        return ret;
    }

    static public int getPayStatusStatic() {
        Logger.LogD(TAG, "getPayStatusStatic");
        int ret = PayManagerTemplate.getPayStatusStatic();
        return ret;
    }

    static public String getMainGameNameStatic() {
        return StatisticFilter.getInstance().getMainGameName();
    }

    /**
     * Maps the app type to an engine code: C_GAME_APP gives 0, while U3D_GAME_APP and any other
     * type give 1.
     */
    static public int getGameHomePageEngineStatic() {
        Logger.LogD(TAG, "getGameHomePageEngineStatic");

        if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            return 0;
        }else if(AppType.U3D_GAME_APP.equals(UserApp.getAppType())) {
            return 1;
        }else {
            return 1;
        }
    }

    @JavascriptInterface
    static public String getInstallVersion() {
        Logger.LogD(TAG, "getInstallVersion");

        String installedVersion = UserApp.getSharePrefParamValue(UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(installedVersion)) {
            // 没有旧版本号，则获取当前新版本号
            installedVersion = getVersionName();
        }
        return installedVersion;
    }

    static public int getLikeType(){
        Logger.LogD(TAG, "getLikeType");
        int likeType = ConstantReader.getAdsContantValueInt("GooglePlayLikeType", 0);
        return likeType;
    }

    /**
     * The argument is logged as a length, but it is passed to BlueToothHelper.getMessage as a
     * type.
     */
    static public byte []getMessageStatic(int type){
        Logger.LogD(TAG, "getMessageStatic length = " + type);

        return BlueToothHelper.getMessage(type);
    }

    /**
     * Returns 1 only when the channel contains "oppo" and the "supportHuTui" constant is true. An
     * empty channel or any other channel gives 0.
     */
    static public int getHuTuiEnableStatic(){
        Logger.LogD(TAG, "getHuTuiEnableStatic");

        int enable = 0;

        String channelStr = UserApp.getAppChannelStatic();
        if(TextUtils.isEmpty(channelStr)){
            return enable;
        }

        if(channelStr.contains("oppo")){
            enable = ConstantReader.getAdsContantValueBool("supportHuTui",false) ? 1:0;
            return enable;
        }

        return enable;
    }

    @JavascriptInterface
    static public String getIMEI() {
        Logger.LogD(TAG, "getIMEI");
        return UserApp.getIMEI();
    }

    @JavascriptInterface
    static public String getIMSI() {
        Logger.LogD(TAG, "getIMSI");
        return UserApp.getIMSI();
    }

    static public int getKeyboardHeightStatic() {
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    static public int getLastGoBackDuStatic() {
        UserApp.LogD("\u6e38\u620f\u8c03\u7528\u83b7\u53d6\u6700\u8fd1\u4e00\u6b21\u5e94\u7528\u5728\u540e\u53f0\u7684\u65f6\u957f");
        return UserApp.curApp().getLastGoBackDu();
    }

    static public String getLocalIpAddress() {
        Logger.LogD(TAG, "getLocalIpAddress");
        return CommonUtil.getLocalIpAddress();
    }

    @JavascriptInterface
    static public String getLocalMacAddress() {
        Logger.LogD(TAG, "getLocalMacAddress");
        return UserApp.getLocalMacAddress(UserApp.curApp());
    }

    @JavascriptInterface
    static public int getLocaleCountryCode() {
        Logger.LogD(TAG, "getLocaleCountryCode");
        return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    static public int getLocaleLanguageCode() {
        Logger.LogD(TAG, "getLocaleLanguageCode");
        return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getLocaleLanguageString() {
        Logger.LogD(TAG, "getLocaleLanguageString");
        return LocaleUtils.getInstance().getLocaleLanguageString(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getLocaleOnlyLanguage() {
        Logger.LogD(TAG, "getLocaleOnlyLanguage");
        return LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
    }

    static public String getMacAdress() {
        Logger.LogD(TAG, "getMacAdress");
        return UserApp.getLocalMacAddress(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * Kept for callers of the old API, and it always returns 0.
     */
    @Deprecated
    static public int getMarketTypeStatic() {
        Logger.LogE(TAG, "getMarketTypeStatic deprecated");
        return 0;
    }

    static public int getMicSupportStatus() {
        int micSupportStatus = VoiceControlHelper.getMicSupportStatus();
        Logger.LogD(TAG, "getMicSupportStatus: " + micSupportStatus);
        return micSupportStatus;
    }

    @JavascriptInterface
    static public String getNetworkTypeStatic() {
        Logger.LogD(TAG, "getNetworkTypeStatic");
        return NetUtil.checkNetworkType((Activity) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * Converts the connection check to 1 for connected and 0 for not connected, for callers that
     * expect an int.
     */
    static public int getNetworkingStateStatic() {
        Logger.LogD(TAG, "getNetworkingStateStatic");
        if (NetUtil.isConnect(UserAppHelper.getInstance().getMainAct())) {
            return 1;
        }
        return 0;
    }

    static public String getOnlineConfigParams(String param) {
        Logger.LogD(TAG, "getOnlineConfigParams param = " + param);
        return BaseActivityHelper.getOnlineConfigParams(param);
    }

    static public String getOnlineConfigParamsByAppVer(String param) {
        Logger.LogD(TAG, "getOnlineConfigParamsByAppVer param = " + param);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(param);
    }

    static public String getOnlineParamHashCode() {
        String hashCode = OnlineConfigAgent.getOnlineParamHashCode();
        Logger.LogD(TAG, "getOnlineParamHashCode = " + hashCode);
        return hashCode;
    }

    @JavascriptInterface
    static public String getOsCountryCode() {
        Logger.LogD(TAG, "getOsCountryCode");
        return UserApp.getOsCountryCode(UserApp.curApp());
    }

    @JavascriptInterface
    @Deprecated
    static public String getOsLanguage() {
        Logger.LogD(TAG, "getOsLanguage");
        return UserApp.getOsLanguage(UserApp.curApp());
    }

    @JavascriptInterface
    static public String getPackageName() {
        Logger.LogD(TAG, "getPackageName");
        return UserApp.curApp().getPackageName();
    }

    @JavascriptInterface
    static public String getPhoneInfo() {
        Logger.LogD(TAG, "getPhoneInfo");
        return UserApp.getPhoneInfo();
    }

    /**
     * Tracks the version seen before the current one. For example, the first run of 1.0 stores
     * lastVerSp=1.0 and returns "". After updating to 1.1, lastVerSp is 1.0, so previVerSp becomes
     * 1.0, lastVerSp becomes 1.1 and "1.0" is returned. Later runs of 1.1 keep returning "1.0"
     * until the version changes again.
     */
    static public String getPreviousVersion() {
        Logger.LogD(TAG, "getPreviousVersion");
        String currentVersion = UserApp.getVersionName(UserApp.curApp());
        String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
        String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        // On a fresh install lastVerSp is empty, so the current version is stored first. That
        // makes the comparison below equal, and previousVersion stays "" on the first run.
        if (TextUtils.isEmpty(lastVersion)) {
            UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);
            lastVersion = currentVersion;
        }
        // 版本变化时，记录上一版本并更新当前版本
        if (!lastVersion.equals(currentVersion)) {
            UserApp.curApp().setSharePrefParamValue("previVerSp", lastVersion);
            UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);
            // Returns the value just written rather than re-reading previVerSp, so the caller sees
            // the new previous version on this same call.
            previousVersion = lastVersion;
        }
        UserApp.LogD("\u83b7\u53d6\u4e0a\u4e00\u7248\u672c\u53f7getPreviousVersion:" + previousVersion);
        return previousVersion;
    }

}
