/*
 * Shows interstitial ads on a repeating timer set by a config string of first interval, next
 * interval and a count. init parses the three values into static fields; startLoopInters arms one
 * shared Runnable on a main-thread Handler after a jittered first interval, and nextLoopInters
 * re-arms it after the plain next interval. The Runnable runs a chain of checks, retries in 30
 * seconds on blockers that may clear, and shows the interstitial when all pass. A zero in any of
 * the three values makes every entry point return early.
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

public class TimedLoopIntersUtils {

    private static String TAG = "TimedLoopIntersUtils";
    /**
     * Both intervals are in minutes; scheduling multiplies them by 60 to get seconds.
     */
    private static double firstShowIntersInterval, nextShowIntersInterval;
    /**
     * Limit passed to OpenSizeUtils.canShow for kind 2; zero turns the loop off.
     */
    private static int showIntersNum;
    private static Handler mHandler;

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + msg);
    }

    public static void init(String config) {
        // A missing config, or one without a comma, zeroes all three values and so disables the
        // loop.
        if (TextUtils.isEmpty(config) || !config.contains(",")) {
            firstShowIntersInterval = 0;
            nextShowIntersInterval = 0;
            showIntersNum = 0;
        } else {
            String[] cfgs = config.split(",");
            // A config with commas but not exactly three parts leaves the previous values as they
            // were.
            if (cfgs != null && cfgs.length == 3) {
                double f = TypeUtil.ObjectToFloatDef(cfgs[0], -1);
                double n = TypeUtil.ObjectToFloatDef(cfgs[1], -1);
                int s = TypeUtil.ObjectToIntDef(cfgs[2], -1);
                // -1 is the parse fallback, so an unparsable field, or a literal -1, disables the
                // loop rather than storing part of the config.
                if (f == -1 || n == -1 || s == -1) {
                    firstShowIntersInterval = 0;
                    nextShowIntersInterval = 0;
                    showIntersNum = 0;
                } else {
                    firstShowIntersInterval = f;
                    nextShowIntersInterval = n;
                    showIntersNum = s;
                    log("init firstShowIntersInterval:" + firstShowIntersInterval + " nextShowIntersInterval:" + nextShowIntersInterval + " showIntersNum:" + showIntersNum);
                }
            }
        }
    }

    /**
     * Set once by startLoopInters and never cleared in this class, so only the first call arms the
     * timer.
     */
    private static boolean started;

    public static void startLoopInters() {
        if (firstShowIntersInterval == 0 || nextShowIntersInterval == 0 || showIntersNum == 0 || started) {
            return;
        }
        if (!OpenSizeUtils.canShow(2, showIntersNum, "INTERSTITAL")) {
            return;
        }
        started = true;
        // Example: a first interval of 2 gives 120 s plus jitter, so 110 to 130 s, then times 1000
        // for milliseconds.
        double intervalTime = firstShowIntersInterval;
        // first interval in seconds, shifted randomly by -10..10 seconds
        long nowInterval = (long) (intervalTime * 60 + new Random().nextInt(21) - 10);
        log("startLoopInters firstInterval:" + nowInterval);
        fixInterTaskPostDelay(fixTimerIntersTask, 1000 * nowInterval);
    }

    private static Runnable fixTimerIntersTask = new Runnable() {
        @Override
        public void run() {
            if (firstShowIntersInterval == 0 || nextShowIntersInterval == 0 || showIntersNum == 0) {
                log(" return firstShowIntersInterval:" + firstShowIntersInterval + " nextShowIntersInterval:" + nextShowIntersInterval + " showIntersNum:" + showIntersNum);
                return;
            }
            // Blockers that may clear (remove-ads mode, an interstitial on screen, background, the
            // AdsUtil gate, no cached ad) repost this task 30 s later; a zero config, no current
            // app or a failed OpenSizeUtils check end the loop with no repost.
            if (AdsRulesControllerUtils.isOpenRemoveAds()) {
                log("isOpenRemoveAds return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }
            if (AdsManager.getInstance().interstitialIsShow()) {
                log("interstitialIsShow return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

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

            if (!AdsUtil.getInstance().canTimedLoopInterShow()){
                log("!canTimedLoopInterShow return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            if (!OpenSizeUtils.canShow(2, showIntersNum, "INTERSTITAL")) {
                return;
            }

            if (!DAUAdsManagerADV.getInstance().isInterstitialReady("")) {
                log("no interscache return");
                fixInterTaskPostDelay(this, 30 * 1000);
                return;
            }

            log(" showInters start");
            // After showing, the task does not repost itself; the next round only comes from a
            // call to nextLoopInters.
            UserGameHelper.requestGameOverBigAdsCallback(3);
            DAUAdsManagerADV.getInstance().showIntersFromVideoClose(2, "INTERSTITAL");
        }
    };

    public static void nextLoopInters() {
        if (firstShowIntersInterval == 0 || nextShowIntersInterval == 0 || showIntersNum == 0) {
            log("nextLoopVideo return firstShowIntersInterval:" + firstShowIntersInterval + " nextShowIntersInterval:" + nextShowIntersInterval + " showIntersNum:" + showIntersNum);
            return;
        }
        if (!OpenSizeUtils.canShow(2, showIntersNum, "INTERSTITAL")) {
            return;
        }
        double intervalTime = nextShowIntersInterval;
        // Truncated to whole seconds with no jitter: 1.5 minutes gives 90 s, posted as 90000 ms.
        int nowInterval = (int) (intervalTime * 60);
        log("nextLoopVideo nowInterval:" + nowInterval);
        fixInterTaskPostDelay(fixTimerIntersTask, 1000 * nowInterval);
    }

    private static void fixInterTaskPostDelay(Runnable runnable, long delayTime) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Removing first cancels any pending post of the same Runnable, so rescheduling replaces
        // the old delay instead of queuing a second run.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, delayTime);
    }
}
