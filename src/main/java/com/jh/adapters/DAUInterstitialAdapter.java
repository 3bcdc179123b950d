/*
 * Drives one interstitial ad source through request, show and close, leaving the network request
 * and the display to subclasses through startRequestAd, startShowAd and isLoaded. handle refreshes
 * config, rolls the close-button options from online parameters and calls startloadInter.
 * startloadInter arms a timeout runnable on mHandler, then asks the subclass to request. Success
 * and failure callbacks are posted back through the same handler with a short minimum delay and
 * acted on only while mState is STATE_REQUEST; a non-cache failure first forces that state. A show
 * is reported once per successful load through canReportShow, and closing is guarded by
 * isInterClose, which addFullScreenView resets.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {
	/**
	 * setLoadFail stores whole seconds since the epoch under this key; the key is static, so every
	 * interstitial adapter writes the same entry.
	 */
	private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";//广告上次失败时间
	
	protected DAUInterstitialCoreListener coreListener;
	protected boolean isInterClose ;
	private long mFirstRequestTime;
	
	private FullScreenViewUtil fullScreenViewUtil ;
	/**
	 * Set true only by delaySuccess and cleared by the first notifyShowAd, so repeated show
	 * callbacks report at most one show per load.
	 */
	private boolean canReportShow = false;//是否可以上报开始展示，点击、关闭不受该状态影响
	/**
	 * Seconds since the epoch; zero means no show is waiting for a close report.
	 */
	private long intersShowTime = 0;//插页出现的时间
	/**
	 * The constructor creates it with no looper argument, so it binds to the constructing thread's
	 * looper; the timeout and every delayed notification run there.
	 */
	private Handler mHandler;
	/**
	 * stopLoad sets it and nothing in this class clears it, so every later startloadInter fails at
	 * once.
	 */
	private boolean mStopLoad = false;
	
	//是否显示左侧关闭按钮
	protected boolean isShowLeftCloseBtn = false;
	//是否显示假关闭按钮
	protected boolean isShowShamBtn = false;
	protected int delay_show_closeButton = 0;//延时多少时间显示关闭按钮
	
	public DAUInterstitialAdapter(Context ctx,DAUInterstitialConfig adzConfig,DAUAdPlatDistribConfig adPlatConfig,DAUInterstitialCoreListener coreListener){
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
		mHandler = new Handler();
		mStopLoad = false;
	}
	
	public abstract boolean startRequestAd();
	
	public abstract void onFinishClearCache();
	
	@Override
	public void finish(){
		// The listener is dropped after subclass cleanup; every notify method null-checks it, so
		// later SDK callbacks are still reported but reach no listener.
		onFinishClearCache();
		coreListener = null;
	}

	@Override
	public boolean handle(int type) {
		setNewConfig();
		
		getOnlineConfig();
		
		startloadInter();
		// Always false; the outcome reaches coreListener asynchronously.
		return false;
	}
	
	private void getOnlineConfig(){
		float show_left_closeButton = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_left_closebutton"),0);
		// Math.random() * 10 lies in [0, 10), so the configured value works as a chance in tenths:
		// with threshold 3, a roll of 2.4 shows the left button and a roll of 5.1 does not.
		float isLeftShowClose = TypeUtil.ObjectToFloat(Math.random() * 10);
		DAULogger.LogD(" show_left_closeButton: " + show_left_closeButton + " isLeftShowClose:" + isLeftShowClose );
		// A roll of exactly 0 is excluded, so a threshold of 0 never enables the button.
		if (isLeftShowClose != 0 && isLeftShowClose <= show_left_closeButton) {
			isShowLeftCloseBtn = true;
		}else {
			isShowLeftCloseBtn = false;
		}
		float show_sham_closeButton = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_sham_closebutton"),0);
		float isPreShowClose = TypeUtil.ObjectToFloat(Math.random() * 10);
		DAULogger.LogD(" show_sham_closeButton: " + show_sham_closeButton + " isPreShowClose:" + isPreShowClose );
		// Here the threshold is tested against zero; a threshold of 10 enables the sham button on
		// every roll.
		if (show_sham_closeButton != 0 && isPreShowClose <= show_sham_closeButton) {
			isShowShamBtn = true;
		}else {
			isShowShamBtn = false;
		}
		delay_show_closeButton = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton"),0);
		DAULogger.LogD(" delay_show_closeButton: " + delay_show_closeButton);
	}

	public void startloadInter(){
		mState = STATE_START;
		
		if(mStopLoad){
			mState = STATE_FAIL;
			return;
		}
		
		// Failures from either gate go through onReceiveAdFailedOnce, so the listener hears of
		// them 300 ms later, not during this call.
		if(canShowFourLimit() == false){
			onReceiveAdFailedOnce("show four");
			return;
		}
		
		if(canReqInter()){
			// Baseline for the minimum delays in notifyRequestAdSuccess and notifyRequestAdFail.
			mFirstRequestTime = System.currentTimeMillis();
			mState = STATE_REQUEST;
			// mState becomes STATE_REQUEST before the timeout is armed, because the timeout and
			// both result paths act only in that state.
			mHandler.postDelayed(TimeDownRunnable,getReqOutTime());
			setRequest_id("");
			if(startRequestAd()){
				if(isCacheRequest()){
					reportRequestAd();
				}
				setNumCount(0);
			}else{
				// If the subclass cannot start a request, the timeout is cancelled and the state
				// fails without any listener callback.
				mHandler.removeCallbacks(TimeDownRunnable);
				mState = STATE_FAIL;
			}
		}else{
			onReceiveAdFailedOnce("canReqInter 间隔时间到达 false");
		}
	}

	@Override
	public int getAdGroupId() {
		return adPlatConfig.groupId;
	}

	@Override
	public double getAdPercent() {
		return adPlatConfig.percent;
	}

	@Override
	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	@Override
	public double getAdPriorityPercent() {
		// Packs priority, percent and platform id into one sortable number: priority 2, percent
		// 0.3, platId 45 gives 2.3 * 100 + 45 / 1000000 = 230.000045, so priority dominates,
		// percent comes next and platId breaks ties.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (double)adPlatConfig.platId/1000000;
	}

	@Override
	public int getAdPriority() {
		return adPlatConfig.priority;
	}
	
	@Override
	public Double getShowNumPercent(){
		//成功请求后显示数量进行百分比计算
		DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
		// Divides the count stored under adzId_platId_2 by the configured percent; for example 6
		// at percent 0.3 gives 20.
		return NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
	}
	
	public boolean isLoadFaile(){
		return mState == STATE_FAIL;
	}
	
	@Override
	public void notifyRequestAdSuccess() {
		// A response under 500 ms is held for a full 500 ms, not the remainder: one arriving at
		// 120 ms is delivered at about 620 ms.
		long timer = System.currentTimeMillis()-mFirstRequestTime;
		long delayTimer = 0;
		if(timer<500){
			delayTimer = 500;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				delaySuccess();
			}
		}, delayTimer);
	}

	private void delaySuccess(){
		// Drops duplicate successes and ones arriving after the timeout has set STATE_FAIL.
		if(mState!=STATE_REQUEST){
			DAULogger.LogD(this.getClass().getSimpleName()+"inter notifyRequestAdSuccess 已触发过回调，不重复接收");
			return;
		}
		mState = STATE_SUCCESS;
		mHandler.removeCallbacks(TimeDownRunnable);
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
		if(coreListener!=null){
			coreListener.onReceiveAdSuccess(this);
		}
		setNumCount(1);
		if(isCacheRequest()){
			reportRequestAdScucess();
		}
		canReportShow = true;
	}

	@Override
	public void notifyRequestAdFail(String msg) {
		long timer = System.currentTimeMillis()-mFirstRequestTime;
		long delayTimer = 0;
		// Same pattern with a 100 ms floor: a failure at 30 ms is delivered at about 130 ms.
		if(timer<100){
			delayTimer = 100;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				delayFail(msg);
			}
		}, delayTimer);
	}
	
	private void delayFail(String msg){
		// Non-cache failures are always processed, even after a timeout or an earlier callback;
		// only cache requests skip repeats.
		if(!isCacheRequest()){
			mState = STATE_REQUEST;
		}
		if(mState!=STATE_REQUEST){
			DAULogger.LogD(this.getClass().getSimpleName()+"inter notifyRequestAdFail 已触发过回调，不重复接收");
			return;
		}
		mState = STATE_FAIL;
		mHandler.removeCallbacks(TimeDownRunnable);
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
		reportRequestAdFail(msg);
		if(coreListener!=null){
			coreListener.onReceiveAdFailed(this,msg);
		}
		setLoadFail("fail");
	}

	@Override
	public void notifyShowAd() {
		notifyShowAd(null);
	}
	
	@Override
	public void notifyShowAdError(int code, String msg) {
		reportShowAdError(code, msg);
	}
	
	public void notifyShowAd(String adId){
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
		if(!canReportShow){
			return;
		}
		canReportShow = false;
		// Whole seconds, matching the subtraction in realNotifyCloseAd.
		intersShowTime = System.currentTimeMillis()/1000;
		if(coreListener!=null){
			coreListener.onShowAd(this);
		}
		reportShowAd(adId);
		// In ads test mode, unless the test helper closes the ad by itself, a floating close
		// button runs the test close flow and ends in notifyCloseAd.
		if(AdsTestUtils.isOpenAdsTest){
			//不是审核自动关闭，显示关闭按钮
			if(!AdsTestUtils.getInstance().autoCallbackClose(ctx,1)){
				AdsTestUtils.getInstance().showCloseButton(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FloatCloseButton.getInstance().hiddenCloseButton();
						DAULogger.LogD("AdsCloseButtonUtil onClick");
						AdsTestUtils.getInstance().closeRunInter(UserAppHelper.getInstance().getMainAct(),new AdsTestUtils.CloseAdsCallback() {
							
							@Override
							public void onAdsClose() {
								notifyCloseAd();
							}
						});
					}
				});
			}
		}
	}
	
	@Override
	public void notifyClickAd(){
		DAULogger.LogD(this.getClass().getSimpleName()  + " notifyClickAd");
		reportClickAd();
		if(coreListener!=null){
			coreListener.onClickAd(this);
		}
	}
	
	public void notifyCloseAd(){
		if(isCacheRequest()){
			realNotifyCloseAd();
		}else{
			// mHandler is set in the constructor and stopLoad does not null it; this main-looper
			// fallback matters only if it is null.
			if (mHandler == null){
				mHandler = new Handler(Looper.getMainLooper());
			}
			//非缓存请求时延迟通知关闭
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					realNotifyCloseAd();
				}
			}, 100);
		}
	}

	public void realNotifyCloseAd(){
		// Close can come from the overlay touch, the SDK and the test button; only the first is
		// handled until addFullScreenView resets the flag.
		if (isInterClose){
			return;
		}
		isInterClose = true;
		if(fullScreenViewUtil != null){
			//通知关闭之后就不需要该布局了
			fullScreenViewUtil.removeFullScreenView();
		}
		DAULogger.LogD(this.getClass().getSimpleName() + "homeinters: " + ((DAUInterstitialConfig)adzConfig).homeinters);
		int closeTime = (int) (System.currentTimeMillis()/1000 - intersShowTime);
		DAULogger.LogD(this.getClass().getSimpleName() + " closeTime : " + closeTime);
		DAULogger.LogD(this.getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
		// Shown at 1000 s and closed at 1007 s reports 7; zeroing intersShowTime stops a second
		// report, and a negative span from a clock change is skipped.
		if(intersShowTime != 0 && closeTime>=0){
			intersShowTime = 0;
			reportIntersClose(closeTime);
			adsOnInsertCloseNewEvent();
		}
		// Back to STATE_START, so isLoadFaile is false and a new load can start.
		mState = STATE_START;
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
		if(coreListener!=null){
			coreListener.onCloseAd(this);
		}
	}
	
	public double getCountDown(){
		DAUInterstitialConfig interstitialConfig = (DAUInterstitialConfig)adzConfig;
		// Any negative countdown falls back to 5; zero and positive values are returned unchanged.
		if(interstitialConfig.countDown < 0){
			return 5d;
		}
		return interstitialConfig.countDown;
	}
	
	@Override
	public abstract void startShowAd();
	
	public boolean reLoadByConfigChang() {
		return false;
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onShowDelay() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	//请求超时Run
	private Runnable TimeDownRunnable = new Runnable() {

		@Override
		public void run() {
			DAULogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
			// Only a request still in flight times out; this marks it failed and reports it, but
			// does not call coreListener.
			if(mState!=STATE_REQUEST){
				DAULogger.LogD(this.getClass().getSimpleName()+"inter notifyRequestAdFail 已触发过回调，不重复接收");
				return;
			}
			mState = STATE_FAIL;
			addReqInterAdFailCounts();
			reportTimeOutFail();
		}
	};
	
	@Override
	public abstract boolean isLoaded();
	
	@Override
	public void stopLoad(){
		mStopLoad = true;
		// Clears the timeout and every pending delayed notification, including queued success,
		// failure and close callbacks.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void addFullScreenView() {
		// Re-arms the close guard for a new show.
		isInterClose =false;
		if(fullScreenViewUtil == null){
			fullScreenViewUtil = new FullScreenViewUtil(ctx);
		}
		fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
			
			@Override
			public void onTouchCloseAd() {
				notifyCloseAd();
			}
		});
	}
	
	private void setLoadFail(String value){
		DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
		long currentTime = System.currentTimeMillis()/1000;
		SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME,(int) currentTime);
		mState = STATE_FAIL;
	}
	
	private void onReceiveAdFailedOnce(String message){
		// Gate failures reach the listener 300 ms later, on the handler thread, like ordinary
		// request results.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mState = STATE_FAIL;
				if(coreListener!=null){
					coreListener.onReceiveAdFailed(DAUInterstitialAdapter.this,message);
				}
			}
		}, 300);
	}
	
}
