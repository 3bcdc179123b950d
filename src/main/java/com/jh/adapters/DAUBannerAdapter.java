/*
 * Base for banner ad adapters: it holds the banner container, the layout and timing config, and a
 * listener that hears about loads, shows, clicks and closes. A request starts in handle, which
 * reads the online settings, starts a timer and calls the subclass's startRequestAd. The subclass
 * then reports back through the notify methods, which stop the timer, report the event and forward
 * it to the listener. Once a timeout is flagged, late results are dropped. newBanner and the
 * timing getters turn config values into position, scale and millisecond intervals.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    /**
     * Never below 1.0 after getOnlineConfig. newBanner can set it from its argument or from the
     * "new_banner" param.
     */
    protected float bannerScaleSize = 1.0f;
    protected boolean isShowLeftCloseBtn = false;
    protected boolean isShowShamBtn = false;
    protected int delay_show_closeButton_banner = 0;
    /**
     * Read by the delayed task in notifyRequestAdSuccess when it runs, not when it is posted, so a
     * later change still decides whether startShowAd is called.
     */
    private boolean realShow = false;
    public boolean showCloseBtn = true;
    /**
     * 0 unless newBanner parses a two-part "new_banner" value; 1 and 2 then align the container to
     * the bottom or the top.
     */
    private int bannerPos = 0;
    protected BannerCantiner rootView;
    protected DAUBannerCoreListener coreListener;

    public void setRealShow(boolean realShow) {
        this.realShow = realShow;
    }

    public boolean isRealShow() {
        return realShow;
    }

    public DAUBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerConfig, DAUAdPlatDistribConfig platDistribConfig, DAUBannerCoreListener bannerCoreListener) {
        ctx = context;
        adzConfig = bannerConfig;
        adPlatConfig = platDistribConfig;
        // The cast throws ClassCastException if the given group is not a BannerCantiner.
        rootView = (BannerCantiner) viewGroup;
        coreListener = bannerCoreListener;
    }
    /**
     * Places a loaded ad view centered in the container. If the request timed out, or the view or
     * container is null, nothing is added and no show is reported.
     */
    public void addAdView(final View view) {
        if (isTimeOut) {
            DAULogger.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
        if (view == null) {
            DAULogger.LogDByDebug(getClass().getSimpleName() + "addAdView adView is null");
            return;
        }
        if (rootView == null) {
            DAULogger.LogDByDebug(getClass().getSimpleName() + "addAdView rootView is null");
            return;
        }

        // Wrap-content size on both axes, centered in the parent (rule 13 is CENTER_IN_PARENT, -1
        // is TRUE).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13,-1);

        // Clears any earlier ad so the container holds only this view.
        rootView.removeAllViews();

        rootView.addView(view, layoutParams);
        notifyShowAd();

    }

    public void switchRootView(View viewGroup) {
        this.rootView = (BannerCantiner) viewGroup;
    }

    public abstract void onPause();
    public abstract void onResume();
    public abstract boolean startRequestAd();

    /**
     * Clears the subclass cache first, then drops the listener. After that, every notify method
     * skips its listener callback because each checks for null.
     */
    public void finish() {
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    public boolean isHighMemoryBanner() {
        return false;
    }

    public int getBannerFailTime() {
        // Config seconds to milliseconds, e.g. banRefreshTime 30 gives 30000.
        return new Double(((DAUBannerConfig)adzConfig).banRefreshTime * 1000).intValue();
    }


    public int getBannerRefreshTime() {
        int disTime = new Double(((DAUBannerConfig)adzConfig).banRefreshTime * 1000).intValue();
        double showTime = adPlatConfig.banShowTime;
        if (showTime > 0) {
            // The cast binds before the multiply, so fractions are dropped first, e.g. banShowTime
            // 2.5 gives 2 * 1000 = 2000. A positive banShowTime replaces the config refresh time.
            disTime = (int) showTime * 1000;
        }
        return disTime;
    }

    public int getBannerCloseTime() {
        int clsTime = new Double(((DAUBannerConfig)adzConfig).banCloseTime * 1000).intValue();

        // A nonzero online CLOSE_INTERVAL (seconds) overrides the config value. For example,
        // banCloseTime 3 with CLOSE_INTERVAL "5" returns 5000. A missing or unparsable value maps
        // to 0 and falls back to 3000.
        String showTime = BaseActivityHelper.getOnlineConfigParams("CLOSE_INTERVAL");
        int OnlinecloseTime = TypeUtil.ObjectToIntDef(showTime,0) * 1000;

        DAULogger.LogDByDebug("getBannerCloseTime clsTime : " + clsTime + " CLOSE_INTERVAL:" + OnlinecloseTime);

        if (OnlinecloseTime != 0) {
            return OnlinecloseTime;
        }
        return clsTime;
    }

    @Override
    public boolean handle(int i) {
        // Online settings are read before startRequestAd so the subclass sees current scale and
        // close-button flags.
        setNewConfig();
        getOnlineConfig();
        startTimer();
        setRequest_id("");
        if (startRequestAd()) {
            if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        }
        // The subclass could not start a request, so the timer started above is cancelled and the
        // caller is told it failed.
        stopTimer();
        return false;
    }

    /**
     * Ignored once timed out. Otherwise it stops the timer, reports success (cache or waterfall
     * path) and tells the listener.
     */
    public void notifyRequestAdSuccess() {
        if (isTimeOut) {
            return;
        }
        setNumCount(1);
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        if (isCacheRequest()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();
        }
        if(coreListener !=null){
            coreListener.onReceiveAdSuccess(this);
        }
        // Show the loaded banner shortly afterwards if it is meant to be visible
        Handler mainHandle = new Handler(Looper.getMainLooper());
        // Posted to the main looper after 50 ms, so startShowAd runs on the UI thread even when
        // the SDK callback did not.
        mainHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (realShow) {
                    startShowAd();
                }
            }
        },50);
    }

    /**
     * Like success, this is ignored after a timeout, so a late failure does not reach the listener
     * twice.
     */
    public void notifyRequestAdFail(String errorMsg) {
        if (isTimeOut) {
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + errorMsg);
        stopTimer();
        reportRequestAdFail(errorMsg);
        if(coreListener !=null){
            coreListener.onReceiveAdFailed(this, errorMsg);
        }
    }

    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if(coreListener !=null){
            coreListener.onClickAd(this);
        }

    }

    public void notifyCloseAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if(coreListener !=null){
            coreListener.onCloseAd(this);
        }
    }

    public void notifyShowAd() {
        notifyShowAd(null);
    }

    /**
     * The one-argument form passes str through to reportShowAd; the no-argument form passes null.
     */
    public void notifyShowAd(String str) {
        if (isTimeOut) {
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(str);
        if(coreListener !=null){
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    private void getOnlineConfig() {
        String bannerScaleSizeVal = BaseActivityHelper.getOnlineConfigParams("banner_scale_size");
        // A missing or unparsable value becomes 0.0, which the floor below turns into 1.0. For
        // example, "0.8" gives 1.0 and "1.2" gives 1.2.
        bannerScaleSize = TypeUtil.ObjectToFloatDef(bannerScaleSizeVal, 0.0f);
        DAULogger.LogD(" banner_scale_size: " + bannerScaleSize);

        if (bannerScaleSize < 1.0) {
            bannerScaleSize = 1.0f;
        }

        String showCloseBtn = BaseActivityHelper.getOnlineConfigParams("show_left_closebutton_banner");

        float showCloseBtnRate = TypeUtil.ObjectToFloatDef(showCloseBtn, 0.0f);
        // Math.random() * 10 lies in [0, 10), so the online value acts as a rate out of 10. For
        // example, rate 3 gives about a 30% chance.
        float val = TypeUtil.ObjectToFloat(Math.random() * 10);
        DAULogger.LogD(" show_left_closeButton_banner: " + showCloseBtnRate + " isLeftShowClose:" + val);
        // Requiring val != 0 means a rate of 0 never enables the left button, since only val 0
        // could be <= 0.
        if (val != 0 && val <= showCloseBtnRate) {
            isShowLeftCloseBtn = true;
        } else {
            isShowLeftCloseBtn = false;
        }

        String showShamCloseBtn = BaseActivityHelper.getOnlineConfigParams("show_sham_closebutton_banner");
        float showShamCloseBtnRate = TypeUtil.ObjectToFloatDef(showShamCloseBtn, 0.0f);
        float shamVal = TypeUtil.ObjectToFloat(Math.random() * 10);
        DAULogger.LogD(" show_sham_closeButton_banner: " + showShamCloseBtnRate + " isPreShowClose:" + shamVal);
        // Here the rate itself is checked for zero, so a rate of 0 disables the sham button
        // whatever shamVal is.
        if (showShamCloseBtnRate != 0 && shamVal <= showShamCloseBtnRate) {
            isShowShamBtn = true;
        } else {
            isShowShamBtn = false;
        }

        String delayShowCloseBtnVal = BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton_banner");
        delay_show_closeButton_banner = TypeUtil.ObjectToIntDef(delayShowCloseBtnVal, 0);

        DAULogger.LogD(" delay_show_closeButton_banner: " + delay_show_closeButton_banner);
    }

    /**
     * Returns the banner's X and Y divided by the container's width and height as "x,y" with three
     * decimals. For example, 0.25 and 0.5 give "0.250,0.500".
     */
    public String getBannerClickPos(){
        int width = rootView.getWidth();
        int height = rootView.getHeight();

        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float scale = dm.density;
        DAULogger.LogD("getBannerClickPos width : " + width);
        DAULogger.LogD("getBannerClickPos height : " + height);
        DAULogger.LogD("getBannerClickPos scale : " + scale);

        float width_x = rootView.getBanner_X()/rootView.getWidth();
        float height_y = rootView.getBanner_Y()/rootView.getHeight();

        DAULogger.LogD("getBannerClickPos width_x : " + width_x);
        DAULogger.LogD("getBannerClickPos height_y : " + height_y);
        DecimalFormat dtime = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols=new DecimalFormatSymbols();
        // Forces '.' as the separator so the comma between the two values stays unambiguous in
        // locales that use a decimal comma.
        symbols.setDecimalSeparator('.');
        dtime.setDecimalFormatSymbols(symbols);
        return dtime.format(width_x) + "," + dtime.format(height_y);
    }

    public void hideCloseBtn() {
        showCloseBtn = false;
    }

    public int getBannerPos() {
        return bannerPos;
    }

    /**
     * Starts from the given scale and reads the "new_banner" custom param as "position,scale". For
     * example, "2,1.5" pins the container to the top with scale 1.5. If the key is absent or its
     * value is null, the argument is returned unchanged.
     */
    public float newBanner(float scaleSize) {
        bannerScaleSize = scaleSize;
        setFromCloseOpenInters(false);
        if (this.adzConfig != null
                && this.adzConfig.customParams != null && this.adzConfig.customParams.containsKey("new_banner")) {
            String newBannerStrStr = this.adzConfig.customParams.get("new_banner");
            if (newBannerStrStr == null) {
                return bannerScaleSize;
            }
            DAULogger.LogD("newBanner " + newBannerStrStr);
            String[] newBannerStr = newBannerStrStr.split(",");
            // Reset once the key exists, so a malformed value (not exactly two parts) leaves the
            // position at 0 and the close source unchanged.
            bannerPos = 0;
            if(newBannerStr!= null && newBannerStr.length == 2){
                setCloseSource(5);
                setFromCloseOpenInters(true);
                int newBannerPos = TypeUtil.ObjectToIntDef(newBannerStr[0],0);
                float newBanScaleSize = TypeUtil.ObjectToFloatDef(newBannerStr[1],0.0f);
                bannerPos = newBannerPos;
                if(newBannerPos == 1){
                    // Rules are added to the container's existing params, which only works when
                    // its parent uses RelativeLayout params. Otherwise the position is stored but
                    // not applied.
                    if (rootView != null && rootView.getLayoutParams() != null
                            && rootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    }
                } else if(newBannerPos == 2){
                    if (rootView != null && rootView.getLayoutParams() != null
                            && rootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        if (ctx != null && ctx.getResources() != null && ctx.getResources().getConfiguration() != null) {
                            Configuration configuration = ctx.getResources().getConfiguration();
                            int orientation = configuration.orientation;
                            // Pushes the banner below the status bar only on a notched screen in
                            // portrait, where a top-aligned banner would overlap it. Otherwise the
                            // top margin is 0.
                            layoutParams.setMargins(0, (NotchInScreen.getInstance(ctx).hasNotchInScreen &&
                                    orientation == Configuration.ORIENTATION_PORTRAIT)
                                    ? BaseActivityHelper
                                    .getStatusBarHeight(ctx) : 0, 0, 0);
                        }
                    }
                }

                // A zero, negative or unparsable scale keeps the value passed in.
                if(newBanScaleSize > 0){
                    bannerScaleSize = newBanScaleSize;
                }
            }


        }
        return bannerScaleSize;
    }
}
