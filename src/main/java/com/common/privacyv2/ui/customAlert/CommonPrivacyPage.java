/*
 * Full-screen privacy page that inflates the main layout, finds its views and wires the agree and
 * decline buttons to codes 1002 and 1003. It lets subclasses add content through
 * resetContentViewSize, then scales the whole layout to the screen. All of this happens inside
 * BaseAlertWindow's constructor by way of onCreateContentView. The scale factor is a static field
 * shared by every page, and subclasses read it through getScaleFactor once the scaling pass is
 * done. A click is passed to the ItemClickListener, and the dialog is dismissed when the listener
 * returns true.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.privacyv2.R;
import com.common.privacyv2.tools.ScaleViewUtil;
import com.common.privacyv2.tools.ScreenUtil;
import com.common.widget.BanhaoView;

public class CommonPrivacyPage extends BaseAlertWindow {
    /**
     * 主体contentView
     */
    protected FrameLayout contentView;
    /**
     * contentView的fatherView
     */
    protected RelativeLayout fatherView;
    /**
     * contentView的fatherView的topFrameView
     */
    protected FrameLayout topFrameView;
    /**
     * contentView的fatherView的-->contentFrameView
     */
    protected FrameLayout contentFrameView;
    /**
     * 显示图片
     */
    protected ImageView imageView;
    /**
     * 主标题
     */
    protected TextView titleTV;
    /**
     * 副标题
     */
    protected TextView subTitleTV;
    /**
     * 同意按钮
     */
    protected Button confirmBtn;
    /**
     * 不同意按钮
     */
    protected Button cancelBtn;
    /**
     * 间距view
     */
    protected View spaceView;
    /**
     * 显示倒计时
     */
    protected TextView countDownTv;
    /**
     * 适龄提示图片
     */
    protected ImageView shiLingArea;
    /**
     * 底部文字描述语言
     */
    protected TextView bottomTips;
    /**
     * 备案信息控件
     */
    protected LinearLayout metaArea;
    /**
     * 备案信息控件
     */
    protected BanhaoView banhaoView;

    /**
     * Stays 1 until the first scaling pass, then keeps the last page's factor for every instance.
     */
    private static float scaleFactor = 1;

    /**
     * Delegates with changeRelative false, so RelativeLayout margins are never scaled through this
     * helper.
     */
    protected void scalePaddingAndMargin(float scale, View... views) {
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scale, views);
    }


    /**
     * 重新设置scale
     */
    protected void afterLayoutScaleFactor(float scaleF, View view) {
        // Only the age image is scaled with its RelativeLayout margins; the other views keep those
        // margins.
        LinearLayout contentV_L = (LinearLayout) view.findViewById(R.id.contentV_L);
        ImageView imageV = (ImageView) view.findViewById(R.id.imageV);
        LinearLayout titleLL = (LinearLayout) view.findViewById(R.id.titleLL);
        LinearLayout bottom_l = (LinearLayout) view.findViewById(R.id.bottom_l);
        // 设置按钮
        ScaleViewUtil.scaleViewMarginFontsizePaddingWidth(scaleF, shiLingArea, true);
        // 设置控件
        scalePaddingAndMargin(scaleF, contentV_L, imageV, titleLL, titleTV,
                subTitleTV, bottomTips, bottom_l, cancelBtn, confirmBtn,metaArea, contentFrameView);

        banhaoView.scalePaddingAndMargin(scaleF);
        // The view with id lll is looked up and scaled only in landscape.
        if (!isPortrait()) {
            LinearLayout lLinearLayout = (LinearLayout) view.findViewById(R.id.lll);
            scalePaddingAndMargin(scaleF, lLinearLayout);
        }
    }

    public CommonPrivacyPage(Context mContextI, ItemClickListener itemCLickListener) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        super((Activity) mContextI, itemCLickListener);
    }


    @Override
    protected Size getDesireDialogSize() {
        // getIsFullScreenDialog returns true, so BaseAlertWindow never reads this null size.
        return null;
    }

    @Override
    protected int getMainLayoutId() {
        return isPortrait() ? R.layout.privacyv2_page_main : R.layout.privacyv2_page_main_l;
    }

    public boolean isAlertShowing() {
        return mAlertDialogue.isShowing();
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 根据有效像素来设定缩放的倍数
     */
    protected void layoutAfterScaleFactor(View view) {
        // Integer division truncates before the multiply. Portrait at 411×891 dp: 891/20 = 44,
        // times 9 = 396, min(411, 396) = 396, factor 396/411 ≈ 0.96. Landscape at 891×411: 891/16
        // = 55, times 9 = 495, min(411, 495) = 411, factor 1.0. The cap at 500 limits the factor
        // to about 1.22.
        final int screenDPWidth = ScreenUtil.getScreenDPWidth(getContext());
        final int screenDPHeight = ScreenUtil.getScreenDPHeight(getContext());
        int resultSize = isPortrait() ? Math.min(screenDPWidth, screenDPHeight / 20 * 9) :
                Math.min(screenDPHeight, screenDPWidth / 16 * 9);
        float scaleFactorTem = (float) ((resultSize > 500 ? 500 : resultSize) * 1.0 / 411.0);
        afterLayoutScaleFactor(scaleFactorTem, view);
        // The static field is updated only after afterLayoutScaleFactor, so overrides that call
        // getScaleFactor during the pass still see the previous value (1 on the first page).
        scaleFactor = scaleFactorTem;
    }

    /**
     * 是否允许点击back
     */
    protected boolean isAllowBackPress() {
        // One switch drives both background-tap dismissal and back-press cancellation.
        return false;
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        return isAllowBackPress();
    }

    @Override
    protected boolean allowBackPress() {
        return isAllowBackPress();
    }

    @Override
    public View onCreateContentView(Context context) {
        // Order matters: views are found first, then resetContentViewSize lets subclasses add
        // content into contentFrameView, and the scaling pass runs last so the added views are
        // included. The age image and filing views are found under fatherView, the rest under
        // contentView.
        View inflate = super.onCreateContentView(context);
        contentView = (FrameLayout) inflate.findViewById(R.id.contentV);
        fatherView = (RelativeLayout) inflate.findViewById(R.id.fatherView);
        contentFrameView = (FrameLayout) inflate.findViewById(R.id.contentFrameView);

        titleTV = (TextView) contentView.findViewById(R.id.title);
        subTitleTV = (TextView) contentView.findViewById(R.id.subTitle);

        confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        spaceView = contentView.findViewById(R.id.space_view);
        countDownTv = (TextView) contentView.findViewById(R.id.count_down_tv);
        topFrameView = (FrameLayout) contentView.findViewById(R.id.topFrameView);

        shiLingArea = (ImageView) fatherView.findViewById(R.id.shilingArea);
        bottomTips = (TextView) contentView.findViewById(R.id.bottomTips);
        imageView = (ImageView) contentView.findViewById(R.id.imageV);

        metaArea = (LinearLayout) fatherView.findViewById(R.id.banhao_meta_area);
        banhaoView = (BanhaoView) fatherView.findViewById(R.id.banhao_view);
        // 同意
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, 1002);
            }
        });
        ScaleViewUtil.addPressedAnimator(getContext(), confirmBtn);

        // 不同意
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindingClickWithView(v, 1003);
            }
        });
        ScaleViewUtil.addPressedAnimator(getContext(), cancelBtn);

        // 设置子View的大小
        resetContentViewSize();
        // 缩放
        layoutAfterScaleFactor(inflate);
        return inflate;
    }


    /**
     * 继承用于实现额外的布局动作
     */
    protected void resetContentViewSize() {

    }

    void bindingClickWithView(View view, int position) {
        // The page is dismissed only when the listener returns true; the dialog's dismiss listener
        // then fires viewDismiss.
        if (mItemClick.itemClick(view.getId(), position)) {
            dismiss();
        }
    }

    /**
     * 用于处理一些额外的参数控制
     */
    public boolean doExtraThing(int type, Object object) {
        // Extension point for subclasses; the base page handles no type and returns false.
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void reOpenShow() {
        super.reOpenShow();
    }

    @Override
    public boolean getIsFullScreenDialog() {
        // Always full screen, which is why getDesireDialogSize can return null.
        return true;
    }

    protected float getScaleFactor() {
        return scaleFactor;
    }

}
