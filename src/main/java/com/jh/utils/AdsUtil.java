/*
 * Decides whether each kind of ad (splash, banner, native, rewarded video, insert video and
 * several interstitial kinds) may be shown right now, and tracks a backoff for failed interstitial
 * requests. Each can* check first sends the ad's config through canConfigLimit, which applies
 * online-time delays and NumUtil request caps. It then compares the seconds elapsed since recorded
 * close times against spacings taken from DAUAdzManager configs, ConstantReader constants or
 * online parameters. The set*Close methods, setIntersClose and pause stamp those times, so callers
 * must report closes and backgrounding for the gaps to mean anything. canReqInterAd and
 * addReqInterAdFailCounts share a per-key map of "count_millis" strings.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AdsUtil {

    private final static String TAG = "AdsUtil  ";
    /**
     * canShowIntertitial matches this against activityName to route to canHomeInterShow, and
     * canShowSplash matches it to pick hot-splash config code 1.
     */
    private final static String HOME_SHOW_INTERSTITIAL = "home";//热开屏类型插屏
    /**
     * canShowIntertitial matches this against activityName to route to canTimeInterShow, and
     * setIntersClose matches it to stamp mTimeInterCloseTime.
     */
    private final static String TIME_SHOW_INTERSTITIAL = "time";//定时类型插屏
    /**
     * Compared with gameType in canShowIntertitial, where it selects canGameTimeInterShow;
     * setIntersClose stamps mTimeInter5CloseTime for the same literal "1" given as adzType.
     */
    private static final String GAME_TIME_INTER_TYPE = "1"; //游戏时长触发插屏
    private static volatile AdsUtil instance;
    /**
     * Stamped by setIntersClose for interstitials that are neither adzType "1"/"2" nor activity
     * "time". canInterShow, canHomeInterShow and canShowSplash check it against their own spacing,
     * and the other interstitial checks use it as a cross-type gap. A value of 0 (never closed)
     * gives an elapsed time far above any configured gap.
     */
    private long mInterCloseTime = 0;
    /**
     * Stamped when setIntersClose gets adzType "1"; canGameTimeInterShow measures it against its
     * own spacing.
     */
    private long mTimeInter5CloseTime = 0;//插屏5
    /**
     * Stamped when setIntersClose gets adzType "2"; canEventInterShow measures it against its own
     * spacing.
     */
    private long mTimeInter6CloseTime = 0;//插屏6
    /**
     * Stamped by setIntersClose for activity "time" when adzType is not "1" or "2";
     * canTimeInterShow measures it against its own spacing.
     */
    private long mTimeInterCloseTime = 0;
    /**
     * Set by pause(); hot-launch interstitials and hot splash need enough seconds since this
     * stamp.
     */
    private long mHomeInterPauseTime = 0;//进入后台的时间
    /**
     * Set by setVideoClose; read by canShowVideo and by the online "video_inter_space_time" gate
     * in canShowIntertitial.
     */
    private long mVideoCloseTime = 0;
    /**
     * Set by setTimedLoopVideoClose; canShowIntertitial blocks every interstitial kind for 60 s
     * after it.
     */
    private long mTimedLoopVideoCloseTime = 0;
    /**
     * Set by setOtherVideoCloseTime; the timed loop video needs 60 s and the timed loop
     * interstitial needs 30 s since this stamp.
     */
    private long otherVideoCloseTime = 0;//除定时视频
    private long mInsertVideoCloseTime = 0;
    private long mNativeCloseTime = 0;

    /**
     * Key is a caller-chosen request key. The value is "failCount_lastFailMillis", written by
     * addReqInterAdFailCounts, read by canReqInterAd and cleared by removeReqInterAdFailCounts.
     */
    private final ConcurrentHashMap<String, String> reqInterCounts = new ConcurrentHashMap<>();//插屏广告请求次数

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads, so all callers share one set of close timestamps.
     */
    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 延迟与最大请求次数判断
     */
    private boolean canConfigLimit(DAUAdzBaseConfig config) {
        // Returns false while the lifetime online delay or today's play-time delay is still
        // running, or when NumUtil reports the request cap reached. A null config leaves both
        // delays at 0 minutes, so only the NumUtil check can refuse it.
        float onlineDelaytime = 0;
        float dayOnlineDelaytime = 0;
        if (config != null) {
            onlineDelaytime = (float) config.delayTime;
            dayOnlineDelaytime = (float) config.dayDelayTime;
        }
        // Delays are in minutes and compared against seconds. Example: delayTime 2.5 gives 150 s,
        // so with 120 s of online time isShowDelay returns true and the ad is held back.
        boolean isShowDelay = isShowDelay(onlineDelaytime);
        if (isShowDelay) {
            return false;
        }
        if (isShowDayDelay(dayOnlineDelaytime))
            return false;
        boolean canBaseConfigReqMaxNum = NumUtil.getInstance().canBaseConfigReqMaxNum(config);
        if (!canBaseConfigReqMaxNum) {
            DAULogger.LogDByDebug(TAG + config.adzCode + " 受限不展示 ");
            return false;
        }
        return true;
    }

    /*
     * 当天游戏时长未达到延迟时间（分钟）
     * */
    private boolean isShowDayDelay(float dayDelayTime) {
        // Play time saved by NumUtil for the day, compared against dayDelayTime minutes times 60.
        int playTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : " + playTime + "  day delaytime分钟 : " + dayDelayTime);
        return playTime < dayDelayTime * 60;
    }

    /*
     * 累计在线时长未达到延迟时间（分钟）
     * */
    private boolean isShowDelay(float delayTime) {
        int playTime;
        try {
            // Any exception from a missing or non-numeric stored value counts as 0 s online, so
            // every positive delay still holds the ad back.
            playTime = Integer.parseInt(OnlineTimeAgent.instance().getLiveTimeSp());
        } catch (Exception e) {
            DAULogger.LogDByDebug(" e : " + e.getMessage());
            playTime = 0;
        }
        DAULogger.LogDByDebug(" playtime : " + playTime + "  delaytime分钟 : " + delayTime);
        return playTime < delayTime * 60;
    }


    /**
     * Cross-type gap in seconds that one interstitial kind must keep after the other kinds close.
     * The config value interOtherItst is truncated to int. A missing config or a 0 value falls
     * back to the "OtherShowIntersTime" constant, which defaults to 100.
     */
    private int getTimeInterOtherTime(int interCode) {
        int time = 0;
        DAUInterstitialConfig interstitialConfig = DAUAdzManager.getInstance().getIntersConfig(1, interCode);
        if (interstitialConfig != null) {
            time = (int) interstitialConfig.interOtherItst;
        }
        if (time != 0) return time;
        return ConstantReader.getAdsContantValueInt("OtherShowIntersTime", 100);
    }

    private void log(String message) {
        DAULogger.LogDByDebug(TAG + message);
    }


    /**
     * Event interstitial (config code 4, gameType "2"). Its own spacing applies to
     * mTimeInter6CloseTime, which is stamped for adzType "2". The other three close stamps must
     * each be at least the cross-type gap old.
     */
    private boolean canEventInterShow() {

        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 4);
        boolean canItShow = canConfigLimit(config);
        if (!canItShow)
            return false;

        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        //当前类型插屏的展示间隔配置
        int interTime = (int) getInterConfigSpace(1, 4);
        // A zero or missing spacing becomes 100 s for this kind only. Elsewhere a 0 spacing means
        // no wait after the same kind closes.
        if (interTime == 0)
            interTime = 100;
        int timeInterOtherTime = getTimeInterOtherTime(4);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canEventInterShow 插屏1、3关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d，插屏6关闭间隔时间：%d",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canEventInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d",
                interTime, timeInterOtherTime
        ));
        // Example: cross gap 100 and own spacing 60. If the last generic interstitial closed 120 s
        // ago and an event one closed 50 s ago, the last condition fails and the result is false.
        return homeInterTime >= timeInterOtherTime
                && timeInterTime >= timeInterOtherTime
                && time5InterTime >= timeInterOtherTime
                && time6InterTime >= interTime;

    }

    /**
     * Timed interstitial (config code 2, activity "time"). Its own spacing is checked against
     * mTimeInterCloseTime, and the cross-type gap against the generic, type-5 and type-6 stamps.
     */
    private boolean canTimeInterShow() {


        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 2);
        boolean canItShow = canConfigLimit(config);
        if (!canItShow)
            return false;

        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        //定时类型插屏的展示间隔配置
        int interTime = (int) getInterConfigSpace(1, 2);
        int timeInterOtherTime = getTimeInterOtherTime(2);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canTimeInterShow 插屏1、2展示间隔：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d, 插屏6展示间隔：%d",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canTimeInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d",
                interTime, timeInterOtherTime
        ));
        return homeInterTime >= timeInterOtherTime
                && time5InterTime >= timeInterOtherTime
                && time6InterTime >= timeInterOtherTime
                && timeInterTime >= interTime;

    }

    /**
     * Game-time interstitial (config code 3, gameType "1"). Its own spacing is checked against
     * mTimeInter5CloseTime, which is stamped for adzType "1", and the cross-type gap against the
     * other three stamps.
     */
    private boolean canGameTimeInterShow() {


        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        boolean canItShow = canConfigLimit(config);
        if (!canItShow)
            return false;

        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        //当前类型插屏的展示间隔配置
        int interTime = (int) getInterConfigSpace(1, 3);
        int timeInterOtherTime = getTimeInterOtherTime(3);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canGameTimeInterShow 插屏1、3关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d，插屏6关闭间隔时间：%d",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canGameTimeInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d",
                interTime, timeInterOtherTime
        ));
        return homeInterTime >= timeInterOtherTime
                && timeInterTime >= timeInterOtherTime
                && time6InterTime >= timeInterOtherTime
                && time5InterTime >= interTime;

    }

    /**
     * Hot-launch interstitial (config code 1). Its limits come from code 1, but its gap after
     * mInterCloseTime uses the code 0 spacing from getInterSpaceTime. After that it must also pass
     * the background check against the hot-launch spacing.
     */
    private boolean canHomeInterShow() {

        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 1);
        boolean canItShow = canConfigLimit(config);
        if (!canItShow)
            return false;

        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        int interTime = getInterSpaceTime();
        int timeInterOtherTime = getTimeInterOtherTime(1);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canHomeInterShow 插屏1、3关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d，插屏6关闭间隔时间：%d",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canHomeInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d",
                interTime, timeInterOtherTime
        ));
        if (!(homeInterTime >= interTime && timeInterTime >= timeInterOtherTime && time5InterTime >= timeInterOtherTime && time6InterTime >= timeInterOtherTime)) {
            return false;
        }
        //热开屏类型插屏展示间隔
        int interSpaceTime = getHomeInterSpaceTime();
        DAULogger.LogDByDebug(TAG + "canHomeInterShow spacetime : " + interSpaceTime);
        // A zero hot-launch spacing skips the background check. getHomeInterSpaceTime returns 0
        // only if both the config and getOnlineInterTime give 0.
        if (interSpaceTime == 0)
            return true;
        // Measured from the last pause() rather than from the matching resume. If pause was never
        // called, the stamp is 0 and this check passes.
        int pasuseInterval = (int) ((System.currentTimeMillis() - mHomeInterPauseTime) / 1000);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的后台静默时间：%d,服务器配置时间:%d", pasuseInterval, interSpaceTime));
        return pasuseInterval >= interSpaceTime;

    }


    /*
     * 获取展示间隔配置
     * */
    private int getInterSpaceTime() {
        // Code 0 interstitial spacing, truncated to int. A zero or missing config falls back to
        // the default chain in getOnlineInterTime.
        int onlineInterTime = (int) getInterConfigSpace(1, 0);
        if (onlineInterTime != 0)
            return onlineInterTime;
        return getOnlineInterTime();
    }

    /*
     * 获取热开屏展示间隔配置
     * */
    private int getHomeInterSpaceTime() {
        // Same fallback as getInterSpaceTime, but reads the code 1 (hot-launch) interstitial
        // spacing.
        int onlineInterTime = (int) getInterConfigSpace(1, 1);
        if (onlineInterTime != 0)
            return onlineInterTime;
        return getOnlineInterTime();
    }

    /*
     * 获取热开屏展示间隔配置
     * */
    private int getHotSplashSpaceTime() {
        // Reads the splash config at position 2, code 1, and falls back to the interstitial
        // default chain when it is zero or missing.
        int onlineInterTime = (int) getSplashConfigSpace(2, 1);
        if (onlineInterTime != 0)
            return onlineInterTime;
        return getOnlineInterTime();
    }

    /**
     * 获取信息流展示间隔配置
     */
    private int getNativeSpaceTime() {

        // Config code 3 spacing. Otherwise the online "native_time" parameter is converted with
        // the "NativeIntervalTime" constant (default 0) as the default argument.
        int onlineInterTime = (int) getConfigSpace(3);
        if (onlineInterTime != 0)
            return onlineInterTime;
        int initInterTime = ConstantReader.getAdsContantValueInt("NativeIntervalTime", 0);
        return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "native_time"), initInterTime);
    }

    /*
     * 获取默认展示间隔配置
     * */
    private int getOnlineInterTime() {
        // Three levels: the online "chapin_time_v2" parameter, then the
        // "InterstititalIntervalTime" constant, then 30 s. Each level is passed as the default to
        // the one above it.
        final int onlineInterTime = 30;//本地默认配置
        int initInterTime = ConstantReader.getAdsContantValueInt("InterstititalIntervalTime", onlineInterTime);
        return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2"), initInterTime);
    }

    /**
     * Returns 0 when DAUAdzManager has no config for the code. Callers treat 0 as "unset" and fall
     * back or skip the wait.
     */
    private double getConfigSpace(int code) {
        DAUAdzBaseConfig baseConfig = DAUAdzManager.getInstance().getConfig(code);
        if (baseConfig == null)
            return 0;

        return baseConfig.spaceTime;
    }

    /**
     * Same as getConfigSpace but looks up the interstitial config by position and code; null gives
     * 0.
     */
    private double getInterConfigSpace(int position, int code) {
        DAUAdzBaseConfig baseConfig = DAUAdzManager.getInstance().getIntersConfig(position, code);
        if (baseConfig == null)
            return 0;

        return baseConfig.spaceTime;
    }

    /**
     * Splash variant of the lookup; a null config gives 0.
     */
    private double getSplashConfigSpace(int position, int code) {
        DAUAdzBaseConfig baseConfig = DAUAdzManager.getInstance().getSplashConfig(position, code);
        if (baseConfig == null)
            return 0;

        return baseConfig.spaceTime;
    }

    /**
     * Video variant of the lookup; a null config gives 0, which lets any video gap pass.
     */
    private double getVideoConfigSpace(int position, int code) {
        DAUAdzBaseConfig baseConfig = DAUAdzManager.getInstance().getVideoConfig(position, code);
        if (baseConfig == null)
            return 0;

        return baseConfig.spaceTime;
    }

    public boolean canShowSplash(String activityName) {

        // Only the "home" activity name selects hot splash (code 1). Every other name, including
        // null, uses code 0.
        int code = 0;
        if (TextUtils.equals(activityName, HOME_SHOW_INTERSTITIAL)) {
            code = 1;
        }
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getSplashConfig(2, code);
        boolean canSplashShow = canConfigLimit(config);
        if (!canSplashShow)
            return false;

        // A cold splash is gated only by canConfigLimit, with no timing checks.
        if (code != 1)
            return true;

        //展示间隔
        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interTime = getInterSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "热开屏的间隔时间：%d,服务器配置时间:%d", homeInterTime, interTime));
        if (!(homeInterTime >= interTime)) {
            return false;
        }
        //热开屏配置
        int interSpaceTime = getHotSplashSpaceTime();
        DAULogger.LogDByDebug(TAG + "canShowSplash spacetime : " + interSpaceTime);
        if (interSpaceTime == 0)
            return true;
        int pasuseInterval = (int) ((System.currentTimeMillis() - mHomeInterPauseTime) / 1000);
        DAULogger.LogDByDebug(TAG + "canShowSplash homeInterval : " + pasuseInterval);
        return pasuseInterval >= interSpaceTime;
    }


    /**
     * A banner is limited only by the delays and request cap of config code 0.
     */
    public boolean canShowBanner() {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(0);
        return canConfigLimit(config);
    }

    /**
     * Passes when the native config limits allow it and the seconds since setNativeClose reach
     * getNativeSpaceTime. With spacing 0 it passes right after a close.
     */
    public boolean canShowNative(Context context) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(3);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;


        int homeInterTime = (int) ((System.currentTimeMillis() - mNativeCloseTime) / 1000);
        //展示间隔
        int interTime = getNativeSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d", homeInterTime, interTime));
        return homeInterTime >= interTime;
    }

    /**
     * Rewarded video (position 4, code 0): config limits, then the seconds since setVideoClose
     * must reach the configured spacing.
     */
    public boolean canShowVideo(Context context) {

        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;

        int videoGap = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);

        int interTime = (int) getVideoConfigSpace(4, 0);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "视频的间隔时间：%d,服务器配置时间:%d", videoGap, interTime));
        return videoGap >= interTime;
    }

    /**
     * Insert video (position 4, code 1), timed from setInsertVideoClose.
     */
    public boolean canShowInsertVideo(Context context) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 1);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;

        int videoGap = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
        int interTime = (int) getVideoConfigSpace(4, 1);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插页式视频的间隔时间：%d,服务器配置时间:%d", videoGap, interTime));
        return videoGap >= interTime;
    }

    //固定间隔60s的定时视频广告
    public boolean canShowTimedLoopVideo(){
        // Uses the same position 4, code 0 limits as canShowVideo. Instead of a configured
        // spacing, it needs a fixed 60 s since otherVideoCloseTime and since each of the four
        // interstitial close stamps.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;
        int videoGap = (int) ((System.currentTimeMillis() - otherVideoCloseTime) / 1000);
        if(videoGap < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowTimedLoopVideo return false 视频的间隔时间：%d,固定间隔60s", videoGap));
            return false;
        }
        //插屏与视频的关闭间隔大于60s
        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        if(homeInterTime < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowTimedLoopVideo return false 插屏1、2的间隔时间：%d,固定间隔60s", homeInterTime));
            return false;
        }
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        if(timeInterTime < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowTimedLoopVideo return false 插屏4的间隔时间：%d,固定间隔60s", timeInterTime));
            return false;
        }
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        if(time5InterTime < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowTimedLoopVideo return false 插屏5的间隔时间：%d,固定间隔60s", time5InterTime));
            return false;
        }
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        if(time6InterTime < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowTimedLoopVideo return false 插屏6的间隔时间：%d,固定间隔60s", time6InterTime));
            return false;
        }

        return true;
    }
    /**
     * Checked in order: 60 s after a timed loop video, then the online video-to-interstitial gap,
     * then the kind-specific check. gameType is matched before activityName, so a game-time or
     * event request never reaches the home, timed or generic branches.
     */
    public boolean canShowIntertitial(Context context, String activityName, String gameType) {
        //定时视频关闭后60s内不展示插屏
        int timedLoopVideoTime = (int) ((System.currentTimeMillis() - mTimedLoopVideoCloseTime) / 1000);
        if (timedLoopVideoTime < 60) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canShowIntertitial return false 定时视频的间隔时间：%d,固定间隔60s", timedLoopVideoTime));
            return false;
        }
        int videoGap = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        String interSpaceStr = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "video_inter_space_time");
        // A missing or unparsable parameter gives 0, which turns this gap off.
        int videoInterTime = TypeUtil.ObjectToIntDef(interSpaceStr, 0);
        DAULogger.LogDByDebug("canShowIntertitial 视频关闭间隔："+videoGap+" 在线配置时间："+videoInterTime);
        if(videoGap < videoInterTime)
            return false;

        if (GAME_TIME_INTER_TYPE.equals(gameType)) {
            return canGameTimeInterShow();
        } else if ("2".equals(gameType)) {
            return canEventInterShow();
        }

        if (HOME_SHOW_INTERSTITIAL.equals(activityName)) {
            if (canHomeInterShow()) {
                return true;
            }
        } else if (TIME_SHOW_INTERSTITIAL.equals(activityName)) {
            if (canTimeInterShow()) {
                return true;
            }
        } else {
            if (canInterShow()) {
                return true;
            }
        }
        return false;
    }

    public void setTimedLoopVideoClose() {
        mTimedLoopVideoCloseTime = System.currentTimeMillis();
    }

    public void setOtherVideoCloseTime() {
        otherVideoCloseTime = System.currentTimeMillis();
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    /**
     * adzType takes precedence over activityName. "1" stamps the game-time slot and "2" the event
     * slot. Only if adzType is neither does activity "time" stamp the timed slot, and anything
     * else stamps the generic slot. This mirrors how canShowIntertitial routes the same values.
     */
    public void setIntersClose(String activityName, String adzType) {
        DAULogger.LogDByDebug("setIntersClose game" + ": " + activityName + "type: " + adzType);
        if ("1".equals(adzType)) {
            mTimeInter5CloseTime = System.currentTimeMillis();
        } else if ("2".equals(adzType)) {
            mTimeInter6CloseTime = System.currentTimeMillis();
        } else if (TIME_SHOW_INTERSTITIAL.equals(activityName)) {
            mTimeInterCloseTime = System.currentTimeMillis();
        } else {
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    /**
     * 后台静默时间
     */
    public void pause() {
        DAULogger.LogDByDebug(TAG + " pause ");
        // Background entry time; hot-launch interstitials and hot splash measure their quiet
        // period from here.
        mHomeInterPauseTime = System.currentTimeMillis();
    }

    /**
     * Only logs; the background gap keeps growing from the pause stamp until the next pause().
     */
    public void resume() {
        DAULogger.LogDByDebug(TAG + " resume ");
    }

    /**
     * Generic interstitial (config code 0). Besides the config limits it needs the packaging delay
     * from canShowDelayInter. It then checks its own spacing against mInterCloseTime and the
     * cross-type gap against the other three stamps.
     */
    private boolean canInterShow() {

        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;

        // 判断延迟展示
        if (!canShowDelayInter()) {
            DAULogger.LogDByDebug(" 打包规则控制，延迟展示");
            return false;
        }


        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        int interTime = getInterSpaceTime();
        int timeInterOtherTime = getTimeInterOtherTime(0);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 插屏1、2关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d，插屏6关闭间隔时间：%d",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d",
                interTime, timeInterOtherTime
        ));

        return homeInterTime >= interTime
                && timeInterTime >= timeInterOtherTime
                && time5InterTime >= timeInterOtherTime
                && time6InterTime >= timeInterOtherTime;
    }

    /*
     * 当天游戏时长超过插屏延迟时间才可展示
     * */
    private boolean canShowDelayInter() {
        // Strictly greater, so even with a delay constant of 0, some play time must be saved for
        // the day before this returns true.
        int stickTime = ConstantReader.getAdsContantValueInt("InterstititalDelayTime", 0);
        int playTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : " + playTime + "  InterstititalDelayTime : " + stickTime);
        return playTime > stickTime;
    }

    public void removeReqInterAdFailCounts(String type) {
        log("removeReqInterAdFailCounts remove key " + type);
        // Removing the key resets the backoff, so the next canReqInterAd for it returns true.
        reqInterCounts.remove(type);
    }

    /**
     * A request is allowed when adType is not positive, the key is empty, the key has no entry, or
     * the stored value is empty, malformed, or has a non-positive count or time. Otherwise the
     * seconds since the last failure must reach a minimum interval that grows with the failure
     * count.
     */
    public boolean canReqInterAd(String key, int adType) {
        if (adType > 0 && !TextUtils.isEmpty(key)) {
            if (reqInterCounts.containsKey(key)) {
                String reqInterMessage = reqInterCounts.get(key);
                if (TextUtils.isEmpty(reqInterMessage)) {
                    log("canReqInterAd reqInterMessage null");
                    return true;
                }
                String[] reqInters = reqInterMessage.split("_");
                if (reqInters.length < 2) {
                    log("canReqInterAd reqInters length 小于 2 true");
                    return true;
                }
                int reqCount = TypeUtil.ObjectToIntDef(reqInters[0], 0);
                long lastRequestTime = TypeUtil.ObjectToLongDef(reqInters[1], 0);
                if (reqCount > 0 && lastRequestTime > 0) {
                    int minimumInterval;
                    // adType 99 uses a fixed ladder: 1 failure → 30 s, 2 → 60 s, 3 or more → 1800
                    // s.
                    if (adType == 99) {
                        if (reqCount > 2) {
                            minimumInterval = 1800;
                        } else {
                            minimumInterval = reqCount * 30;
                        }
                    } else {
                        // Otherwise the interval is adType seconds doubled for each failure after
                        // the first. Example: adType 10 with 3 failures gives 10 × 4 = 40 s.
                        minimumInterval = adType * ((int) (Math.pow(2, (reqCount - 1))));
                    }
                    log("canReqInterAd reqCount " + reqCount + " lastRequestTime " + lastRequestTime + " minimumInterval " + minimumInterval);
                    int realIntervalTime = (int) ((System.currentTimeMillis() - lastRequestTime) / 1000);
                    log("canReqInterAd key：" + key + " 是否可展示：" + (realIntervalTime >= minimumInterval) + " realIntervalTime " + realIntervalTime);
                    return realIntervalTime >= minimumInterval;
                }
                log("canReqInterAd reqCount " + reqCount + " lastRequestTime " + lastRequestTime);
                return true;
            }
            log("canReqInterAd key " + key + " no containKey ");

        }
        return true;
    }

    /**
     * Records one more failure for the key with the current time. Empty, malformed or non-positive
     * entries restart at "1_now".
     */
    public void addReqInterAdFailCounts(String key, final int adType) {
        if (adType > 0 && !TextUtils.isEmpty(key)) {
            // Failures while no app context exists or the network is down are not counted, so
            // being offline does not grow the backoff.
            if (UserAppHelper.curApp() == null || !NetworkManager.getInstance().isConnect(UserAppHelper.curApp())) {
                return;
            }
            if (reqInterCounts.containsKey(key)) {
                String reqInterMessage = reqInterCounts.get(key);
                if (TextUtils.isEmpty(reqInterMessage)) {
                    log("addReqInterAdFailCounts reqInterMessage 为空 put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
                    reqInterCounts.put(key, "1_" + System.currentTimeMillis());
                    return;
                }
                String[] reqInters = reqInterMessage.split("_");
                if (reqInters.length < 2) {
                    log("存储value值 长度小于2 丢弃原存储");
                    reqInterCounts.put(key, "1_" + System.currentTimeMillis());
                    return;
                }
                int reqCount = TypeUtil.ObjectToIntDef(reqInters[0], 0);
                if (reqCount <= 0) {
                    log("addReqInterAdFailCounts reqCount 小于等于 0 " + reqCount + " put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
                    reqInterCounts.put(key, "1_" + System.currentTimeMillis());
                    return;
                }
                reqCount += 1;
                log("addReqInterAdFailCounts  put key： " + key + " value : " + reqCount + "_" + System.currentTimeMillis());
                // The count grows without a cap. For adType other than 99, each extra failure
                // doubles the wait computed in canReqInterAd.
                reqInterCounts.put(key, reqCount + "_" + System.currentTimeMillis());
                return;
            } else {
                log("addReqInterAdFailCounts 内测未存储此key  put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
                reqInterCounts.put(key, "1_" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Timed loop interstitial. It uses the generic code 0 limits and the packaging delay, then
     * fixed 30 s gaps: since otherVideoCloseTime and since each of the four interstitial close
     * stamps.
     */
    public boolean canTimedLoopInterShow() {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        boolean canShow = canConfigLimit(config);
        if (!canShow)
            return false;

        // 判断延迟展示
        if (!canShowDelayInter()) {
            DAULogger.LogDByDebug(" 打包规则控制，延迟展示");
            return false;
        }

        //插屏与视频的关闭间隔大于30s
        int videoGap = (int) ((System.currentTimeMillis() - otherVideoCloseTime) / 1000);
        if(videoGap < 30) {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canTimedLoopInterShow return false 视频的间隔时间：%d,固定间隔30s", videoGap));
            return false;
        }

        int homeInterTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int timeInterTime = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int time5InterTime = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int time6InterTime = (int) ((System.currentTimeMillis() - mTimeInter6CloseTime) / 1000);
        //插屏与插屏的展示间隔
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 插屏1、2关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d，插屏6关闭间隔时间：%d,固定间隔30s",
                homeInterTime, timeInterTime, time5InterTime, time6InterTime));

        return homeInterTime >= 30
                && timeInterTime >= 30
                && time5InterTime >= 30
                && time6InterTime >= 30;

    }

    /**
     * Timed interstitial spacing: the code 2 config value truncated to int, or, when zero or
     * missing, the "TimeShowIntersTime" constant with a default of 45 s.
     */
    public int getTimeInterSpaceTime(Context context, String activityName) {
        int onlineInterTime = (int) getInterConfigSpace(1, 2);
        if (onlineInterTime != 0)
            return onlineInterTime;
        final int onlineInterTimeInit = 45;//本地默认配置
        return ConstantReader.getAdsContantValueInt("TimeShowIntersTime", onlineInterTimeInit);
    }

}
