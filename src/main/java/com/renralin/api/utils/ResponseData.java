/*
 * Holds every field of one ad and adds no logic: each setter stores its argument as given and each
 * getter returns the field. The code that fills an instance and the view, tracking and download
 * code that read it therefore share the very same objects. Reference getters return null until
 * their field is set, and setters accept null, so readers must check. Lists, maps and bitmaps are
 * kept by reference and not copied, so a caller that changes a map after passing it in changes the
 * ad too.
 */
package com.renralin.api.utils;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * One ad as parsed from the ad server's answer (ResponseUtil.getAdvResponseData) or built from the
 * house-ad config (ResponseUtil.getApiResponseData): creative, click action, tracking URLs, video.
 * Unset fields keep Java defaults.
 */
public class ResponseData {
    private int adapterID;
    private String adType;
    private String positionType;
    private String url;
    private int closeBtnWdith;
    private int closeBtnHeight;
    private int width;
    private int height;
    private String logoUrl;
    private String title;
    private String subhead;
    private String text;
    private String bgcolor;
    private String iconUrl;
    private String htmlUrl;
    private boolean hiddenCountDown;
    /**
     * getCountDown returns 0 both when the answer gave 0 and when nothing set the field, so a
     * reader cannot tell the two apart.
     */
    private int countDown;
    private boolean isClickClose;
    private boolean isShowCloseButton;
    private boolean isShowWebView;
    private boolean isDeBug;
    private int closeType;
    /**
     * adDeepLink holds one link and adDeepLinkList holds a list; they are separate fields, and
     * setting one leaves the other as it was.
     */
    private String adDeepLink;
    private boolean clickRquestNext;
    private int clickPositionType;
    private String actionType;
    private Map<String, Object> urlAction;
    /**
     * This is the name DownLoadUtils.downloadAPK saves the file under; null lets that method
     * derive a name from the download URL instead.
     */
    private String atuFileName;
    private List<String> adDeepLinkList;
    private String downloadPackageName;
    /**
     * Kept as a map of plain objects, so readers must cast each value they take out and be ready
     * for a missing key.
     */
    private Map<String, Object> tracking;
    /**
     * Holds one map per entry, in the order given; the list may be empty or null.
     */
    private List<Map<String, Object>> videoCad;
    private String videoDelivery;
    private int videoKeep;
    private int videoFormat;
    private int videoVdura;
    private String videoHs;
    private long videoVaildTime;
    private String videoVurl;
    private boolean isVideoAd;
    private String videoPgty;
    private Map<String, Object> videoPgtd;
    private Map<String, Object> videoEvt;
    private boolean apiResponse;
    /**
     * id through icon have the same names and types as the fields of the config's Platform. subImg
     * also keeps Platform's accessor spelling, getsubImg, with setsubImg beside it.
     */
    private int id;
    private int gameId;
    private String pkg;
    private String img;
    private String subImg;
    private String icon;
    /**
     * These decoded bitmaps are kept apart from the img, subImg and icon strings; nothing here
     * derives one from the other, so setting a string neither loads nor clears its bitmap. Each
     * bitmap stays in memory for as long as this ad is referenced.
     */
    private Bitmap imgView;
    private Bitmap subImgView;
    private Bitmap iconView;
    private boolean showDownloadConfirm;

    public void setAdapterID(int adapterID) {
        this.adapterID = adapterID;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCloseBtnWdith(int closeBtnWdith) {
        this.closeBtnWdith = closeBtnWdith;
    }

    public void setCloseBtnHeight(int closeBtnHeight) {
        this.closeBtnHeight = closeBtnHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setHiddenCountDown(boolean hiddenCountDown) {
        this.hiddenCountDown = hiddenCountDown;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setIsClickClose(boolean isClickClose) {
        this.isClickClose = isClickClose;
    }

    public void setIsShowCloseButton(boolean isShowCloseButton) {
        this.isShowCloseButton = isShowCloseButton;
    }

    public void setIsShowWebView(boolean isShowWebView) {
        this.isShowWebView = isShowWebView;
    }

    public void setIsDeBug(boolean isDeBug) {
        this.isDeBug = isDeBug;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getAdDeepLink() {
        return adDeepLink;
    }

    public void setAdDeepLink(String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    public void setClickRquestNext(boolean clickRquestNext) {
        this.clickRquestNext = clickRquestNext;
    }

    public int getClickPositionType() {
        return clickPositionType;
    }

    public void setClickPositionType(int clickPositionType) {
        this.clickPositionType = clickPositionType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Map<String, Object> getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(Map<String, Object> urlAction) {
        this.urlAction = urlAction;
    }

    public String getAtuFileName() {
        return atuFileName;
    }

    public void setAtuFileName(String atuFileName) {
        this.atuFileName = atuFileName;
    }

    public List<String> getAdDeepLinkList() {
        return adDeepLinkList;
    }

    public void setAdDeepLinkList(List<String> adDeepLinkList) {
        this.adDeepLinkList = adDeepLinkList;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public void setDownloadPackageName(String downloadPackageName) {
        this.downloadPackageName = downloadPackageName;
    }

    public Map<String, Object> getTracking() {
        return tracking;
    }

    public void setTracking(Map<String, Object> tracking) {
        this.tracking = tracking;
    }

    public List<Map<String, Object>> getVideoCad() {
        return videoCad;
    }

    public void setVideoCad(List<Map<String, Object>> videoCad) {
        this.videoCad = videoCad;
    }

    public void setVideoDelivery(String videoDelivery) {
        this.videoDelivery = videoDelivery;
    }

    public int getVideoKeep() {
        return videoKeep;
    }

    public void setVideoKeep(int videoKeep) {
        this.videoKeep = videoKeep;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getVideoVdura() {
        return videoVdura;
    }

    public void setVideoVdura(int videoVdura) {
        this.videoVdura = videoVdura;
    }

    public void setVideoHs(String videoHs) {
        this.videoHs = videoHs;
    }

    public void setVideoVaildTime(long videoVaildTime) {
        this.videoVaildTime = videoVaildTime;
    }

    public String getVideoVurl() {
        return videoVurl;
    }

    public void setVideoVurl(String videoVurl) {
        this.videoVurl = videoVurl;
    }

    public boolean getIsVideoAd() {
        return isVideoAd;
    }

    public void setIsVideoAd(boolean isVideoAd) {
        this.isVideoAd = isVideoAd;
    }

    public void setVideoPgty(String videoPgty) {
        this.videoPgty = videoPgty;
    }

    public Map<String, Object> getVideoPgtd() {
        return videoPgtd;
    }

    public void setVideoPgtd(Map<String, Object> videoPgtd) {
        this.videoPgtd = videoPgtd;
    }

    public Map<String, Object> getVideoEvt() {
        return videoEvt;
    }

    public void setVideoEvt(Map<String, Object> videoEvt) {
        this.videoEvt = videoEvt;
    }

    public boolean getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(boolean apiResponse) {
        this.apiResponse = apiResponse;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getsubImg() {
        return subImg;
    }

    public void setsubImg(String subImg) {
        this.subImg = subImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Bitmap getImgView() {
        return imgView;
    }

    /**
     * Replacing a bitmap does not recycle the previous one; the old bitmap is freed only once
     * nothing else refers to it.
     */
    public void setImgView(Bitmap imgView) {
        this.imgView = imgView;
    }

    public void setsubImgView(Bitmap subImgView) {
        this.subImgView = subImgView;
    }

    public void setIconView(Bitmap iconView) {
        this.iconView = iconView;
    }

    public boolean isShowDownloadConfirm() {
        return showDownloadConfirm;
    }
}
