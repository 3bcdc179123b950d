/*
 * Turns ad server replies and configured platform lists into ResponseData objects, and stores raw
 * ad entries. getAdvResponseData copies one ad JSON object onto a ResponseData, merging tracking
 * URLs from the action's download_track list and the top-level tracking list into one map keyed by
 * track type. getApiResponseData builds results from a platform list, keeping every eligible
 * platform for feeds or picking one by weighted random choice. getPlatformData fills each result
 * and loads its bitmaps through getApiImage from a language-specific local folder.
 * saveResponseData checks a server reply before writing each ad entry to SQLite, and
 * getDecryptConfig AES-decrypts a configuration string with API_KEY.
 */
package com.renralin.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renralin.api.config.bean.AdsList;
import com.renralin.api.config.bean.Platform;
import com.renralin.api.file.ComAssetsFile;
import com.renralin.api.file.ComZipFile;
import com.common.common.ConstantReader;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.TypeUtil;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

    /**
     * Key handed to AESCrypt.decrypt in getDecryptConfig.
     */
    private static String API_KEY = "API_KEY_PLACEHOLDER";

    /**
     * Resolves the main image, sub image and icon names into bitmaps; a view is set to null when
     * its name is empty or does not end in .png or .jpg.
     */
    private static void addImageViewData(ResponseData mResponseData,String mAdtype) {

        mResponseData.setImgView(getApiImage(mResponseData.getImg(), mAdtype));
        mResponseData.setsubImgView(getApiImage(mResponseData.getsubImg(), mAdtype));
        mResponseData.setIconView(getApiImage(mResponseData.getIcon(), mAdtype));

    }

    /**
     * Only keys that are present are read, so absent keys leave the ResponseData defaults in
     * place; a key that is present with the wrong type makes getInt, getBoolean or getJSONObject
     * throw JSONException to the caller, abandoning the whole parse.
     */
    public static ResponseData getAdvResponseData(JSONObject jsonObject) throws JSONException {
        ResponseData rd=new ResponseData();
        // Filled from two sources, action.download_track and tracking, and stored once at the end
        // of the tracking section.
        Map<String,Object> tracking=new HashMap<String,Object>();
        if (jsonObject.has("adid")) {
            int adid = jsonObject.getInt("adid");
            rd.setAdapterID(adid);
        }
        if(jsonObject.has("adtype")){
            String adtype=jsonObject.getString("adtype");
            rd.setAdType(adtype);
        }
        if (jsonObject.has("url")) {
            String url = jsonObject.getString("url");
            rd.setUrl(url);
        }
        if (jsonObject.has("cbw")) {
            int cbw=jsonObject.getInt("cbw");
            rd.setCloseBtnWdith(cbw);
        }
        if (jsonObject.has("cbh")) {
            int cbh = jsonObject.getInt("cbh");
            rd.setCloseBtnHeight(cbh);
        }
        // Width and height arrive as strings and are converted with -1 as the default, so "320"
        // gives 320.
        if (jsonObject.has("w")) {
            String w = jsonObject.getString("w");
            int width = TypeUtil.ObjectToIntDef(w, -1);
            rd.setWidth(width);
        }
        if (jsonObject.has("h")) {
            String h = jsonObject.getString("h");
            int height = TypeUtil.ObjectToIntDef(h,-1);
            rd.setHeight(height);
        }
        if (jsonObject.has("LogoUrl")) {
            String logourl = jsonObject.getString("LogoUrl");
            rd.setLogoUrl(logourl);
        }

        if(jsonObject.has("title")){
            String title=jsonObject.getString("title");
            rd.setTitle(title);
        }

        if(jsonObject.has("subhead")){
            String subhead=jsonObject.getString("subhead");
            rd.setSubhead(subhead);
        }

        if(jsonObject.has("text")){
            String text=jsonObject.getString("text");
            rd.setText(text);
        }

        if(jsonObject.has("bgcolor")){
            String bgcolor=jsonObject.getString("bgcolor");
            rd.setBgcolor(bgcolor);
        }
        jsonObject.has("rotate");
        if(jsonObject.has("Iconurl")){
            String Iconurl=jsonObject.getString("Iconurl");
            rd.setIconUrl(Iconurl);
        }
        if(jsonObject.has("h5data")){
            String h5data=jsonObject.getString("h5data");
            // The raw h5data string is stored only after passing through H5Utils.getHtmlData.
            rd.setHtmlUrl(H5Utils.getHtmlData(h5data));
        }
        if(jsonObject.has("countdown")){
            String countdown=jsonObject.getString("countdown");
            // "-1" hides the countdown and leaves its value unset; any other string is converted
            // with 5000 as the default, and 0 is also raised to 5000, so "3000" gives 3000 and "0"
            // gives 5000.
            if (countdown.equals("-1")){
                rd.setHiddenCountDown(true);
            }else {
                rd.setHiddenCountDown(false);
                int countDown=TypeUtil.ObjectToIntDef(countdown, 5000);
                if (countDown==0) countDown=5000;
                rd.setCountDown(countDown);
            }
        }
        if(jsonObject.has("isCc")){
            boolean isCc=jsonObject.getBoolean("isCc");
            rd.setIsClickClose(isCc);
        }
        if(jsonObject.has("isCst")){
            boolean isCst=jsonObject.getBoolean("isCst");
            rd.setIsShowCloseButton(isCst);
        }
        if(jsonObject.has("isSW")){
            boolean isSW=jsonObject.getBoolean("isSW");
            rd.setIsShowWebView(isSW);
        }
        if(jsonObject.has("dbug")){
            boolean dbug=jsonObject.getBoolean("dbug");
            rd.setIsDeBug(dbug);
        }
        if(jsonObject.has("adsCloseType")){
            int adsCloseType=jsonObject.getInt("adsCloseType");
            rd.setCloseType(adsCloseType);
        }
        //深度链接
        if(jsonObject.has("dl")){
            String dldata=jsonObject.getString("dl");
            rd.setAdDeepLink(dldata);
        }
        //先下载确认参数
        if(jsonObject.has("dwconfrim")){
            jsonObject.getJSONObject("dwconfrim");
        }

        //点击后停止请求下一张
        if(jsonObject.has("clickReqNext")){
            String clickReqNext=jsonObject.getString("clickReqNext");
            if (clickReqNext!=null){
                // Boolean.parseBoolean yields true only for "true" in any letter case; "yes" or
                // "1" give false.
                rd.setClickRquestNext(Boolean.parseBoolean(clickReqNext));
            }
        }

        //获取点击模板广告的方式
        if(jsonObject.has("click_pos_type")){
            String clickPosType=jsonObject.getString("click_pos_type");
            if (clickPosType!=null){
                // Converted with 0 as the default.
                rd.setClickPositionType(TypeUtil.ObjectToIntDef(clickPosType,0));
            }
        }

        if(jsonObject.has("action")){
            // The atu URL is kept in a map under "atu", and the file name is derived from it with
            // ".apk" passed to getUrlFileName; setUrlAction is called only when atu exists.
            JSONObject action=jsonObject.getJSONObject("action");
            Map<String,Object> actionType=new HashMap<String,Object>();
            if(action.has("att")) {
                String att = action.getString("att");
                rd.setActionType(att);
            }
            if (action.has("atu")) {
                String atu = action.getString("atu");
                actionType.put("atu", atu);
                rd.setUrlAction(actionType);
                rd.setAtuFileName(CommonUtil.getUrlFileName(atu, ".apk"));
            }
            if (action.has("dl")) {
                List<String> adDeeplink = new ArrayList<>();
                // The list is stored even when the array is empty.
                JSONArray dlArray = action.getJSONArray("dl");
                if (dlArray != null && dlArray.length() > 0) {
                    for (int k = 0; k < dlArray.length(); k++) {
                        String deep = dlArray.getString(k);
                        adDeeplink.add(deep);
                    }
                }
                rd.setAdDeepLinkList(adDeeplink);
            }

            if (action.has("dlpkg")) {
                String dlPkg = action.getString("dlpkg");
                rd.setDownloadPackageName(dlPkg);
            }
            if (action.has("download_track")) {
                JSONArray tracks = action.getJSONArray("download_track");
                // Each entry needs tkt to be kept; an entry with tkt but no tku maps to an empty
                // list, and a tku that is not an array throws JSONException.
                for (int i = 0; i < tracks.length(); i++) {
                    JSONObject track = tracks.getJSONObject(i);
                    List<String> trackLst = new ArrayList<>();
                    if (track.has("tkt")) {
                        if (track.has("tku")) {
                            JSONArray trac = track.getJSONArray("tku");
                            if (trac != null && trac.length() > 0) {
                                for (int j = 0; j < trac.length(); j++) {
                                    trackLst.add(trac.getString(j));
                                }
                            }
                        }
                        tracking.put(track.getString("tkt"), trackLst);
                    }
                }
            }
        }
        //添加追踪数据
        if (jsonObject.has("tracking")) {
            // Same rules as download_track; because this runs afterwards, an entry with the same
            // tkt replaces the earlier list in the HashMap.
            JSONArray tracks = jsonObject.getJSONArray("tracking");
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject track = tracks.getJSONObject(i);
                List<String> trackLst = new ArrayList<>();
                if (track.has("tkt")) {
                     if(track.has("tku")){
                         JSONArray trac=track.getJSONArray("tku");
                         if(trac!=null&&trac.length()>0){
                         for(int k=0;k<trac.length();k++){
                             trackLst.add(trac.getString(k));
                         }
                         }
                     }

                    tracking.put(track.getString("tkt"), trackLst);
                }
            }
        }
        // Set even when empty, so the tracking map is never left unset by this method.
        rd.setTracking(tracking);

        //视频模板的视频监测
        if (jsonObject.has("cAd")){
            JSONArray jsonArray=jsonObject.getJSONArray("cAd");
            List<Map<String,Object>> mList=new ArrayList<Map<String,Object>>();
            // Each element becomes a map holding only the keys it has, as strings, so an element
            // without any of them adds an empty map.
            for(int k=0;k<jsonArray.length();k++){
                Map<String,Object> tmepMap=new HashMap<String,Object>();
                JSONObject temp=jsonArray.getJSONObject(k);
                if (temp.has("occasion")){
                    tmepMap.put("occasion",temp.getString("occasion"));
                }
                if (temp.has("cAdRes")){
                    tmepMap.put("cAdRes",temp.getString("cAdRes"));
                }
                if (temp.has("cAdType")){
                    tmepMap.put("cAdType",temp.getString("cAdType"));
                }
                if (temp.has("cAdh")){
                    tmepMap.put("cAdh",temp.getString("cAdh"));
                }
                if (temp.has("cAdw")){
                    tmepMap.put("cAdw",temp.getString("cAdw"));
                }
                mList.add(tmepMap);
            }
            rd.setVideoCad(mList);
        }

        //视频模板vDtl
        if (jsonObject.has("vDtl")){
            // Video details; each field is read only when present.
            JSONObject vObj=jsonObject.getJSONObject("vDtl");
            if (vObj.has("delivery")){
                String delivery=vObj.getString("delivery");
                rd.setVideoDelivery(delivery);
            }
            if (vObj.has("keep")){
                int keep=vObj.getInt("keep");
                rd.setVideoKeep(keep);
            }
            if (vObj.has("format")){
                int format=vObj.getInt("format");
                rd.setVideoFormat(format);
            }
            if (vObj.has("vDura")){
                //视频时长
                int vDura=vObj.getInt("vDura");
                rd.setVideoVdura(vDura);
            }
            if (vObj.has("hs")){
                String hs=vObj.getString("hs");
                rd.setVideoHs(hs);
            }
            if (vObj.has("vaildTime")){
                long vaildTime=vObj.getLong("vaildTime");
                rd.setVideoVaildTime(vaildTime);
            }
            if(vObj.has("vUrl")){
                //视频地址
                String vUrl=vObj.getString("vUrl");
                rd.setVideoVurl(vUrl);
                // A non-empty video URL marks the ad as video and forces close type 3, overriding
                // any adsCloseType read earlier, so this must stay after that assignment.
                if (!TextUtils.isEmpty(vUrl)){
                    rd.setCloseType(3);
                    rd.setIsVideoAd(true);
                }
            }
            if (vObj.has("pgt")){
                //进度条
                JSONObject pgt=vObj.getJSONObject("pgt");
                if (pgt.has("pgty")){
                    String pgty=pgt.getString("pgty");
                    rd.setVideoPgty(pgty);
                }

                if (pgt.has("pgtd")){
                    JSONObject pgtd=pgt.getJSONObject("pgtd");
                    Map<String,Object> pgtdMap=new HashMap<String, Object>();
                    // Every key must map to a JSON array; any other value throws JSONException and
                    // aborts the parse, unlike the evt map below.
                    Iterator it=pgtd.keys();
                    while (it.hasNext()){
                        String key=(String) it.next();
                        JSONArray jarray=pgtd.getJSONArray(key);
                        List<String> urlList=new ArrayList<String>();
                        for (int i=0;i<jarray.length();i++){
                            urlList.add(jarray.getString(i));
                        }
                        pgtdMap.put(key,urlList);
                    }
                    rd.setVideoPgtd(pgtdMap);
                }
            }
            if (vObj.has("evt")){
                //事件跟踪
                JSONObject evtObj=vObj.getJSONObject("evt");
                Map<String,Object> evtMap=new HashMap<String, Object>();
                Iterator iterator=evtObj.keys();
                while (iterator.hasNext()){
                    String key=(String) iterator.next();
                    List<String> listUrl=new ArrayList<String>();
                    // The catch is per key, so one bad value leaves only that key's list empty and
                    // the remaining keys are still read.
                    try {
                        JSONArray jsonArray=evtObj.getJSONArray(key);
                        if (jsonArray!=null && jsonArray.length()>0){
                            for (int j=0;j<jsonArray.length();j++){
                                listUrl.add(jsonArray.getString(j));
                            }
                        }
                    }catch (Exception e){
                        // 非数组值时保留空列表
                    }
                    evtMap.put(key,listUrl);
                }
                rd.setVideoEvt(evtMap);
            }
        }
        return  rd;

    }

    /**
     * 封装图片文件
     */
    private static Bitmap getApiImage(String fileName, String tag) {
        // The tag serves both as log tag and, with a language suffix, as the name used to build
        // the image folder path.
        Logger.LogD(tag, "doApiImage name : " + fileName);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // Keeps only the last path segment, so "a/b/c.png" becomes "c.png".
        if (fileName.contains("/")) {
            String[] mImagePath = fileName.split("/");
            fileName = mImagePath[mImagePath.length - 1];
        }

        Bitmap bitmap = null;
        // The check is case-sensitive: "c.PNG" or "c.jpeg" return null without any lookup.
        if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
            if (getAppLanguage()) {
                //中文
                tag += ComAssetsFile._ZH;
            } else {
                //英文
                tag += ComAssetsFile._EN;
            }
            bitmap = ComZipFile.getImageFromFilePath(fileName, ComZipFile.getDocumentPath(tag, false));
        } else {
            Logger.LogD(tag, "doApiImage name is not png jpg: " + fileName);
        }
        return bitmap;
    }

    /**
     * 封装ResponseData对象
     */
    public static List<ResponseData> getApiResponseData(Context context, AdsList platformList) {
        // Returns null when the platform list is null or empty, or when the eligible weights sum
        // to zero or less; for feeds it returns a list that may be empty.
        String adType = platformList.getAdType();
        List<ResponseData> datas = new ArrayList<ResponseData>();
        List<Platform> list = platformList.getPlatform();
        if (list == null || list.size() < 1) {
            Logger.LogD(adType, "list null");
            return null;
        }
        Platform platform = null;
        // Platforms whose game id equals the app's own GAMEID (default 0) are skipped in both
        // branches.
        int gameId = ConstantReader.getAdsContantValueInt("GAMEID", 0);
        if (TextUtils.equals("feeds", adType)) {
            for (int k = 0; k < list.size(); k++) {
                platform = list.get(k);
                if (gameId != platform.getGameId()) {
                    datas.add(getPlatformData(adType, platform));
                }
            }
            return datas;
        } else {
            // 统计当前所有广告源权重和
            int ratioSum = 0;
            for (int k = 0; k < list.size(); k++) {
                platform = list.get(k);
                // 当前应用的广告渠道不计算
                if (gameId != platform.getGameId()) {
                    int ratio = platform.getRatio();
                    ratioSum += ratio;
                }
            }

            Logger.LogD(adType, " sum : " + ratioSum);
            if (ratioSum <= 0) {
                return null;
            }
            //根据各渠道权重计算出显示的渠道
            int d = new Random().nextInt(ratioSum);

            Logger.LogD(adType, " d : " + d);
            int ratioTemp = 0;
            for (int k = 0; k < list.size(); k++) {
                platform = list.get(k);
                // 当前应用的广告渠道不计算
                if (gameId != platform.getGameId()) {
                    ratioTemp += platform.getRatio();
                    if (d < ratioTemp) {
                        break;
                    }
                }
            }

            datas.add(getPlatformData(adType, platform));
            return datas;
        }

    }

    private static boolean getAppLanguage() {
        // Returns true for exactly "zh" or any locale string starting with zh_CN, zh_TW or zh_HK,
        // so "zh_SG" and "en_US" give false.
        String locale = Locale.getDefault().toString();
        if (TextUtils.isEmpty(locale)) {
            return false;
        } else if ("zh".equals(locale) || locale.startsWith("zh_CN") || locale.startsWith("zh_TW") || locale.startsWith("zh_HK")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 解密配置数据
     */
    public static String getDecryptConfig(String encryptConfig){
        // Empty or null input, and any string containing "status", are returned unchanged as
        // already plain; if decryption throws, the error is logged and the encrypted input is
        // returned.
        if(!TextUtils.isEmpty(encryptConfig) && !encryptConfig.contains("status")) {
            try {
                encryptConfig = AESCrypt.decrypt(encryptConfig, API_KEY, null);
            } catch (Exception e) {
                DAULogger.LogDForConfig("getDecryptConfig e : "+e.getMessage());
                e.printStackTrace();
            }

        }
        return encryptConfig;
    }

    //通过API封装的数据
    private static ResponseData getPlatformData(String adType, Platform platform) {
        // Returns null for a null platform, so callers may add null entries to their result list.
        if (platform == null) {
            Logger.LogD(adType, "platform null");
            return null;
        }
        ResponseData rd = new ResponseData();
        rd.setApiResponse(true);
        rd.setAdType(adType);
        rd.setId(platform.getId());
        rd.setGameId(platform.getGameId());
        rd.setPkg(platform.getPkg());
        rd.setImg(platform.getImg());
        rd.setsubImg(platform.getsubImg());
        rd.setIcon(platform.getIcon());
        addImageViewData(rd, adType);
        Logger.LogD(adType, "adtype : " + adType);

        //先进行设定可关闭状态,
        String apiName = "3";
        // "ban" maps to close type 0, "splash" to 1, and every other ad type to 3.
        if (TextUtils.equals("ban", adType)) {
            apiName = "0";
        } else if (TextUtils.equals("splash", adType)) {
            apiName = "1";
        } else {
            apiName = "3";
        }
        rd.setCloseType(Integer.parseInt(apiName));

        rd.setActionType(String.valueOf(platform.getAtt()));
        Logger.LogD(adType, "platform.getAtu() : " + platform.getAtu());
        Map<String, Object> urlAction = new HashMap<String, Object>();
        urlAction.put("atu", platform.getAtu());

        rd.setUrlAction(urlAction);

        // The platform package name doubles as the download package name.
        rd.setDownloadPackageName(platform.getPkg());
        rd.setAdDeepLink(platform.getDl());

        return rd;
    }

    public static void saveResponseData(String result,Context context) throws JSONException,SDKException {
        // A null or empty result does nothing; otherwise a reply that is not valid JSON throws
        // JSONException.
        if (result != null && result.length() > 0) {
            JSONObject jsonObject = new JSONObject(result);
            System.currentTimeMillis();
            // Defaults make a reply without status fail the success check, and one without msg
            // report the fixed message in the SDKException.
            String status = "error";
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }

            String msg = "没有获取到正确的服务器返回的信息";
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            if (jsonObject.has("count")) {
                jsonObject.getInt("count");
            }
            String type = "error";
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }

            if (jsonObject.has("change")) {
                jsonObject.getInt("change");
            }

            // The top-level adid (0 when absent) and type ("error" when absent) are stored with
            // every ad entry.
            int adid=0;
            if (jsonObject.has("adid")) {
                adid = jsonObject.getInt("adid");
            }

            if (jsonObject.has("adsReleaseTiem")) {
                jsonObject.getLong("adsReleaseTiem");
            }
            if (jsonObject.has("adsTimeRange")) {
                jsonObject.getLong("adsTimeRange");
            }

            // Both a "success" status and an adsinfo array are required; otherwise SDKException
            // carries msg.
            if (jsonObject.has("adsinfo")&&"success".equals(status)
                    ) {
                JSONArray adsinfo = jsonObject.getJSONArray("adsinfo");
                // One row is inserted per entry; an empty adsinfo array inserts nothing and throws
                // nothing.
                for (int i = 0; i < adsinfo.length(); i++) {
                    JSONObject ads = adsinfo.getJSONObject(i);

                    //存放数据库
                    SqliteHelper.getInstance(context.getApplicationContext()).insertAdData(adid,type,ads.toString());
                }
            }else {
                throw new SDKException(msg);
            }
        }
    }

}
