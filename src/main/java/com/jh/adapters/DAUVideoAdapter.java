/*
 * Base adapter for one video ad network: each load arms a main-thread timeout, asks the subclass
 * to request an ad, then funnels success, failure and timeout through checks of the shared mState
 * so each request is reported once. mState moves from STATE_START to STATE_REQUEST while waiting,
 * then to STATE_SUCCESS or STATE_FAIL. Playback events go on to the core listener, and closing an
 * ad starts the next load unless the request is real-time. Subclasses supply the network request,
 * the show call and the lifecycle hooks.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;

/**
 * 视频广告适配器基类
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    protected DAUVideoCoreListener coreListener; //广告回调监听
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";

    /**
     * Failed loads since the last success; delaySuccess resets it to zero and setLoadFail adds
     * one.
     */
    private int mFailTime = 0;
    /**
     * Stays huge unless the config gives a positive cap; with cap 3, loads still run at 3 failures
     * and stop at 4, since the test is strictly greater.
     */
    private double mMaxReqFailTimes = 9999999.0;
    /**
     * Set by stopLoad; nothing shown clears it after construction, so every later startloadVideo
     * fails.
     */
    private boolean mStopLoad = false;
    private long mFirstRequestTime;//缓存请求广告的时间
    /**
     * Seconds since the epoch; 0 means no shown ad is waiting for a close report.
     */
    private long videoShowTime = 0; //展示广告的时间

    private Handler mHandler;//请求超时回调
    private FullScreenViewUtil fullScreenViewUtil;
    protected boolean isVideoClose;

    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        // Bound to the main looper, so the timeout and deferred callbacks run on the UI thread
        // whichever thread posts them.
        mHandler = new Handler(Looper.getMainLooper());
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        mStopLoad = false;
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            // A timeout that arrives after success or failure is ignored; real-time requests skip
            // the state check.
            if (mState == STATE_REQUEST || isRealTimeRequest()) {
                setLoadFail("time out");
                reportRequestAdFail("time out");
                reportRequestAdTimeOut();
                reportTimeOutFail();
            } else {
                DAULogger.LogD(getClass().getSimpleName() + "video time out 已触发过回调，不重复接收");
            }
        }
    };

    @Override
    public boolean handle(int reqType) {
        setNewConfig();
        return startloadVideo();
    }

    public boolean startloadVideo() {
        mState = STATE_START;
        // ctx must be an Activity, or this cast throws.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return false;
        }
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return false;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return false;
        }
        // These two limits report failure through the listener 300 ms later; mState stays
        // STATE_START until that runnable sets STATE_FAIL.
        if (!canShowFourLimit()) {
            onVideoAdFailedToLoadOnce("show four");
            return false;
        }
        if (!canReqInter()) {
            onVideoAdFailedToLoadOnce("canReqInter 间隔时间到达 false");
            return false;
        }
        // Read by notifyRequestAdSuccess and notifyRequestAdFail to decide whether to hold back
        // the result.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        // The timeout is armed and the state set before startRequestAd, so a network that answers
        // at once still finds STATE_REQUEST.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        setRequest_id("");
        if (startRequestAd()) {
            if (isCacheRequest()) {
                reportRequestAd();
            }
            setNumCount(0);
            return true;
        } else {
            // The request never started, so the pending timeout is withdrawn to keep it from
            // counting a second failure.
            mHandler.removeCallbacks(TimeDownRunnable);
            mState = STATE_FAIL;
            return false;
        }

    }

    /**
     * Reports a refused load without touching mFailTime, so these limits never count toward the
     * cap.
     */
    private void onVideoAdFailedToLoadOnce(final String msg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(DAUVideoAdapter.this, msg);
                }
            }
        }, 300);
    }

    private void setLoadFail(String message) {
        DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
        long currTime = System.currentTimeMillis() / 1000;
        // Seconds are stored as an int in shared preferences under a key that every video adapter
        // shares.
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) currTime);
        mState = STATE_FAIL;
        mFailTime++;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 3, platId 123 gives 500.000123; the tiny platId fraction
        // separates platforms that share the same priority and percent.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (adPlatConfig.platId * 1.0 / 1000000);
    }

    @Override
    public Double getShowNumPercent() {
        DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Shows counted under "adzId_platId_2", scaled by this platform's percent.
        return NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //请求广告结果  延时回调
    @Override
    public void notifyRequestAdFail(final String errorMsg) {
        // A result that comes within 500 ms of the request waits a fixed 500 ms more, e.g. 200 ms
        // in is delivered near 700 ms; at 800 ms it posts with no delay.
        long delayTime = (System.currentTimeMillis() - mFirstRequestTime >= 500 || isRealTimeRequest()) ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(errorMsg);
            }
        }, delayTime);
    }


    @Override
    public void notifyRequestAdSuccess() {
        long delayTime = (System.currentTimeMillis() - mFirstRequestTime >= 500 || isRealTimeRequest()) ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    /**
     * Runs on the main thread; the state check drops a success that comes after the timeout or a
     * failure, and clearing mFailTime gives the platform its full retry allowance again.
     */
    private void delaySuccess() {
        if (mState == STATE_REQUEST || isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
            mFailTime = 0;
            mState = STATE_SUCCESS;
            mHandler.removeCallbacks(TimeDownRunnable);
            setNumCount(1);
            if (isCacheRequest()) {
                reportRequestAdScucess();
            }
            if (coreListener != null) {
                coreListener.onVideoAdLoaded(this);//广告加载完成
            }
        } else {
            DAULogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
        }
    }

    /**
     * Cancels the timeout first so it cannot report the same request again, then records the
     * failure before telling the listener.
     */
    private void delayFail(String errorMsg) {
        if (mState == STATE_REQUEST || isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + errorMsg);
            mHandler.removeCallbacks(TimeDownRunnable);
            reportRequestAdFail(errorMsg);
            setLoadFail("fail");
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(this, errorMsg);
            }
        } else {
            DAULogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
        }
    }

    public int getDelayBackTime() {
        return 0;
    }

    @Override
    public void addFullScreenView() {
        // Cleared so the coming show can be closed once.
        isVideoClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(ctx);
        }
        // Touching the overlay closes the ad through the same path as a network close.
        fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseVideoAd();
            }
        });
    }

    @Override
    public void notifyShowAd() {

    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /*******************************************************相关回调*****************************************************/
    @Override
    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null);
    }

    public void  notifyVideoStarted(final String showId) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        // Start time in seconds, used by notifyCloseVideoAd to measure viewing time.
        videoShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(showId);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
        // In ads-test mode, unless closing is automatic, a floating button lets the tester close
        // the video by hand.
        if (AdsTestUtils.isOpenAdsTest) {
            boolean auto = AdsTestUtils.getInstance().autoCallbackClose(ctx);
            if (!auto) {
                AdsTestUtils.getInstance().showCloseButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatCloseButton.getInstance().hiddenCloseButton();
                        DAULogger.LogD("AdsCloseButtonUtil onClick");
                        AdsTestUtils.getInstance().closeRunVideo(UserAppHelper.getInstance().getMainAct(), new AdsTestUtils.CloseAdsCallback() {
                            @Override
                            public void onAdsClose() {
                                notifyCloseVideoAd();
                            }
                        });

                    }
                });
            }
        }
    }

    public void notifyVideoCompleted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");
        reportVideoCompletedAd();
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    public void notifyVideoRewarded(String rewardMsg) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, rewardMsg);
        }
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    public void notifyCloseVideoAd() {
        // Both the overlay and the network may report a close; only the first one gets through.
        if (isVideoClose){
            return;
        }
        isVideoClose = true;
        if (fullScreenViewUtil != null){
            fullScreenViewUtil.removeFullScreenView();
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        // Example: started at 1000 s, closed at 1030 s, gives 30.
        int closeTime = (int) (System.currentTimeMillis() / 1000 - videoShowTime);
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        // Skipped if the video never started or the close was already reported; zeroing it stops
        // repeat reports.
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(closeTime);
        }
        // Leaves the request state so a new load can begin.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        // Starts the next load on the UI thread after a close; real-time requests are left to load
        // on their own.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRealTimeRequest()) {
                        setNewConfig();
                        startloadVideo();
                    }
                }
            });
        }
    }

    @Override
    public void stopLoad() {
        // Removes every pending post, including the timeout and deferred results, so any answer
        // already waiting is dropped.
        mStopLoad = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels only the timeout; deferred results still arrive.
     */
    public void notifyCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeDownRunnable);
        }
    }

    @Override
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    /**
     * Return false if the request could not start; otherwise the result must come later through
     * notifyRequestAdSuccess or notifyRequestAdFail.
     */
    public abstract boolean startRequestAd();

    @Override
    public abstract void onPause();

    @Override
    public abstract void onResume();

    public abstract void onFinishClearCache();


}
