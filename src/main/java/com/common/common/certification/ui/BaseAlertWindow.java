/*
 * Sizes and lays out a centred alert from the screen size. onCreateContentView binds the title,
 * close button, replacement views and an empty sub-content frame. resetContentViewSize then
 * applies getDesireDialogSize, shrinks the title strip and offsets the close button. It calls two
 * hooks in order: afterLayoutAlertContent, where subclasses fill the frame, then
 * afterLayoutWithScaleFactor, where they scale their views. notifyContentViewSize empties the
 * frame and repeats that pass, so subclass content is rebuilt each time. Clicks routed through
 * bindingClickWithView disable the view, wait, and then let the item-click listener decide whether
 * the window dismisses.
 */
package com.common.common.certification.ui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.tools.KeyboardUtilsTemp;
import com.common.common.certification.tools.ResourceUtils;
import com.common.common.utils.Logger;

public class BaseAlertWindow extends BasePopUpWindow  {

    private static final int KEYBOARD_SHOW_VERTICAL_OFFSET  = 200;

    /**
     * Cap, in dp, on the portrait width or landscape height of the alert; getDesireDialogSize
     * converts it to pixels.
     */
    static final int MAX_WIDTH_HEIGHT_DP = 400;
    static final float ALERT_RATIO_l  = 1.493f;
    static final float ALERT_RATIO = 1.289f;
    /**
     * Share of the alert height given to the title strip in portrait and landscape; e.g. 0.14 of a
     * 1000px alert is 140px.
     */
    static final float ALERT_TITLE_RATIO = 0.14f;
    static final float ALERT_TITLE_RATIO_l  = 0.165F;

    protected int alertWidth , alertHeight ;
    protected RelativeLayout contentView;
    protected TextView titleV;
    protected TextView titleV_replace;
    protected ImageView closeBtn;
    protected ImageView closeBtnReplace;
    protected FrameLayout subContentV;
    private Size size;
    private double scaleFactor;
    /**
     * Unscaled title size in pixels, captured on the first scaling pass; zero means not yet
     * captured.
     */
    private float titleBaseTextSize;
    public static boolean isBanhaoBag = false;
    protected RelativeLayout fatherView;

    protected ImageView titleImgReplace;
    private KeyboardUtilsTemp keyboardUtils;
    public BaseAlertWindow(Context pContext,
                           ItemClickListener pItemClick) {
        super(pContext, pItemClick);

    }

    /**
     * Rounds half up for positive values: 50dp at density 2.75 is 137.5, plus 0.5 gives 138px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight_static(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth_static(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void notifyContentViewSize() {

        // remove sub views on sub contentView
        subContentV.removeAllViews();
        // The clear above must come first: this pass calls afterLayoutAlertContent, where
        // subclasses inflate into subContentV, so skipping it would stack a second copy of their
        // content.
        resetContentViewSize();

    }
    /**
     * Does nothing once the activity behind getContext is gone. contentView, titleV and closeBtn
     * must already be bound, which onCreateContentView ensures before its first call.
     */
    private void resetContentViewSize() {
        if (getContext() != null) {
            RelativeLayout.LayoutParams outlayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleV.getLayoutParams();
            outlayoutParams.width = getDesireDialogSize().getWidth();
            titleLayoutParams.height = outlayoutParams.height = getDesireDialogSize().getHeight();
            titleLayoutParams.height = (int) (titleLayoutParams.height * (isPortrait() ? ALERT_TITLE_RATIO : ALERT_TITLE_RATIO_l));
            titleV.setLayoutParams(titleLayoutParams);
            contentView.setLayoutParams(outlayoutParams);
            RelativeLayout.LayoutParams closeBtnlayoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
            // Both margins equal minus the button height minus half the spare title height; e.g. a
            // 140px title and a 60px button give -60 - 40 = -100px.
            closeBtnlayoutParams.bottomMargin = -closeBtnlayoutParams.height - (titleLayoutParams.height - closeBtnlayoutParams.height) / 2;
            closeBtnlayoutParams.leftMargin = -closeBtnlayoutParams.height - (titleLayoutParams.height - closeBtnlayoutParams.height) / 2;
            closeBtn.setLayoutParams(closeBtnlayoutParams);
            this.alertHeight = outlayoutParams.height;
            // The content hook runs before the scale hook, so views a subclass inflates here
            // already exist when they are scaled.
            afterLayoutAlertContent(outlayoutParams.width, outlayoutParams.height);
            setScaleFactor(outlayoutParams.width);
        }
    }

    /**
     * Scale is the alert width in dp over a reference of 362dp in portrait or 540dp in landscape;
     * e.g. a 400dp portrait alert gives about 1.105.
     */
    private void setScaleFactor(int alertWidth){
        if(isPortrait()){
            scaleFactor = px2dip(getContext(), alertWidth) * 1.0 / 362;
        }else{
            scaleFactor = px2dip(getContext(), alertWidth) * 1.0 / 540;
        }
        afterLayoutWithScaleFactor((float) scaleFactor);
    }

    protected void afterLayoutAlertContent(int alertWidth , int alertHeight) {
        this.alertWidth = alertWidth;
        this.alertHeight = alertHeight;
    }

    protected void afterLayoutWithScaleFactor(float scaleFactor){
        // Scaling is applied to the original title size, so repeated re-layouts do not compound.
        if (titleBaseTextSize == 0) {
            titleBaseTextSize = titleV.getTextSize();
        }
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleBaseTextSize * scaleFactor);

    }

    @Override
    protected boolean allowBackPress() {
        return this.isAllowBackPress();
    }

    /**
     * The view is disabled at once, so repeat taps are ignored until the listener answers twice
     * the scale-animation duration later. A true answer notifies viewDismiss and dismisses the
     * window; false re-enables the view. new Handler() binds to the calling thread's Looper, so
     * call this from the UI thread.
     */
    protected void bindingClickWithView(final View view, final int type) {

        view.setEnabled(false);
        int animationDuration = getContext().getResources().getInteger(R.integer.certification_btn_scale_animation_duration);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean itemSupport = BaseAlertWindow.this.mItemClick.itemClick(
                        view.getId(), type);
                if (itemSupport) {// item是否支持点击事件，不支持则不会销毁popWindow
                    // dismiss after item click
                    BaseAlertWindow.this.mItemClick.viewDismiss();
                    dismiss();
                }
                //不能响应点击 事件要能被响应的
                else{
                    view.setEnabled(true);
                }
            }
        }, animationDuration * 2);
    }

    /**
     * Outside taps follow the same switch as the back key, so a subclass overriding
     * isAllowBackPress changes both.
     */
    @Override
    protected boolean clickBackgroundDismiss() {
        return this.isAllowBackPress();
    }

    @Override
    protected void configuration() {
        super.configuration();
    }

    @Override
    public View onCreateContentView(Context pContext) {
        View mainLayoutV = super.onCreateContentView(pContext);
        contentView = (RelativeLayout) mainLayoutV.findViewById(R.id.alertBackgroud);
        fatherView = (RelativeLayout) mainLayoutV.findViewById(R.id.fatherView);
        titleV = (TextView) mainLayoutV.findViewById(R.id.title);
        // The three replacement views are resolved by name through ResourceUtils instead of
        // generated R ids.
        titleV_replace = (TextView) mainLayoutV.findViewById(ResourceUtils.getResourceIdBy(getContext(),new ResourceUtils.ResourceBean("title_replace","id")));
        subContentV = (FrameLayout) mainLayoutV.findViewById(R.id.subContentV);
        closeBtn = (ImageView) mainLayoutV.findViewById(R.id.closeBtn);

        closeBtnReplace = (ImageView) mainLayoutV.findViewById(ResourceUtils.getResourceIdBy(getContext(),new ResourceUtils.ResourceBean("closeBtnReplace","id")));

        titleImgReplace = (ImageView) mainLayoutV.findViewById(ResourceUtils.getResourceIdBy(getContext(),new ResourceUtils.ResourceBean("titleImgReplace","id")));
        setBackgroundResource();
        resetContentViewSize();
        return mainLayoutV;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(keyboardUtils  != null){
            Logger.LogD("CertificationManager", "移除键盘监听");
            keyboardUtils.clearListener();
            keyboardUtils = null;
        }
    }

    /**
     * Type-coded extension point returning whether the request was handled; the base handles none.
     */
    public boolean doExtraThing(int type, Object object)
    {
        return false;
    }
    /**
     * Portrait fixes the width as the smaller of screen width minus 50dp and 400dp, then height =
     * width × 1.289 rounded; otherwise the height is fixed that way and width = height × 1.493.
     * E.g. a 1080px portrait screen at density 3: min(930, 1200) = 930, height 1199.
     */
    @Override
    protected Size getDesireDialogSize() {

        int max_dp_width_height = dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
        int width;
        int height = 0;
        if(getOrientation() == 1){
            width = Math.min(getScreenWidth(getContext()) - dip2px(getContext(), 50), max_dp_width_height);
            height = (int) ((width * ALERT_RATIO) + 0.5);
        }
        else{
            height = Math.min(getScreenHeight(getContext()) - dip2px(getContext(), 50), max_dp_width_height);
            width = (int) ((height * ALERT_RATIO_l) + 0.5);
        }

        size = new Size(width, height);
        return size;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.certification_alert_center;
    }

    protected int getScreenDPHeight(Context pContext) {
        DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
        int screenDPHeight = (int) (dm.heightPixels / dm.density + 0.5f);
        return screenDPHeight;
    }

    protected int getScreenDPWidth(Context pContext) {
        DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }

    protected int getScreenHeight(Context pContext) {
        return pContext.getResources().getDisplayMetrics().heightPixels;
    }

    protected int getScreenWidth(Context pContext) {
        return pContext.getResources().getDisplayMetrics().widthPixels;
    }

    protected boolean isAdaptToKeyboard(){
        return false;
    }

    protected boolean isAllowBackPress() {
        return false;
    }

    /**
     * Orientation code 1 is portrait; every other code, including 2, counts as landscape.
     */
    protected boolean isPortrait() {
        return getOrientation() == 1;
    }

    /**
     * Called once from onCreateContentView; the base keeps the background from the layout.
     */
    protected void setBackgroundResource() {
    }
}
