/*
 * Builds the query strings the ad client sends, and parses one back. getURLParamesBan gathers app,
 * device and config values into one map, mostly from the ParamUtil singleton, Build and
 * ApiAdsManager's config. getURL encrypts that whole query into a single ENCODE_DATA value.
 * getConfigURL instead appends it in plain URL-encoded form to an address chosen by the
 * AppLocation setting. getTrackURL uses a smaller map from getTrackParams and appends values
 * unencoded. The static timestamp ts is set only by the constructor and shared by every instance,
 * so rqtime is the time of the latest construction, not of the request.
 */
package com.renralin.api.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renralin.api.config.ApiAdsManager;
import com.renralin.api.config.bean.ConfigRootBean;
import com.common.common.ConstantReader;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.TypeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Title: RequestUtil.java
 * Package com.renralin.api.utils
 */
public class RequestUtil {
    /**应用包名*/
    public static final String AppPackageName = "pk";
    /**应用名称*/
    public static final String AppName = "pn";
    /**应用版本号*/
    public static final String AppVersion = "pv";
    /**服务器类型  debug-测试true release-外网false*/
    public static final String AppIsDebug = "debug";
    /**接入平台ID*/
    public static final String AdapterID = "AdapterID";
    /**接入平台发布ID*/
    public static final String APIPublishId = "pid";
    /**接入平台位置ID*/
    public static final String APILocationId = "lid";
    /**接入平台其他ID*/
    public static final String APIOrtherId = "oid";
    /**请求类型*/
    public static final String AdvRequestPositionType = "rqtype";
    public static final String AdvClickAdsType = "clktype";
    /**
     * Key under which getTrackParams stores the caller's ckType object.
     */
    public static final String TrackType = "tcktype";
    /**请求广告位时间戳*/
    public static final String AdvRequestTime = "rqtime";
    /**请求广告总次数（每个广告位）**/
    public static final String AdvRequestCount="rqcount";
    /**请求API version*/
    public static final String AdvAPIVersion = "apiVer";
    public static final String AppChannel = "channel";
    /**配置版本号*/
    public static final String CONFIGVersion = "confver";
    /**广告配置版本号*/
    public static final String AdsCfgVer = "adsCfgVer";
    /**
     * Sent only for adapter id Constant.Adv_AdapterID, as the text 2.0.
     */
    public static final String AdvLocVer = "locVer";
    /**设备类型*/
    public static final String DeviceType = "devtype";
    /**设备品牌*/
    public static final String DeviceBrand = "brd";
    /**设备样式*/
    public static final String DeviceMode = "mode";
    /**设备操作平台  android -1 ，ios -0*/
    public static final String DeviceOS = "os";
    /**操作系统版本号*/
    public static final String DeviceOSVersion = "osv";

    public static final String DeviceNetWork = "net";
    /**设备MAC地址*/
    public static final String DeviceMac = "mac";
    /**设备ID*/
    public static final String DeviceIMEI = "imei";
    /**Android ID*/
    public static final String DeviceAndroidID = "androidId";
    /**Android ICCID*/
    public static final String DeviceAndroidICCID = "iccid";
    /**
     * getURLParamesBan skips imsi, uuid, oaid and sim, together with androidId and imei, when the
     * adapter id is 21.
     */
    public static final String DeviceIMSI = "imsi";
    public static final String DeviceUUID = "uuid";
    public static final String DeviceOAID = "oaid";
    public static final String DeviceSIM = "sim";
    public static final String DeviceUA = "ua";
    public static final String DeviceOperators = "ope";
    public static final String DeviceSSID = "ssid";
    public static final String DeviceBSSID = "bssid";
    public static final String DeviceWifiRssi = "rssi";
    public static final String DeviceDensity = "den";
    public static final String DeviceSceenWidth = "sw";
    public static final String DeviceSceenHeight = "sh";
    public static final String DeviceOrientation = "ori";
    /**
     * getURLParamesBan always sends lng and lat as 0, and lan as an empty string.
     */
    public static final String DeviceLongitude = "lng";
    public static final String DeviceLatitude = "lat";
    public static final String DeviceLanguage = "lan";
    /**
     * Same text as AdvResponseParams.AdvWidth and AdvHeight. The builders in this class never put
     * w, h or adtype.
     */
    public  static final String AdvW="w";
    public  static final String AdvH="h";
    /**广告位类型*/
    public  static final String AdvType="adtype";
    /** 获取用户电话号码 */
    public static final String DeviceNumber = "number";
    /**Google 官方提供的标记用户身份的ID*/
    public static final String GoogleAdsId = "google_ads_id";

    /**
     * Static, so every instance shares it. It stays 0 until the first constructor call, and each
     * new RequestUtil overwrites it for all.
     */
    private static long ts ;  //时间戳


    /**
     * Constructing an instance is what stamps ts. A caller that wants a fresh rqtime must create a
     * new object before building the URL.
     */
    public RequestUtil() {
        ts = System.currentTimeMillis();
    }

    /**
     * 按屏幕密度换算（以2倍密度为基准）
     * @param context
     * @param value
     * @return
     */
    public static int changeDensity(Context context, int value) {

        float scaledDensity = context.getResources().getDisplayMetrics().density;

        Logger.LogD("API", "当前手机密度为:" + scaledDensity);

        // Scales against a 2x baseline and rounds positive results half up. For value 100, density
        // 3.0 gives 150.5, cast to 150; density 1.5 gives 75.5, cast to 75; density 2.0 keeps 100.
        return (int) (value * scaledDensity / 2 + 0.5f);
    }

    /**
     * Form-encodes one value as UTF-8, so a space becomes + and a slash becomes %2F. Null maps to
     * an empty string, so getURL and getConfigURL never send the text null.
     */
    private static String urlEncode(String str)
    {
        try
        {
            return str==null ? "" : URLEncoder.encode(str, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch, which returns the value
            // unencoded, is reached only in theory.
            e.printStackTrace();
            return str;
        }
    }

    /**
     * This getter and most below ignore the context argument. Their values come from the same
     * ParamUtil singleton that initParams passes the context to.
     */
    public static String getAppPackageName(Context context) {
        return ParamUtil.getInstance().getAppPackageName();
    }
    public static String getAppName(Context context) {

        return  ParamUtil.getInstance().getAppName();
    }

    public static int getAppVersion(Context context) {
        return ParamUtil.getInstance().getAppVersion();
    }

    /**
     * Always true, so every ad and config request carries debug=true.
     */
    public boolean getAppIsDebug() {

        return true;
    }

    public void initParams(Context context){
        ParamUtil.getInstance().initParams(context);
    }
    /**
     * google广告标识
     */
    private String getGoogleADSID(Context context) {
       return ParamUtil.getInstance().getGoogleADSID();
    }

    /**
     * 获取用户手机号码
     */
    public String getNumber(Context context) {
        return ParamUtil.getInstance().getNumber();
    }

    /**
     * Fixed at 1, the Android code per the DeviceOS field note. It goes out as os=1.
     */
    public static int getDeviceOS() {
        return 1;
    }

    public static String getAppChannel(Context context) {
        return ParamUtil.getInstance().getAppChannel();
    }

    public int getDeviceType(Context context) {
        return ParamUtil.getInstance().getDeviceType();
    }

    /**
     * BRAND and MODEL are read straight from Build rather than from ParamUtil.
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceMode() {
        return Build.MODEL; // 手机型号
    }

    public String getDeviceOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
    /**
     * ['0', '其他','1', '移动','2', '联通','3', '电信']
     * @param context
     * @return
     */
    public int getDeviceOperators(Context context) {
        return ParamUtil.getInstance().getDeviceOperators();
    }

    public String getDeviceIMEI(Context context) {
        return ParamUtil.getInstance().getDeviceIMEI();
    }

    public String getDeviceIMSI(Context context) {
        return ParamUtil.getInstance().getDeviceIMSI();
    }

    public String getDeviceUUID(Context context) {
        return ParamUtil.getInstance().getDeviceUUID();
    }
    /**
     * oaid
     */
    public String getDeviceOAID(Context context) {
        return ParamUtil.getInstance().getDeviceOAID();
    }

    public String getDeviceSIM(Context context) {
        return ParamUtil.getInstance().getDeviceSIM();
    }

    public String getDeviceUA(Context context) {
        return ParamUtil.getInstance().getDeviceUA();
    }

    public String getDeviceNetWork(Context context) {
        return ParamUtil.getInstance().getDeviceNetWork();
    }

    public String getDeviceMac(Context context) {
        return ParamUtil.getInstance().getMac();
    }

    public int getWifiRssi(Context context) {
        return ParamUtil.getInstance().getRssi();
    }

    public String getNetBSSID(Context context) {
        return ParamUtil.getInstance().getBssid();
    }

    public String getNetSSID(Context ctx)
    {
        return ParamUtil.getInstance().getSsid();
    }

    public float getDeviceDensity(Context context) {
        return ParamUtil.getInstance().getDeviceDensity();
    }

    /**
     * Static, unlike most getters, and it passes the context on to ParamUtil.
     */
    public static  int getDeviceSceenWidth(Context context) {
        return ParamUtil.getInstance().getScreenWidth(context);
    }

    public static int getDeviceSceenHeight(Context context) {
        return ParamUtil.getInstance().getScreenHeight(context);
    }

    public  String isScreenChange(Context context) {

        return ParamUtil.getInstance().getOrientation();
    }
    public String getAndroidID(Context ctx)
    {
        return ParamUtil.getInstance().getAndroidID();
    }
    public String getDeviceAndroidICCID(Context context) {
       return ParamUtil.getInstance().getICCID();
    }

    /**
     * Builds the ad request URL from the base address, then ?ENCODE_DATA=, then the encrypted form
     * of the whole key=value list. Entry order follows the HashMap, so it is not fixed.
     * getURLParamesBan always adds entries, so the null result for an empty map does not arise
     * from this path.
     */
    public String getURL(Context context,String postion,int adapterId,String publishId,String positionId) {

        Map<String, String> params = getURLParamesBan(context,adapterId,postion,publishId,positionId);
        StringBuilder str = new StringBuilder();

        String url = EncodeUtil.getBase64Decode(Constant.URL);
        // The literal being tested is non-empty, so this branch always runs, and the fixed host
        // with /AdsApiServer/api.do replaces the decoded address.
        if (!TextUtils.isEmpty("https://adsapi.example:8502")) {
            url = "https://adsapi.example:8502" + "/AdsApiServer/api.do";
        }
        str.append(url);
        // Kept apart from str because only the parameter list is encrypted. The base address and
        // ENCODE_DATA= stay readable.
        StringBuilder ens = new StringBuilder();
        // stays null when there are no parameters
        String urls = null;

        if(params !=null && !params.isEmpty()) {

            str.append("?");
            str.append(Constant.key_ENCODE_DATA);
            str.append("=");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet()
                    .iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();

                ens.append(entry.getKey());
                ens.append('=');
                // Each value is URL-encoded before encryption, so pn=My App becomes pn=My+App
                // inside the encrypted text.
                ens.append(urlEncode(entry.getValue()));
                if (it.hasNext()) {
                    ens.append('&');
                } else {
                    // Encryption runs once, on the last entry, when ens holds the complete list.
                    // Running it earlier would send only part of the parameters.
                    String enURL = EncryptUtil.EasyEncrypt(ens.toString());
                    urls = str.toString() + enURL;
                }
            }
        }
        Logger.LogD("getURL"," urls : "+urls);
        return urls;
    }


    /**
     *  Banner
     */
    private Map<String,String> getURLParamesBan(Context context,int adapterId,String postion,String publishId,String locationId)
    {
        Map<String, String> params = new HashMap<String, String>();
        if (adapterId == Constant.Adv_AdapterID){

            params.put(AdvLocVer, Double.toString(Constant.AdvLOCVER));
            // The backup config is checked first. getConfig is only a fallback when the backup
            // returns null.
            ConfigRootBean configRootBean = ApiAdsManager.getInstance().getBackupConfig(context);
            Logger.LogD("RequestUtil"," BackupConfig : "+ configRootBean);
            if (configRootBean==null){
                configRootBean = ApiAdsManager.getInstance().getConfig(context);
            }
            Logger.LogD("RequestUtil"," Config : "+ configRootBean);
            if (configRootBean !=null){
                double adsVer = configRootBean.getAdsVer();
                Logger.LogD("RequestUtil"," adsVer : "+ adsVer);
                // Double.toString sends a version of 3 as the text 3.0.
                params.put(AdsCfgVer, Double.toString(adsVer));
            }
        }
        params.put(RequestUtil.AdvAPIVersion, Float.toString(Constant.VERSION));
        params.put(RequestUtil.AdapterID, Integer.toString(adapterId));
        params.put(RequestUtil.APIPublishId, publishId);
        params.put(RequestUtil.APILocationId, locationId);

        params.put(RequestUtil.AdvRequestPositionType,postion);
        // Uses the static ts from the last constructor call, not the current time. getTrackParams,
        // by contrast, stamps each call.
        params.put(RequestUtil.AdvRequestTime, String.valueOf(ts));
        // Sends whatever Constant.requestAdsCount holds at this moment, starting from 1.
        params.put(RequestUtil.AdvRequestCount, String.valueOf(Constant.requestAdsCount));
        params.put(RequestUtil.AppPackageName, getAppPackageName(context));

        params.put(RequestUtil.AppName, getAppName(context));
        params.put(RequestUtil.AppVersion, Integer.toString(getAppVersion(context)));

        params.put(RequestUtil.AppIsDebug, Boolean.toString(getAppIsDebug()));

        params.put(RequestUtil.DeviceType, Integer.toString(getDeviceType(context)));
        params.put(RequestUtil.DeviceBrand, getDeviceBrand());
        params.put(RequestUtil.DeviceMode, getDeviceMode());
        // Device identifiers are sent only for adapters other than 21.
        if (adapterId != Constant.Adv_AdapterID) {
            params.put(DeviceAndroidID, getAndroidID(context));
            params.put(DeviceIMEI, getDeviceIMEI(context));
            params.put(DeviceSIM, getDeviceSIM(context));

            params.put(DeviceIMSI, getDeviceIMSI(context));
            params.put(DeviceUUID, getDeviceUUID(context));
            params.put(DeviceOAID, getDeviceOAID(context));
        }
        params.put(DeviceOS, Integer.toString(getDeviceOS()));
        params.put(DeviceOSVersion, getDeviceOSVersion(context));
        params.put(DeviceNetWork, getDeviceNetWork(context));
        params.put(DeviceOperators, Integer.toString(getDeviceOperators(context)));

        params.put(DeviceMac,getDeviceMac(context));
        params.put(DeviceSSID,getNetSSID(context));
        params.put(RequestUtil.DeviceAndroidICCID, getDeviceAndroidICCID(context));
        params.put(DeviceBSSID, getNetBSSID(context));
        params.put(DeviceWifiRssi, Integer.toString(getWifiRssi(context)));

        params.put(DeviceDensity, Float.toString(getDeviceDensity(context)));
        params.put(DeviceSceenWidth, Integer.toString(getDeviceSceenWidth(context)));
        params.put(DeviceSceenHeight, Integer.toString(getDeviceSceenHeight(context)));
        params.put(DeviceOrientation, isScreenChange(context));
        params.put(DeviceUA, getDeviceUA(context));
        // Location is fixed at 0,0 and language is empty. No device lookup happens for these three
        // values.
        params.put(DeviceLongitude, "0");
        params.put(DeviceLatitude, "0");
        params.put(DeviceLanguage, "");
        params.put(RequestUtil.DeviceNumber, getNumber(context));
        params.put(RequestUtil.AppChannel,getAppChannel(context));

        params.put(RequestUtil.GoogleAdsId,getGoogleADSID(context));

        return params;
    }

    /**
     * Builds the config URL from the same parameters as getURL, appended in plain URL-encoded
     * form. An AppLocation of 1 in ConstantReader picks the foreign address. A missing setting
     * defaults to 0, which keeps the offline address.
     */
    public String getConfigURL(Context context,String postion, int adapterId, String publishId, String positionId) {

        Map<String, String> params = getURLParamesBan(context,adapterId,postion,publishId,positionId);
        StringBuilder str = new StringBuilder();
        String url = EncodeUtil.getBase64Decode(Constant.API_OFFLINE_URL);

        boolean isForeign = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
        if (isForeign) {
            url = EncodeUtil.getBase64Decode(Constant.API_OFFLINE_URL_FOREIGN);
        }
        str.append(url);
        // stays null when there are no parameters
        String urls = null;
        if(params !=null && !params.isEmpty()) {

            str.append("?");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet()
                    .iterator(); it.hasNext();) {
                Map.Entry<String, String> entry = it.next();

                str.append(entry.getKey());
                str.append('=');
                str.append(urlEncode(entry.getValue()));
                if (it.hasNext()) {
                    str.append('&');
                }
                // Reassigned on each pass, so after the loop it holds the full query. A copy taken
                // mid-loop would end with &.
                urls = str.toString();
            }
        }
        Logger.LogD("getURL"," urls : "+urls);
        return urls;
    }

    /**
     * Splits the text after the first ? on & and then on =, keeping only pairs with exactly one =.
     * For a?x=1&y&z=2=3&w= the map is {x=1}: y has no =, z has two, and w= yields one piece
     * because split drops trailing empty strings. Values stay URL-encoded and a repeated key keeps
     * its last value. A URL without ? gives an empty map, and a null URL throws.
     */
    public HashMap<String,Object> getUrlParams(String url){
        HashMap<String,Object> map = new HashMap<>();
        int x = url.indexOf( "?" );
        if (x >= 0)
        {
            String sub=url.substring(x+1);//p=22&p2=33&p3=44
            // Prints the query part to standard output on every call.
            System.out.println(sub);
            String[] pairs = sub.split( "&" );
            for ( String s : pairs )
            {
                String[] keyValue = s.split( "=" );
                if (keyValue.length ==2){
                    map.put( keyValue[0],keyValue[1] );
                }
            }
        }
        return map;
    }




    /**
     * Builds the small tracking map: adapter id as text, position, the caller's ckType, app
     * identity, channel, OS and the current time in milliseconds. App version and OS stay Integer
     * objects here and become text only when getTrackURL appends them.
     */
    public static Map<String,Object> getTrackParams(Context context,String postion,Object ckType,int adapterId){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(RequestUtil.AdapterID, TypeUtil.ObjectToStringDef(adapterId,"0"));
        params.put(RequestUtil.AdvRequestPositionType,postion);
        params.put(RequestUtil.TrackType,ckType);
        params.put(RequestUtil.AppPackageName, getAppPackageName(context));

        params.put(RequestUtil.AppName, getAppName(context));
        params.put(RequestUtil.AppVersion, getAppVersion(context));
        params.put(RequestUtil.AppChannel,getAppChannel(context));

        params.put(RequestUtil.DeviceOS, getDeviceOS());
        params.put(RequestUtil.AdvRequestTime, Long.toString(System.currentTimeMillis()));
        return params;
    }

    /**
     * Appends each value with StringBuilder.append(Object), so nothing is URL-encoded and a null
     * value appears as null. A value must contain no & or = if it is to be read back as one pair.
     */
    public static String getTrackURL(Context context, String postion, Object ckType, int adapterId) {

        Map<String, Object> params = getTrackParams(context,postion,ckType,adapterId);
        StringBuilder str = new StringBuilder();

        String url = EncodeUtil.getBase64Decode(Constant.AdvTRACKURL);

        str.append(url);
        // stays null when there are no parameters
        String urls = null;
        if(params !=null && !params.isEmpty()) {

            str.append("?");
            for (Iterator<Map.Entry<String, Object>> it = params.entrySet()
                    .iterator(); it.hasNext();) {
                Map.Entry<String, Object> entry = it.next();

                str.append(entry.getKey());
                str.append('=');
                str.append(entry.getValue());
                if (it.hasNext()) {
                    str.append('&');
                }
                // As in getConfigURL, the last assignment holds the whole query once the loop
                // ends.
                urls = str.toString();
            }
        }
        return urls;
    }


    /**
     * Runs the task once, 8000 ms after this call, on the new Timer's own background thread, which
     * is not a daemon. The returned Timer lets the caller cancel it, and the context is not used.
     */
    public Timer tmieChange(Context context, TimerTask task){
        Timer timer = new Timer();
        timer.schedule(task,8000);
        return timer;
    }

}
