package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.NumUtil;
import com.jh.utils.RequestIntervalUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Base of the ad platform adapters (banner, interstitial, video, splash, native): the zone and
 * platform config the adapter serves, its load state, its request timeout, and the reports of
 * each request, fill, show, click and close (to the report server, as events, and into the day's
 * counts). A waterfall controller hears of each request's end through its {@link ReaAdListener}.
 */
public abstract class DAUAdsAdapter {
    /**
     * START is the state before any request, REQUEST while the timer runs, SUCCESS after a fill,
     * and FAIL after a failure or a timeout.
     */
    public static final int STATE_START = 0;
    public static final int STATE_REQUEST = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    /** upType of the adapter's reports. */
    static final int UP_REQUEST = 1, UP_FILL = 2, UP_SHOW = 3, UP_CLICK = 4, UP_REQUEST_FAIL = 13,
            UP_SHOW_ERROR = 14, UP_CLOSE = 15, UP_VIDEO_COMPLETED = 16, UP_TIMEOUT = 17;
    /**
     * Used when setReqOutTime never got a positive value: 10000 ms is 10 s.
     */
    private static final int DEFAULT_REQ_OUT_TIME = 10000;

    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    protected DAUAdPlatDistribConfig adPlatConfig;
    /**
     * volatile, because the timeout runnable writes it on the main thread while platform callbacks
     * may touch it on other threads.
     */
    protected volatile int mState = STATE_START;
    protected volatile boolean isTimeOut;
    private int reqOutTime;
    private int numCount;
    /**
     * Sent with every report; it stays empty until setRequest_id is called.
     */
    private String requestId = "";
    private int closeSource;
    private boolean fromCloseOpenInters;
    private long showTime;
    private ReaAdListener reaAdListener;
    /**
     * A main-looper handler, so the timeout fires on the main thread whichever thread started the
     * timer.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout is marked before anything is reported, so later platform callbacks can
            // check isTimeOut.
            isTimeOut = true;
            mState = STATE_FAIL;
            DAULogger.LogD(getClass().getSimpleName() + " request timed out");
            // This is reported as a timeout (upType 17). RequestIntervalUtils.requestFail is not
            // called, so a timeout does not feed the request interval.
            reportTimeOutFail();
            if (reaAdListener != null) {
                reaAdListener.ReqCallBackTimeOut();
                reaAdListener.ReqCallBack(false);
            }
        }
    };

    /** How a waterfall controller hears of one adapter's request, show and click. */
    public interface ReaAdListener {
        void ReqCallBack(Boolean isLoad);

        void ShowCallBack();

        /**
         * On a timeout this comes first, then ReqCallBack(false).
         */
        void ReqCallBackTimeOut();

        void ClickCallBack();
    }

    public abstract boolean handle(int reqType);

    public abstract boolean isLoaded();

    public abstract void startShowAd();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void finish();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyClickAd();

    public abstract void notifyShowAdError(int code, String msg);

    public void setReaAdListener(ReaAdListener listener) {
        reaAdListener = listener;
    }

    /**
     * The configs may change between requests. Reports use whatever is set when they are sent.
     */
    public void reSetConfig(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /** A new request starts: no timeout, no fill yet. */
    protected void setNewConfig() {
        // Only isTimeOut is reset; mState keeps its value until startTimer.
        isTimeOut = false;
    }

    public void setReqOutTime(int millis) {
        reqOutTime = millis;
    }

    public int getReqOutTime() {
        // Zero or negative falls back to 10 s: setReqOutTime(0) gives 10000, setReqOutTime(3000)
        // gives 3000.
        return reqOutTime > 0 ? reqOutTime : DEFAULT_REQ_OUT_TIME;
    }

    /** Milliseconds this platform needs for one request in a waterfall, 0 for the zone's. */
    public int getRotaTimeOut() {
        return 0;
    }

    protected void startTimer() {
        mState = STATE_REQUEST;
        // Remove first, so a restarted request has one pending timeout, not two.
        timerHandler.removeCallbacks(timeOutRunnable);
        timerHandler.postDelayed(timeOutRunnable, getReqOutTime());
    }

    protected void stopTimer() {
        // This must run when a request ends; otherwise the timeout still fires and sets FAIL over
        // a success.
        timerHandler.removeCallbacks(timeOutRunnable);
    }

    public int getState() {
        return mState;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    /** Whether the platform may be asked now: its request interval after failures and day caps. */
    public boolean canRequest() {
        // Both must hold: the interval since failures has passed and no day cap has been reached.
        return RequestIntervalUtils.canRequest(adzConfig, adPlatConfig) && canShowFourLimit();
    }

    /** The day's request, show and click caps of the zone and of this platform. */
    protected boolean canShowFourLimit() {
        return NumUtil.getInstance().canReqMaxNum(adzConfig, adPlatConfig);
    }

    private String reqInterKey() {
        // Back-off key of platform, zone type and zone id: platId 700, adzType 1 and adzId 5 give
        // "700_1_5".
        return adPlatConfig.platId + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
    }

    /** The platform's back-off after failed requests (its reqInter, doubling per failure). */
    protected boolean canReqInter() {
        // The cast drops any fraction of reqInter.
        return AdsUtil.getInstance().canReqInterAd(reqInterKey(), (int) adPlatConfig.reqInter);
    }

    protected void addReqInterAdFailCounts() {
        AdsUtil.getInstance().addReqInterAdFailCounts(reqInterKey(), (int) adPlatConfig.reqInter);
    }

    /** Interstitials and videos are loaded ahead into a cache; the other types per waterfall. */
    public boolean isCacheRequest() {
        // adzType 1 and 4 always cache; type 0 caches only when getMaxClick() returns 9999.
        return adzConfig.adzType == 1 || adzConfig.adzType == 4
                || (adzConfig.adzType == 0 && DAUAdzManager.getInstance().getMaxClick() == 9999);
    }

    /** A video requested at show time (online parameter real_time_video). */
    public boolean isRealTimeRequest() {
        return adzConfig.adzType == 4 && DAUAdzManager.getInstance().isRealTimeVideo();
    }

    public void setNumCount(int count) {
        numCount = count;
    }

    public int getNumCount() {
        return numCount;
    }

    public void setRequest_id(String id) {
        // A null or empty id gets a fresh random UUID, so reports after this call carry a
        // non-empty id.
        requestId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    public void setCloseSource(int source) {
        closeSource = source;
    }

    public int getCloseSource() {
        return closeSource;
    }

    public void setFromCloseOpenInters(boolean from) {
        fromCloseOpenInters = from;
    }

    public boolean isFromCloseOpenInters() {
        return fromCloseOpenInters;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    public double getAdPriorityPercent() {
        // Priority 2, percent 0.5 and platId 700 give (2 + 0.5) * 100 + 0.0007 = 250.0007. The
        // platId part is small and mostly separates platforms with equal priority and percent.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (double) adPlatConfig.platId / 1000000;
    }

    public Double getShowNumPercent() {
        // The show count is divided by percent in double arithmetic: 12 shows at 0.5 give 24.0. A
        // percent of 0 gives Infinity, or NaN with no shows.
        return NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + NumUtil.TYPE_SHOW) / adPlatConfig.percent;
    }

    /** A cached ad's load time and when it was put on screen. */
    private long loadTime;
    private long bannerShowTime;
    /**
     * 30 * 60 * 1000 = 1800000 ms, or 30 minutes.
     */
    private static final long MAX_CACHE_TIME = 30 * 60 * 1000L;

    public void setShowTime(long time) {
        bannerShowTime = time;
    }

    public long getShowBannerTime() {
        return bannerShowTime;
    }

    /** Whether a cached ad is too old to show (or none was loaded). */
    public boolean isReachMaxCacheTime() {
        // A loadTime of 0 means never filled, so that ad counts as too old.
        return loadTime == 0 || System.currentTimeMillis() - loadTime > MAX_CACHE_TIME;
    }

    /** A loaded ad not shown yet and not too old. */
    public boolean canShowOrCacheLoad() {
        // A bannerShowTime of 0 means not yet on screen. Once a show time is set, the ad is no
        // longer showable.
        return mState == STATE_SUCCESS && bannerShowTime == 0 && !isReachMaxCacheTime();
    }

    public boolean canShow() {
        return canShowOrCacheLoad();
    }

    public void switchRootView(android.view.View rootView) {
    }

    public boolean reLoadByConfigChang() {
        return false;
    }

    public double getAdPrice() {
        return 0;
    }

    /** Milliseconds the controller waits for the show callback after starting a show. */
    public int getShowOutTime() {
        // 2000 ms, or 2 s.
        return 2000;
    }

    public void onShowDelay() {
    }

    public void addFullScreenView() {
    }

    public void stopLoad() {
        stopTimer();
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A show that never called back: reported as a show error of the platform. */
    public void adsOnNewEvent(int type) {
        report(UP_SHOW_ERROR, "&errorType=" + type);
    }

    protected void adsOnInsertCloseNewEvent() {
        AdsUtil.getInstance().setIntersClose(DAUAdzManager.getInstance().mInterName, "");
    }

    private HashMap<String, Object> params() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", adPlatConfig.platId);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        map.put("adzReserved", adzConfig.adzReserved);
        map.put("setReserved", adzConfig.setReserved);
        map.put("flowGroupReserved", adzConfig.flowGroupReserved);
        map.put("rotaReserved", adzConfig.rotaReserved);
        map.put("sdkVer", DAUConstant.JH_VER);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        map.put("life_first", AppUtil.isNewUser());
        return map;
    }

    /** One report of this platform in this zone, to the report server and as an event. */
    private void report(int upType, String extra) {
        // A report made before reSetConfig has supplied both configs is dropped silently.
        if (adzConfig == null || adPlatConfig == null) {
            return;
        }
        HashMap<String, Object> map = params();
        // upType is appended to the query and put into the map only after getParam, so it does not
        // appear in the query twice.
        DAUConstant.getInstance().reportSever(DAUConstant.getInstance().getParam(map) + "&upType=" + upType
                + "&requestId=" + requestId + extra);
        map.put("upType", upType);
        DAUEventConstant.getInstance().reportEventSever(map);
    }

    protected void reportRequestAd() {
        // The request is counted toward the caps before it is reported.
        NumUtil.getInstance().addNumCount(adzConfig, adPlatConfig.platId, NumUtil.TYPE_REQUEST);
        report(UP_REQUEST, "");
    }

    protected void reportRequestAdScucess() {
        // State and load time are set before ReqCallBack(true), so the waterfall sees a showable
        // ad.
        mState = STATE_SUCCESS;
        loadTime = System.currentTimeMillis();
        RequestIntervalUtils.requestSuccess(adzConfig, adPlatConfig);
        report(UP_FILL, "");
        if (reaAdListener != null) {
            reaAdListener.ReqCallBack(true);
        }
    }

    /** A waterfall request filled: counted and reported as request and fill. */
    protected void reportWaterFallSuccess() {
        // Order matters: the request is counted and reported before the fill.
        reportRequestAd();
        reportRequestAdScucess();
    }

    protected void reportRequestAdFail(String msg) {
        // FAIL is set before ReqCallBack(false), so the listener reads the final state.
        mState = STATE_FAIL;
        // This feeds the request interval that canRequest checks.
        RequestIntervalUtils.requestFail(adzConfig, adPlatConfig);
        ErrorMsgReportManager.getInstance().addErrorMsg(adPlatConfig.platId, adzConfig.adzType);
        // msg is URL-encoded because it goes into a query string.
        report(UP_REQUEST_FAIL, "&errorMsg=" + AppUtil.urlEncode(msg));
        if (reaAdListener != null) {
            reaAdListener.ReqCallBack(false);
        }
    }

    protected void reportRequestAdTimeOut() {
        // Only the error count is raised here: there is no report, no state change and no listener
        // call.
        ErrorMsgReportManager.getInstance().addErrorMsg(adPlatConfig.platId, adzConfig.adzType);
    }

    protected void reportTimeOutFail() {
        report(UP_TIMEOUT, "");
    }

    protected void reportShowAd() {
        reportShowAd(null);
    }

    protected void reportShowAd(String showId) {
        // This marks the start of play time used by reportVideoCompletedAd.
        showTime = System.currentTimeMillis();
        NumUtil.getInstance().addNumCount(adzConfig, adPlatConfig.platId, NumUtil.TYPE_SHOW);
        report(UP_SHOW, TextUtils.isEmpty(showId) ? "" : "&showId=" + showId);
        if (reaAdListener != null) {
            reaAdListener.ShowCallBack();
        }
    }

    protected void reportShowAdError(int code, String msg) {
        report(UP_SHOW_ERROR, "&errorCode=" + code + "&errorMsg=" + AppUtil.urlEncode(msg));
    }

    protected void reportClickAd() {
        // The click is counted toward the caps before it is reported.
        NumUtil.getInstance().addNumCount(adzConfig, adPlatConfig.platId, NumUtil.TYPE_CLICK);
        report(UP_CLICK, "");
        if (reaAdListener != null) {
            reaAdListener.ClickCallBack();
        }
    }

    protected void reportIntersClose(int closeTime) {
        // closeTime is passed on as given, in whatever unit the caller uses.
        report(UP_CLOSE, "&closeTime=" + closeTime);
    }

    protected void reportVideoCompletedAd() {
        // Whole seconds since reportShowAd: 95400 ms gives 95. This needs reportShowAd first, or
        // showTime is still 0.
        report(UP_VIDEO_COMPLETED, "&playTime=" + (System.currentTimeMillis() - showTime) / 1000);
    }
}
