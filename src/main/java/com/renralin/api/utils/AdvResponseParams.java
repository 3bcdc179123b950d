/*
 * Declares string keys for the fields of an ad record and its result wrapper: click action, deep
 * link and download settings, display size and text, close-button style, per-event tracking URLs,
 * and a set of video playback report points. The class holds only constants, with no state and no
 * methods. Several values also appear in other classes. The Track_ and download_ strings recur in
 * Constant.TrackType and Constant.AdsDownLoadTrackType, and w, h and adtype match RequestUtil's
 * AdvW, AdvH and AdvType. Changing one of these values does not change its twin.
 */
package com.renralin.api.utils;

/**
 * Title: AdvResponseParams.java
 * Package com.renralin.api.utils
 */
public class AdvResponseParams {
    //open==0/1
    public static final String AdvAction = "action";
    /**
     * att and atu are short keys. The string value is what has to match the data, not the field
     * name.
     */
    public static final String AdvActionType="att";
    public static final String AdvActionURL="atu";
    //deeplink String
    public static final String AdvDeepLink="dl";
    //    0 jump direct ,1 webview
    public static final String isShowWebview = "isSW";
    //    0 and null download view
    public static final String ShowDownloadConfirm = "dwconfrim";
    public static final String DownloadPackageName = "dlpkg";
    /**
     * H5交互广告数据（json展开）
     */
    public static final String AdvH5Data="h5data";

    /**
     * The four download_* values below are the same strings as Constant.AdsDownLoadTrackType and
     * the download entries of Constant.TrackType. download_fail has no key here.
     */
    public static final String AdvActionDownloadTrack = "download_track";
    public static final String AdvActionDownloadTrackBegin = "download_begin";
    public static final String AdvActionDownloadTrackAccess = "download_access";
    public static final String AdvActionDownloadTrackInstall = "download_install";
    public static final String AdvActionDownloadTrackOpen = "download_open";
    /**
     * The keys from status through adsinfo are separate from the success and failure texts held in
     * Constant.ResultSuccess and ResultFail.
     */
    public static final String ResultStatus = "status";
    public static final String ResultMes = "msg";
    public static final String ResultErrCode = "errcode";
    public static final String ResultAdCount = "count";
    public static final String ResultAdDatas = "adsinfo";
    public static final String AdvCountDown = "countdown";
    public static final String AdvURL = "url";
    public static final String AdvTitle = "title";
    public static final String AdvText = "text";
    public static final String AdvSubhead="subhead";
    public static final String LogoUrl="LogoUrl";
    /**
     * h and w are the same strings as RequestUtil.AdvH and AdvW, and adtype below matches
     * RequestUtil.AdvType, so each of these key texts is declared in two places.
     */
    public static final String AdvHeight = "h";
    public static final String AdvWidth = "w";
    public static final String AdvType = "adtype";
    public static final String AdvTrack = "tracking";
    /**
     * Each field name here differs from its string value in case or wording, for example
     * AdsTimeRange versus adsTimeRange. Lookups must use the constant rather than retype its name.
     */
    public static final String AdsTimeRange = "adsTimeRange";
    public static final String AdsReleaseTiem = "adsReleaseTiem";
    public static final String AdsCloseType = "adsCloseType";
    public static final String AdsClickReuqestNext = "clickReqNext";
    public static final String AdapterID = "adid";
    public static final String isDeBug = "dbug";
    public static final String isCloseStyle = "isCst";			  //关闭样式
    public static final String isClickClose = "isCc";              //点击关闭
    public static final String CloseBtnWidth = "cbw";
    public static final String CloseBtnHeight = "cbh";
    public static final String mustTrackAll = "musttrackall";      // 跟踪点是否必须全部上传

    public static final String ClickPositionType = "click_pos_type";//上报点击方式


    //追踪时间
    public static final String AdvTrackTime = "trackTime";

    /**
     * Track_Show, Track_Click, Track_Colse, Track_draw and Track_deeplink equal
     * Constant.TrackType's SHOW, CLICK, CLOSE, DRAW and DEEPLINK. Track_reserve has no counterpart
     * there.
     */
    public static final String AdvShowTrackURL = "Track_Show";
    public static final String AdvClickTrackURL = "Track_Click";
    public static final String AdvColseTrackURL = "Track_Colse";
    public static final String AdvReserveTrackURL = "Track_reserve";
    public static final String DrawTrackURL = "Track_draw";
    public static final String DeepLinkTrackURL = "Track_deeplink";

    public static final String AdvIconURL = "Iconurl";

    public static final String AdvChangeTime = "change";
    /**
     * tkt and tku are short keys that stay distinct from the longer Track_ keys above.
     */
    public static final String AdvTrackType = "tkt";
    public static final String AdvTrackURL = "tku";

    public static final String AdvRotate = "rotate";
    public static final String AdvBackground = "bgcolor";

    public static final String AdvMeasure = "size";

    /**
     * The value text is type, not adtype. AdvType above holds the other key, so the two must not
     * be swapped.
     */
    public static final String PositionType = "type";


    /**
     * 跟踪类型：
     * a)请求跟踪
     each单位时间每类广告位的跟踪：app+广告位（调用API的频率）
     总体跟踪：app+广告位 全量数据
     b)展示跟踪
     每个单位时间，每个广告位展示量，每条广告展示量
     c)点击跟踪
     每个单位时间点击量，每条广告点击量
     d)绘制跟踪
     每个单位时间，每个广告位的绘制率，每个广告位的绘制率 绘制率算法为：展示量/请求量，每个广告的绘制率=广告展示量/广告请求量（除以0按0处理）
     e)下载跟踪
     每个单位时间点击下载的量；每个单位时间下载成功的量
     */

    /**
     * 视频相关参数的配置
     */
    //vDura 视频时长
    public static final String VideoVdura ="vDura";
    //vUrl 视频地址
    public static final String VideoVurl ="vUrl";
    //vDtl 视频下载地址
    public static final String VideoVdtl  ="vDtl";
    public static final String VideoFstk  ="fstk";

    //开始播放上报地址
    public static final String VideoStk   ="stk" ;
    //播放至第（1/4）秒上报地址
    public static final String VideoRstk  ="rstk";
    //播放至第（1/2）秒上报地址
    public static final String VideoDstk  ="dstk";
    //播放至第（3/4）秒上报地址
    public static final String VideoEfstk ="efstk";
    //播放至第（全）秒上报地址
    public static final String VideoEvt   ="evt";

    //停留上报地址
    public static final String VideoKeep  ="keep";
    //暂停上报地址
    public static final String VideoPtk   ="ptk" ;
    //继续上报地址
    public static final String VideoRptk  ="rptk";

    //离开小屏地址（播放小屏）
    public static final String VideoLpcstk="lpcstk";
    //离开小屏地址（播放完毕小屏）
    public static final String VideoLpcltk="lpcltk";
    //进入小屏地址（播放小屏）
    public static final String VideoUpctk ="upctk";
    //播放小屏死点上报地址
    public static final String VideoPetk  ="petk";

    //播放完毕死点上报地址
    public static final String VideoHs    ="hs" ;

    //播放错误上报地址
    public static final String VideoMtk   ="mtk";

    //播放播放点赞上报地址
    public static final String VideoUmtk ="umtk";


    //故事屏（播放点）上报地址
    public static final String VideoPbtk  ="pbtk" ;
    //免费点上报地址
    public static final String VideoPbktk ="pbktk";




    //播放完课程推荐列表数据更新
    public static final String VideoPgt="pgt";

    /**
     * cAdw and cAdh share the cAd prefix with cAdType, cAd and cAdRes below, and differ only by
     * their last letters.
     */
    public static final String VideoCadw = "cAdw";
    public static final String VideoCadh = "cAdh";

    public static final String VideoCadType = "cAdType";
    //故事屏上二次停留时长
    public static final String VideoCad = "cAd";

    //资源ID
    public static final String VideoCadRes = "cAdRes";

    /**
     * pgtd, pgt and pgty all start with pgt, so a typo in one letter reads a different field.
     */
    public static final String VideoPgtd = "pgtd";

    //故事屏的类型  少儿/大学/
    public static final String VideoPgty = "pgty";

    //视频点卷播放中 有效播放时长
    public static final String VideoVaildTime = "vaildTime";

    //视频貼片上报
    public static final String VideoDelivery = "delivery";

    //视频节点
    public static final String VideoFormat = "format";

    //广告出现时机
    public static final String VideoOccasion = "occasion";

}
