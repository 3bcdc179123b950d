/*
 * Groups fixed values for the ad client. It holds encoded server addresses that RequestUtil passes
 * through EncodeUtil.getBase64Decode, and version numbers and an adapter id that decide which
 * parameters a request carries. Nested holders keep string codes for position kinds, download
 * steps, data kinds, tracking events and URL placeholders, next to integer view ids. Two fields
 * are not final: requestAdsCount, sent as rqcount on each ad request, and the skip label Ln_Skip.
 * Both are shared mutable state.
 */
package com.renralin.api.utils;

/**
 * Title: Constant.java
 * Package com.renralin.api.utils
 */
public class Constant {

    /**
     * RequestUtil.getConfigURL picks the offline address when the AppLocation setting is not 1,
     * and the FOREIGN one when it is 1. Both are stored encoded and decoded only there.
     */
    public static final String API_OFFLINE_URL ="==wbk5SawF2LyVmdyV2UpBXQzRWQv42Yuknbh1mclhGdvd2b05SawF2ckF2LvoDc0RHa";
    public static final String API_OFFLINE_URL_FOREIGN ="=8GZukGch9iclZnclNVawF0ckF0Lt92Yuknbh1mclhGdvd2b05SawF2ckF2LvoDc0RHa";

    /**
     * AdvTRACKURL is the base of every getTrackURL result. URL is decoded in getURL, but a fixed
     * host replaces it there.
     */
    public static final String AdvTRACKURL  ="==wbk5yajFmc09iclZnclNVawF0ckF0LuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa";
    public static final String URL  ="==wbk5SawF2LyVmdyV2UpBXQzRWQvUDN0gjOuNmL55WYtJXZoR3bn9GdukGchNHZh9yL6MHc0RHa";
    public static final float CONFIGVERSION = 1f;
    /**
     * Sent as apiVer through Float.toString, so the server sees 6.0, not 6. AdvLOCVER likewise
     * goes out under locVer as 2.0.
     */
    public static final float VERSION = 6f;
    public static final Double AdvLOCVER = 2d;


    public static final String PARAMEKEY_UUID = "uuid";
    public static final String PARAMEKEY_DBVERSION = "DBVersion";
    public static final String PARAMEXMLName ="API";

    public static final int DBVERSION = 1;
    /**
     * An adapter id equal to 21 adds locVer and adsCfgVer to requests and leaves out the Android
     * ID, IMEI, SIM, IMSI, UUID and OAID fields. Any other id does the reverse.
     */
    public static final int Adv_AdapterID = 21;
    /**
     * Name of the single query parameter whose value is the encrypted parameter string built by
     * RequestUtil.getURL.
     */
    public static final String key_ENCODE_DATA ="ENCODE_DATA";

    /**
     * A static nested class of int codes 0 to 3, unlike the string holders below.
     */
    public static class AdvActionType{
        public static final int  WEBVIEWEXTERNAL=0;
        public static final int  WEBVIEWINAPP=1;
        public static final int  DOWNLOAD=2;
        public static final int  MARKET=3;
    }

    /**
     * This is an inner (non-static) class, but its fields are compile-time constants, so
     * Constant.PostionType.BANNER can be read without any instance.
     */
    public class PostionType{
        public static final String BANNER =  "ban";
        /**广告位 开屏*/
        public static final String SPLASH =  "splash";
        /**广告位 信息流原生广告+banner*/
        public static final String NATIVE =  "feeds";
        /**广告位 插屏*/
        public static final String INSERTITIAL =  "itst";

        public static final String VIDEO =  "video";
    }

    /**
     * Same four values as the download entries of TrackType and the download keys of
     * AdvResponseParams. Editing one here leaves the others unchanged.
     */
    public class AdsDownLoadTrackType{
        public static final String DBEGIN = "download_begin"; //download_begin
        public static final String SUCCESS=  "download_access";    //download_access
        public static final String INSTALL=  "download_install";    //download_install
        public static final String OPEN=  "download_open";          //download_open
    }

    public class AdsDataType{
        /**广告数据类型 文字*/
        public static final String TXT =            "txt";
        /**广告数据类型 图片*/
        public static final String IMAGE =          "img";
        /**广告数据类型 图片+文字*/
        public static final String IMAGE_TXT =      "img_txt";
        /**广告数据类型 视频*/
        public static final String VIDEO =          "video";
        /***H5交互*/
        public static final String HTML = "html";
    }

    /**
     * CLICK, SHOW, CLOSE, DRAW and DEEPLINK repeat AdvResponseParams' Track_ keys. REQUEST,
     * DOWNLOAD_FAIL and DEEPLINKFAIL exist only here.
     */
    public class TrackType{
        public static final String REQUEST = "Track_request";
        public static final String CLICK = "Track_Click";
        public static final String SHOW = "Track_Show";
        public static final String CLOSE = "Track_Colse";
        public static final String DRAW = "Track_draw";
        public static final String DOWNLOAD_START ="download_begin" ;
        public static final String DOWNLOAD_FINISH = "download_access";
        public static final String DOWNLOAD_FAIL = "download_fail";
        public static final String DEEPLINK = "Track_deeplink";
        public static final String DEEPLINKFAIL="Track_deeplink_fail";
        public static final String INSTALL = "download_install";
        public static final String OPENAPP = "download_open";
    }


    /**
     * URL 参数
     */
    public class UrlTag{
        /**
         * 点击位置 x,y
         */
        public static final String CLICKID = "{CLICK_ID}";

        /***按下x,y坐标 */
        public static final String DOWNX = "{DOWN_X}";
        public static final String DOWNY = "{DOWN_Y}";
        /**抬起x,y坐标*/
        public static final String UPX = "{UP_X}";
        public static final String UPY = "{UP_Y}";

        /***按下x,y坐标 */
        public static final String RELATIVE_DOWNX = "{R_DOWN_X}";
        /**
         * The R_ tokens are distinct literals from the plain DOWN and UP ones, braces included, so
         * matching one never matches the other.
         */
        public static final String RELATIVE_DOWNY = "{R_DOWN_Y}";
        /**抬起x,y坐标*/
        public static final String RELATIVE_UPX = "{R_UP_X}";
        public static final String RELATIVE_UPY = "{R_UP_Y}";

        /**视频播放时长*/
        public static final String VIDEO_PLAY_TIME = "{PLAY_SEC}";
    }



    /**
     * 跟踪类型：
     * a)请求跟踪
     each单位时间每类广告位的跟踪：app+广告位（调用API的频率）   用户请求广告位统计
     总体跟踪：app+广告位 全量数据                             广告流行度统计
     b)展示跟踪
     每个单位时间，每个广告位展示量，每条广告展示量  用户请求到点展示统计
     c)点击跟踪
     每个单位时间点击量，每条广告点击量              用户请求到点击统计
     d)绘制跟踪
     每个单位时间，每个广告位的绘制率，每个广告位的绘制率 绘制率算法为：展示量/请求量，每个广告的绘制率=广告展示量/广告请求量（除以0按0处理）
     e)下载跟踪
     每个单位时间点击下载的量；每个单位时间下载成功的量   下载统计
     */


    public static int requestAdsCount = 1;

    /**
     * requestAdsCount, just above, starts at 1 and is not final. Any code can change the rqcount
     * value that every later ad request sends.
     */
    public static final String ResultSuccess = "success";
    public static final String ResultFail = "failure";

    /**
     * View ids run from 100 to 106 with no repeats. A new id needs a number outside that run.
     */
    public static final int VIEEWID_IMAGE=100;
    public static final int VIEEWID_WEBVIEW=101;
    public static final int VIEEWID_SKIP=102;
    public static final int VIEEWID_CLOSE_IN_VIEW=103;
    public static final int VIEEWID_CLOSE_OUT_VIEW=104;
    public static final int VIEEWID_CLOSE_SKIP=105;
    public static final int VIEEWID_ICON=106;

    /**
     * Not final, so the skip label can be replaced at runtime. It starts as the Chinese word for
     * skip.
     */
    public static String Ln_Skip = "跳过";
}
