/*
 * Keeps a pool of ad adapters, requests them one priority group at a time, caches the ones that
 * load and shows the best cached one. init reads timing and custom parameters and creates the
 * main-thread Handler, so it must run before load or show. load syncs the adapter maps with the
 * current config and calls requestAdapters, which asks the fallback adapters for ads and starts
 * group 1. Each adapter callback re-runs checkRequestComplete, which either moves to the next
 * group or ends the round. TimeDownRunnable forces that check after a timeout, and
 * DelayRequestAdRunnable starts a fresh round after reqInterTime; the flag isCompleteRequest,
 * mGroupId and mLoadAdapters are shared by all of these steps.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renralin.core.AdsManagerImp;
import com.common.common.utils.TypeUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.BanOpenUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.TimedLoopIntersUtils;
import com.jh.utils.TimedLoopVideoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 包含一个分组父类的公共控制类 */
public class DAUGroupController extends DAUBaseController {

  String TAG = "DAUGroupController";

  /**
   * Keyed by getAdPriorityPercent, which selectAdapter reads as priority * 100 + percent; for
   * example 203.0 is priority 2, percent 3. The TreeMap keeps keys ascending, so the first key is
   * the lowest priority number. An adapter stored under a key that is already present replaces the
   * earlier one.
   */
  TreeMap<Double, DAUAdsAdapter> mLoadAdapters =
      new TreeMap<Double, DAUAdsAdapter>(); // 已经加载回来的Key：广告优先级百分比
  /**
   * Keyed by plat id and kept in step with config.adPlatDistribConfigs by stopOldPlatAdapter and
   * addNewPlatAdapter.
   */
  HashMap<Integer, DAUAdsAdapter> mPlatIdAdapters =
      new HashMap<Integer, DAUAdsAdapter>(); // 所有的适配器
  /**
   * Holds the adapters of group mGroupId for the round in progress; it is filled in
   * requestAdaptersByGroup and scanned in isRequestComplete. An empty map means no group is being
   * waited on.
   */
  HashMap<Integer, DAUAdsAdapter> mRequestGroupAdapters =
      new HashMap<Integer, DAUAdsAdapter>(); // 当前请求组的适配器

  /**
   * True when no group round is in flight; DelayRequestAdRunnable starts a new round only while
   * this is true.
   */
  boolean isCompleteRequest = true;

  /**
   * Removing before posting keeps at most one delayed retry pending.
   */
  protected void DelayRequest() {
    log("DelayRequest reqInterTime : " + reqInterTime);
    mHandler.removeCallbacks(DelayRequestAdRunnable);
    mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
  }

  /**
   * Reset each time group 1 starts; later groups compare elapsed time against iReqOutTime to stop
   * a round that has run too long.
   */
  long mFirstRequestTime = System.currentTimeMillis();
  /**
   * The four timing fields are milliseconds, set in initAd from config values given in seconds.
   */
  int iReqOutTime;
  int SHOW_REQUEST_TIME = 3000;
  int skipOutTime;
  int reqInterTime;
  public Handler mHandler;
  int mGroupId = 1;
  int SHOW_TIME = 2000;
  /**
   * 0 means a round stops at the first group that loads anything; a positive value keeps rotating
   * through groups until that many ads are cached.
   */
  int cacheSize = 0;

  int closeOpenInters = 0;
  int openSize = 0;

  /**
   * Cancels any pending delayed retry and starts a full request at once.
   */
  public Runnable RequestAdRunnable =
      new Runnable() {
        @Override
        public void run() {
          log("3s-ReQuestAdRunnable");
          mHandler.removeCallbacks(DelayRequestAdRunnable);
          requestAdapters();
        }
      };

  /**
   * Does nothing while a non-fallback ad is already cached, and starts a round only when none is
   * in flight.
   */
  public Runnable DelayRequestAdRunnable =
      new Runnable() {
        @Override
        public void run() {
          log("DelayRequestAdRunnable isCompleteRequest : " + isCompleteRequest);
          if (isNoOutLoaded()) {
            return;
          }
          if (isCompleteRequest) {
            requestAdapters();
          }
        }
      };

  public interface DAUAdListener {
    void onAdFailedToShow(String msg);

    void onAdSuccessShow();
  }

  /**
   * The adapter currently on screen: set in startShow and cleared in onAdClosed. While set, it is
   * skipped for new requests and for the group success checks.
   */
  DAUAdsAdapter mShowAdapter;

  /**
   * Clearing it lets this adapter be requested again in the next round.
   */
  public void onAdClosed(DAUAdsAdapter adapter) {
    mShowAdapter = null;
  }

  @Override
  public void init(Context context) {
    super.init(context);
    initAd(context);
  }

  /**
   * The maps have to be in sync with the config before requestAdapters walks them. After that, a
   * timed loop is started for the inters or video type.
   */
  public void load() {
    setRequestAdAdapter();
    requestAdapters();

    if ("inters".equals(AdType)) {
      TimedLoopIntersUtils.startLoopInters();
    }
    if ("video".equals(AdType)) {
      TimedLoopVideoUtils.startLoopVideo();
    }
  }

  /**
   * Counts fallback adapters too; isNoOutLoaded ignores them.
   */
  public boolean isLoaded() {
    log("isLoaded mLoadAdapters : " + mLoadAdapters);
    if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * True only when at least one cached adapter's plat id is not among the fallback adapters.
   */
  public boolean isNoOutLoaded() {
    log("isLoaded mLoadAdapters : " + mLoadAdapters);
    if (mLoadAdapters != null && mLoadAdapters.size() > 0) {
      for (Map.Entry<Double, DAUAdsAdapter> entry : mLoadAdapters.entrySet()) {
        DAUAdsAdapter adapter = entry.getValue();
        if (!mOutPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * This method and the next three forward to the adapter being shown, and do nothing when no ad
   * is on screen.
   */
  public void resume() {
    if (mShowAdapter != null) {
      mShowAdapter.onResume();
    }
  }

  public void pause() {
    if (mShowAdapter != null) {
      mShowAdapter.onPause();
    }
  }

  public void onBackPressed() {
    if (mShowAdapter != null) {
      mShowAdapter.onBackPressed();
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mShowAdapter != null) {
      mShowAdapter.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * As written this returns null, so addNewPlatAdapter and addOutPlatAdapter add nothing for a
   * config unless this method is overridden.
   */
  public DAUAdsAdapter newDAUAdsdapter(Class<?> baseAdAdapterClass, DAUAdPlatDistribConfig config) {
    return null;
  }

  private void log(String msg) {
    DAULogger.LogDByDebug(TAG + "-" + this.AdType + "-" + msg);
  }

  /**
   * An adapter already known for a plat id is reused and given the new config. A new one is built
   * only when getClassByAdPlatId finds a class and the factory returns non-null.
   */
  private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> configs) {
    for (int i = 0; i < configs.size(); i++) {
      DAUAdPlatDistribConfig config = configs.get(i);
      Class baseAdAdapterClass = getClassByAdPlatId(config.platId);
      if (baseAdAdapterClass == null) {
        log("addNewPlatAdapter 无此适配器 : " + config.platId);
        continue;
      }
      if (mPlatIdAdapters.containsKey(config.platId)) {
        DAUAdsAdapter adapter = mPlatIdAdapters.get(config.platId);
        adapter.reSetConfig(this.config, config);
        mPlatIdAdapters.put(config.platId, adapter);
      } else {
        DAUAdsAdapter baseAd = newDAUAdsdapter(baseAdAdapterClass, config);
        if (baseAd != null) {
          mPlatIdAdapters.put(config.platId, baseAd);
        }
      }
    }
    log("addNewPlatAdapter mPlatIdAdapters : " + mPlatIdAdapters);
  }

  /**
   * Stops and drops every adapter whose plat id is absent from configs. The removal goes through
   * iterator.remove, so the map can change during the walk without a
   * ConcurrentModificationException.
   */
  private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> configs) {
    for (Iterator<Map.Entry<Integer, DAUAdsAdapter>> it = mPlatIdAdapters.entrySet().iterator();
        it.hasNext(); ) {
      Map.Entry<Integer, DAUAdsAdapter> item = it.next();
      int key = item.getKey();
      boolean isContain = false;
      for (int i = 0; i < configs.size(); i++) {
        int platId = configs.get(i).platId;
        if (key == platId) {
          isContain = true;
          break;
        }
      }
      if (isContain) {
        continue;
      }
      DAUAdsAdapter baseAd = item.getValue();
      baseAd.stopLoad();
      it.remove();
      // The cache entry is looked up by the same priority key that onAdLoaded stored it under.
      mLoadAdapters.remove(baseAd.getAdPriorityPercent());
    }
  }

  /**
   * Hook invoked from startShow when showing empties the cache; here it does nothing.
   */
  protected void notifyReceiveAdFailed(String msg) {}

  @Override
  public void reSetConfig(DAUAdzBaseConfig config) {
    this.config = config;
    if (config != null && config.customParams != null) {

      log("reSetConfig customParams:" + this.config.customParams);
      if (this.config.customParams.containsKey("cacheSize")) {
        String cachesize = this.config.customParams.get("cacheSize");
        if (!TextUtils.isEmpty(cachesize)) {
          // The pattern accepts negative numbers; those are clamped to 0 further down.
          if (cachesize.matches("-?\\d+")) {
            cacheSize = Integer.parseInt(cachesize);
          }
        }
      }
      if (this.config.customParams.containsKey("closeOpenInters")) {
        String closeopeninters = this.config.customParams.get("closeOpenInters");
        // "1,3" gives closeOpenInters 1 and openSize 3, and "1" gives 1 and 0. Any other part
        // count leaves both fields as they were. Unparsable parts become 0.
        String[] arr = closeopeninters.split(",");
        if (arr != null && arr.length == 1) {
          closeOpenInters = TypeUtil.ObjectToIntDef(arr[0], 0);
          openSize = 0;
        }
        if (arr != null && arr.length == 2) {
          closeOpenInters = TypeUtil.ObjectToIntDef(arr[0], 0);
          openSize = TypeUtil.ObjectToIntDef(arr[1], 0);
        }
      }
      if (this.config.customParams.containsKey("request_interval")) {
        String requestinterval = this.config.customParams.get("request_interval");
        String[] arr = requestinterval.split(",");
        if (arr != null && arr.length == 2) {
          // Only the first of exactly two parts is used, converted from seconds: "10,20" gives
          // 10000 ms. It applies only if larger than the current interval.
          int interval = TypeUtil.ObjectToIntDef(arr[0], 0) * 1000;
          if (interval > reqInterTime) {
            reqInterTime = interval;
          }
        }
      }

      if (cacheSize < 0) {
        cacheSize = 0;
      }
      if (this.config.customParams.containsKey("timedLoopVideo")) {
        String loopvideo = this.config.customParams.get("timedLoopVideo");
        if ("inters".equals(AdType)) {
          TimedLoopIntersUtils.init(loopvideo);
        }
        if ("video".equals(AdType)) {
          TimedLoopVideoUtils.init(loopvideo);
        }
      }
      // The inters check uses contains, so any AdType containing "inters" matches. With no
      // ban_open key, both ban lists are reset with an empty string.
      String banopen = "";
      if (this.config.customParams.containsKey("ban_open")) {
        banopen = this.config.customParams.get("ban_open");
        if (AdType.contains("inters")) {
          BanOpenUtils.setInters(this.config.customParams.get("ban_open"), config);
        }
        if ("video".equals(AdType)) {
          BanOpenUtils.setVideo(this.config.customParams.get("ban_open"));
        }
      } else {
        if (AdType.contains("inters")) {
          BanOpenUtils.setInters("", config);
        }
        if ("video".equals(AdType)) {
          BanOpenUtils.setVideo("");
        }
      }
      log(
          "reSetConfig : "
              + this.config
              + " cacheSize:"
              + cacheSize
              + " closeOpenInters:"
              + closeOpenInters
              + " openSize:"
              + openSize
              + " ban_open:"
              + banopen);
    }
  }

  @Override
  public void reportPlatformRequest() {
    super.reportPlatformRequest();
    if (!isLoaded() && isCompleteRequest) {
      mHandler.removeCallbacks(DelayRequestAdRunnable);
      mHandler.postDelayed(DelayRequestAdRunnable, 0);
    }
  }

  private void initAd(Context context) {
    // Config values are seconds. If either timeout is too short, both are replaced together:
    // skipOutTime 20 gives 20000 ms, which is below 30000, so the values become 60000 and 300000.
    iReqOutTime = new Double(this.config.reqOutTime * 1000.0).intValue();
    skipOutTime = new Double(this.config.skipOutTime * 1000.0).intValue();
    if (skipOutTime < 30000 || iReqOutTime < 100000) {
      skipOutTime = 60000;
      iReqOutTime = 300000;
    }

    reqInterTime = new Double(this.config.reqInterTime * 1000.0).intValue();
    // Request interval has a floor of 5 seconds.
    if (reqInterTime < 5000) {
      reqInterTime = 5000;
    }

    // Bound to the main looper, so every runnable here runs on the UI thread.
    mHandler = new Handler(Looper.getMainLooper());

    // Same parsing rules as reSetConfig; reqInterTime here already holds the config value with its
    // 5-second floor.
    if (this.config.customParams != null) {
      log("initAd customParams:" + this.config.customParams);

      if (this.config.customParams.containsKey("cacheSize")) {
        String cachesize = this.config.customParams.get("cacheSize");
        if (!TextUtils.isEmpty(cachesize)) {
          if (cachesize.matches("-?\\d+")) {
            cacheSize = Integer.parseInt(cachesize);
          }
        }
      }
      if (this.config.customParams.containsKey("closeOpenInters")) {
        String closeopeninters = this.config.customParams.get("closeOpenInters");
        String[] arr = closeopeninters.split(",");
        if (arr != null && arr.length == 1) {
          closeOpenInters = TypeUtil.ObjectToIntDef(arr[0], 0);
          openSize = 0;
        }
        if (arr != null && arr.length == 2) {
          closeOpenInters = TypeUtil.ObjectToIntDef(arr[0], 0);
          openSize = TypeUtil.ObjectToIntDef(arr[1], 0);
        }
      }
      if (this.config.customParams.containsKey("request_interval")) {
        String requestinterval = this.config.customParams.get("request_interval");
        String[] arr = requestinterval.split(",");
        if (arr != null && arr.length == 2) {
          int interval = TypeUtil.ObjectToIntDef(arr[0], 0) * 1000;
          if (interval > reqInterTime) {
            reqInterTime = interval;
          }
        }
      }
      if (cacheSize < 0) {
        cacheSize = 0;
      }

      if (this.config.customParams.containsKey("timedLoopVideo")) {
        String loopvideo = this.config.customParams.get("timedLoopVideo");
        if ("inters".equals(AdType)) {
          TimedLoopIntersUtils.init(loopvideo);
        }
        if ("video".equals(AdType)) {
          TimedLoopVideoUtils.init(loopvideo);
        }
      }
      String banopen = "";
      if (this.config.customParams.containsKey("ban_open")) {
        banopen = this.config.customParams.get("ban_open");
        if (AdType.contains("inters")) {
          BanOpenUtils.setInters(this.config.customParams.get("ban_open"), config);
        }
        if ("video".equals(AdType)) {
          BanOpenUtils.setVideo(this.config.customParams.get("ban_open"));
        }
      } else {
        if (AdType.contains("inters")) {
          BanOpenUtils.setInters("", config);
        }
        if ("video".equals(AdType)) {
          BanOpenUtils.setVideo("");
        }
      }
      log(
          "initAd cacheSize:"
              + cacheSize
              + " closeOpenInters:"
              + closeOpenInters
              + " openSize:"
              + openSize
              + " ban_open:"
              + banopen);
    }
  }

  /**
   * Builds or reconfigures fallback adapters from outAdPlatDistribConfigs, with the same class
   * lookup and reuse as addNewPlatAdapter. Entries in this map are only added or updated here,
   * never removed.
   */
  private void addOutPlatAdapter() {
    List<DAUAdPlatDistribConfig> configs = new ArrayList<DAUAdPlatDistribConfig>();
    if (config != null) {
      // A copy of the config list is walked, not the config's own list.
      configs = Collections.synchronizedList(new ArrayList(config.outAdPlatDistribConfigs));
    }
    for (int i = 0; i < configs.size(); i++) {
      DAUAdPlatDistribConfig config = configs.get(i);
      Class baseAdAdapterClass = getClassByAdPlatId(config.platId);
      if (baseAdAdapterClass == null) {
        log("addOutPlatAdapter 无此适配器 : " + config.platId);
        continue;
      }
      if (mOutPlatIdAdapters.containsKey(config.platId)) {
        DAUAdsAdapter adapter = mOutPlatIdAdapters.get(config.platId);
        adapter.reSetConfig(this.config, config);
        mOutPlatIdAdapters.put(config.platId, adapter);
      } else {
        DAUAdsAdapter baseAd = newDAUAdsdapter(baseAdAdapterClass, config);
        if (baseAd != null) {
          mOutPlatIdAdapters.put(config.platId, baseAd);
        }
      }
    }
    log("addOutPlatAdapter mOutPlatIdAdapters : " + mOutPlatIdAdapters);
  }

  /**
   * Fallback adapters, requested apart from the group rotation with a fixed 90-second timeout.
   */
  HashMap<Integer, DAUAdsAdapter> mOutPlatIdAdapters =
      new HashMap<Integer, DAUAdsAdapter>(); // 垫底平台的适配器

  private void setRequestAdAdapter() {
    List<DAUAdPlatDistribConfig> configs = new ArrayList<DAUAdPlatDistribConfig>();
    if (config != null) {
      configs = Collections.synchronizedList(new ArrayList(config.adPlatDistribConfigs));
    }
    // Removal runs first, then additions, then the fallback set.
    stopOldPlatAdapter(configs);
    addNewPlatAdapter(configs);
    addOutPlatAdapter();
  }

  /**
   * Starts each fallback adapter that is not already requesting, already loaded, on screen or
   * refused by canRequest.
   */
  private void requestAdaptersOutPlat() {
    if (mOutPlatIdAdapters.size() < 1) {
      return;
    }
    for (Map.Entry<Integer, DAUAdsAdapter> item : mOutPlatIdAdapters.entrySet()) {
      int integer = item.getKey();
      DAUAdsAdapter baseAd = item.getValue();
      log("requestAdaptersOutPlat platid: " + integer);
      log(" requestAdaptersOutPlat getState: " + baseAd.getState());
      if (baseAd.getStateRequest()
          || baseAd.getStateSuccess()
          || baseAd == mShowAdapter
          || !baseAd.canRequest()) {
        continue;
      }
      log("requestAdaptersByGroup startload platid " + integer);
      baseAd.setReqOutTime(90000);
      baseAd.handle(0);
    }
    log("requestAdaptersOutPlat 开始请求兜底平台 ");
  }

  public void show(DAUAdListener adListener) {
    show(adListener, false, -1);
  }

  /**
   * For closeSource 1 or 4, cached adapters banned by BanOpenUtils are left out. Candidates are
   * the smallest key plus the keys after it with the same priority. Among them, the lowest
   * getShowNumPercent wins, and ties keep the earlier key. Example: keys 101 (40%), 102 (10%) and
   * 205 give priority 1 candidates 101 and 102, so 102's adapter is chosen. Null means no
   * candidate.
   */
  private DAUAdsAdapter selectAdapter(int closeSource) {

    List<Double> keys = new ArrayList<Double>();

    if (closeSource != 1 && closeSource != 4) {
      keys = new ArrayList<Double>(mLoadAdapters.keySet());
    } else {
      Iterator<Double> iterator = mLoadAdapters.keySet().iterator();
      while (iterator.hasNext()) {
        Double key = iterator.next();
        DAUAdsAdapter adapter = mLoadAdapters.get(key);
        if (adapter != null) {
          if (!BanOpenUtils.isBan(adapter.getAdPlatId(), closeSource, config)) {
            keys.add(key);
          }
        }
      }
    }
    log("select keys : " + keys);

    if (keys.size() < 1) {
      return null;
    }

    DAUAdsAdapter dauAdapter;
    Double key = keys.get(0);
    // The casts truncate: 102.0 gives pri 1 and percent 2. Only the first key's percent decides
    // whether the comparison is skipped.
    int pri = (int) (key / 100);
    int percent = (int) (key % 100);
    if (percent == 0 || keys.size() == 1) {
      dauAdapter = mLoadAdapters.get(key);

    } else {
      // 同优先级的适配器中选展示比例最小的
      List<DAUAdsAdapter> sameAdapters = new ArrayList<DAUAdsAdapter>();
      sameAdapters.add(mLoadAdapters.get(key));

      for (int m = 1; m < keys.size(); m++) {
        Double key2 = keys.get(m);
        int pri2 = (int) (key2 / 100);
        if (pri2 == pri) {
          sameAdapters.add(mLoadAdapters.get(key2));
        } else {
          break;
        }
      }
      dauAdapter = sameAdapters.get(0);
      log("0 showPercent : " + dauAdapter.getShowNumPercent());
      if (sameAdapters.size() > 1) {
        for (int k = 1; k < sameAdapters.size(); k++) {
          log(k + " showPercent : " + sameAdapters.get(k).getShowNumPercent());
          if (sameAdapters.get(k).getShowNumPercent() < dauAdapter.getShowNumPercent()) {
            dauAdapter = sameAdapters.get(k);
          }
        }
      }
    }

    return dauAdapter;
  }

  /**
   * An empty cache posts an immediate retry instead of showing. If every cached adapter is banned,
   * the call returns without telling the listener.
   */
  public void show(final DAUAdListener adListener, final boolean isFromCloseOpenInters, int source) {
    log(
        "show mLoadAdapters.size() : "
            + mLoadAdapters.size()
            + " isFromCloseOpenInters:"
            + isFromCloseOpenInters);
    if (mLoadAdapters.size() > 0) {
      DAUAdsAdapter dauAdapter = selectAdapter(source);
      if (dauAdapter == null) {
        return;
      }
      dauAdapter.setFromCloseOpenInters(isFromCloseOpenInters);
      dauAdapter.setCloseSource(source);
      log("show dauAdapter 111 : " + dauAdapter.getAdPlatId());
      startShow(dauAdapter, adListener, isFromCloseOpenInters, source);
    } else {
      mHandler.removeCallbacks(DelayRequestAdRunnable);
      mHandler.postDelayed(DelayRequestAdRunnable, 0);
    }
  }

  /**
   * An adapter whose plat id is in neither map, because a config update dropped it, is skipped. A
   * loaded one becomes mShowAdapter, the listener hears success before the ad starts, and it
   * leaves the cache. If that empties the cache, onAdFailedToShow and notifyReceiveAdFailed also
   * fire after the success callback.
   */
  private void startShow(
      DAUAdsAdapter dauAdapter,
      DAUAdListener adListener,
      boolean isFromCloseOpenInters,
      int source) {
    if (!mPlatIdAdapters.containsKey(dauAdapter.getAdPlatId())
        && !mOutPlatIdAdapters.containsKey(dauAdapter.getAdPlatId())) {
      showNext(dauAdapter, adListener, isFromCloseOpenInters, source);
      return;
    }
    if (dauAdapter.isLoaded()) {
      mShowAdapter = dauAdapter;
      adListener.onAdSuccessShow();
      dauAdapter.addFullScreenView();
      dauAdapter.startShowAd();
      log("startShow mLoadAdapters : " + mLoadAdapters);
      if (mLoadAdapters.containsValue(dauAdapter)) {
        removeLoadAdapters(dauAdapter);
      }
      log("startShow mLoadAdapters sizi : " + mLoadAdapters.size());
      if (mLoadAdapters.size() < 1) {
        adListener.onAdFailedToShow("无缓存的广告");
        notifyReceiveAdFailed("全部播完");
      }

    } else {

      log("startShow show next ");
      // An adapter that reports not loaded is re-requested through handle(0) and dropped from the
      // cache before the next one is tried.
      AdsManagerImp.getInstance().videoRewardFailed();
      dauAdapter.handle(0);
      // 尝试展示下一个
      showNext(dauAdapter, adListener, isFromCloseOpenInters, source);
    }
  }

  /**
   * Each pass removes the adapter it was given, so the recursion through show ends when a loaded
   * adapter is shown, none is selectable, or the cache is empty.
   */
  private void showNext(
      DAUAdsAdapter dauAdapter,
      DAUAdListener adListener,
      boolean isFromCloseOpenInters,
      int source) {
    if (mLoadAdapters.containsValue(dauAdapter)) {
      removeLoadAdapters(dauAdapter);
    }
    log("startShow mLoadAdapters sizi : " + mLoadAdapters.size());
    if (mLoadAdapters.size() < 1) {
      adListener.onAdFailedToShow("无缓存的广告");
    } else {
      show(adListener, isFromCloseOpenInters, source);
    }
  }

  /**
   * Nothing happens when there are no group adapters or the cache already holds cacheSize ads.
   * Groups after 1 give up once total time exceeds iReqOutTime, then schedule a retry. The loop
   * records the highest group id of all adapters and collects this group's members. It starts each
   * idle member with skipOutTime as its timeout. Example: with groups 1 and 3 only, group 2 has no
   * members and curGroupMax is 3, so it moves on to 3. Group 4 then ends the rotation.
   */
  public void requestAdaptersByGroup(int groupId) {
    if (mPlatIdAdapters.size() < 1) {
      log("requestAdaptersByGroup 空轮转  ");
      return;
    }

    if (cacheSize > 0 && cacheSize <= mLoadAdapters.size()) {
      log("requestAdaptersByGroup cacheSize已满足跳过本次请求,mLoadAdapters" + mLoadAdapters);
      return;
    }
    mGroupId = groupId;
    log("requestAdaptersByGroup groupId: " + groupId);

    if (mGroupId == 1) {
      mFirstRequestTime = System.currentTimeMillis();
      reportRotaRequestAd();
    } else {
      long middleTime = System.currentTimeMillis() - mFirstRequestTime;

      log("requestAdaptersByGroup time : " + middleTime);
      log("requestAdaptersByGroup iReqOutTime : " + iReqOutTime);
      if (middleTime > iReqOutTime) {
        log("requestAdaptersByGroup 总超时超时  ");
        reportReqOutAdFail();
        isCompleteRequest = true;
        DelayRequest();
        return;
      }
    }
    mRequestGroupAdapters.clear();
    int curGroupMax = 1;
    int startCount = 0;
    int curGroupCount = 0;

    for (Map.Entry<Integer, DAUAdsAdapter> item : mPlatIdAdapters.entrySet()) {
      Integer integer = item.getKey();
      DAUAdsAdapter adsAdapter = item.getValue();
      if (adsAdapter.getAdGroupId() > curGroupMax) {
        curGroupMax = adsAdapter.getAdGroupId();
      }
      if (adsAdapter.getAdGroupId() != mGroupId) {
        continue;
      }
      curGroupCount++;
      mRequestGroupAdapters.put(integer, adsAdapter);
      if (adsAdapter.getStateRequest()
          || adsAdapter.getStateSuccess()
          || adsAdapter == mShowAdapter
          || !adsAdapter.canRequest()) {
        continue;
      }
      log("requestAdaptersByGroup startload platid " + integer);
      startCount++;
      adsAdapter.setReqOutTime(skipOutTime);
      adsAdapter.handle(0);
    }

    if (startCount > 0) {
      isCompleteRequest = false;
      log("requestAdaptersByGroup 开始请求组 : " + mGroupId);
      // TimeDownRunnable forces a completion check 2 seconds after the adapters' own timeout;
      // isRequestComplete removes it once the round settles.
      mHandler.postDelayed(TimeDownRunnable, 2000 + skipOutTime);

    } else if (curGroupCount > 0) {
      isCompleteRequest = false;
      // No member was started. A lone adapter in the only or highest group ends the round, and so
      // does a loaded member when cacheSize is 0. Otherwise the next group is tried.
      if (curGroupMax == mGroupId && mPlatIdAdapters.size() == 1) {
        isCompleteRequest = true;
        log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
        mRequestGroupAdapters.clear();
      } else if (cacheSize == 0 && groupIsLoad()) {
        isCompleteRequest = true;
        log("requestAdaptersByGroup 本组存在成功，不请求 ");
        mRequestGroupAdapters.clear();
      } else {
        log("requestAdaptersByGroup adapter正在播放，跳过 ");
        requestAdaptersByGroup(mGroupId + 1);
      }
    } else {
      // 当前组无适配器
      if (curGroupMax > mGroupId) {
        isCompleteRequest = false;
        log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
        requestAdaptersByGroup(mGroupId + 1);
      } else {
        // 全部轮转完
        mRequestGroupAdapters.clear();
        isCompleteRequest = true;
        log("requestAdaptersByGroup 全部轮转完 ");
        reportRotaRequestAdFail();

        DelayRequest();
        // With mRequestGroupAdapters just cleared, this takes the empty-group branch of
        // isRequestComplete.
        checkRequestComplete();
      }
    }
  }

  /**
   * Fallback adapters are started before the group rotation begins at group 1.
   */
  public void requestAdapters() {

    requestAdaptersOutPlat();
    requestAdaptersByGroup(1);
  }

  /**
   * True when any member of the current group has loaded and is not the one on screen.
   */
  private boolean groupIsLoad() {
    // 遍历当前组是否已经加载成功
    boolean success = false;

    for (Map.Entry<Integer, DAUAdsAdapter> item : mRequestGroupAdapters.entrySet()) {
      int s = item.getKey();
      DAUAdsAdapter baseAdapter = item.getValue();
      log("groupIsLoad platid : " + s);
      if (baseAdapter.getStateSuccess() && baseAdapter != mShowAdapter) {
        success = true;
      }
    }
    return success;
  }

  /**
   * The adapter is cached before the group state is re-checked, so isRequestComplete already
   * counts it.
   */
  public void onAdLoaded(DAUAdsAdapter baseAdapter) {
    log(" onAdLoaded adapter " + baseAdapter.getAdPriorityPercent());
    mLoadAdapters.put(baseAdapter.getAdPriorityPercent(), baseAdapter);
    checkRequestComplete();
  }

  public void checkRequestComplete() {
    checkRequestComplete(false);
  }

  private void checkRequestComplete(boolean isTimeDown) {
    isRequestComplete(isTimeDown);
  }

  /**
   * With no group in progress, the round is marked complete and a delayed retry is scheduled
   * unless an ad is showing or something is cached. Otherwise each loaded member not on screen is
   * added to the cache if its key is free and counted, and any member still requesting holds the
   * round open. Once all members have settled or the timer fires, zero loads or an unmet cacheSize
   * moves on to the next group; for example, cacheSize 2 with one cached ad requests the next
   * group. Otherwise the round ends with a success report.
   */
  private boolean isRequestComplete(boolean isTimeDown) {
    // 遍历当前组是否已经加载成功
    boolean success = false;
    boolean requestSuccess = true;
    int loadCount = 0;
    log("isRequestComplete mRequestGroupAdapters : " + mRequestGroupAdapters);
    if (mRequestGroupAdapters != null && mRequestGroupAdapters.size() == 0) {
      isCompleteRequest = true;
      log("isRequestComplete mShowAdapter : " + mShowAdapter);
      if (mShowAdapter != null) {
        return false;
      }
      if (isLoaded() || !isCompleteRequest) {

      } else {
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, reqInterTime);
      }
      return true;
    }

    for (Map.Entry<Integer, DAUAdsAdapter> item : mRequestGroupAdapters.entrySet()) {
      int s = item.getKey();
      DAUAdsAdapter baseAdapter = item.getValue();
      // success is set by a loaded member when no ad is showing, or when the member's group number
      // is lower than the showing adapter's.
      if (baseAdapter.getStateSuccess()) {
        if (mShowAdapter != null) {
          log("isRequestComplete adapter getAdGroupId : " + baseAdapter.getAdGroupId());
          log("isRequestComplete mShowAdapter getAdGroupId : " + mShowAdapter.getAdGroupId());
          if (baseAdapter.getAdGroupId() < mShowAdapter.getAdGroupId()) {
            success = true;
          }
        } else {
          success = true;
        }
      }

      if (baseAdapter != mShowAdapter && baseAdapter.getStateSuccess()) {
        log("getStateSuccess platid: " + s);
        Double priorityPercent = baseAdapter.getAdPriorityPercent();
        if (!mLoadAdapters.containsKey(priorityPercent)) {
          log("getStateSuccess put : " + s);
          mLoadAdapters.put(priorityPercent, baseAdapter);
        }
        loadCount++;
        continue;
      }

      if (baseAdapter != mShowAdapter && baseAdapter.getStateRequest()) {
        requestSuccess = false;
        log("getStateRequest platid: " + s);
      } else {
        log("getStateFail state: " + baseAdapter.getState() + " platid: " + s);
      }
    }
    if(requestSuccess || isTimeDown){
      mHandler.removeCallbacks(TimeDownRunnable);

      if (loadCount == 0) {
        log("本组请求0个，轮转请求下一组");
        requestAdaptersByGroup(mGroupId + 1);
      } else {
        if (cacheSize > 0 && mLoadAdapters.size() < cacheSize) {
          log("缓存数 " + mLoadAdapters.size() + " 未到目标缓存数 " + cacheSize + " ，轮转请求下一组");
          requestAdaptersByGroup(mGroupId + 1);
        } else {
          log("本组请求结束 loadAdapter : " + loadCount);
          mRequestGroupAdapters.clear();
          isCompleteRequest = true;
          reportRotaRequestAdSuccess();
        }
      }
    }

    log("isRequestComplete isGroupComplete : " + success);

    return success;
  }

  /**
   * Runs the check with isTimeDown set, so adapters still requesting no longer block the move to
   * the next group.
   */
  private Runnable TimeDownRunnable =
      new Runnable() {
        @Override
        public void run() {
          log("TimeDownRunnable group");
          checkRequestComplete(true);
        }
      };

  /**
   * Matches by identity and removes every entry holding this adapter, whatever its key.
   */
  private void removeLoadAdapters(DAUAdsAdapter adapter) {
    Iterator<Map.Entry<Double, DAUAdsAdapter>> iterator = mLoadAdapters.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Double, DAUAdsAdapter> item = iterator.next();
      Double priorityPercent = item.getKey();
      DAUAdsAdapter value = item.getValue();
      if (value == adapter) {
        log("removeLoadAdapters groupId platid: " + adapter.getAdPlatId());
        iterator.remove();
      }
    }
  }

  /**
   * A failure only re-evaluates the group; the failed adapter is not cached, so it counts toward
   * neither loads nor pending requests.
   */
  public void onAdFailedToLoad(DAUAdsAdapter baseAdapter, String error) {
    log("onAdFailedToLoad adapter " + baseAdapter);
    checkRequestComplete();
  }

  /**
   * No-op here.
   */
  public void onAdStarted(DAUAdsAdapter baseAdapter) {}
}
