/*
 * Defines the contract a concrete ad manager fulfils: app and SDK start-up, banners, several
 * interstitial kinds, rewarded and inserted video, splash, native and draw ads, and forwarding of
 * activity lifecycle, back-press and configuration events. The abstract members must be
 * implemented by every subclass. The others have empty bodies or return false or null, so a
 * subclass that does not override them silently does nothing and reports "not ready". Each ad kind
 * is exposed as separate init, load, readiness and show calls, some with an extra ad-zone or rota
 * id overload.
 */
package com.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUDrawAdListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;

import java.util.List;
import java.util.Map;

public abstract class DAUAdsManagerBase {

	public abstract void initApplication(Application context);

	public abstract void initBanner(final DAUBannerConfig configBeen, final Context cont, final DAUBannerListener listener);

	/**
	 * No-op by default; only a subclass that positions banners gives the target Y coordinate any
	 * effect.
	 */
	public void setBannerDstY(int destY) {

	}

	public abstract void initInterstitial(final DAUInterstitialConfig configBeen, final Context cont, final DAUInterstitialListener listener);

	public abstract void initHomeInterstitial(final DAUInterstitialConfig configBeen, final Context cont, final DAUInterstitialListener listener);

	public abstract void initVideo(final DAUVideoConfig configBeen, final Context cont, final DAUVideoListener listener);
	
	public abstract void showSplash(final ViewGroup parent, final DAUSplashConfig configBeen, final Context cont
			, final DAUSplashListener listener);

	public abstract void showBanner(int locationInit);

	public abstract void showBanner(int locationInit, boolean resetLoc);

	public abstract void hiddenBanner();
	
	public abstract void resume(Context context);
	
	public abstract void stop(Context context);
	
	public abstract void pause(Context context);
	
	public abstract boolean isInterstitialReady(String adzID);

	public abstract boolean isHomeInterstitialReady(String adzID);
	
	public abstract void loadInterstitial();

	public abstract void loadHomeInterstitial();
	
	public abstract void showInterstitial(String adzID);

	public abstract void showHomeInterstitial(String adzID);
	
	public abstract boolean isVideoReady();
	
	public abstract void loadVideo();
	
	public abstract void showVideo();

	public abstract void showIntersFromVideoClose(int showVideoTime, String showType);

	public abstract void showVideoFromClose(int videoClickClose, String type);

	public abstract boolean onBackPressed();

	public abstract void onConfigurationChanged(Context context, Configuration newConfig);

	public abstract void removeSplash(Context context);

	/**
	 * Empty default, so subclasses that hold SDK resources must override it to release them.
	 */
	public void onDestroy() {

	}

	/**
	 * Static methods are hidden, not overridden, so calling this through the base class always
	 * yields null; callers need the concrete subclass's own accessor.
	 */
	public static DAUAdsManagerBase getInstance() {
		return null;
	}

	public void initAds(Context mainAct) {

	}

	/**
	 * The game-time, event and fixed interstitial groups below are optional; without an override,
	 * init, load and show do nothing and the readiness checks return false.
	 */
	public void initGameTimeInterstitial(DAUInterstitialConfig configBean, Context cont,
										  DAUInterstitialListener listener) {

	}

	public void initEventInterstitial(DAUInterstitialConfig configBean, Context conte,
									   DAUInterstitialListener listener) {

	}
	public void initFixInterstitial(DAUInterstitialConfig configBean, Context conte,
									 DAUInterstitialListener listener) {

	}

	public void initInGameFirstSceneLoadEnd(Context context) {

	}

	public void initInsertVideo(DAUVideoConfig configBeen, Context cont, DAUVideoListener listener){

	}

	public void loadInsertVideo(){

	};

	/**
	 * Returning false lets callers treat an unsupported inserted-video slot as simply not ready
	 * instead of failing.
	 */
	public boolean isInsertVideoReady(){
		return false;
	}

	public void showInsertVideo(){

	}

	public boolean isGameTimeInterstitialReady(String adzId) {
		return false;
	}

	public boolean isEventInterstitialReady(String adzId) {
		return false;
	}

	public boolean isFixInterstitialReady(String adzId) {
		return false;
	}

	public void loadGameTimeInterstitial() {

	}

	public void loadEventInterstitial() {

	}

	public void loadFixInterstitial() {

	}

	public void showEventInterstitial(String adzId){

	}

	public void showFixInterstitial(String adzId){

	}

	public void showGameTimeInterstitial(String adzId) {

	}


	/**
	 * Overload of the no-argument showInsertVideo that also takes a show type; also empty by
	 * default.
	 */
	public void showInsertVideo(String ShowType){
		
	}

	/**
	 * Each report method comes in a plain form and a rota-id form; both are no-ops unless a
	 * subclass overrides them.
	 */
	public void reportInsertVideoRequest() {
	
	}
	
	public void reportInsertVideoRequest(String rotaId ) {
		
	}
	
	public void reportInsertVideoBack() {
		
	}
	
	public void reportInsertVideoBack(String rotaId ) {
		
	}
	
	public void reportInsertVideoClick() {
		
	}
	
	public void reportInsertVideoClick(String rotaId ) {

	}

	
	public void reportVideoRequest() {
	
	}
	
	public void reportVideoRequest(String rotaId ) {
		
	}
	
	public void reportVideoBack() {
		
	}
	
	public void reportVideoBack(String rotaId ) {
		
	}
	
	public void reportVideoClick() {
		
	}
	
	public void reportVideoClick(String rotaId ) {
		
	}
	
	public void loadVideoInters() {
		
	}
	
	public void showVideo(String rotaId) {
		
	}

	/**
	 * Three-argument banner display with a new-zone flag and target Y; unlike the two abstract
	 * overloads, this one is optional and empty here.
	 */
	public  void showBanner(int locationAds, boolean isNewAdz, int bannerDstY) {

	}

	public  void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void startRquestAds(Context context) {

	}


	/**
	 * 重置缓存广告配置
	 * @param configBeenMap 广告配置表
	 */
	public void reSetConfig(Map<String, DAUAdzBaseConfig> configBeenMap) {

	}

	/**
	 * Null by default, so callers must check before adding or measuring views.
	 */
	public ViewGroup getBannerCantiner() {
		return null;
	}

	/**
	 * 请求信息流广告
	 */
	public abstract void requestNativeAds(final DAUNativeConfig config,
								  final int needRequestNum, final Context activity,
								  final DAUNativeListener listener);

	/**
	 * 初始化信息流视频广告
	 */
	public void initDrawAds(Context cont, DAUNativeConfig configBeen, DAUDrawAdListener listener) {

	}

	/**
	 * 获取信息流视频广告
	 */
	public List<View> getDrawAdsView(){
		// Returns null rather than an empty list when draw ads are unsupported; callers must
		// null-check before iterating.
		return null;
	}

	public void StarActResume(){

	}

	public void StarActPause(){

	}

	public int getBannerHeight(){
		// Default banner height is a fixed 50 dp converted to pixels against the main activity, so
		// the main activity must already be set on UserAppHelper when this runs.
		return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
	}
}
