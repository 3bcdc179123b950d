/*
 * Runs a waterfall ad request for one ad zone: startRequestAd starts a single-thread executor and
 * a ReqAdTask, and each run of that task takes the best remaining platform entry from its own copy
 * of the zone's distribution list, builds an adapter through the subclass's newDAUAdsdapter and
 * starts a load. A failed load queues the same task again to try the next entry, while a
 * successful banner load schedules the whole rotation again after the adapter's refresh time. When
 * the entries run out or the total time budget passes, failure is reported and banner zones
 * (adzType 0) are rescheduled after the longest of the configured refresh time, the
 * request_interval floor and the last banner failure time. The executor, the current task and
 * bannerFailRefreshTime are shared by the task, its listener callbacks and the refresh helpers.
 */
package com.jh.controllers;

import android.content.Context;

import com.common.common.utils.TypeUtil;
import com.common.common.workmanager.CMWorkManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NewBannerUtils;
import com.jh.utils.NumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUWaterFallController extends DAUBaseController {
    private HashMap<Integer, Long> mReqTime = new HashMap<>();

    /**
     * Set through setHighMemorySDK; only while it is true does isHighMemory ask banner adapters
     * whether they should be skipped.
     */
    private boolean isHighMemorySDK = false;
    /**
     * Minimum refresh delay in ms from the request_interval custom parameter; 0 when the parameter
     * is absent, otherwise at least 5000.
     */
    private int interval = 0;


    /**
     * Created by startRequestAd and replaced on each new start; refresh scheduling does nothing
     * once it has been shut down.
     */
    ScheduledExecutorService reqTimer;
    /**
     * The current rotation; listener callbacks compare against it so that only the latest rotation
     * reacts to a failure.
     */
    ReqAdTask task;
    private int nativeReqCount;

    String TAG = "DAUWaterFallController";

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

    /**
     * Entries without a positive reqInter are always allowed. reqInter is truncated to int, so 0.5
     * counts as 0 and never blocks; otherwise a key such as "3_0_12" (platId 3, adzType 0, adzId
     * 12) lets AdsUtil decide whether enough time has passed.
     */
    private boolean canReqInter(DAUAdPlatDistribConfig distribConfig){
        int reqInter = (int) distribConfig.reqInter;
        if (reqInter > 0){
            String key = distribConfig.platId+"_"+config.adzType+"_"+ config.adzId;
            return AdsUtil.getInstance().canReqInterAd(key,reqInter);
        }
        return true;
    }

    /**
     * Each call removes the picked entry from the given list, so repeated calls walk down the list
     * until it is empty and null comes back.
     */
    private DAUAdPlatAdpaterConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAULogger.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : "+adPlatDistribConfigs.size());
        DAUAdPlatDistribConfig adPlatDistribConfig = getRotaPlatConfig(adPlatDistribConfigs);

        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatDistribConfig);
    }

    /**
     * When the platform id maps to no adapter class the entry is still dropped and selection
     * recurses on the rest, so if the first two picks of three have no class the third is
     * returned; null means the list was empty or has been emptied.
     */
    private DAUAdPlatAdpaterConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs, DAUAdPlatDistribConfig adPlatDistribConfig) {
        DAUAdPlatAdpaterConfig platAdpaterConfig = null;
        if (adPlatDistribConfig != null) {
            int platId = adPlatDistribConfig.platId;
            Class<?> clazzAdapter = getClassByAdPlatId(platId);
            DAULogger.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : "+adPlatDistribConfig.platId);
            if (clazzAdapter != null) {
                platAdpaterConfig = new DAUAdPlatAdpaterConfig(
                        clazzAdapter, adPlatDistribConfig);
                // Removing the entry here is what makes the next run of ReqAdTask try a different
                // platform.
                adPlatDistribConfigs.remove(adPlatDistribConfig);

            } else {
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    DAULogger.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    platAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
                }
            }
        }
        return platAdpaterConfig;
    }

    /**
     * run calls methods on the result right away, so implementations must return a non-null
     * adapter.
     */
    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> clazzAdapter, DAUAdPlatDistribConfig adPlatDistribConfig);

    protected abstract void notifyReceiveAdFailed(String msg);

    /**
     * Casts without a check; setRequestRefreshAd calls it only after an instanceof test.
     */
    private int getRefreshTime(DAUAdsAdapter adapter) {
        int refreshtime = 0;
        refreshtime = ((DAUBannerAdapter) adapter).getBannerRefreshTime();
        return refreshtime;
    }

    /**
     * Fail delay in ms of the most recently failed banner adapter; it persists across rotations
     * and can raise the delay in setRequestFailAd.
     */
    private int bannerFailRefreshTime;

    private void setRequestFailAdTime(DAUAdsAdapter adapter) {
        if (adapter != null) {
            if (adapter instanceof DAUBannerAdapter) {
                bannerFailRefreshTime = ((DAUBannerAdapter) adapter).getBannerFailTime();
                DAULogger.LogDByDebug("setRequestFailAdTime bannerFailRefreshTime ： " + bannerFailRefreshTime);
            }

        }
    }

    /**
     * Uses the larger of the given delay and bannerFailRefreshTime; with 30000 passed and a fail
     * time of 60000, the next rotation starts after 60000 ms.
     */
    private void setRequestFailAd(int refreshtime) {
        if (bannerFailRefreshTime > refreshtime) {
            refreshtime = bannerFailRefreshTime;
        }
        requestRefreshAd(refreshtime);
    }

    private void setRequestRefreshAd(DAUAdsAdapter adapter) {
        if (adapter != null) {
            if (adapter instanceof DAUBannerAdapter) {
                int refreshtime = getRefreshTime(adapter);
                DAULogger.LogDByDebug("setRequestRefreshAd refreshtime ： " + refreshtime);
                // A refresh time of 600000 ms (ten minutes) or more turns off automatic refresh
                // after this load.
                if (refreshtime >= 10 * 60 * 1000) {
                    return;
                }
                requestRefreshAd(refreshtime);
            }
        }
    }

    /**
     * Runs no rotation once startRequestAd's executor is gone or shut down.
     */
    private void requestRefreshAd(int refreshtime) {
        if (reqTimer == null || reqTimer.isShutdown()) {
            return;
        }
        if (task != null) {
            // setDefault must come first, because by now the task's list may be empty and reqTime
            // must be 0 so run restarts the time budget.
            task.setDefault();
            reqTimer.schedule(task, refreshtime, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        if (config != null){
            ///有参数
            if (config.customParams != null){
                log("initAd customParams:"+config.customParams);
                if (config.customParams.containsKey("request_interval")){
                    String model = config.customParams.get("request_interval");
                    // Only the first of exactly two comma-separated parts is read, in seconds:
                    // "3,10" gives 3000, which is raised to 5000, and "20,10" gives 20000; any
                    // other number of parts leaves interval unchanged.
                    String[] intervals = model.split(",");
                    if (intervals != null && intervals.length == 2){
                        interval = TypeUtil.ObjectToIntDef(intervals[0],0)*1000;
                        if (interval < 5000){
                            interval = 5000;
                        }
                    }
                }
                // new_banner is passed on only for banner controllers; other ad types, or a
                // missing key, set it to an empty string.
                if (config.customParams.containsKey("new_banner") && "banner".equals(AdType)){
                    NewBannerUtils.setOpen(config.customParams.get("new_banner"));
                }else{
                    NewBannerUtils.setOpen("");
                }
            }
        }
    }

    /**
     * True only when the SDK flag is on and the adapter is a banner adapter reporting high memory
     * use, in which case run skips it.
     */
    private boolean isHighMemory(DAUAdsAdapter adapter) {
        boolean isHigh = false;
        if (isHighMemorySDK) {
            if (adapter!= null && adapter instanceof DAUBannerAdapter) {
                isHigh = ((DAUBannerAdapter) adapter).isHighMemoryBanner();
            }
        }
        return isHigh;
    }

    public void setHighMemorySDK(boolean isHighMemorySDKs) {
        isHighMemorySDK = isHighMemorySDKs;
    }

    /**
     * With no adapters the failure is reported at once; the old executor is stopped with
     * shutdownNow, which also drops any refresh it had scheduled, before a new task runs
     * immediately on a new executor.
     */
    public void startRequestAd(int count) {
        this.nativeReqCount = count;
        if (adapters == null || adapters.size() == 0) {
            DAULogger.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        // ReqAdTask's constructor reads config, so a missing config ends here without a failure
        // callback.
        if(null==config){
            return;
        }
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        reqTimer = CMWorkManager.newSingleExecutor("ad-sdk-water");
        if (task != null) {
            task = null;
        }
        task = new ReqAdTask();
        task.setReqCount(count);
        reqTimer.execute(task);
    }

    /**
     * Picks among the entries sharing the lowest priority value, weighted by percent. With
     * percents 0.3 and 0.7 the weights are 30 and 70, and nextInt(100) below 30 picks the first.
     * If every tied entry has percent 0, fix is 0 and the last tied entry is picked.
     */
    private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAUAdPlatDistribConfig adPlatDistribConfig = null;
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0){
            return adPlatDistribConfig;
        }
        if (adPlatDistribConfigs.size() == 1) {
            adPlatDistribConfig = adPlatDistribConfigs.get(0);
        } else if (adPlatDistribConfigs.size() > 1) {
            // The first entry seeds the minimum; a later entry with a smaller priority restarts
            // the tie list and the weight sum fix, and one with equal priority joins both.
            int minPro = adPlatDistribConfigs.get(0).priority;
            int fix = new Double(adPlatDistribConfigs.get(0).percent * 100)
                    .intValue();
            List<DAUAdPlatDistribConfig> listAdPlatRotData = new ArrayList<DAUAdPlatDistribConfig>();
            listAdPlatRotData.add(adPlatDistribConfigs.get(0));
            for (int i = 1; i < adPlatDistribConfigs.size(); ++i) {
                int newMinPro = adPlatDistribConfigs.get(i).priority;
                if (newMinPro < minPro) {
                    minPro = newMinPro;
                    listAdPlatRotData.clear();
                    listAdPlatRotData.add(adPlatDistribConfigs.get(i));
                    fix = new Double(adPlatDistribConfigs.get(i).percent * 100)
                            .intValue();
                } else if (newMinPro == minPro) {
                    listAdPlatRotData.add(adPlatDistribConfigs.get(i));
                    fix += new Double(adPlatDistribConfigs.get(i).percent * 100)
                            .intValue();
                }
            }
            if (listAdPlatRotData.size() == 1) {
                adPlatDistribConfig = listAdPlatRotData.get(0);
            } else if (listAdPlatRotData.size() > 1) {
                // per is in [0, fix), or 0 when fix is 0. The loop keeps the last tied entry when
                // per is never below tmp, which happens through rounding or an all-zero fix.
                int per = fix > 0 ? new Random().nextInt(fix) : 0;
                int tmp = 0;
                for (int i = 0; i < listAdPlatRotData.size(); ++i) {
                    adPlatDistribConfig = listAdPlatRotData.get(i);
                    tmp += new Double(adPlatDistribConfig.percent * 100).intValue();
                    if (per < tmp) {
                        break;
                    }
                }

            }
            listAdPlatRotData.clear();
        }
        return adPlatDistribConfig;
    }

    /**
     * Pairs a distribution entry with the adapter class found for its platId; getPlatAdapterConfig
     * creates it only when such a class exists.
     */
    class DAUAdPlatAdpaterConfig {
        /**
         * 广告平台适配器类
         */
        Class<?> adpaterClass;
        /**
         * 广告平台映射
         */
        DAUAdPlatDistribConfig adPlatConfig;

        public DAUAdPlatAdpaterConfig(Class<?> adpaterClass,
                                      DAUAdPlatDistribConfig adPlatConfig) {
            this.adpaterClass = adpaterClass;
            this.adPlatConfig = adPlatConfig;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return this.adPlatConfig;
        }

        public Class<?> getAdpaterClass() {
            return this.adpaterClass;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfigconfig) {
            this.adPlatConfig = adPlatConfigconfig;
        }

        public void setAdpaterClass(Class<?> clazzAdapter) {
            this.adpaterClass = clazzAdapter;
        }
    }


    /**
     * One pass over the zone's entries: each run picks one entry and starts one load, and either
     * the load's callback or a direct recursive run moves on to the next.
     */
    class ReqAdTask implements Runnable {
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
        /**
         * Loads started in this rotation; 0 marks the first run, when timeStart is reset.
         */
        int reqTime = 0;
        /**
         * Total time budget of the rotation in ms; runs after it has passed pick nothing more.
         */
        int iReqOutTime;
        /**
         * Timeout in ms given to each adapter unless the adapter asks for longer.
         */
        int skipOutTime;
        long timeStart = System.currentTimeMillis();


        public ReqAdTask() {
            setDefault();

        }

        /**
         * With reqOutTime 8 and skipOutTime 3 this gives 8000 and 3000; a skip time larger than
         * the total falls back to 9000 and 3000.
         */
        private void setDefault() {
            // Working on a copy keeps the removals done during picking out of config's own list.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
            iReqOutTime = new Double(config.reqOutTime * 1000)
                    .intValue();
            skipOutTime = new Double(config.skipOutTime * 1000)
                    .intValue();
            if (skipOutTime > iReqOutTime) {

                DAULogger.LogDByDebug("服务器配置异常");
                iReqOutTime = 9000;
                skipOutTime = 3000;
            }
            reqTime = 0;

        }

        private int reqCount;

        /**
         * The count is forwarded to adapter.handle for each load this task starts.
         */
        public void setReqCount(int req){
            reqCount = req;
        }

        @Override
        public void run() {
            if(reqTime == 0) {
                timeStart = System.currentTimeMillis();
            }
            DAUAdPlatAdpaterConfig adpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
            // The check follows the pick, so a timed-out run still removes one entry, then takes
            // the same path as an empty list.
            if ((System.currentTimeMillis() - timeStart) > iReqOutTime) {
                adpaterConfig = null;
                reportReqOutAdFail();
            }
            if (adpaterConfig != null) {
                // The rejected entry is already removed, so running again tries the next one on
                // the same thread; reqTime is unchanged, so the time budget is not restarted.
                if (!canReqInter(adpaterConfig.adPlatConfig)){
                    DAULogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
                    run();
                    return;
                }
                if (!NumUtil.getInstance().canReqMaxNum(config,adpaterConfig.adPlatConfig)){
                    DAULogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
                    run();
                    return;
                }
                DAUAdsAdapter adapter = newDAUAdsdapter(adpaterConfig.adpaterClass,adpaterConfig.adPlatConfig);
                int time = adapter.getRotaTimeOut();
                // An adapter asking for more than skipOutTime keeps its own timeout, and the
                // budget grows by that time while it is under twice that time: 9000 with an
                // adapter time of 5000 becomes 14000, and 14 whole seconds are written back to
                // config for later rotations.
                if (time > skipOutTime){
                    adapter.setReqOutTime(time);
                    if (iReqOutTime < 2*time){
                        iReqOutTime = iReqOutTime + time;
                        config.reqOutTime = iReqOutTime/1000;
                        DAULogger.LogDByDebug(" setReqOutTime reqOutTime: "+iReqOutTime);
                    }
                }else{
                    adapter.setReqOutTime(skipOutTime);
                }
                // Counted before the high-memory check, so a skipped adapter still counts.
                DAULogger.LogDByDebug(String.format("开始查询第%s次", ++reqTime));
                if (isHighMemory(adapter)) {
                    DAULogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
                    run();
                    return;
                } else {
                    // The listener captures this adapter; only its failure branch checks whether
                    // this rotation is still the current one.
                    adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {

                        @Override
                        public void ReqCallBack(Boolean isLoad) {
                            if (isLoad) {
                                // Rotation reports are sent for every zone type except 1.
                                if (config.adzType != 1){
                                    reportRotaRequestAd();
                                    reportRotaRequestAdSuccess(timeStart);
                                }
                                // Only banner adapters schedule a next rotation from here.
                                setRequestRefreshAd(adapter);

                            } else if (task == ReqAdTask.this) {
                                // A failure from a rotation that startRequestAd has since replaced is ignored.
                                setRequestFailAdTime(adapter);
                                // An empty list means every entry has been tried, so the rotation
                                // ends; otherwise the same task is queued to pick the next entry.
                                if (adPlatDistribConfigs.size() == 0) {
                                    if (adPlatDistribConfigs.size() == 0){
                                        DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");

                                    }else {
                                        DAULogger.LogDByDebug("总时长超时，退出轮转");
                                    }
                                    if (config.adzType != 1){
                                        reportRotaRequestAd();
                                        reportRotaRequestAdFail();
                                    }
                                    notifyReceiveAdFailed("No Ad Loaded 请求超时");
                                    int refreshTime = 0;
                                    // Only banner zones restart after a failed rotation; the delay
                                    // is banRefreshTime in ms, raised to interval and then to
                                    // bannerFailRefreshTime, so 20 s with interval 30000 and no
                                    // fail time gives 30000 ms.
                                    if (config.adzType == 0) {
                                        refreshTime =  new Double(((DAUBannerConfig)config).banRefreshTime * 1000)
                                                .intValue();
                                        if (interval > refreshTime){
                                            refreshTime = interval;
                                        }
                                        DAULogger.LogDByDebug("else refreshTime : " + refreshTime);
                                        setRequestFailAd(refreshTime);
                                    }

                                } else {

                                    DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                                    // Queuing runs the next pick on the rotation's executor thread
                                    // rather than on the thread that delivered the callback.
                                    if (reqTimer != null && !reqTimer.isShutdown()) {
                                        if (task != null)
                                            reqTimer.execute(task);
                                    }
                                }
                            }
                        }

                        @Override
                        public void ShowCallBack() {

                        }

                        @Override
                        public void ReqCallBackTimeOut() {

                        }

                        @Override
                        public void ClickCallBack() {

                        }
                    });
                    // A refused or failed start moves to the next entry at once by recursion; a
                    // started load reports back later through ReqCallBack.
                    if (adapter.canRequest()) {
                        if (adapter.handle(reqCount)) {
                            adapter.setNumCount(0);
                        } else {
                            DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                            run();
                        }
                    } else {
                        DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                        run();
                    }
                }
            } else {
                // Reached when the list is empty or the budget has passed; it reports and
                // reschedules like the listener's failure branch, without the current-task check.
                DAULogger.LogDByDebug("无适配器, 跳出循环");
                if (config.adzType != 1){
                    reportRotaRequestAd();
                    reportRotaRequestAdFail();
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                DAULogger.LogDByDebug("无适配器, 跳出循环 config.adzType : "+config.adzType);
                int refreshTime = 0;
                // Same delay rule as in the listener: banRefreshTime in ms, raised to interval,
                // then to bannerFailRefreshTime by setRequestFailAd.
                if (config.adzType == 0) {
                    refreshTime =  new Double(((DAUBannerConfig)config).banRefreshTime * 1000)
                            .intValue();
                    if (interval > refreshTime){
                        refreshTime = interval;
                    }
                    DAULogger.LogDByDebug("run refreshTime : " + refreshTime);
                    setRequestFailAd(refreshTime);
                }

            }
        }
    }
}
