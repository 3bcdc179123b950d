/*
 * Sends ad tracking requests for one ad position through a Volley queue. doTrack with a
 * ResponseData gates clicks: a show report enables one click report, a request report disables it,
 * and a click is sent only when enabled, after which further clicks wait for the next show. The
 * map-based doTrack copies the URLs for the type, appends a common tracking URL from RequestUtil,
 * fills in click coordinates for clicks, and hands each URL to doTrack(String). That method queues
 * a StringRequest with a device User-Agent unless the URL starts with the decoded AdvTRACKURL
 * prefix, and in debug mode records such prefixed URLs in SQLite.
 */
package com.renralin.api.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackUtils {

    private Context ctx;
    protected VolleySingleton volleySingleton;
    /**
     * Shared between calls on this instance; set by Track_Show and cleared by Track_request or by
     * a reported click.
     */
    protected boolean canReportClick = false;
    RequestUtil requestUtil;
    private String positionType;
    private int apiID;

    /**
     * RequestUtil is initialised with the context here, before any URL is built or any User-Agent
     * is read.
     */
    public TrackUtils(Context ctx, VolleySingleton volleySingleton,int apiID,String positionType) {
        this.ctx = ctx;
        this.volleySingleton = volleySingleton;
        this.apiID=apiID;
        this.positionType=positionType;
        requestUtil = new RequestUtil();
        requestUtil.initParams(ctx);
    }

    /**
     * Substitution only runs when one of the four DOWN/UP placeholders is present, so a URL
     * holding only {R_DOWN_X}-style placeholders comes back unchanged; e.g. down_x 12.5 turns
     * {DOWN_X} into "12.5".
     */
    public static String replaceUrl(String url, Position position) {
        if (url.contains("{DOWN_X}") || url.contains("{DOWN_Y}")
                || url.contains("{UP_X}") || url.contains("{UP_Y}")) {
            // Without a position the placeholders are left in the URL.
            if(position == null) {
                return url;
            }
            String newURl =url;
            if (newURl.contains("{DOWN_X}")) {
                 newURl = newURl.replace("{DOWN_X}", Float.toString(position.down_x));
            }

            if (newURl.contains("{DOWN_Y}")) {
                 newURl = newURl.replace("{DOWN_Y}", Float.toString(position.down_y));
            }

            if (newURl.contains("{UP_X}")) {
                 newURl = newURl.replace("{UP_X}", Float.toString(position.up_x));
            }

            if (newURl.contains("{UP_Y}")) {
                 newURl = newURl.replace("{UP_Y}", Float.toString(position.up_y));
            }

            if(newURl.contains("{R_DOWN_X}")) {
                 newURl = newURl.replace("{R_DOWN_X}", Integer.toString(position.down_r_x));
            }

            if(newURl.contains("{R_DOWN_Y}")) {
                 newURl = newURl.replace("{R_DOWN_Y}", Integer.toString(position.down_r_y));
            }

            if(newURl.contains("{R_UP_X}")) {
                 newURl = newURl.replace("{R_UP_X}", Integer.toString(position.up_r_x));
            }

            if(newURl.contains("{R_UP_Y}")) {
                 newURl = newURl.replace("{R_UP_Y}", Integer.toString(position.up_r_y));
            }

           url=newURl;

        }

        return url;
    }

    /**
     * Debug模式下事件追踪脚本记录代码
     */
    private void trackData(String url){
        if(Logger.isDebug) {
            //针对Debug模式下添加数据
            if(url.startsWith(EncodeUtil.getBase64Decode(Constant.AdvTRACKURL))){
                // The tcktype query parameter of the URL is stored as the impression type.
                String impType=(String) requestUtil.getUrlParams(url).get("tcktype");
                SqliteHelper.getInstance(ctx.getApplicationContext()).insertTrackData(apiID,positionType,impType);

            }
        }
    }

    public void clear() {
        // After this, doTrack with a ResponseData returns without reporting.
        ctx = null;
    }

    /**
     * 在Show的时候将追踪标记改为true,
     * 而在click的时候要判断该变量,标记未置为true时不进行上报.
     */
    public void doTrack(ResponseData responseData, String trackType) {
        doTrack(responseData, trackType, null);
    }

    /**
     * 在Click的时候使用position替换点击坐标
     */
    public void doTrack(ResponseData responseData, String trackType,
                           Position position) {

        if(responseData == null)return;

        // The context must be an Activity here; a finishing Activity suppresses all tracking.
        if(ctx == null || ((Activity)ctx).isFinishing())return;

        // Any other track type passes through without touching the click flag.
        switch (trackType){
            case "Track_Show":
                canReportClick = true;
                break;
            case "Track_request":
                canReportClick = false;
                break;
            case "Track_Click":
                Logger.LogD(positionType, "TrackType.CLICK canReportClick : "+canReportClick);
                if(canReportClick){
                    canReportClick = false;
                } else {
                    return;
                }
                break;
        }

        Map<String, Object> tracking = responseData.getTracking();

        doTrack(tracking, trackType, position);
    }

    /**
     * 上报指定类型的全部追踪地址
     */
    public void doTrack(Map<String, Object> tracking,
                                 String trackType, Position position) {
        Logger.LogD(positionType, trackType + ":开始上报");
        if(tracking == null)return;
        List<String> trackList = new ArrayList<String>();
        // When the type has no entry, nothing is sent, not even the common tracking URL.
        if(tracking.containsKey(trackType)){
            // A copy, so that the shared URL is not added to the list kept in the response.
            trackList = new ArrayList<String>((List<String>) tracking.get(trackType));
            String comUrl = RequestUtil.getTrackURL(ctx, positionType,trackType,apiID);
            trackList.add(comUrl);
        }

        if (trackList.size() > 0) {
            Logger.LogD(positionType, trackType + ":开始上报");
            for (String url : trackList) {
                //点击事件上报
                if("Track_Click".equals(trackType)){
                    url = replaceUrl(url, position);
                }
                Logger.LogD(positionType, trackType + ":开始上报:" + url);
                doTrack(url);
            }
        }
    }

    /**
     * 处理播放时间
     */
    public static String replaceUrl(String url, int playSec) {
        // -1 means no play time, leaving the placeholder in place; e.g. 15 turns {PLAY_SEC} into
        // "15".
        if (url.contains("{PLAY_SEC}") && playSec != -1) {
             url = url.replace("{PLAY_SEC}", Integer.toString(playSec));
        }
        return url;
    }

    public void doTrack(String url) {
        // URLs starting with the decoded AdvTRACKURL prefix are not sent, only passed to trackData
        // below.
        if(!url.startsWith(EncodeUtil.getBase64Decode(Constant.AdvTRACKURL))){
        // 开始上报
        StringRequest tkRequest = new StringRequest(url, null, null) {

            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Each request carries the device User-Agent from RequestUtil.
                headers.put("User-Agent", requestUtil.getDeviceUA(ctx));
                return headers;

            }

            @Override

            public String getBizName() {
                return "";
            }

        };
        volleySingleton.addToRequestQueue(tkRequest);
       }

         // Runs for every URL, but trackData records only in debug mode and only for URLs with the
         // prefix.
         trackData(url);
    }
}
