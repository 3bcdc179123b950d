/*
 * Base for splash ad sources shown inside a caller-supplied rootView. handle starts the inherited
 * timer and calls startRequestAd. Success, failure and show are ignored once the timer has set
 * isTimeOut; otherwise they stop the timer where needed, report, and forward to coreListener.
 * finish clears the subclass cache, then drops the listener, the view and the context.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

public abstract class DAUSplashAdapter extends DAUAdsAdapter {
	
	protected ViewGroup rootView;
	protected DAUSplashCoreListener coreListener;
	
	public DAUSplashAdapter(ViewGroup rootView,Context ctx,DAUSplashConfig adzConfig,DAUAdPlatDistribConfig adPlatConfig,DAUSplashCoreListener coreListener){
		this.ctx = ctx;
		this.rootView = rootView;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
	}
	
	@Override
	public void finish(){
		onFinishClearCache();
		coreListener = null;
		// Subclass code that runs after finish sees rootView and ctx as null.
		rootView = null;
		ctx = null;
	}

	@Override
	public boolean handle(int type) {
		setNewConfig();
		
		startTimer();
		setRequest_id("");
		if(startRequestAd()){
			// Every started splash request is reported; there is no cache-request check.
			reportRequestAd();
			return true;
		}
		stopTimer();
		return false;
	}

	@Override
	public void notifyRequestAdSuccess() {
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
		stopTimer();
		setNumCount(1);
		reportRequestAdScucess();
		if(coreListener!=null){
			coreListener.onReceiveAdSuccess(this);
		}
	}

	@Override
	public void notifyRequestAdFail(String msg) {
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + msg);
		stopTimer();
		reportRequestAdFail(msg);
		if(coreListener!=null){
			coreListener.onReceiveAdFailed(this,msg);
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

	public void notifyShowAd(String adId){
		// A show that arrives after the timeout is neither reported nor forwarded.
		if(isTimeOut){
			return;
		}
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
		if(coreListener!=null){
			coreListener.onShowAd(this);
		}
		reportShowAd(adId);
	}
	
	@Override
	public void notifyClickAd(){
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
		reportClickAd();
		if(coreListener!=null){
			coreListener.onClickAd(this);
		}
	}
	
	/**
	 * Not gated by isTimeOut or by any close flag, so each call reports a close event and notifies
	 * the listener.
	 */
	public void notifyCloseAd(){
		DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
		adsOnInsertCloseNewEvent();
		if(coreListener!=null){
			coreListener.onCloseAd(this);
		}
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	public abstract boolean startRequestAd();
	
	public abstract void onFinishClearCache();
}
