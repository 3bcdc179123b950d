/*
 * Lays out a banner ad inside rootView and reports the outcome through setAdStatus. A banner image
 * is sized with SDKCommonFunc.getBannerSize, but on a portrait screen an image at most half the
 * screen width is switched to an image-text ad. That path goes through doImageTxt(null), which
 * fetches the icon with Volley; on success addIcon places it and calls addText, and on failure or
 * a null bitmap doTxt calls addText with no icon. addText picks a one- or two-line layout, then
 * adds logo, ad label and close button, and reports success. The showClose flag decides whether
 * getCloseButtomType hides the close button.
 */
package com.renralin.api.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralin.api.base.BaseView;
import com.renralin.api.utils.AdSize;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.utils.Logger;
import com.renralin.api.utils.RequestUtil;
import com.renralin.api.utils.SDKCommonFunc;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class BannerView extends BaseView{
	/**
	 * Passed to BaseView as the ad type and reused as the log tag.
	 */
	private static final String ADAPTERTYPE = "ban";
	/**
	 * Starts false, so getCloseButtomType reports the hidden type until showClose(true) is called.
	 */
	private boolean showClose = false;

	public BannerView(Context ctx, int api, String posID, String appID, AdvDelegate delegate) {
		super(ctx, ADAPTERTYPE, api, posID, appID, delegate);
	}

	/**
	 * With a null refer the rootView is cleared first, so a text-only ad replaces earlier content;
	 * otherwise the title sits to the right of refer's id. A refer with no id (View.NO_ID is -1)
	 * gets no RIGHT_OF rule.
	 */
	private void setTextOnlyOneLine(View refer, String mainTitle) {
		TextView title = new TextView(ctx);
		title.setText(mainTitle);
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.getPaint().setFakeBoldText(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setMaxLines(2);

		title.setTextColor(Color.parseColor("#333333"));

		int id = -1;
		if (refer != null) {
			id = refer.getId();
		}else {
			rootView.removeAllViews();
		}
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(id != -1) titleParams.addRule(RelativeLayout.RIGHT_OF, id);
		// -1 is RelativeLayout.TRUE, which turns a verb rule on.
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		titleParams.setMargins(15, 2, 0, 0);
		rootView.addView(title, titleParams);
	}

	/**
	 * Title is pinned to the top and subtitle to the bottom of the fixed-height root; both share
	 * the same refer and clearing rules as the one-line layout.
	 */
	private void setTextTwoLine(View refer, String mainTitle, String subTitle) {
		int id = -1;
		TextView title = new TextView(ctx);
		title.setText(mainTitle);
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.getPaint().setFakeBoldText(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine();
		title.setTextColor(Color.parseColor("#333333"));

		TextView subtitle = new TextView(ctx);
		subtitle.setTextSize(12);
		subtitle.setText(subTitle == null || subTitle.length() == 0 ? mainTitle : subTitle);
		subtitle.setGravity(Gravity.CENTER_VERTICAL);
		subtitle.setEllipsize(TextUtils.TruncateAt.END);
		subtitle.setSingleLine();
		subtitle.setTextColor(Color.parseColor("#333333"));
		if (refer != null) {
			id = refer.getId();
		}else {
			rootView.removeAllViews();
		}
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(id != -1) titleParams.addRule(RelativeLayout.RIGHT_OF, id);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		titleParams.setMargins(15, 2, 0, 0);
		RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(id != -1) subParams.addRule(RelativeLayout.RIGHT_OF, id);
		subParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		subParams.setMargins(15, 0, 0, 2);

		rootView.addView(title,titleParams);
		rootView.addView(subtitle, subParams);
	}

	@Override
	protected void addIcon(Bitmap bmp) {
		// Layout size comes from the resized bitmap, converted with changeDensity rather than used
		// as raw pixels.
		Bitmap iconBmp = SDKCommonFunc.resizeImage(ctx, bmp, 100);
		int w = iconBmp.getWidth();
		int h = iconBmp.getHeight();

		Logger.LogD(ADAPTERTYPE, "图文广告获取成功,开始填充图文广告");
		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(RequestUtil.changeDensity(ctx,w),RequestUtil.changeDensity(ctx,h)); 
		iconLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1); 
		iconLayout.setMargins(10, 0, 0, 0); 

		ImageView icon = new ImageView(ctx); 
		icon.setImageBitmap(iconBmp); 
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// This id is what the text views read through refer.getId() to place themselves to the
		// right of the icon.
		icon.setId(100);
		icon.setPadding(0, 0, 0, 0); 
		rootView.addView(icon, iconLayout);
		// Text is added after the icon so its RIGHT_OF rule points at a view already in rootView.
		addText(icon, data.getTitle(), data.getText());
		// The listener sits on the whole rootView so taps on icon or text both count.
		rootView.setOnTouchListener(onTouchListener);
	}

	@Override
	protected void addImages(Bitmap bitmap) {
		// ctx is cast to Activity, so it must be one; nothing is built once the activity is
		// finishing.
		if (ctx == null || ((Activity)ctx).isFinishing()) return;
		rootView.removeAllViews();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		AdSize adsize = SDKCommonFunc.getBannerSize(ctx, w, h);
		
		// Only portrait screens convert. Example: 1080x1920 screen, banner width 500 is at most
		// 540, so the ad becomes image-text; at width 800 it stays a banner.
		if(RequestUtil.getDeviceSceenWidth(ctx) < RequestUtil.getDeviceSceenHeight(ctx) && adsize.width <= RequestUtil.getDeviceSceenWidth(ctx) / 2) {
			Logger.LogD(ADAPTERTYPE, String.format("当前Banner图片宽高:(%d, %d), 不适合作为Banenr, 转为图文广告处理。", w, h));
			data.setAdType("img_txt");
			// Passing null makes doImageTxt fetch the icon from the icon URL instead of reusing
			// this bitmap.
			doImageTxt(null);
			return;
		}

		Logger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(adsize.width,adsize.height); 
		imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageLayout.setMargins(0, 0, 0, 0); 

		ImageView image = new ImageView(ctx); 
		image.setImageBitmap(bitmap); 
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setId(100);
		image.setPadding(0, 0, 0, 0); 
		rootView.addView(image, imageLayout); 
		// The logo is only added when the ad did not come from an API response.
		if (!data.getApiResponse()) {
			addLogo(image);
		}
		addAdsFont();
		addCloseButton(image);
		image.setOnTouchListener(onTouchListener);
		super.addImages(null);
	}

	@Override
	protected void addRootView(RelativeLayout rootview) {
		// addView throws if the view already has a parent, so rootView is detached from any
		// earlier parent first.
		if (rootView.getParent() != null) {
			ViewGroup group = (ViewGroup)rootView.getParent();
			group.removeView(rootView);
		}
		// Full width with a height of 100 converted by changeDensity.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RequestUtil.changeDensity(ctx,100));
		addView(rootView, params);
	}

	@Override
	protected void addText(View refer, String mainTitle, String subTitle) {
		// Both strings empty reports RequestFail and adds no views.
		if ((mainTitle == null || mainTitle.length() == 0) && (subTitle == null || subTitle.length() == 0)) {
			setAdStatus(AdStatus.RequestFail, "文本(图文)广告请求错误,文本内容为空");
			return;
		}
		// Example: empty title with subtitle "Sale" shows "Sale" on one line; a title with empty
		// subtitle shows the title alone; both non-empty take the two-line layout.
		if ((mainTitle == null || mainTitle.length() == 0) && (subTitle != null  && subTitle.length() > 0)) {
			setTextOnlyOneLine(refer, subTitle);
		}else if (mainTitle != null && mainTitle.length() > 0 && (subTitle == null || subTitle.length() == 0)) {
			setTextOnlyOneLine(refer, mainTitle);
		}else {
			setTextTwoLine(refer, mainTitle, subTitle);
		}

		addLogo(null);
		addAdsFont();
		addCloseButton(null);
		rootView.setBackgroundColor(Color.WHITE);
		// Success is reported only after all parts have been added.
		setAdStatus(AdStatus.RequestSuccess);
	}

	/**
	 * Volley calls back asynchronously, so the activity is checked again; a null bitmap falls back
	 * to a text ad.
	 */
	private Response.Listener<Bitmap> doIconSuccess = new Response.Listener<Bitmap>() {
		@Override
		public void onResponse(Bitmap arg0) {
			if (ctx != null && !((Activity)ctx).isFinishing()) {
				if (arg0 == null) {
					Logger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.");
					doTxt();
				}else {
					addIcon(arg0);
				}
			}
		}
	};

	/**
	 * A failed icon download also falls back to a text ad.
	 */
	private Response.ErrorListener doIconFail = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			if (ctx != null && !((Activity)ctx).isFinishing()) {
				Logger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.请求错误:" + arg0.getMessage());
				doTxt();
			}
		}
	};

	@Override
	protected void doImageTxt(Bitmap bitmap) {
		if (ctx == null || ((Activity)ctx).isFinishing()) return;
		rootView.removeAllViews();

		Logger.LogD(ADAPTERTYPE, "开始处理图文广告");
		if (bitmap == null) {
			String url = data.getIconUrl();
			Logger.LogD(ADAPTERTYPE, "图文广告URL:" + url);
			// Width and height limits of 0 let Volley decode at full size; RGB_565 uses two bytes
			// per pixel.
			ImageRequest ImgReq = new ImageRequest(url, doIconSuccess, 0,0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doIconFail){
				@Override
				public String getBizName() {
					return "";
				}
			};
			// The result arrives later in doIconSuccess or doIconFail.
			volleySingleton.addToRequestQueue(ImgReq);
		}else {
			addIcon(bitmap);
		}
	}

	@Override
	protected void doTxt() {
		Logger.LogD(ADAPTERTYPE, "开始处理文本广告");
		// Passing a null refer makes the text setters clear rootView before adding text.
		addText(null, data.getTitle(), data.getText());
		rootView.setOnTouchListener(onTouchListener);
	}

	@Override
	protected CloseButtomType getCloseButtomType() {
		if (!showClose) {
			return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
		}
		return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
	}

	@Override
	protected RelativeLayout.LayoutParams getHtmlLayoutParams() {
		// Portrait uses the screen width; landscape uses 720 converted by changeDensity. The
		// logged height is the unconverted 100.
		int w = RequestUtil.getDeviceSceenWidth(ctx);
		if (w > RequestUtil.getDeviceSceenHeight(ctx)) w = RequestUtil.changeDensity(ctx,720);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, RequestUtil.changeDensity(ctx,100));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		layoutParams.setMargins(0, 0, 0, 0); 
		Logger.LogD(ADAPTERTYPE, "html webview size:" + w + "-" + 100);
		return layoutParams;
	}

	@Override
	protected RelativeLayout.LayoutParams getGifParams(byte[] bytes) {
		// Only the bitmap's size is needed; undecodable bytes give null and so null params.
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if(bmp == null)
			return null;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		
		Logger.LogD(ADAPTERTYPE, "width : " + w + " height : " + h);
		
		// Same sizing as static banner images, so GIFs and images occupy the same area.
		AdSize adsize = SDKCommonFunc.getBannerSize(ctx, w, h);

		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
				adsize.width,adsize.height); 
		imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		imageLayout.setMargins(0, 0, 0, 0); 
		return imageLayout;
	}
	
	/**
	 * Stores the flag read by getCloseButtomType.
	 */
	public void showClose(boolean show) {
		showClose = show;
	}
}
