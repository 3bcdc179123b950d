/*
 * Shows rewarded-video ads on a repeating timer set by a config string of first interval, next
 * interval and a count. init stores the parsed values in static fields; startLoopVideo arms one
 * shared Runnable on a main-thread Handler after a jittered first interval, and nextLoopVideo
 * re-arms it after the plain next interval. The Runnable checks a series of conditions, retries in
 * 30 seconds on blockers that may clear, and shows the video once all pass. A zero in any config
 * value stops every entry point.
 */
package com.jh.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManager;
import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.TypeUtil;
import com.common.game.UserGameHelper;
import com.jh.manager.DAUAdsManagerADV;

import java.util.Random;

public class TimedLoopVideoUtils {

    private static String TAG = "TimedLoopVideoUtils";
    /**
     * Minutes; multiplied by 60 before being posted as a delay.
     */
    private static double firstShowVideoInterval, nextShowVideoInterval;
    /**
     * Limit passed to OpenSizeUtils.canShow for kind 3; zero disables the loop.
     */
    private static int showVideoNum;
    private static Handler mHandler;

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    public static void init(String config) {
        if (TextUtils.isEmpty(config) || !config.contains(",")) {
            firstShowVideoInterval = 0;
            nextShowVideoInterval = 0;
            showVideoNum = 0;
        } else {
            String[] cfgs = config.split(",");
            // With commas but not three parts, nothing is assigned and earlier values stay in
            // force.
            if (cfgs != null && cfgs.length == 3) {
                double f = TypeUtil.ObjectToFloatDef(cfgs[0], -1);
                double n = TypeUtil.ObjectToFloatDef(cfgs[1], -1);
                int s = TypeUtil.ObjectToIntDef(cfgs[2], -1);
                // An unparsable field falls back to -1 and resets all three values to zero, so no
                // partial config is kept.
                if (f == -1 || n == -1 || s == -1) {
                    firstShowVideoInterval = 0;
                    nextShowVideoInterval = 0;
                    showVideoNum = 0;
                } else {
                    firstShowVideoInterval = f;
                    nextShowVideoInterval = n;
                    showVideoNum = s;
                    log("init firstShowVideoInterval:" + firstShowVideoInterval + " nextShowVideoInterval:" + nextShowVideoInterval + " showVideoNum:" + showVideoNum);
                }
            }
        }
    }

    /**
     * Only this class touches it and nothing here resets it, so startLoopVideo arms the timer at
     * most once.
     */
    private static boolean started;

    public static void startLoopVideo() {
        if (firstShowVideoInterval == 0 || nextShowVideoInterval == 0 || showVideoNum == 0 || started) {
            return;
        }
        if (!OpenSizeUtils.canShow(3, showVideoNum, "VIDEO")) {
            return;
        }
        started = true;
        // Example: 0.5 minutes is 30 s plus -10..10 s of jitter, so the video task first runs 20
        // to 40 s later.
        double intervalTime = firstShowVideoInterval;
        // first interval in seconds, shifted randomly by -10..10 seconds
        long nowInterval = (long) (intervalTime * 60 + new Random().nextInt(21) - 10);
        log("startLoopVideo firstInterval:" + nowInterval);
        fixInterTaskPostDelay(fixTimerVideoTask, 1000 * nowInterval);
    }

    private static Runnable fixTimerVideoTask = new Runnable() {
        @Override
        public void run() {
            if (firstShowVideoInterval == 0 || nextShowVideoInterval == 0 || showVideoNum == 0) {
                log(" return firstShowVideoInterval:" + firstShowVideoInterval + " nextShowVideoInterval:" + nextShowVideoInterval + " showVideoNum:" + showVideoNum);
                return;
            }
            if (AdsRulesControllerUtils.isOpenRemoveAds()) {
                log("isOpenRemoveAds return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }
            // The video is held back while an interstitial is on screen as well, retrying every 30
            // s.
            if (AdsManager.getInstance().interstitialIsShow()) {
                log("interstitialIsShow return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            // Without a current app the task stops with no repost, so the loop ends until
            // nextLoopVideo is called.
            if (UserAppHelper.curApp() == null) {
                log("UserAppHelper.curApp() == null return");
                return;
            }
            boolean isBackground = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).isBackground();
            if (isBackground) {
                log("return isBackground : " + isBackground);
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            if (!AdsUtil.getInstance().canShowTimedLoopVideo()){
                log("!canShowTimedLoopVideo return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            // Reaching the OpenSizeUtils limit ends the loop without a retry, unlike the checks
            // above.
            if (!OpenSizeUtils.canShow(3, showVideoNum, "VIDEO")) {
                return;
            }

            if (!DAUAdsManagerADV.getInstance().isVideoReady()) {
                log("no videocache return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            log(" showVideo start");
            UserGameHelper.requestGameOverBigAdsCallback(3);
            // Showing does not reschedule; the next round depends on a call to nextLoopVideo.
            DAUAdsManagerADV.getInstance().showVideoFromClose(3, "VIDEO");
        }
    };

    public static void nextLoopVideo() {
        if (firstShowVideoInterval == 0 || nextShowVideoInterval == 0 || showVideoNum == 0) {
            log("nextLoopVideo return firstShowVideoInterval:" + firstShowVideoInterval + " nextShowVideoInterval:" + nextShowVideoInterval + " showVideoNum:" + showVideoNum);
            return;
        }
        if (!OpenSizeUtils.canShow(3, showVideoNum, "VIDEO")) {
            return;
        }
        double intervalTime = nextShowVideoInterval;
        // No jitter on later rounds: 2 minutes gives 120 s, posted as 120000 ms.
        int nowInterval = (int) (intervalTime * 60);
        log("nextLoopVideo nowInterval:" + nowInterval);
        fixInterTaskPostDelay(fixTimerVideoTask, 1000 * nowInterval);
    }

    private static void fixInterTaskPostDelay(Runnable runnable, long delayTime) {
        // The handler is created lazily on the main looper, so the task always runs on the UI
        // thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, delayTime);
    }
}
