/*
 * Builds the quit-confirmation variant of the privacy dialog. It reuses the parent's view
 * inflation, binds its own content box, confirm button and decline text from the layout, plays a
 * scale-up animation on the content, and sizes itself from the screen size and orientation. The
 * constructor turns off the window animation and fills the body with HTML text that carries two
 * links. The two controls report clicks as index 0 and index 1 through the parent's item-click
 * path, and the class answers true to the parent's background-dismiss and back-press hooks.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;
import com.common.privacyv2.R;
import com.common.privacyv2.tools.ScreenUtil;

public class UserPrivacyQuitDialog extends UserPrivacyDialog {
    /**
     * Portrait height-to-width ratio: the height is computed as the width times this value.
     */
    static final float QuitALERT_BG_DEFAULT_RATIO = 0.727f;// 定义弹窗背景宽高比
    /**
     * Landscape ratio, used the other way round: the width is the height divided by this value, so
     * the dialog ends up wider than it is tall.
     */
    static final float QuitALERT_BG_DEFAULT_RATIO_l = 0.576f;// 定义弹窗背景宽高比

    public UserPrivacyQuitDialog(Context context, BaseAlertWindow.ItemClickListener outItemClickListener,
                                 UserPrivacyDialog.AnchorTagClickListener anchorTagClickListener,
                                 String privacyPolicyUrl) {
        super(context, outItemClickListener, anchorTagClickListener, privacyPolicyUrl);
        // Sets the no-animation window style, so the scale animation on the content view is the
        // visible entry effect.
        mAlertDialogue.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        // The body is HTML: a grey font wrapper, two anchor links and a line break between the two
        // sentences.
        setTextContent("<font color= #8b8f96>根据相关规定需同意<a href=\\\"http://privacy.html\\\">《隐私政策》</a>和<a href=\\\"http://xieyi.html\\\">《用户协议》</a>我们才能为您服务，" +
                "我们会保障您的隐私安全；<br/>若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        return true;
    }

    @Override
    public View onCreateContentView(Context context) {
        View view = super.onCreateContentView(context);
        //设置 弹窗背景 领取按钮
        contentView = (LinearLayout) view.findViewById(R.id.alertBackground);
        mTextV = (TextView) view.findViewById(R.id.contentT);
        confirmBtn = (Button) view.findViewById(R.id.alert_confirm);
        notAllowText = (TextView) view.findViewById(R.id.alert_notAllow);
        scrollView = (ScrollView) view.findViewById(R.id.scrollV);

        Animation anim = AnimationUtils.loadAnimation(
                context, R.anim.privacyv2_dialog_scale_big);
        anim.setFillAfter(true); // 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        contentView.startAnimation(anim);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no item listener is set; otherwise confirm reports
                // index 0 and the decline text reports index 1.
                if (UserPrivacyQuitDialog.this.mItemClick != null) {
                    UserPrivacyQuitDialog.this.bindingClickWithView(v, 0);
                }
            }
        });
        notAllowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrivacyQuitDialog.this.mItemClick != null) {
                    UserPrivacyQuitDialog.this.bindingClickWithView(v, 1);
                }
            }
        });


        // Called last, after contentView and the other views above have been assigned.
        resetContentViewSize();
        return view;
    }

    @Override
    protected boolean allowBackPress() {
        return true;
    }

    @Override
    protected Size getDesireDialogSize() {
        // The size is computed on the first call and stored in size, and later calls return that
        // stored value unchanged.
        if (null == size) {
            int screenRadio = 20;
            if (!isPortrait()) {
                screenRadio = 70;
            }
            final float mRatio = isPortrait() ? QuitALERT_BG_DEFAULT_RATIO : QuitALERT_BG_DEFAULT_RATIO_l;
            int min_width = CommonUtil.dip2px(getContext(), 350);
            // Width is the screen width minus a margin on each side, capped at 350 dp; e.g. a 1080
            // px screen where 20 dp is 60 px and 350 dp is 1050 px gives min(1080 - 120, 1050) =
            // 960, and portrait height is then at most 960 * 0.727 = 697.
            int dx = Math.min(ScreenUtil.getScreenWidth_static(getContext()) - CommonUtil.dip2px(getContext(), screenRadio) * 2, min_width);
            int dy;
            if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                dy = Math.min(ScreenUtil.getScreenHeight_static(getContext()) - CommonUtil.dip2px(getContext(), 100) * 2, (int) (dx * mRatio));
            } else {
                // Landscape caps the height first and then overwrites the width from it; e.g. a
                // height of 600 px gives 600 / 0.576 = 1041 px.
                dy = Math.min(ScreenUtil.getScreenHeight_static(getContext()) - CommonUtil.dip2px(getContext(), screenRadio) * 2, min_width);
                dx = (int) (dy / mRatio);
            }
            size = new BaseAlertWindow.Size(dx, dy);
        }
        return size;
    }


    @Override
    protected int getMainLayoutId() {
        return R.layout.privacyv2_userprivacyquit_l;
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

}
