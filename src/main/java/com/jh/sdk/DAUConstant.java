/*
 * Singleton that builds and sends ad-report query strings. setReportParams gathers app, channel
 * and device values once into the shared reportParams string. getParam prefixes that string to
 * each event's own fields (ad zone, platform, rota, budgets, a fresh UUID), and getGameValueParam
 * builds a separate fragment from the current game state. reportSever signs a finished string with
 * its MD5 and sends it on a cached thread pool, but only when the online flag ads_up_dbtclient is
 * non-zero. Until setReportParams has run, getParam output lacks the common device fields.
 */
package com.jh.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.newstatistic.SystemInformation;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.PlatformVersionInfo;
import com.fendarel.Router;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class DAUConstant {
    public static final double JH_VER = 7.53; // 广告平台版本

    /**
     * Encoded fallback domain; it is decoded with AppUtil.getBase64Decode only when building the
     * send target in reportSever.
     */
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
    /**
     * Fallback address paired with Reprot_Server_Port when no port can be parsed from the
     * configured server strings.
     */
    public static final String Reprot_Server_Ip = "203.0.113.10"; // 服务器上报备用 IP
    public static final int Reprot_Server_Port = 7001;  // 服务器端口

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile DAUConstant instance;

    /**
     * Resolved through Router when the class loads, so the platform provider must be registered
     * before DAUConstant is first touched.
     */
    public static final String PLATFORM_SDK_VERSION = Router.getInstance().getSingleProvider(PlatformVersionInfo.class).getPlatformVersion();

    public static final String PLATFORM_SDK_MESSAGE = Router.getInstance().getSingleProvider(PlatformVersionInfo.class).getPlatformMessage();

    /**
     * Sent unchanged as the upVer report field.
     */
    private static String UP_VER = "3.0";

    /** 控制是否数据上报的标志位，-1 表示尚未读取在线参数 */
    private static int ads_up_advclient = -1;
    private int mShowMoreDate = 0;

    /**
     * Shared cached pool used by reportSever; it is re-fetched there if it is ever null.
     */
    ExecutorService service = CMWorkManager.getCacheThreadPoolExecutor();

    /**
     * Common prefix written by setReportParams and read by getParam; stays empty until
     * setReportParams runs.
     */
    private String reportParams = "" ; // 公用参数


    private DAUConstant() {

    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking after creation, the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static DAUConstant getInstance() {
        if (instance == null) {
            synchronized (DAUConstant.class) {
                if (instance == null) {
                    instance = new DAUConstant();
                }
            }
        }
        return instance;
    }

    // 获取游戏相关参数

    public String getGameParam() {
        String gameParam = "";
        // Reads the statistics layer's current game properties; missing names become empty
        // strings.
        HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();

        // The cast assumes a String value; any other stored type throws ClassCastException.
        String game_name = (String) gameProperties.get("game_name");
        if (TextUtils.isEmpty(game_name)) {
            game_name = "";
        }

        String mode_name = (String) gameProperties.get("mode_name");
        if (TextUtils.isEmpty(mode_name)) {
            mode_name = "";
        }

        // String.valueOf turns an absent mode_level into the text "null", which is not empty, so
        // that text is what gets appended.
        String mode_level = String.valueOf(gameProperties.get("mode_level"));
        if (TextUtils.isEmpty(mode_level)) {
            mode_level = "";
        }

        // Example: game_name "match", no mode_name, mode_level 4 gives
        // "&gameName=match&modeName=&modeLevel=4".
        gameParam = "&gameName=" + game_name + "&modeName=" + mode_name + "&modeLevel=" + mode_level;
        return gameParam;
    }

    /**
     * 获取游戏的参数，没有就返回默认值
     */
    public String getGameValueParam(String adzKey) {
        String gameParam = getGameParam();

        // An empty key returns the base fragment without the main_game_name and deputy_game_name
        // fields.
        if (TextUtils.isEmpty(adzKey)) {
            return gameParam;
        }
        // Splash and home-interstitial zones are reported as the home screen: gameName and
        // deputy_game_name are both forced to "home", while mode name and level still come from
        // the live properties.
        if (adzKey.equals("SPLASH2") || adzKey.equals("INTERSTITAL2") || adzKey.equals("INTERSTITAL3")) {
            //启动和主界面的参数
            HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();
            String mode_name = (String) gameProperties.get("mode_name");
            if (TextUtils.isEmpty(mode_name)) {
                mode_name = "";
            }

            String mode_level = String.valueOf(gameProperties.get("mode_level"));
            if (TextUtils.isEmpty(mode_level)) {
                mode_level = "";
            }
            //启动和主界面，把信息修改为主界面的name
            gameParam = "&gameName=" + "home" + "&modeName=" + mode_name + "&modeLevel=" + mode_level
                    + "&main_game_name=" + StatisticFilter.getInstance().getMainGameName() + "&deputy_game_name=" + "home";
        } else {
            // Every other zone keeps the base fragment and adds the main and current game names
            // from StatisticFilter.
            gameParam = gameParam
                    + "&main_game_name=" + StatisticFilter.getInstance().getMainGameName() + "&deputy_game_name=" + StatisticFilter.getInstance().getGameName();
        }
        return gameParam;
    }

    /**
     * 获取报表上报参数
     */
    public String getParam(HashMap<String, Object> paramMap) {
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        String adzType = paramMap.get("adzType") + ""; // 广告类型
        String platformId = paramMap.get("platformId") + "";// 平台ID
        String adzId = paramMap.get("adzId") + "";// 广告位
        // The rota id is converted to int only for the adzMap lookup; the raw map value is what
        // gets appended below.
        int rotaId = TypeUtil.ObjectToInt(paramMap.get("rotaId"));// 轮询ID
        String setId = paramMap.get("setId") + "";// 应用集Id
        String flowGroupId = paramMap.get("flowGroupId") + "";// 广告位流量组
        String adzReserved = paramMap.get("adzReserved") + "";// 广告位流量扶植
        String setReserved = paramMap.get("setReserved") + "";// 应用集流量扶植
        String flowGroupReserved = paramMap.get("flowGroupReserved") + "";// 广告位流量组预算
        String rotaReserved = paramMap.get("rotaReserved") + "";// 轮询预算
        String rotaTest = "";// 轮询流量测试百分比

        String groupTest = ""; // 广告位流量组测试百分比
        // rotaTest and groupTest stay empty when no AdzTag is registered for this rota id.
        if (DAUAdzManager.getInstance().adzMap.containsKey(rotaId)) {
            AdzTag adzTag = DAUAdzManager.getInstance().adzMap.get(rotaId);
            if (adzTag != null) {
                rotaTest = adzTag.getRotaTest();
                DAULogger.LogE("setReportParams  rotaTest : " + rotaTest);
                groupTest = adzTag.getGroupTest();
                DAULogger.LogE("setReportParams  groupTest : " + groupTest);
            }
        }

        // A fresh random UUID per call gives each report its own id, even for identical events.
        String uuid = UUID.randomUUID() + ""; //　唯一ID

        // These four fields fall back to empty strings when absent, unlike the fields above, which
        // become "null".
        String sdkVer = TypeUtil.ObjectToStringDef(paramMap.get("sdkVer"), ""); // 当前SDK版本号

        String platformSdkVer = TypeUtil.ObjectToStringDef(paramMap.get("platformSdkVer"), "");//接入的平台SDK版本
        String device_memory_size = TypeUtil.ObjectToStringDef(paramMap.get("device_memory_size"), "");//手机内存值(GB)
        String day_of_week = TypeUtil.ObjectToStringDef(paramMap.get("day_of_week"), "");//今天是星期几
        String life_first = TypeUtil.ObjectToStringDef(paramMap.get("life_first"), "");

        // The common prefix ends with "devType=1", so appending "&adzType=..." keeps the query
        // well formed, e.g. "...&devType=1&adzType=2&platformId=7...".
        String getParam = getInstance().getReportParams();

        getParam += "&adzType=" + adzType
                + "&platformId=" + platformId
                + "&adzId=" + adzId
                + "&setId=" + setId
                + "&flowGroupId=" + flowGroupId
                + "&rotaId=" + paramMap.get("rotaId")

                + "&adzReserved=" + adzReserved
                + "&setReserved=" + setReserved
                + "&flowGroupReserved=" + flowGroupReserved
                + "&rotaReserved=" + rotaReserved
                + "&rotaTest=" + rotaTest
                + "&groupTest=" + groupTest
                + "&uuid=" + uuid
                + "&sdkVer=" + sdkVer
                + "&platformSdkVer=" + platformSdkVer
                + "&device_memory_size=" + device_memory_size
                + "&day_of_week=" + day_of_week
                + "&life_first=" + life_first
        ;

        return getParam;

    }

    public String getReportParams() {
        return reportParams;
    }

    public void reportSever(final String root) {
        // Re-acquires the pool lazily in case the field was cleared.
        if (service == null)
            service = CMWorkManager.getCacheThreadPoolExecutor();

        // The online flag is read once and cached in a static field, so later changes to the
        // online parameter are not seen for the life of the class.
        if (ads_up_advclient == -1) {
            ads_up_advclient = TypeUtil.ObjectToInt(BaseActivityHelper.getOnlineConfigParams("ads_up_dbtclient", 0));
        }

        // Zero, including the default when the parameter is absent, disables reporting; any other
        // value lets it proceed.
        if (ads_up_advclient == 0)
            return;

        // Signing and network I/O run on the pool so the caller never blocks on the send.
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String SERVER = "report.example:7001";
                    String port = "";

                    // The signature is the lowercase MD5 of the unsigned string, appended as
                    // "&sign=..."; the server can recompute it from everything before that field.
                    String value = EncryptUtil.getMD5String(root);
                    String params = root + "&sign=" + value.toLowerCase();
                    String DOMAIN2 = "report.example:7001";
                    if (!TextUtils.isEmpty(DOMAIN2) && !TextUtils.isEmpty(SERVER)) {
                        // Strips any http or https prefix before splitting, so only host:port
                        // remains.
                        String domain2 = DOMAIN2.replace("https://", "").replace("http://", "");
                        String[] split2 = domain2.split(":");
                        // Only an exact host:port pair is split; otherwise domain2 keeps the whole
                        // string and port stays empty.
                        if (split2 != null && split2.length == 2) {
                            domain2 = split2[0]; // 服务器域名
                            port = split2[1]; // 服务器端口
                        }

                        String serverAddress = SERVER;
                        String[] server = SERVER.split(":");
                        if (server != null && server.length == 2) {
                            serverAddress = server[0];
                            // A port parsed from DOMAIN2 takes precedence; SERVER's port is used
                            // only when DOMAIN2 gave none.
                            if (TextUtils.isEmpty(port)) {
                                port = server[1];
                            }
                        }

                        // 端口为空时使用备用 IP 和默认端口
                        if (TextUtils.isEmpty(port)) {
                            // With no port from either string, the fallback address and port
                            // constant are used, still with the parsed domain.
                            NetUtil.sendDataByClient(params, domain2, Reprot_Server_Ip, Reprot_Server_Port);
                        } else {
                            // A non-numeric port throws NumberFormatException, which the catch
                            // below absorbs, so that report is dropped.
                            int portReal = Integer.parseInt(port);
                            NetUtil.sendDataByClient(params, domain2, serverAddress, portReal);
                        }
                    } else {
                        // 地址为空时使用内置的默认域名
                        NetUtil.sendDataByClient(params, AppUtil.getBase64Decode(Reprot_Server_Domain), Reprot_Server_Ip, Reprot_Server_Port);
                    }
                } catch (Exception e) {
                    // Failures are only printed; the report is not retried or queued.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化本地的公共统计参数
     */
    public void setReportParams(Context context) {
        // Collected into a HashMap, whose iteration order is unspecified, so the receiver must not
        // rely on parameter order.
        Map<String, String> getParam = new HashMap<>();

        String appId = DAUAdzManager.getInstance().appId;//应用ID
        getParam.put("appId", appId);

        String appVer = VersionUtils.getInstance().getVersionName(context);//应用当前版本号
        getParam.put("appVer", appVer);

        String osVer = android.os.Build.VERSION.RELEASE;//操作系统版本号
        getParam.put("osVer", osVer);

        String pkg = CommonUtil.getAppPkgName(context);//应用包名
        getParam.put("pkg", pkg);

        String tchnl = ChannelUtil.instance().getUmengChannel();//主渠道号
        getParam.put("tchnl", tchnl);

        String insver = InstallUtils.getInstance().getInstallVersion(context);//应用安装的版本
        getParam.put("insver", insver);

        String deviceId = DevicesUtils.getDeviceId(false);//唯一ID
        getParam.put("deviceId", deviceId);

        String isBroken;//是否 root：1 是，0 否
        if (DevicesUtils.isRootSystem()) {
            isBroken = "1";
        } else {
            isBroken = "0";
        }
        getParam.put("isbroken", isBroken);

        String aid = DevicesUtils.getAndroidId();//android ID
        getParam.put("aid", aid);

        String model = DevicesUtils.getMode();//型号
        // The model name is URL-encoded before storage.
        getParam.put("model", AppUtil.urlEncode(model));

        String imei = DevicesUtils.getIMEI();//唯一的设备ID
        getParam.put("imei", imei);

        String imsi = DevicesUtils.getIMSI();//sim唯一标识
        getParam.put("imsi", imsi);

        String mac = DevicesUtils.getLocalMacAddress(context);
        getParam.put("mac", mac);

        String upVer = UP_VER;//版本号
        getParam.put("upVer", upVer);

        // The sub-channel is the app channel with the A/B test suffix appended directly, with no
        // separator.
        String chnl = ChannelUtil.instance().getAppChannel() + DAUAdzManager.getInstance().chanl_TestAB;//子渠道号
        getParam.put("chnl", chnl);

        String gaid = AdvertisingId.getIntance().getGAID();//广告 ID
        getParam.put("gaid", gaid);

        String launcherDays = String.valueOf(AppLuncherDayUtil.getInstance().getLauncherDays(context));//安装天数
        getParam.put("instDay", launcherDays);

        // SDK-type apps take dbtid from the current app's union id; other app types use the
        // channel app key.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            getParam.put("dbtid", UnionIdUtils.getAppId(UserAppHelper.curApp()));
        } else {
            getParam.put("dbtid", UnionIdUtils.getInstance().getUmengAppKey());
        }


        getParam.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());//是否是GP,1:GP , 非1：其他渠道
        getParam.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());//渠道国家标识
        getParam.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());//是否是奥赚币
        getParam.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());//渠道号
        getParam.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());//渠道号

        getParam.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());//是否是GP,1:GP , 非1：其他渠道
        getParam.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());//渠道国家标识
        getParam.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());//是否是奥赚币
        getParam.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());//渠道号
        //device相关
        Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
        String instTime = String.valueOf(InstallUtils.getInstance().getFirstInstallTime(context));//安装时间
        getParam.put("instTime", instTime);
        String fstOpenTime = String.valueOf(InstallUtils.getInstance().getCurrentInstallTime(context));//当前安装时间
        getParam.put("fstOpenTime", fstOpenTime);
        // Assumes deviceInfo holds a String "_brand"; a missing value makes toLowerCase throw
        // NullPointerException.
        getParam.put("brand", ((String) deviceInfo.get("_brand")).toLowerCase());
        if(DevicesUtils.isTabletDevice(context)){
            getParam.put("ifTablet", "1");
        }else {
            getParam.put("ifTablet", "0");
        }

        getParam.put("manuFacturer", (String) deviceInfo.get("_mfr"));
        getParam.put("devModel", (String) deviceInfo.get("_dev_model"));
        getParam.put("osType", "1");//安卓系统
        String lang = DevicesUtils.getOsLanguage(context);
        getParam.put("lang", lang);
        String zone = DevicesUtils.getOsTimeZone(context);
        getParam.put("zone", zone);

        // Reset first so repeated calls rebuild the string instead of appending to an earlier one.
        reportParams = "";
        for (Map.Entry<String, String> entry : getParam.entrySet()) {
            // Each pair ends with "&" and the loop is followed by "devType=1", so there is no
            // trailing separator: {appId=5, osVer=13} gives "appId=5&osVer=13&devType=1", in
            // either key order.
            reportParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        reportParams += "devType=1"; // 设备类型 1 -- android
        DAULogger.LogDByDebug("setReportParams  reportParams : " + reportParams);

    }
}
