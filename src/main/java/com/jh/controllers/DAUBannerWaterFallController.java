/*
 * Runs banner ad requests as a waterfall and shows the highest-priced loaded banner on a refresh
 * timer. loadWfBanner schedules a BannerWFRequestTask on a single-thread executor; the task works
 * through a copy of the platform configs, each time taking one platform from the lowest-priority
 * tier by weighted random draw, and asks a new adapter to load. In-flight adapters are kept in
 * requestBannerPlatIdAdapters and loaded ones in cacheBannerAdapters, both keyed by plat id. On
 * the main-thread Handler, showCacheBanner shows the best cached adapter, starts a new round 3 s
 * later and reposts itself after the adapter's refresh time. When a round ends with nothing
 * loading or cached, a reload is posted with a doubling delay.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUBannerWaterFallController extends DAUBaseController {

    protected final String TAG = "DAUBannerWaterFallController ";
    /**
     * Bound to the main looper, so every posted Runnable (reload and refresh) runs on the UI
     * thread.
     */
    protected Handler mHandler;
    //正在请求中的适配器Map
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> requestBannerPlatIdAdapters;
    /**
     * showCacheBanner takes the entry with the highest getAdPrice and removes it; an unexpired
     * entry for the picked plat ends the whole round in BannerWFRequestTask.run.
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> cacheBannerAdapters;
    /**
     * Written on the main thread when a banner is shown and read on the executor thread by
     * isSkipShowWfAdapter.
     */
    protected volatile DAUAdsAdapter showBannerAdapter;
    //展示后延时发起下一轮加载
    private final long SHOW_LOAD_DELAY_TIME = 3000;
    /**
     * Exponent of the retry delay in checkBannerAllRequestFail; it only goes up here and is reset
     * only through setAllRequestFailCount.
     */
    private long allRequestFailCount = 0;
    /**
     * True while LoadRunnable is queued, so checkBannerAllRequestFail does not queue a second one.
     */
    private volatile boolean hasPostLoadRunnable = false;
    /**
     * Lets only one waterfall round run at a time; cleared when the round ends or a request result
     * reports success.
     */
    private volatile boolean isWFBannerRequesting = false;
    private ScheduledExecutorService bannerWFRequestUtil = null;
    private BannerWFRequestTask bannerWFRequestTask = null;
    /**
     * SHOW means the last showCacheBanner call found nothing to show, so checkNeedShowBanner may
     * try again; LOAD after a banner is shown or on close.
     */
    private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;

    /**
     * Clears the pending flag before loading so a later all-fail check can queue another retry.
     */
    private Runnable LoadRunnable = new Runnable() {
        @Override
        public void run() {
            log("横幅请求开始");
            hasPostLoadRunnable = false;
            loadBanner();
        }
    };
    /**
     * Posted after each shown banner with that adapter's refresh time, so banners rotate on a
     * timer.
     */
    private Runnable showCacheBannerRunnable = new Runnable() {
        @Override
        public void run() {
            showCacheBanner();
        }
    };

    /**
     * Because the handler uses the main looper, the controller may be built on any thread.
     */
    public DAUBannerWaterFallController() {
        mHandler = new Handler(Looper.getMainLooper());
        requestBannerPlatIdAdapters = new ConcurrentHashMap<Integer, DAUAdsAdapter>();
        cacheBannerAdapters = new ConcurrentHashMap<Integer, DAUAdsAdapter>();
        showBannerAdapter = null;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Ids above 10000 are divided by 100 with integer division, so 12345 becomes 123 while 10000
     * stays 10000; used to compare the shown adapter with a candidate plat.
     */
    private int getRealPlatId(int platId) {
        int realPlatId = platId;
        if (platId > 10000) {
            realPlatId = platId / 100;
        }
        return realPlatId;
    }

    /**
     * Called by the request task for each picked plat to build the adapter that performs the
     * request.
     */
    public abstract DAUAdsAdapter newDAUAdsdapter(Class<?> clas, DAUAdPlatDistribConfig adPlatConfig);

    protected abstract void notifyReceiveAdFailed(String errorMsg);

    @Override
    public void init(Context con) {
        // The task constructor reads config.adPlatDistribConfigs, so config must be set before
        // this runs; loadWfBanner and notifyWFReqCallBack need both objects created here.
        bannerWFRequestTask = new BannerWFRequestTask();
        bannerWFRequestUtil = CMWorkManager.newSingleExecutor("ad-adk-banner");
        super.init(con);
    }

    protected void loadBanner() {
        log("loadBanner");
        loadWfBanner();
    }

    //启动banner加载 WF轮播
    public void loadWfBanner() {
        log("loadWfBanner isWFBannerRequesting " + isWFBannerRequesting);
        if (isWFBannerRequesting) {
            return;
        }
        // Set before scheduling, so calls during the 500 ms wait are ignored; setDefault then
        // refreshes the plat list for the new round.
        isWFBannerRequesting = true;
        bannerWFRequestUtil.schedule(new Runnable() {
            @Override
            public void run() {
                bannerWFRequestTask.setDefault();
                bannerWFRequestTask.run();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * A successful result ends the round; a failure runs the task again on the executor, which
     * moves on to the next plat left in the list.
     */
    protected void notifyWFReqCallBack(boolean isLoad) {
        log("notifyWFReqCallBack success " + isLoad);
        if (isLoad) {
            isWFBannerRequesting = false;

        } else {
            bannerWFRequestUtil.execute(bannerWFRequestTask);
        }
    }

    /**
     * Returns null here; the value is passed to switchRootView of the adapter being shown.
     */
    protected View getBannerRootView() {
        return null;
    }

    /**
     * The show time set here is what isSkipShowWfAdapter measures against the refresh time.
     */
    public void setSelectBannerShowAdapter(DAUAdsAdapter adsAdapter) {
        showBannerAdapter = adsAdapter;
        showBannerAdapter.setShowTime(System.currentTimeMillis());
    }

    protected void showCacheBanner() {
        log(" showCacheBanner cacheBannerAdapters,size " + cacheBannerAdapters.size());
        // Status is set to SHOW first and reset to LOAD only when an adapter is shown, so an empty
        // cache or a best adapter whose canShow is false leaves SHOW for checkNeedShowBanner.
        setBannerRequestStatus(BannerRequestStatus.SHOW);
        if (cacheBannerAdapters.size() > 0) {
            //取出这个cache中 价格最高的一个
            DAUAdsAdapter adapter = getBestPriceCacheBanner();
            log("showCacheBanner bestPriceCacheBanner " + adapter);
            if (adapter != null && adapter.canShow()) {
                setBannerRequestStatus(BannerRequestStatus.LOAD);
                // Removed before showing so the next refresh picks a different cached banner.
                cacheBannerAdapters.remove(adapter.getAdPlatId());
                setSelectBannerShowAdapter(adapter);
                adapter.switchRootView(getBannerRootView());
                adapter.startShowAd();
                // Queues a new waterfall round 3 s after the show and the next refresh after the
                // adapter's refresh time.
                putBannerShowLoadRunnable();
                putRefreshBannerRunnable(getRefreshTime(adapter));
            }
        }

    }

    private void putRefreshBannerRunnable(long del) {
        log("putRefreshBannerRunnable refreshTime " + del);
        mHandler.postDelayed(showCacheBannerRunnable, del);
    }

    private void putBannerShowLoadRunnable() {
        log("putBannerShowLoadRunnable");
        // Dropping any queued LoadRunnable, including a backoff retry, keeps at most one reload
        // pending.
        mHandler.removeCallbacks(LoadRunnable);
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, SHOW_LOAD_DELAY_TIME);
    }

    private void removeShowCacheBannerRunnable() {
        log("removeShowCacheBannerRunnable");
        mHandler.removeCallbacks(showCacheBannerRunnable);

    }

    /**
     * Every adapter reaching here must be a DAUBannerAdapter, otherwise the cast throws
     * ClassCastException.
     */
    private int getRefreshTime(DAUAdsAdapter adsAdapter) {
        return ((DAUBannerAdapter) adsAdapter).getBannerRefreshTime();
    }

    //获取广告价格最高的cache广告
    private DAUAdsAdapter getBestPriceCacheBanner() {
        DAUAdsAdapter adapter = null;
        for (DAUAdsAdapter cacheAd : cacheBannerAdapters.values()) {
            if (adapter == null) {
                adapter = cacheAd;
            } else if (cacheAd.getAdPrice() > adapter.getAdPrice()) {
                adapter = cacheAd;
            }
        }
        return adapter;
    }

    /**
     * Pairs the adapter class with the plat config for one pick of the waterfall.
     */
    class DAUAdPlatAdpaterConfig {
        Class<?> adpaterClass;
        DAUAdPlatDistribConfig adPlatConfig;

        public DAUAdPlatAdpaterConfig(Class<?> adpaterClass, DAUAdPlatDistribConfig adPlatConfig) {
            this.adpaterClass = adpaterClass;
            this.adPlatConfig = adPlatConfig;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return adpaterClass;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public void setAdpaterClass(Class<?> adpaterClass) {
            this.adpaterClass = adpaterClass;
        }
    }

    /**
     * Holds the plats still untried in the current round; each pick removes one, so a round ends
     * after at most one pass over the list.
     */
    class BannerWFRequestTask implements Runnable {
        private List<DAUAdPlatDistribConfig> adPlatDistribConfigs = null;

        public BannerWFRequestTask() {
            setDefault();
        }

        /**
         * Copies the configured list into a synchronized list so picks can remove entries without
         * changing config.
         */
        private void setDefault() {
            List<DAUAdPlatDistribConfig> list = config.adPlatDistribConfigs;
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(list));
        }

        private void setReqListener(final DAUAdPlatAdpaterConfig adPlatAdpaterConfig, DAUAdsAdapter adsAdapter) {
            adsAdapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {
                @Override
                public void ShowCallBack() {

                }

                @Override
                public void ClickCallBack() {

                }

                @Override
                public void ReqCallBack(Boolean isSuccess) {
                    if (isSuccess) {
                        if (config.adzType != 1) {
                            reportRotaRequestAd();
                            reportRotaRequestAdSuccess();
                        }
                    } else {
                        if (adPlatDistribConfigs != null && adPlatDistribConfigs.size() == 0) {
                            DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");
                            if (config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail();
                            }
                        } else {
                            DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                        }
                    }
                }

                @Override
                public void ReqCallBackTimeOut() {

                }
            });
        }

        @Override
        public void run() {
            // Null when the list is exhausted, including when no remaining plat has an adapter
            // class.
            DAUAdPlatAdpaterConfig adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
            if (adPlatAdpaterConfig == null) {
                // With the round over, checkBannerAllRequestFail may queue a delayed retry.
                isWFBannerRequesting = false; //结束轮询请求
                log("WF stop request adPlatAdpaterConfig " + adPlatAdpaterConfig);
                checkBannerAllRequestFail();
            } else {
                int platId = adPlatAdpaterConfig.adPlatConfig.platId;
                DAUAdsAdapter cacheAd = cacheBannerAdapters.get(platId);
                // A cached ad for this plat that has not reached its maximum cache time stops the
                // round, so plats after it are not requested.
                if (cacheAd != null && !cacheAd.isReachMaxCacheTime()) {
                    log("跳过请求已缓冲平台：" + cacheAd.getAdPlatId() + " wf已缓冲 不再发起 后续请求");
                    isWFBannerRequesting = false; //结束轮询请求
                    return;
                }
                boolean canRequest = canRequestWFBanner(adPlatAdpaterConfig);
                if (!canRequest) {
                    // Tries the next plat on the same thread; the picked config was already
                    // removed, so recursion depth is bounded by the list size.
                    this.run();
                } else {
                    // The cached ad here is past its maximum cache time; it is dropped if it can
                    // neither show nor cache-load before the plat is requested again.
                    if (cacheAd != null && !cacheAd.canShowOrCacheLoad()) {
                        //如果缓冲里面的广告不满足可展示 删除
                        cacheBannerAdapters.remove(platId);
                    }
                    DAUAdsAdapter adsAdapter = newDAUAdsdapter(adPlatAdpaterConfig.adpaterClass, adPlatAdpaterConfig.adPlatConfig);
                    // skipOutTime is in seconds and converted to ms, e.g. 2.5 gives 2500, with
                    // 3000 as the fallback value.
                    adsAdapter.setReqOutTime(TypeUtil.ObjectToIntDef(config.skipOutTime * 1000.0, 3000));
                    // Registered before the request so a concurrent pick of the same plat is
                    // skipped.
                    requestBannerPlatIdAdapters.put(adsAdapter.getAdPlatId(), adsAdapter);
                    setReqListener(adPlatAdpaterConfig, adsAdapter);
                    boolean canRequestAd = adsAdapter.canRequest();
                    boolean requestAd = false;
                    if (canRequestAd) {
                        //请求广告
                        requestAd = adsAdapter.handle(0);
                    }
                    // If the adapter refused or could not start, it is unregistered and the next
                    // plat is tried at once.
                    if (!requestAd) {
                        requestBannerPlatIdAdapters.remove(adsAdapter.getAdPlatId());
                        run();
                    } else {
                        adsAdapter.setNumCount(0);
                    }
                }
            }

        }
    }

    /**
     * banner间隔时间
     */
    public boolean canBannerReqInter(DAUAdPlatDistribConfig adPlatConfig, String adzid) {
        // Key combines plat id and adzId, e.g. plat 101 and adzId "a" give "101_0_a"; reqInter is
        // truncated to int.
        String key = adPlatConfig.platId + "_0_" + adzid;
        return AdsUtil.getInstance().canReqInterAd(key, (int) adPlatConfig.reqInter);
    }

    //根据平台配置 产生优先级这一层级 随机生成上层平台要展示的广告适配器配置
    private DAUAdPlatAdpaterConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        // Both steps read the shared list, and getPlatAdapterConfig removes the picked config from
        // it.
        DAUAdPlatDistribConfig adPlatConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatConfig);
    }

    //获得平台配置
    private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        // Null for a null or empty list; otherwise picks only among configs sharing the smallest
        // priority value, e.g. priorities 2,1,1 leave the two 1s. This method does not modify the
        // list.
        DAUAdPlatDistribConfig adPlatConfig = null;
        if (adPlatDistribConfigs != null) {
            if (adPlatDistribConfigs.size() == 1) {
                adPlatConfig = adPlatDistribConfigs.get(0);
            } else if (adPlatDistribConfigs.size() > 1) {
                //按priority最小来轮转
                int priority = adPlatDistribConfigs.get(0).priority;
                int percent;
                List<DAUAdPlatDistribConfig> priorityList = new ArrayList<DAUAdPlatDistribConfig>();
                priorityList.add(adPlatDistribConfigs.get(0));
                // Shares are scaled by 100 and truncated, so 0.295 counts as 29.
                percent = new Double(adPlatDistribConfigs.get(0).percent * 100).intValue();
                for (int index = 1; index < adPlatDistribConfigs.size(); index++) {
                    if (adPlatDistribConfigs.get(index).priority < priority) {
                        priorityList.clear();
                        priorityList.add(adPlatDistribConfigs.get(index));
                        priority = adPlatDistribConfigs.get(index).priority;
                        percent = new Double(adPlatDistribConfigs.get(index).percent * 100).intValue();
                    } else if (adPlatDistribConfigs.get(index).priority == priority) {
                        priorityList.add(adPlatDistribConfigs.get(index));
                        percent += new Double(adPlatDistribConfigs.get(index).percent * 100).intValue();
                    }
                }

                if (priorityList.size() == 1) {
                    adPlatConfig = priorityList.get(0);
                } else if (priorityList.size() > 1) {
                    Random rand = new Random();
                    // Draws r in [0, percent) and walks the tier adding each share; the first
                    // config whose running sum passes r wins. Shares 0.3 and 0.7 give 30 and 70,
                    // so r = 45 picks the second. With a percent of 0 the draw is 0 and the last
                    // config of the tier is picked.
                    int r = percent > 0 ? rand.nextInt(percent) : 0;
                    int sum = 0;
                    for (int i = 0; i < priorityList.size(); i++) {
                        adPlatConfig = priorityList.get(i);
                        sum += new Double(adPlatConfig.percent * 100).intValue();
                        if (r < sum) {
                            break;
                        }
                    }
                }
                priorityList.clear();
            }
        }
        return adPlatConfig;
    }

    //适配器配置
    private DAUAdPlatAdpaterConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs, DAUAdPlatDistribConfig adPlatConfig) {
        // The picked config is removed whether or not its class is found; without a class the pick
        // repeats on the shortened list until it yields a config or the list is empty.
        DAUAdPlatAdpaterConfig adPlatAdpaterConfig = null;
        if (adPlatConfig != null) {
            Class<?> clas = getClassByAdPlatId(adPlatConfig.platId);
            if (clas != null) {
                adPlatAdpaterConfig = new DAUAdPlatAdpaterConfig(clas, adPlatConfig);
                //本轮轮询的广告平台配置移除
                adPlatDistribConfigs.remove(adPlatConfig);
            } else {
                adPlatDistribConfigs.remove(adPlatConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return adPlatAdpaterConfig;
    }

    private boolean canRequestWFBanner(DAUAdPlatAdpaterConfig adPlatAdpaterConfig) {

        int platId = adPlatAdpaterConfig.adPlatConfig.platId;
        //正在请求的中的人跳过
        if (requestBannerPlatIdAdapters.containsKey(platId)) {
            log("跳过请求 正在请求中的适配器 " + platId);
            return false;
        }

        //跳过请求 正在有效展示期内的banner
        if (isSkipShowWfAdapter(adPlatAdpaterConfig)) {
            log("跳过请求 正在有效展示期内的banner " + platId);
            return false;
        }

        //广告间隔时间
        if (!canBannerReqInter(adPlatAdpaterConfig.adPlatConfig, config.adzId)) {
            log("请求间隔不足 " + platId);
            return false;
        }

        //如果达到请求， 展示，点击等数量 不发起请求
        if (!NumUtil.getInstance().canReqMaxNum(config, adPlatAdpaterConfig.adPlatConfig)) {
            log("请求or返回or展示or点击，超过上限 " + platId);
            return false;
        }
        return true;
    }

    private boolean isSkipShowWfAdapter(DAUAdPlatAdpaterConfig adPlatAdpaterConfig) {
        // Skips only when the shown banner cannot show or cache-load, has the same real plat id
        // and was shown less than its refresh time ago, e.g. refresh 30000 ms and shown 10 s ago.
        if (showBannerAdapter != null) {
            if (!showBannerAdapter.canShowOrCacheLoad()) {
                if (getRealPlatId(showBannerAdapter.getAdPlatId()) == getRealPlatId(adPlatAdpaterConfig.adPlatConfig.platId)) {
                    //广告展示时间小于刷新时间，跳过
                    if (System.currentTimeMillis() - showBannerAdapter.getShowBannerTime() < getRefreshTime(showBannerAdapter)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //看看 banner是否允许主动刷新了
    protected void checkNeedShowBanner() {
        // Cancels the pending refresh first so the banner is not shown twice.
        if (bannerRequestStatus == BannerRequestStatus.SHOW) {
            log("checkNeedShowBanner true");
            removeShowCacheBannerRunnable();
            showCacheBanner();
        }
    }

    //所有平台都请求失败了 加一个机制 防止加载直接中断
    protected void checkBannerAllRequestFail() {
        // Retries only when no reload is queued, no round is running, and nothing is in flight or
        // cached.
        if (!hasPostLoadRunnable && isBannerRotationRequestEnd() && isRequestAndLoadBannerEmpty()) {
            log("checkBannerAllRequestFail 轮转全败 需要拉起请求");
            // Pre-increment makes the first delay 1000 * 2^1 = 2000 ms, then 4000, 8000 and so on
            // with no upper limit.
            long delayRequest = (long) (1000 * Math.pow(2, ++allRequestFailCount));
            putBannerAllRequestFailLoadRunnable(delayRequest);
        }
    }

    /**
     * 判断轮转请求是否结束
     */
    private boolean isBannerRotationRequestEnd() {
        return !(isWFBannerRequesting);
    }

    private boolean isRequestAndLoadBannerEmpty() {
        return (requestBannerPlatIdAdapters.isEmpty() && cacheBannerAdapters.isEmpty());
    }

    private void putBannerAllRequestFailLoadRunnable(long delayRequest) {
        log("putBannerAllRequestFailLoadRunnable delayRequest " + delayRequest);
        // Set so later checks do not queue more runnables; LoadRunnable clears it when it runs.
        hasPostLoadRunnable = true;
        mHandler.postDelayed(LoadRunnable, delayRequest);
    }

    public void close() {
        // Stops the refresh timer and resets the status; a queued LoadRunnable still runs.
        log("close");
        setBannerRequestStatus(BannerRequestStatus.LOAD);
        removeShowCacheBannerRunnable();
    }

    protected void setBannerRequestStatus(BannerRequestStatus status) {
        bannerRequestStatus = status;
    }

    /**
     * Resetting to 0 makes the next all-fail retry wait 2000 ms again.
     */
    protected void setAllRequestFailCount(long count) {
        allRequestFailCount = count;
    }

    /**
     * LOAD is the normal state; SHOW marks a show attempt that is still waiting for a cached
     * banner.
     */
    enum BannerRequestStatus {
        LOAD,
        SHOW
    }

}
