/*
 * Shows an interstitial ad over the whole host with a translucent dark overlay that consumes every
 * touch. Images, GIFs and HTML ads are scaled to fit within 80% of the screen in each direction
 * while keeping their aspect ratio, and centred. Image-text and text-only ads fail at once. Video
 * ads are loaded by a VideoController in doVideo; showView then packs its data into a Bundle and
 * starts VideoAct for a result, and onActivityResult turns the returned click and complete flags
 * into statuses before closing. setClsBtn chooses the close button's placement and size.
 */
package com.renralin.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renralin.api.act.VideoAct;
import com.renralin.api.base.BaseView;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.utils.Logger;
import com.renralin.api.utils.RequestUtil;
import com.renralin.api.video.VideoController;

public class InsertView extends BaseView{
	private final static String ADAPTERTYPE = "itst";
	/**
	 * 0 keeps the base close button; 1 places it inside the ad, 2 outside.
	 */
	private int mClsPosition = 0;
	/**
	 * Close button width; it overrides the base width only when above 10.
	 */
	private int mWidth = 0;
	private VideoController mVideoController;

	/**
	 * Request code is always 0; context must be an Activity.
	 */
	public static void startActivityForResult(Context context, Class<?> cls, boolean isFinish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, 0);
		if (isFinish) {
			((Activity)context).finish();
		}
	}
	
	public InsertView(Context ctx, int api, String posID, String appID, AdvDelegate delegate) {
		super(ctx, ADAPTERTYPE, api, posID, appID, delegate);
	}

	@Override
	protected void addImages(Bitmap bitmap) {
		if (ctx == null || ((Activity)ctx).isFinishing()) return;
		Logger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Fit box is 80% of the screen. Example: 1080x1920 gives 864x1536; a 600x400 image has
		// rateWidth 1.44, and 1.44*400=576 is under 1536, so it becomes 864x576. A 400x1200 image
		// fails that test and uses rateHeight 1.28, giving 512x1536.
		int width = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8);
		int height = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8);
		
		float rateWidth = width / (float) w;
		float rateHeight = height / (float)h;
		float rate = rateWidth * h < height ? rateWidth : rateHeight;
		
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams((int)(w * rate),(int)(h * rate)); 
		imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageLayout.setMargins(0, 0, 0, 0); 

		ImageView image = new ImageView(ctx); 
		image.setImageBitmap(bitmap); 
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setId(100);
		image.setPadding(0, 0, 0, 0); 
		rootView.addView(image, imageLayout); 
		if (!data.getApiResponse()) {
			addLogo(image);
		}
		addAdsFont();
		addCloseButton(image);
		image.setOnTouchListener(onTouchListener);
		super.addImages(null);
	}

	@Override
	protected void addRootView(RelativeLayout view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Alpha 0xB0 gives a translucent black backdrop.
		rootView.setBackgroundColor(0xB0000000);
		// Returning true consumes every touch so nothing beneath the interstitial reacts.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		addView(rootView, params);
	}

	@Override
	protected void doImageTxt(Bitmap bitmap) {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
	}

	@Override
	protected void doTxt() {
		setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
	}

	@Override
	public void doVideo() {
		Logger.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");
		// Each call replaces the previous controller; showView reads from this one.
		mVideoController = new VideoController(ctx);
		mVideoController.setVideoData(data);
		mVideoController.setVideoStateListener(new VideoController.VideoStateListener() {
			@Override
			public void LoadSuccess(Boolean success) {
				// The controller's load result becomes RequestSuccess or RequestFail.
				setAdStatus(success == true ? AdStatus.RequestSuccess : adStatus.RequestFail);
			}
		});
		mVideoController.load();
	}

	@Override
	protected int getCloseBtnHeight() {
		// Position 2 makes the button taller than wide. Example: width 32 gives height 53.
		if (mClsPosition == 1) {
			return mWidth;
		}else if (mClsPosition == 2) {
			return mWidth * 53 / 32;
		}
		return super.getCloseBtnHeight();
	}

	@Override
	protected int getCloseBtnWidth() {
		if (mWidth > 10) {
			return mWidth;
		}
		return super.getCloseBtnWidth();
	}

	@Override
	protected CloseButtomType getCloseButtomType() {
		if (mClsPosition == 1) {
			return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
		}else if (mClsPosition == 2) {
			return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
		}
		return super.getCloseButtomType();
	}

	@Override
	protected RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
		// Uses the same 80% fit as addImages, based on the decoded GIF's size.
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if(bmp == null)
			return null;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		
		Logger.LogD(ADAPTERTYPE, "width : " + w + " height : " + h);
		
		int width = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8);
		int height = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8);

		float rateWidth = width / (float) w;
		float rateHeight = height / (float)h;
		float rate = rateWidth * h < height ? rateWidth : rateHeight;

		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams((int)(w * rate),(int)(h * rate)); 
		imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageLayout.setMargins(0, 0, 0, 0); 
		return imageLayout;
	}

	@Override
	protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// Video ads keep the base HTML layout.
		if (data.getIsVideoAd()) {
			return super.getHtmlLayoutParams();
		}
		
		int w = data.getWidth();
		int h = data.getHeight();
		// Without a usable size from the ad data, 480x700 is assumed before fitting.
		if (w <=0 || h <= 0) {
			w = 480;
			h = 700; 
		}
		
		int width = (int) (RequestUtil.getDeviceSceenWidth(ctx) * 0.8);
		int height = (int) (RequestUtil.getDeviceSceenHeight(ctx) * 0.8);

		float rateWidth = width / (float) w;
		float rateHeight = height / (float)h;
		float rate = rateWidth * h < height ? rateWidth : rateHeight;
		w = (int)(w * rate);
		h = (int)(h * rate);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layoutParams.setMargins(0, 0, 0, 0); 
		Logger.LogD(ADAPTERTYPE, "html webview size:" + w + "-" + h);
		return layoutParams;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.LogD(ADAPTERTYPE, "onActivityResult  requestCode : " + requestCode
				+ "  resultCode : " + resultCode + "  data : " + data);
		// a cancelled activity may deliver no result intent
		if (data == null) {
			return;
		}
		// With request code always 0, only results carrying this view's api id and ad type are
		// handled.
		int id = data.getIntExtra("api_id", -1);
		String position = data.getStringExtra("position_type");

		if(resultCode == Activity.RESULT_OK && mApiID == id && TextUtils.equals(position, ADAPTERTYPE)){
			// Click and complete are checked separately, so one result can report both before
			// closing.
			if (data.getBooleanExtra("video_click", false)) {
				setAdStatus(AdStatus.ClickAPI, "");
			}
			if(data.getBooleanExtra("video_complete", false)){
				setAdStatus(AdStatus.Complete);
			}
			close();
		}
	}

	@Override
	public void removeVideo() {
		Logger.LogD(ADAPTERTYPE, "removeVideo");
		super.removeVideo();
	}

	/***
	 * 设置关闭按钮的方位和宽度
	 */
	public void setClsBtn(int position, int width) {
		// Takes effect when the base view next asks for the close button type and size.
		mClsPosition = position;
		mWidth = width;
	}
	

	@Override
	public void showView() {
		Logger.LogD(ADAPTERTYPE, "showView");
		// mVideoController is only set in doVideo, so doVideo must run before showView.
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", mVideoController.getFilePath());
		bundle.putInt("videoDura", mVideoController.getVideoDura());
		bundle.putSerializable("videoPgtMap", mVideoController.getPgtMap());
		bundle.putSerializable("videoEvtMap", mVideoController.getEvtMap());
		bundle.putString("cadStart", mVideoController.getCadStartFile());
		bundle.putString("cadEnd", mVideoController.getCadEndFile());
		bundle.putString("dpUrl", mVideoController.getDeepLink());
		bundle.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
		bundle.putInt("urlAtt", mVideoController.getUrlAtt());
		bundle.putString("urlAtu", mVideoController.getUrlAtu());
		bundle.putInt("clickPosType", mVideoController.getClickPosType());
		bundle.putSerializable("trackMap", mVideoController.getTrackMap());
		bundle.putString("positionType", positionType);
		bundle.putInt("apiId", mApiID);
		bundle.putString("dlpkg", mVideoController.getDlPkg());
		bundle.putInt("keep", mVideoController.getKeepTime());
		// false keeps the host activity alive so onActivityResult can receive the outcome.
		startActivityForResult(ctx, VideoAct.class, false, bundle);
		super.showView();
	}
}
