/*
 * Base for native ad sources. handle starts the inherited timer, asks the subclass to request
 * adsCounts ads, and stops the timer if the request cannot start. Results arrive through
 * notifyRequestAdSuccess(List) or notifyRequestAdFail; both are ignored once isTimeOut is set, and
 * otherwise stop the timer, report and forward to coreListener. Shows and clicks are reported and
 * forwarded on every call.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.utils.DAULogger;

import java.util.List;

/**
 * 原生广告适配者
 */
public abstract class DAUNativeAdapter extends DAUAdsAdapter {
	
	protected DAUNativeCoreListener coreListener;
	
	public abstract boolean startRequestAd(int adsCounts);
	
	public abstract void onFinishClearCache();
	
	public DAUNativeAdapter(Context ctx,DAUNativeConfig adzConfig,DAUAdPlatDistribConfig adPlatConfig,DAUNativeCoreListener coreListener){
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
	}
	
	@Override
	public void finish(){
		onFinishClearCache();
		coreListener = null;
	}

	@Override
	public boolean handle(int adsCounts) {
		setNewConfig();
		
		startTimer();
		setRequest_id("");
		if(startRequestAd(adsCounts)){
			if(isCacheRequest()){
				reportRequestAd();
			}
			// True means a request is in flight; its result arrives later through the notify
			// methods.
			return true;
		}
		stopTimer();
		return false;
	}

	/**
	 * Does nothing; native results must come through the list overload so the ads reach the
	 * listener.
	 */
	@Override
	public void notifyRequestAdSuccess() {
		
	}

	@Override
	public void notifyRequestAdFail(String msg) {
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdFail:" + msg);
		stopTimer();
		reportRequestAdFail(msg);
		if(coreListener!=null){
			coreListener.onReceiveNativeAdFailed(this,msg);
		}
	}
	
	public void notifyRequestAdSuccess(List<DAUNativeAdsInfo> adsInfo) {
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdSuccess");
		stopTimer();
		setNumCount(1);
		// Cache requests report a request success; the others report a waterfall success.
		if(isCacheRequest()){
			reportRequestAdScucess();
		}else{
			reportWaterFallSuccess();
		}
		if(coreListener!=null){
			coreListener.onReceiveNativeAdSuccess(this, adsInfo);
		}
	}
	
	@Override
	public void notifyShowAd() {
		notifyShowAd(null);
	}
	
	@Override
	public void notifyShowAdError(int code, String msg) {
		reportShowAdError(code, msg);
	}

	/**
	 * adId may be null when called through notifyShowAd(); every call reports a show, with no
	 * once-per-load guard.
	 */
	public void notifyShowAd(String adId){
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
		reportShowAd(adId);
		if(coreListener!=null){
			coreListener.onShowNativeAd(this);
		}
	}

	@Override
	public void notifyClickAd(){
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
		reportClickAd();
		if(coreListener!=null){
			coreListener.onClickNativeAd(this);
		}
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	
}
