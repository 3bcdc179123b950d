/*
 * Routes every ad request in the app to one of several ad-network managers, picked per placement
 * by the numeric union type in that placement's config entry. The configs come from local storage
 * at startup. A network sync then reloads them and, through its change listener, sets up banner,
 * interstitial and rewarded video again with the stored listeners. Lifecycle calls are sent to
 * every manager registered in mManagerMap. Show, load and ready calls go only to the single
 * manager held for each slot: banner, five interstitial kinds, splash, video, insert video and
 * draw ads. initManagerClass has to run before initApplication, or the loops reach no manager.
 */
package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renralin.core.AdsManager;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.Volley;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.configmanager.DAUNetConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUDrawAdListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DAUAdzManager {
    /**
     * Keys into mManagerMap. getAdsManager maps union types 0, 3, 1, 2, 6 and 5 to these keys in
     * that order, so a config's adzUnionType decides which registered manager serves it.
     */
    static final String Adv_MANAGER = "DAUAdsManagerADV";
    static final String MAX_MANAGER = "DAUAdsManagerMAX";
    static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    static final String GDT_MANAGER = "DAUAdsManagerGDT";
    static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
    static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    /**
     * Holds -1 until the matching interstitial manager is set up in initInterstitial, which copies
     * the config's reqOpzRule here; it is read back through getInterReqOpzRule and the two getters
     * after it.
     */
    private int interReqOpzRule = -1; //插屏 请求优化
    private int fixInterReqOpzRule = -1; //定时插屏 请求优化
    private int gameInterReqOpzRule = -1; //游戏时长插屏 请求优化
    /**
     * In isInterstitialReady, a type equal to this string is checked before any location test and
     * sends the call to gameTimeIntersManger.
     */
    private static final String GAME_TIME_INTERS_TYPE = "1";//游戏时长插屏 adType
    /**
     * Full-screen container for the hot splash. It is created lazily in addHosSplashContainer,
     * reused while it exists, and set to null by removeHotSplash so the next hot splash builds a
     * fresh one.
     */
    private RelativeLayout hotSplashRootView;
    private DAUDrawAdListener dauDrawAdListener;
    DAUNetConfig mDAUNetConfig;
    /**
     * Each slot field stays null until the matching init or show method finds both a config and a
     * registered manager for that config's union type. Every public entry point checks its slot
     * for null and does nothing, or returns false, when it is unset.
     */
    DAUAdsManagerBase bannerManger = null;
    DAUAdsManagerBase intersManger = null;
    DAUAdsManagerBase splashManger = null;
    DAUAdsManagerBase videoManger = null;
    DAUAdsManagerBase homeIntersManger = null;
    /**
     * The fixed-time, game-time, event and draw slots are public, so code outside this class can
     * read or replace them directly.
     */
    public DAUAdsManagerBase fixIntersManger = null;
    public DAUAdsManagerBase gameTimeIntersManger = null;
    public DAUAdsManagerBase eventIntersManger = null;
    DAUAdsManagerBase insertVideoManger = null;
    public DAUAdsManagerBase drawAdsManger = null;
    public String appId = "";
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";
    public String chanl_TestAB = "";
    public String storeUrl = "";
    public String category = "";
    public String mInterName = "";
    public List<AdzTag> adzTag = null;
    /**
     * Maps config names to configs. The whole map is replaced each time configs load, and every
     * get*Config lookup scans its values.
     */
    public HashMap<Integer, AdzTag> adzMap = new HashMap<>();
    public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<>();
    public Map<String, DAUAdmobChildConfig> admobChildConfigs = new HashMap<>();
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DAUAdzManager instance;
    /**
     * Set by initInGameFirstSceneLoadEnd and never reset here.
     */
    public boolean isGameFirstSceneLoad = false; // 游戏首屏加载完成
    /**
     * Parsed in initBanner from the fourth comma-separated field of the banner timesLimit. It
     * keeps its old value when that field is missing or not an integer.
     */
    private int maxClick = 0;

    /**
     * Registered managers keyed by the names above. initManagerClass swaps in the caller's map,
     * and a fresh instance after onDestroy starts with this empty map.
     */
    private HashMap<String, DAUAdsManagerBase> mManagerMap = new HashMap<>();
    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();
    //在线参数配置的可展示 eventInter 的位置
    private final ConcurrentHashMap<String, String> onlineEventInterConfigMap = new ConcurrentHashMap<>();
    //通过在线参数 配置 展示 eventInter 的模式关卡
    private int maximumLimitationModeLevel = 0;

    /**
     * The listeners are kept so that reSetConfig can run initBanner, initInterstitial and
     * initVideo again after a config change. A slot whose init was never called is not set up by a
     * config change.
     */
    private DAUInterstitialListener interstitialListener;
    /**
     * Reset before each prioritised hot splash in showHomeAds and set when it shows. A failure
     * callback that comes after the splash has shown is then ignored rather than falling back to
     * the home interstitial.
     */
    private boolean splashShow = false;
    private DAUBannerListener bannerListener;
    private DAUVideoListener videoListener;
    /**
     * Clamped so it is never negative; see setBannerDstY.
     */
    public int mBannerDstY;

    /**
     * ctx must be an Activity, because it is cast for addContentView. The touch listener returns
     * true, so the container takes every touch and the game under the splash gets none. The view
     * is detached from any earlier parent first, because Android throws when a view that still has
     * a parent is added again.
     */
    private void addHosSplashContainer(Context ctx) {
        if (hotSplashRootView == null) {
            hotSplashRootView = new RelativeLayout(ctx);
        }
        hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
        if (parent != null) {
            parent.removeView(hotSplashRootView);
        }
        ((Activity) ctx).addContentView(hotSplashRootView, params);
    }

    /**
     * Returns null for any union type not listed, and also when the mapped manager was never
     * registered, so callers must null-check. For example, a type 4 config gets no manager.
     */
    private DAUAdsManagerBase getAdsManager(int adzUnionType) {
        DAUAdsManagerBase adsManager = null;
        switch (adzUnionType) {
            case 0://adv广告
                adsManager = getAdsManagerAdapter(Adv_MANAGER);
                break;
            case 3: //max广告
                adsManager = getAdsManagerAdapter(MAX_MANAGER);
                break;
            case 1://ADMOB
                adsManager = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 2://广点通
                adsManager = getAdsManagerAdapter(GDT_MANAGER);
                break;
            case 6://TRADPLUS
                adsManager = getAdsManagerAdapter(TRADPLUS_MANAGER);
                break;
            case 5://IRONSOURCE
                adsManager = getAdsManagerAdapter(IRONSOURCE_MANAGER);
                break;
            default:
                break;
        }
        return adsManager;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null. After onDestroy sets
     * it back to null, the next call builds a new instance with empty maps, so managers and
     * adapters must be registered again.
     */
    public static DAUAdzManager getInstance() {
        if (null == instance) {
            synchronized (DAUAdzManager.class) {
                if (null == instance) {
                    instance = new DAUAdzManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters here. Local configs load first so setEventInterConfig can read the event
     * interstitial entry. The network sync and NumUtil start next. Only then does each registered
     * manager get initApplication, so managers that run after configs are loaded see a filled
     * adzConfigs.
     */
    public void initApplication(Application mApplication) {
        loadLocalConfig(mApplication);
        setEventInterConfig();
        startSynNetConfig(mApplication);
        startSynNumUtil(mApplication); //初始化 本地控制
        DAUConstant.getInstance().setReportParams(mApplication.getBaseContext());
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.initApplication(mApplication);
        }
    }

    /**
     * Passed to every registered manager; the iteration order of the HashMap decides which one
     * goes first.
     */
    public void onConfigurationChanged(Context ctx, Configuration newConfig) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.onConfigurationChanged(ctx, newConfig);
        }
    }

    /**
     * Only the manager registered under the ADV key gets this call; when none is registered it
     * does nothing.
     */
    public void StarActResume() {
        DAUAdsManagerBase adsManager = getAdsManagerAdapter(Adv_MANAGER);
        if (adsManager != null) {
            adsManager.StarActResume();
        }
    }

    public void StarActPause() {
        DAUAdsManagerBase adsManager = getAdsManagerAdapter(Adv_MANAGER);
        if (adsManager != null) {
            adsManager.StarActPause();
        }
    }

    /**
     * Asks every registered manager to start requesting. No config check is done here, because
     * each manager decides for itself.
     */
    public void startRquestAds(Context ctx) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.startRquestAds(ctx);
        }
    }

    /**
     * Same fan-out as startRquestAds, for manager-level SDK setup.
     */
    public void initAds(Context ctx) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.initAds(ctx);
        }
    }

    /**
     * Removes both kinds of splash. It asks the last splash manager to remove its view, then tears
     * down the hot splash container and the extra views on the window's decor view.
     */
    public void removeSplash(Context ctx) {
        if (splashManger != null) {
            splashManger.removeSplash(ctx);
        }
        this.removeHotSplash(ctx);
    }

    /**
     * Uses the config whose hotsplash is 1. Unlike the cold splash in showSplashDelay, it does no
     * request-count check and gives the listener no callback when no config or manager is found.
     */
    public void showHotSplash(Context ctx, DAUSplashListener splashListener) {
        DAULogger.LogDByDebug("showHotSplash ");
        DAUSplashConfig adzConfig = getSplashConfig(2, 1);
        DAULogger.LogDByDebug("showHotSplash splashConfig : " + adzConfig);
        if (adzConfig != null) {
            splashManger = getAdsManager(adzConfig.adzUnionType);
            if (splashManger != null) {
                this.addHosSplashContainer(ctx);
                // The splash is drawn into hotSplashRootView, which addHosSplashContainer has just
                // placed over the activity's content.
                splashManger.showSplash(hotSplashRootView, adzConfig, ctx, splashListener);
            }
        }
    }

    /**
     * ctx must be an Activity. Every decor view child after index 0 is removed. For example, with
     * 3 children, removeViews(1, 2) leaves only the first. Any exception, including a failed cast,
     * is caught and logged.
     */
    public void onDestroySplash(Context ctx) {
        try {
            ViewGroup rootView = (ViewGroup) ((Activity) ctx).getWindow().getDecorView();
            if (rootView != null && (rootView.getChildCount() > 1)) {
                DAULogger.LogDByDebug("onDestroySplash  ");
                rootView.removeViews(1, rootView.getChildCount() - 1);
            }
        } catch (Exception e) {
            DAULogger.LogDByDebug("onDestroySplash e.getMessage() : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no hot splash exists: the container part is skipped, but onDestroySplash
     * still runs and strips the extra decor children.
     */
    public void removeHotSplash(Context ctx) {
        DAULogger.LogDByDebug("removeHotSplash  ");
        if (this.hotSplashRootView != null) {
            try {
                this.hotSplashRootView.removeAllViews();
            } catch (Exception e) {
                DAULogger.LogDByDebug("removeHotSplash  " + e);
            }
            ViewGroup parent = (ViewGroup) this.hotSplashRootView.getParent();
            if (parent != null) {
                parent.removeView(this.hotSplashRootView);
            }
            // Cleared so the next addHosSplashContainer builds a new container instead of reusing
            // one whose children were removed.
            this.hotSplashRootView = null;
        }
        this.onDestroySplash(ctx);
    }

    /**
     * Banner setup uses the first config of adzType 0. No request-count check is applied, unlike
     * the other slots. The listener is stored before the config lookup, so a later config change
     * can still set up the banner even if none is configured now.
     */
    public void initBanner(Context ctx, DAUBannerListener bannerListener) {
        this.bannerListener = bannerListener;
        DAUBannerConfig adzConfig = (DAUBannerConfig) getConfig(0);
        DAULogger.LogDByDebug("initBanner adzConfig : " + adzConfig);
        if (adzConfig != null) {
            // timesLimit must split into exactly four fields with an integer last field. For
            // example, "3,5,10,2" sets maxClick to 2, and "3,5,10" leaves maxClick unchanged.
            if (!TextUtils.isEmpty(adzConfig.timesLimit) && adzConfig.timesLimit.contains(",") && adzConfig.timesLimit.split(",").length == 4 && !TextUtils.isEmpty(adzConfig.timesLimit.split(",")[3]) && adzConfig.timesLimit.split(",")[3].matches("-?\\d+")) {
                maxClick = Integer.parseInt(adzConfig.timesLimit.split(",")[3]);
                DAULogger.LogDByDebug("initBanner maxClick : " + maxClick);
            }
            bannerManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug(" bannerManger ： " + bannerManger);
            if (bannerManger != null) {
                bannerManger.initBanner(adzConfig, ctx, bannerListener);
            }
        }
        else {
            DAULogger.LogDByDebug("服务器没有配置banner");
        }
    }

    /**
     * Sets up up to five interstitial slots, chosen by homeinters 0 to 4: normal, home,
     * fixed-time, game-time and event. Each slot needs its config to pass NumUtil's request-count
     * check. A slot whose config is missing keeps its previous manager, because the fields are
     * only ever assigned here.
     */
    public void initInterstitial(Context ctx, DAUInterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
        DAUInterstitialConfig adzConfig = getIntersConfig(1, 0);
        DAULogger.LogDByDebug("initInterstitial adzConfig : " + adzConfig);
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            intersManger = getAdsManager(adzConfig.adzUnionType);
            if (intersManger != null) {
                interReqOpzRule = adzConfig.reqOpzRule;
                DAULogger.LogDByDebug("服务器配置了 inters " + interReqOpzRule);
                intersManger.initInterstitial(adzConfig, ctx, interstitialListener);
            }
        }

        // The home slot records no reqOpzRule, unlike the normal, fixed-time and game-time slots.
        DAUInterstitialConfig homeInterAdzConfig = getIntersConfig(1, 1);
        DAULogger.LogDByDebug("initInterstitial homeInterAdzConfig : " + homeInterAdzConfig);
        if (homeInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(homeInterAdzConfig)) {
            homeIntersManger = getAdsManager(homeInterAdzConfig.adzUnionType);
            if (homeIntersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 home插屏");
                homeIntersManger.initHomeInterstitial(homeInterAdzConfig, ctx, interstitialListener);
            }
        }

        // On first launch the fixed-time setup is posted 1000 ms later on the main looper;
        // otherwise it is posted with no delay. Either way it runs after this method returns, so
        // fixIntersManger is still unset when the game-time and event slots below are set up.
        boolean isFirstLaunch = InstallUtils.getInstance().isFirstLaunch(UserAppHelper.curApp());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DAUInterstitialConfig fixInterAdzConfig = getIntersConfig(1, 2);
                DAULogger.LogDByDebug("initInterstitial fixInterAdzConfig : " + fixInterAdzConfig);
                if (fixInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(fixInterAdzConfig)) {
                    // Besides having a config, the fixed-time slot needs isFixShowInters to return
                    // true, which depends on online parameters and install attribution.
                    if (isFixShowInters(ctx)) {
                        fixIntersManger = getAdsManager(fixInterAdzConfig.adzUnionType);
                        if (fixIntersManger != null) {
                            fixInterReqOpzRule = fixInterAdzConfig.reqOpzRule;
                            DAULogger.LogDByDebug("服务器配置了 定时插屏 " + fixInterReqOpzRule);
                            fixIntersManger.initFixInterstitial(fixInterAdzConfig, ctx, interstitialListener);
                            // Once the fixed-time manager is set up, this triggers the core ads
                            // manager's fixed-interval interstitial loading.
                            AdsManager.getInstance().loadFixShowInters();
                        }
                    }
                }
            }
        }, isFirstLaunch ? 1000 : 0);

        DAUInterstitialConfig gameTimeInterAdzConfig = getIntersConfig(1, 3);
        DAULogger.LogDByDebug("initInterstitial gameTimeInterAdzConfig : " + gameTimeInterAdzConfig);
        if (gameTimeInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(gameTimeInterAdzConfig)) {
            gameTimeIntersManger = getAdsManager(gameTimeInterAdzConfig.adzUnionType);
            if (gameTimeIntersManger != null) {
                gameInterReqOpzRule = gameTimeInterAdzConfig.reqOpzRule;
                DAULogger.LogDByDebug("服务器配置了 游戏定时插屏 " + gameInterReqOpzRule);
                gameTimeIntersManger.initGameTimeInterstitial(gameTimeInterAdzConfig, ctx, interstitialListener);
            }
        }

        DAUInterstitialConfig eventInterAdzConfig = getIntersConfig(1, 4);
        DAULogger.LogDByDebug("initInterstitial eventInterAdzConfig : " + eventInterAdzConfig);
        if (eventInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(eventInterAdzConfig)) {
            eventIntersManger = getAdsManager(eventInterAdzConfig.adzUnionType);
            if (eventIntersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 事件插屏6");
                eventIntersManger.initEventInterstitial(eventInterAdzConfig, ctx, interstitialListener);
            }
        }

    }

    /**
     * Uses the video config with videotype 0. If no config is found the slot keeps its old
     * manager; reSetConfig only calls this while videoManger is still null.
     */
    public void initVideo(Context ctx, DAUVideoListener videoListener) {
        this.videoListener = videoListener;
        DAUVideoConfig adzConfig = getVideoConfig(4, 0);
        DAULogger.LogDByDebug("initVideo adzConfig : " + adzConfig);
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            videoManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug("videoManger ： " + videoManger);
            if (videoManger != null) {
                videoManger.initVideo(adzConfig, ctx, videoListener);
            }
        }
        else {
            DAULogger.LogDByDebug("服务器没有配置 video");
        }
    }

    /**
     * Draw ads use the main activity from UserAppHelper, not a context the caller passes in. The
     * config is the first adzType 3 entry whose adzCode contains "NATIVE_FEED". ctx may be null if
     * no main activity is set.
     */
    public void initDrawAds(DAUDrawAdListener mListener) {
        dauDrawAdListener = mListener;
        Context ctx = UserAppHelper.getInstance().getMainAct();
        DAUNativeConfig adzConfig = (DAUNativeConfig) getNativeConfig(3, "NATIVE_FEED");
        DAULogger.LogDByDebug("initDrawAds adzConfig : " + adzConfig);
        DAULogger.LogDByDebug("daipeng initDrawAds ctx : " + ctx);
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            drawAdsManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug("initDrawAds ： " + drawAdsManger);
            if (drawAdsManger != null) {
                drawAdsManger.initDrawAds(ctx, adzConfig, mListener);
            }
        }
        else {
            DAULogger.LogDByDebug("服务器没有配置 drawAds");
        }
    }

    /**
     * Uses the video config with videotype 1. The listener is not stored, so a config change does
     * not set this slot up again.
     */
    public void initInsertVideo(Context ctx, DAUVideoListener videoListener) {
        DAUVideoConfig adzConfig = getVideoConfig(4, 1);
        DAULogger.LogDByDebug("initInsertVideo adzConfig : " + adzConfig);
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            insertVideoManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug("insertVideoManger ： " + insertVideoManger);
            if (insertVideoManger != null) {
                insertVideoManger.initInsertVideo(adzConfig, ctx, videoListener);
            }
        }
        else {
            DAULogger.LogDByDebug("服务器没有配置 insertVideo");
        }
    }

    /**
     * Stores the caller's map by reference, so later changes the caller makes to that map are seen
     * here.
     */
    public void initManagerClass(HashMap<String, DAUAdsManagerBase> managerMap) {
        mManagerMap = managerMap;
    }

    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterMap) {
        mAdapterMap = adapterMap;
    }

    public HashMap<String, List<Class<?>>> getAdapterClass() {
        return mAdapterMap;
    }

    /**
     * A null result becomes an empty map, so every later scan of adzConfigs.values() works with no
     * configs instead of throwing.
     */
    void loadLocalConfig(Context ctx) {
        adzConfigs = DAULocalConfig.getInstance().loadConfig(ctx);
        DAULogger.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);
        if (adzConfigs == null) {
            DAULogger.LogDForConfig("没有配置本地配置文件");
            adzConfigs = new HashMap<>();
        }
    }

    /**
     * The first call builds a Volley queue with a single worker thread on the application context,
     * creates the net config, starts ReqRotaConfig and registers the change listener. Later calls
     * only run startReqCfg on the existing net config, so the listener is registered once.
     */
    public void startSynNetConfig(Context ctx) {
        if (mDAUNetConfig != null) {
            mDAUNetConfig.startReqCfg();
        }
        else {
            RequestQueueConfig config = new RequestQueueConfig();
            config.setThreadPoolSize(1);
            RequestQueue requestQueue = Volley.newRequestQueue(ctx.getApplicationContext(), config);
            mDAUNetConfig = new DAUNetConfig(ctx.getApplicationContext(), requestQueue);
            mDAUNetConfig.ReqRotaConfig();
            mDAUNetConfig.setConfigChangeListener(new DAUNetConfig.ConfigChangeListener() {

                @Override
                public void onConfigChange() {
                    // The ctx captured here is the one passed to the first startSynNetConfig call.
                    // The reload happens before reSetConfig so that the slots below are set up
                    // from the new configs.
                    adzConfigs = DAULocalConfig.getInstance().loadConfig(ctx);
                    if (adzConfigs == null) {
                        adzConfigs = new HashMap<>();
                    }
                    DAUConstant.getInstance().setReportParams(ctx);
                    DAULogger.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
                    reSetConfig();
                    // After setup, the interval time is reset and the video and interstitial slots
                    // load at once with the new settings.
                    resetSpaceTime();
                    loadVideo();
                    loadInterstitial();
                }

                /**
                 * 设置请求广告的广告配置
                 */
                private void reSetConfig() {
                    // Runs first so the event interstitial locations and level cap match the
                    // configs just loaded.
                    setEventInterConfig();
                    Context ctx = UserAppHelper.getInstance().getMainAct();
                    //banner 重新用最新的配置去加载
                    if (bannerListener != null && ctx != null) {
                        initBanner(ctx, bannerListener);
                    }

                    // Every registered manager gets the new config map, including managers whose
                    // slots are not set up again below.
                    Iterator iterator = mManagerMap.values().iterator();
                    while (iterator.hasNext()) {
                        DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
                        adsManager.reSetConfig(adzConfigs);
                    }

                    //插屏 重新用最新的配置去加载
                    if (interstitialListener != null && ctx != null) {
                        initInterstitial(ctx, interstitialListener);
                    }
                    // the rewarded video: set up once the config holds its zone
                    if (videoListener != null && ctx != null && videoManger == null) {
                        initVideo(ctx, videoListener);
                    }
                }
            });
        }
    }

    public void stopSynNetConfig() {
    }

    /**
     * The location set is always cleared first, so a missing INTERSTITAL6 entry or an empty
     * inter_game_event value leaves no event locations, and canShowEventInter then returns false
     * everywhere. The early returns leave maximumLimitationModeLevel at its previous value.
     */
    private void setEventInterConfig() {
        onlineEventInterConfigMap.clear();
        if (adzConfigs == null) {
            return;
        }
        DAUAdzBaseConfig eventInterConfig = adzConfigs.get("INTERSTITAL6");
        if (eventInterConfig == null) {
            return;
        }
        String onlineEventInterConfig = eventInterConfig.customParams.get("inter_game_event");
        if (TextUtils.isEmpty(onlineEventInterConfig)) {
            return;
        }
        // Comma-separated locations, with empty pieces dropped. For example, "win,,lose" stores
        // win and lose.
        String[] onlineInterArr = onlineEventInterConfig.split(",");
        for (String key : onlineInterArr) {
            if (!TextUtils.isEmpty(key)) {
                onlineEventInterConfigMap.put(key, key);
            }
        }
        String modeLevelLimit = eventInterConfig.customParams.get("inter_game_event_mode_level");
        if (TextUtils.isEmpty(modeLevelLimit)) {
            this.maximumLimitationModeLevel = 0;
        }
        else {
            int netModeLevel = TypeUtil.ObjectToIntDef(modeLevelLimit, 0);
            // An empty or negative level cap becomes 0, which turns the cap off in
            // canShowEventInter.
            this.maximumLimitationModeLevel = netModeLevel >= 0 ? netModeLevel : 0;
        }
        DAULogger.LogDByDebug("setEventInterConfig onlineEventInterConfig " + onlineEventInterConfig + " onlineEventInterConfigMap " + onlineEventInterConfigMap + " maximumLimitationModeLevel " + maximumLimitationModeLevel);
    }

    private void startSynNumUtil(Application application) {
        NumUtil.getInstance().initUtil(application);
    }

    /**
     * Every manager is paused first, then the shared NumUtil and AdsUtil helpers.
     */
    public void pause(Context ctx) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.pause(ctx);
        }
        NumUtil.getInstance().pause();
        AdsUtil.getInstance().pause();
    }

    /**
     * Resumes in the same order as pause: managers first, then NumUtil and AdsUtil.
     */
    public void resume(Context ctx) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.resume(ctx);
        }
        NumUtil.getInstance().resume();
        AdsUtil.getInstance().resume();
    }

    /**
     * Calls stopSynNetConfig, then stop on every registered manager.
     */
    public void stop(Context ctx) {
        stopSynNetConfig();
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.stop(ctx);
        }
    }

    /**
     * Destroys every manager, clears the request counters and configs, destroys the net config and
     * drops the singleton. mManagerMap itself is not cleared, but the next getInstance builds a
     * new instance with an empty map.
     */
    public void onDestroy() {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.onDestroy();
        }
        NumUtil.getInstance().clear();
        if (null != this.adzConfigs) {
            this.adzConfigs.clear();
        }
        if (null != mDAUNetConfig) {
            mDAUNetConfig.onDestroy();
            this.mDAUNetConfig = null;
        }
        instance = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every manager gets the back press, but the result is always false whatever they do.
     */
    public boolean onBackPressed() {
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.onBackPressed();
        }
        return false;
    }

    public DAUNetConfig getDAUNetConfig() {
        return mDAUNetConfig;
    }

    public void showSplash(ViewGroup rootView, Context ctx, DAUSplashListener splashListener) {
        showSplashDelay(rootView, ctx, splashListener);
    }

    /**
     * Despite the name, nothing is delayed: the cold splash config (hotsplash 0) is looked up and
     * shown at once. When the config is missing or over its request count, the listener, if any,
     * gets onReceiveAdFailed and no manager is called.
     */
    private void showSplashDelay(final ViewGroup rootView, Context ctx, DAUSplashListener splashListener) {
        DAUSplashConfig adzConfig = getSplashConfig(2, 0);
        DAULogger.LogDByDebug("showSplashDelay adzConfig : " + adzConfig);
        if (adzConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            DAULogger.LogDByDebug("服务器没有配置 splash");
            if (splashListener != null) {
                splashListener.onReceiveAdFailed("服务器没有配置 splash");
            }
            return;
        }

        // splashManger is overwritten, so removeSplash afterwards talks to this cold-splash
        // manager.
        splashManger = getAdsManager(adzConfig.adzUnionType);
        if (splashManger != null) {
            splashManger.showSplash(rootView, adzConfig, ctx, splashListener);
        }
    }

    /**
     * The flag is set before the fan-out, so managers that read isGameFirstSceneLoad during the
     * call already see true.
     */
    public void initInGameFirstSceneLoadEnd(Context ctx) {
        isGameFirstSceneLoad = true;
        Iterator iterator = mManagerMap.values().iterator();
        while (iterator.hasNext()) {
            DAUAdsManagerBase adsManager = (DAUAdsManagerBase) iterator.next();
            adsManager.initInGameFirstSceneLoadEnd(ctx);
        }
    }

    /**
     * Returns false when no video slot is set up, so callers need no separate null check.
     */
    public boolean isVideoReady() {
        if (videoManger != null) {
            return videoManger.isVideoReady();
        }
        return false;
    }

    /**
     * Show permission is decided by AdsUtil alone, separately from whether an ad is loaded;
     * callers usually need both this and isVideoReady.
     */
    public boolean canShowVideo(Context ctx) {
        return AdsUtil.getInstance().canShowVideo(ctx);
    }

    public void showVideo(String location) {
        if (videoManger != null) {
            videoManger.showVideo(location);
        }
    }

    public void showVideo() {
        if (videoManger != null) {
            videoManger.showVideo();
        }
    }

    public boolean canShowNative(Context ctx) {
        return AdsUtil.getInstance().canShowNative(ctx);
    }

    /**
     * Also called after each config change.
     */
    public void loadVideo() {
        if (videoManger != null) {
            videoManger.loadVideo();
        }
    }

    /**
     * The location and type are passed through to AdsUtil's rules unchanged.
     */
    public boolean canShowIntertitial(Context ctx, String location, String type) {
        return AdsUtil.getInstance().canShowIntertitial(ctx, location, type);
    }

    /**
     * Returns false when the insert video slot was never set up.
     */
    public boolean isInsertVideoReady() {
        if (insertVideoManger != null) {
            return insertVideoManger.isInsertVideoReady();
        }
        return false;
    }

    public boolean canShowInsertVideo(Context ctx) {
        return AdsUtil.getInstance().canShowInsertVideo(ctx);
    }

    public void showInsertVideo(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.showInsertVideo(location);
        }
    }

    public void showInsertVideo() {
        if (insertVideoManger != null) {
            insertVideoManger.showInsertVideo();
        }
    }

    public void loadInsertVideo() {
        if (insertVideoManger != null) {
            insertVideoManger.loadInsertVideo();
        }
    }

    /**
     * Does nothing if initBanner or setBannerDstY has not set a banner manager.
     */
    public void showBanner(int adPos) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos);
        if (bannerManger != null) {
            bannerManger.showBanner(adPos);
        }
    }

    public void hiddenBanner() {
        if (bannerManger != null) {
            bannerManger.hiddenBanner();
        }
    }

    public boolean canShowBanner() {
        return AdsUtil.getInstance().canShowBanner();
    }

    public void setNativeClose() {
        AdsUtil.getInstance().setNativeClose();
    }

    public void setIntersClose(String location, String type) {
        AdsUtil.getInstance().setIntersClose(location, type);
    }

    /**
     * Goes only to the normal interstitial slot; the home, fixed-time, game-time and event slots
     * have their own show methods below.
     */
    public void showInterstitial(String location) {
        DAULogger.LogDByDebug("showInterstitial location ： " + location);
        if (intersManger != null) {
            intersManger.showInterstitial(location);
        }
    }

    /**
     * True only when the online parameter real_time_video is exactly "1"; a missing value gives
     * false.
     */
    public boolean isRealTimeVideo() {
        String isRealTimeVideo = BaseActivityHelper.getOnlineConfigParams(UserApp.curApp(), "real_time_video");
        DAULogger.LogDByDebug(" 在线参数配置是否为实时视频 real_time_video :" + isRealTimeVideo);
        return "1".equals(isRealTimeVideo);
    }

    /**
     * Without a banner manager, falls back to 50 dp converted to pixels for the main activity's
     * screen density.
     */
    public int getBannerHeight() {
        if (bannerManger != null) {
            return bannerManger.getBannerHeight();
        }
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    public boolean canShowSplash(String location) {
        return AdsUtil.getInstance().canShowSplash(location);
    }

    /**
     * The report methods below go to the video or insert-video slot and do nothing when that slot
     * is unset.
     */
    public void setVideoRequest() {
        if (videoManger != null) {
            videoManger.reportVideoRequest();
        }
    }

    public void setVideoClick() {
        if (videoManger != null) {
            videoManger.reportVideoClick();
        }
    }

    public void setVideoBack() {
        if (videoManger != null) {
            videoManger.reportVideoBack();
        }
    }

    public void setVideoRequest(String location) {
        if (videoManger != null) {
            videoManger.reportVideoRequest(location);
        }
    }

    public void setVideoClick(String location) {
        if (videoManger != null) {
            videoManger.reportVideoClick(location);
        }
    }

    public void setVideoBack(String location) {
        if (videoManger != null) {
            videoManger.reportVideoBack(location);
        }
    }

    public void setInsertVideoRequest(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoRequest(location);
        }
    }

    public void setInsertVideoClick(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoClick(location);
        }
    }

    public void setInsertVideoBack(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoBack(location);
        }
    }

    public void setVideoClose() {
        AdsUtil.getInstance().setVideoClose();
    }

    public void setInsertVideoClose() {
        AdsUtil.getInstance().setInsertVideoClose();
    }

    public void setInsertVideoRequest() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoRequest();
        }
    }

    public void setInsertVideoClick() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoClick();
        }
    }

    public void setInsertVideoBack() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoBack();
        }
    }

    /**
     * The manager is looked up per call and not kept in a field. nativeListener must not be null
     * on the failure path, because it is called with no check. A missing manager for the union
     * type gives no callback at all.
     */
    public void requestNativeAds(String location, int mCount, Context ctx, DAUNativeListener nativeListener) {
        DAUNativeConfig adzConfig = (DAUNativeConfig) getNativeConfig(3, location);
        DAULogger.LogDByDebug("requestNativeAds adzConfig : " + adzConfig);
        if (adzConfig == null || !NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            nativeListener.onReceiveNativeAdFailed("服务器没有配置 : " + location);
            DAULogger.LogDByDebug("服务器没有配置 : " + location);
            return;
        }
        DAUAdsManagerBase nativeManger = getAdsManager(adzConfig.adzUnionType);
        if (nativeManger != null) {
            nativeManger.requestNativeAds(adzConfig, mCount, ctx, nativeListener);
        }
    }

    /**
     * Returns null when no map is set or the name is not registered; it never throws for an
     * unknown name.
     */
    public DAUAdsManagerBase getAdsManagerAdapter(String name) {
        if (mManagerMap == null || !mManagerMap.containsKey(name)) {
            return null;
        }
        return mManagerMap.get(name);
    }

    public DAUAdsManagerBase getBannerManger() {
        return bannerManger;
    }

    public int getInterReqOpzRule() {
        return interReqOpzRule;
    }

    public int getFixInterReqOpzRule() {
        return fixInterReqOpzRule;
    }

    public int getGameInterReqOpzRule() {
        return gameInterReqOpzRule;
    }

    /**
     * Each configured interstitial slot loads through its own kind-specific method, even when
     * several slots share one manager instance.
     */
    public void loadInterstitial() {
        if (intersManger != null) {
            intersManger.loadInterstitial();
        }
        if (homeIntersManger != null) {
            homeIntersManger.loadHomeInterstitial();
        }
        if (fixIntersManger != null) {
            fixIntersManger.loadFixInterstitial();
        }
        if (gameTimeIntersManger != null) {
            gameTimeIntersManger.loadGameTimeInterstitial();
        }
        if (eventIntersManger != null) {
            eventIntersManger.loadEventInterstitial();
        }
    }

    //热开屏与 home插屏 按优先级展示
    public void showHomeAds(final Context ctx, final DAUSplashListener splashListener) {
        // The choice depends on two things: whether a hot splash config exists and whether the
        // home interstitial slot is set up. With both, priority picks the order. For example,
        // priority 0 or 1 tries the splash first and falls back to the home interstitial, while 2
        // shows the home interstitial if ready and otherwise the splash.
        DAUSplashConfig adzConfig = getSplashConfig(2, 1);
        DAULogger.LogDByDebug("showHomeAds splashConfig : " + adzConfig);
        if (adzConfig != null && homeIntersManger != null) {
            DAULogger.LogDByDebug("showHomeAds splashConfig.priority : " + adzConfig.priority);
            // priority 0 or 1 means splash first; any higher value means home interstitial first.
            if (adzConfig.priority <= 1) { //<=1:splash 优先 其他：home插屏 优先
                DAULogger.LogDByDebug("服务器配热开屏、home插屏，热开屏优先");
                splashManger = getAdsManager(adzConfig.adzUnionType);
                if (splashManger != null) {
                    splashShow = false;
                    // Wraps the caller's listener so a splash failure can fall back to the home
                    // interstitial. The other callbacks pass straight through, and onShowAd also
                    // records splashShow. splashListener must not be null here.
                    DAUSplashListener homeSplashListener = new DAUSplashListener() {
                        @Override
                        public void onClickAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 点击跳转");
                            splashListener.onClickAd();
                        }

                        @Override
                        public void onCloseAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 点击关闭");
                            splashListener.onCloseAd();
                        }

                        @Override
                        public void onReceiveAdFailed(String msg) {
                            DAULogger.LogDByDebug("showHomeAds onReceiveAdFailed splash 请求失败" + msg);
                            DAULogger.LogDByDebug("showHomeAds onReceiveAdFailed splashShow " + splashShow);
                            if (splashShow) {
                                return;
                            }
                            ((Activity) ctx).runOnUiThread(new Runnable() {//主线程
                                @Override
                                public void run() {
                                    // The hot splash container is taken down before the
                                    // interstitial shows, so it no longer covers the screen or
                                    // takes touches.
                                    removeHotSplash(ctx);
                                    if (homeIntersManger != null && homeIntersManger.isHomeInterstitialReady("home")) {
                                        showHomeInterstitial("home");
                                    }
                                    else {
                                        splashListener.onReceiveAdFailed("无home插屏可展示");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onReceiveAdSuccess() {
                            DAULogger.LogDByDebug("showHomeAds splash 请求成功");
                            splashListener.onReceiveAdSuccess();
                        }

                        @Override
                        public void onShowAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 展示成功 ");
                            splashShow = true;
                            splashListener.onShowAd();
                        }
                    };
                    this.addHosSplashContainer(ctx);
                    splashManger.showSplash(hotSplashRootView, adzConfig, ctx, homeSplashListener);
                }
            }
            else {
                DAULogger.LogDByDebug("服务器配热开屏、home插屏，home插屏优先");
                // With home first, the hot splash is used only when no home interstitial is
                // loaded, and the caller's listener is passed unwrapped, so there is no fallback.
                if (!homeIntersManger.isHomeInterstitialReady("home")) {
                    splashManger = getAdsManager(adzConfig.adzUnionType);
                    if (splashManger != null) {
                        this.addHosSplashContainer(ctx);
                        splashManger.showSplash(hotSplashRootView, adzConfig, ctx, splashListener);
                    }
                }
                else { //home插屏已填充，直接展示
                    showHomeInterstitial("home");
                }
            }
        }
        else if (adzConfig != null) { //splash 有配
            DAULogger.LogDByDebug("服务器配热开屏");
            splashManger = getAdsManager(adzConfig.adzUnionType);
            if (splashManger != null) {
                this.addHosSplashContainer(ctx);
                splashManger.showSplash(hotSplashRootView, adzConfig, ctx, splashListener);
            }
        }
        else if (homeIntersManger != null) { //splash 未配置，配了 home插屏
            DAULogger.LogDByDebug("服务器配home插屏");
            showHomeInterstitial("home");
        }
        else { //splash 未配置 没有配置 home插屏
            DAULogger.LogDByDebug("服务器没有配置热splash ，也没有配home插屏");
            if (splashListener != null) {
                splashListener.onReceiveAdFailed("服务器没有配置热splash ，也没有配home插屏");
            }
        }
    }

    /**
     * Checks run in a fixed order: type "1" goes to game-time, type "2" to event, location "home"
     * to home, location "time" to fixed-time, and anything else to the normal slot. For example,
     * type "2" with location "home" asks the event slot. A matched branch whose manager is null
     * returns false and does not fall through.
     */
    public boolean isInterstitialReady(String location, String type) {
        DAULogger.LogDByDebug("isInterstitialReady location ： " + location + " type :" + type);
        if (GAME_TIME_INTERS_TYPE.equals(type)) {
            if (gameTimeIntersManger != null) {
                return gameTimeIntersManger.isGameTimeInterstitialReady(location);
            }
            else {
                return false;
            }
        }

        if ("2".equals(type)) {
            if (eventIntersManger != null) {
                return eventIntersManger.isEventInterstitialReady(location);
            }
            else {
                return false;
            }
        }

        if (TextUtils.equals("home", location)) {
            if (homeIntersManger != null) {
                return homeIntersManger.isHomeInterstitialReady(location);
            }
            else {
                return false;
            }
        }

        if (TextUtils.equals("time", location)) {

            if (fixIntersManger != null) {
                return fixIntersManger.isFixInterstitialReady(location);
            }
            else {
                return false;
            }
        }

        if (intersManger != null) {
            return intersManger.isInterstitialReady(location);
        }
        return false;
    }

    /**
     * The show methods below each go to their own slot and do nothing when it is unset.
     */
    public void showHomeInterstitial(String location) {
        DAULogger.LogDByDebug("showHomeInterstitial location ： " + location);
        if (homeIntersManger != null) {
            homeIntersManger.showHomeInterstitial(location);
        }
    }

    public void showFixInterstitial(String location) {
        DAULogger.LogDByDebug("showFixInterstitial location ： " + location);
        if (fixIntersManger != null) {
            fixIntersManger.showFixInterstitial(location);
        }
    }

    public void showGameTimeInterstitial(String location) {
        DAULogger.LogDByDebug("showGameTimeInterstitial location ： " + location);
        if (gameTimeIntersManger != null) {
            gameTimeIntersManger.showGameTimeInterstitial(location);
        }
    }

    public void showEventInterstitial(String location) {
        DAULogger.LogDByDebug("showEventInterstitial location ： " + location);
        if (eventIntersManger != null) {
            eventIntersManger.showEventInterstitial(location);
        }
    }

    /**
     * Returns the first config with this adzType in HashMap iteration order. When several configs
     * share an adzType, such as the five interstitial kinds, which one comes back is not defined;
     * the typed lookups below narrow by subtype.
     */
    public DAUAdzBaseConfig getConfig(int adzType) {
        for (DAUAdzBaseConfig adzConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzConfig.adzType) {
                return adzConfig;
            }
        }
        return null;
    }

    /**
     * Returns a new empty list rather than null when no config of that type exists.
     */
    public List<String> getEcpmLevels(int adzType) {
        DAUAdzBaseConfig adzConfig = getInstance().getConfig(adzType);
        if (adzConfig != null) {
            return adzConfig.ecpmLevels;
        }
        return new ArrayList<>();
    }

    /**
     * resetPeriod is converted through TypeUtil; 0 when the type has no config.
     */
    public int getCalculationDays(int adzType) {
        DAUAdzBaseConfig adzConfig = getInstance().getConfig(adzType);
        if (adzConfig != null) {
            return TypeUtil.ObjectToInt(adzConfig.resetPeriod);
        }
        return 0;
    }

    public int getCalculationTimes(int adzType) {
        DAUAdzBaseConfig adzConfig = getInstance().getConfig(adzType);
        if (adzConfig != null) {
            return adzConfig.timesShow;
        }
        return 0;
    }

    /**
     * Matches on adzType, the interstitial config class and the homeinters value. Values 0 to 4
     * pick the normal, home, fixed-time, game-time and event slots used in initInterstitial.
     */
    public DAUInterstitialConfig getIntersConfig(int adzType, int homeinters) {
        for (DAUAdzBaseConfig adzConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzConfig.adzType && adzConfig instanceof DAUInterstitialConfig) {
                DAUInterstitialConfig tempAdzConfig = (DAUInterstitialConfig) adzConfig;
                if (tempAdzConfig.homeinters == homeinters) {
                    return tempAdzConfig;
                }
            }
        }
        return null;
    }

    /**
     * hotsplash 0 picks the cold splash in showSplashDelay, and 1 picks the hot splash used by
     * showHotSplash, showHomeAds and hasHotSplash.
     */
    public DAUSplashConfig getSplashConfig(int adzType, int hotsplash) {
        for (DAUAdzBaseConfig adzConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzConfig.adzType && adzConfig instanceof DAUSplashConfig) {
                DAUSplashConfig tempAdzConfig = (DAUSplashConfig) adzConfig;
                if (tempAdzConfig.hotsplash == hotsplash) {
                    return tempAdzConfig;
                }
            }
        }
        return null;
    }

    /**
     * videotype 0 is the rewarded video slot and 1 the insert video slot.
     */
    public DAUVideoConfig getVideoConfig(int adzType, int videotype) {
        for (DAUAdzBaseConfig adzConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzConfig.adzType && adzConfig instanceof DAUVideoConfig) {
                DAUVideoConfig tempAdzConfig = (DAUVideoConfig) adzConfig;
                if (tempAdzConfig.videotype == videotype) {
                    return tempAdzConfig;
                }
            }
        }
        return null;
    }

    /**
     * Matches when adzCode contains adzName as a substring, so "FEED" would match an adzCode of
     * "NATIVE_FEED". The first hit in iteration order wins.
     */
    public DAUAdzBaseConfig getNativeConfig(int adzType, String adzName) {
        for (DAUAdzBaseConfig adzConfig : getInstance().adzConfigs.values()) {
            if (adzType == adzConfig.adzType && adzConfig.adzCode.contains(adzName)) {
                return adzConfig;
            }
        }
        return null;
    }

    /**
     * Desc:配置变更后，重置间隔时间
     */
    private void resetSpaceTime() {
        // Only reached from the config change listener, where mDAUNetConfig is already set; the
        // null check covers calls after onDestroy.
        if (mDAUNetConfig != null) {
            mDAUNetConfig.resetSpaceTime();
        }
    }

    /**
     * Combines the timeLimit of the adzType 1 and adzType 4 configs, each multiplied by 60 and
     * counted only when above 4. Both unset gives 1200. One set gives that one. Both set gives the
     * smaller. For example, limits of 10 and 6 give 600 and 360, so 360 is returned; 10 and 3 give
     * 600.
     */
    public int getConfigRateSpaceTime() {
        if (adzConfigs == null) {
            return 1200;
        }
        int spaceTime_banner = 0;
        DAUAdzBaseConfig tempAdzConfig = getInstance().getConfig(1);
        if (tempAdzConfig != null) {
            double spaceTime = tempAdzConfig.timeLimit;
            if (spaceTime > 4) {
                spaceTime_banner = TypeUtil.ObjectToInt(spaceTime) * 60;
            }
        }
        int spaceTime_inters = 0;
        DAUAdzBaseConfig tempAdzConfig_inters = getInstance().getConfig(4);
        if (tempAdzConfig_inters != null) {
            double spaceTime = tempAdzConfig_inters.timeLimit;
            if (spaceTime > 4) {
                spaceTime_inters = TypeUtil.ObjectToInt(spaceTime) * 60;
            }
        }
        if (spaceTime_banner == 0 && spaceTime_inters == 0) {
            return 1200;
        }
        if (spaceTime_banner == 0 || spaceTime_inters == 0) {
            return Math.max(spaceTime_banner, spaceTime_inters);
        }
        return Math.min(spaceTime_banner, spaceTime_inters);
    }

    /**
     * Only checks that a hot splash config exists; it does not check that a manager is registered
     * for its union type.
     */
    public boolean hasHotSplash() {
        DAUSplashConfig splashConfig = getSplashConfig(2, 1);
        DAULogger.LogDByDebug("hasHotSplash splashConfig : " + splashConfig);
        return splashConfig != null;
    }

    /**
     * Config check only; homeIntersManger may still be null if the request-count check or the
     * manager lookup failed.
     */
    public boolean hasHomeInterstitial() {
        DAUInterstitialConfig homeInterAdzConfig = getIntersConfig(1, 1);
        DAULogger.LogDByDebug("hasHomeInterstitial homeInterAdzConfig : " + homeInterAdzConfig);
        return homeInterAdzConfig != null;
    }

    public int getTimeInterSpaceTime(Context ctx, String key) {
        return AdsUtil.getInstance().getTimeInterSpaceTime(ctx, key);
    }

    /**
     * The result depends only on whether the fix_show_inters online value is zero. When
     * AppLocation is 1, an organic user with the hide switch on gets false, and anyone else gets
     * the value 45. The interval fetched afterwards is only logged and does not change the result.
     */
    public boolean isFixShowInters(Context ctx) {
        long mFixShowInters = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("fix_show_inters"), 0);
        int location = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        if (location == 1) {
            if (isOrganicOnlinOpen()) {
                return false;
            }
            else {
                mFixShowInters = 45;
            }
        }
        DAULogger.LogDByDebug("DAUAdzManager  mFixShowInters : " + mFixShowInters);
        if (mFixShowInters == 0) {
            return false;
        }
        long fixShowIntersSpace = 0;
        fixShowIntersSpace = getInstance().getTimeInterSpaceTime(ctx, "time");
        DAULogger.LogDByDebug("DAUAdzManager  isFixShowInters mFixShowInters : " + (fixShowIntersSpace >= 15 ? fixShowIntersSpace : 45));
        return true;
    }

    /**
     * True only when hide_organic_time_inters is above 0 and the stored AF_STATUS is exactly
     * "Organic".
     */
    private boolean isOrganicOnlinOpen() {
        int onlinOpen = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("hide_organic_time_inters"), 0);
        String AF_STATUS = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "AF_STATUS", "");
        DAULogger.LogDByDebug(" onlinOpen: " + onlinOpen);
        DAULogger.LogDByDebug(" AF_STATUS:" + AF_STATUS);
        return onlinOpen > 0 && TextUtils.equals("Organic", AF_STATUS);
    }

    /**
     * The location must be in the online list. The level cap applies only when both it and the
     * current mode level are above 0. For example, with a cap of 10, level 12 is refused while
     * levels 10 or 0 are allowed.
     */
    public boolean canShowEventInter(String location) {
        int modeLevel = StatisticFilter.getInstance().getModeLevel();
        DAULogger.LogDByDebug("canShowEventInter current modeLevel " + modeLevel + " maximumLimitationModeLevel " + maximumLimitationModeLevel);
        boolean canInterShow = false;
        if (onlineEventInterConfigMap.containsKey(location)) {
            canInterShow = true;
            //后台超出 控制等级
            if (maximumLimitationModeLevel > 0 && modeLevel > 0 && modeLevel > maximumLimitationModeLevel) {
                canInterShow = false;
            }
        }
        return canInterShow;
    }

    /**
     * The stored value is clamped to zero or more, but the manager gets the value as passed. The
     * banner manager is looked up again from the adzType 0 config, which replaces whatever
     * initBanner set.
     */
    public void setBannerDstY(int bannerDstY) {
        DAULogger.LogDByDebug("setBannerDstY " + bannerDstY);
        if (bannerDstY > 0) {
            mBannerDstY = bannerDstY;
        }
        else {
            mBannerDstY = 0;
        }
        DAUBannerConfig adzConfig = (DAUBannerConfig) getConfig(0);
        DAULogger.LogDByDebug("setBannerDstY adzConfig : " + adzConfig);
        if (adzConfig != null) {
            bannerManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug(" bannerManger ： " + bannerManger);
            if (bannerManger != null) {
                bannerManger.setBannerDstY(bannerDstY);
            }
        }
        else {
            DAULogger.LogDByDebug("服务器没有配置banner");
        }
    }

    public void showBanner(int adPos, boolean isTop) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos + " isHighMemorySDK : " + isTop);
        if (bannerManger != null) {
            bannerManger.showBanner(adPos, isTop);
        }

    }

    /**
     * bannerTopY is passed through to the manager unchanged.
     */
    public void showBanner(int adPos, boolean isTop, int bannerTopY) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos + " isHighMemorySDK : " + isTop + " mBannerTopY: " + bannerTopY);
        if (bannerManger != null) {
            bannerManger.showBanner(adPos, isTop, bannerTopY);
        }
    }

    /**
     * 0 until a banner config with a valid four-field timesLimit has gone through initBanner.
     */
    public int getMaxClick() {
        return maxClick;
    }

    /**
     * Returns null, not an empty list, when draw ads were never set up.
     */
    public List<View> getDrawAdsView() {
        if (null != drawAdsManger) {
            return drawAdsManger.getDrawAdsView();
        }
        return null;
    }
}
