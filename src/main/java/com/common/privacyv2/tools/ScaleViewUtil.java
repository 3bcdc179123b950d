/*
 * Scales a view's size values in place by a factor, and attaches a shared pressed-state animator
 * resource to buttons. scaleViewMarginFontsizePaddingWidth multiplies text size (for a TextView),
 * padding, fixed width and height, and margins, then reapplies the layout params so the change
 * takes effect. The varargs variant applies it to several views and always leaves RelativeLayout
 * margins alone. Each call scales the current values, so scaling the same view twice compounds the
 * factor.
 */
package com.common.privacyv2.tools;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.privacyv2.R;

public class ScaleViewUtil {

    public static void addPressedAnimator(Context context, View... views) {
        for (View view : views) {
            // A new StateListAnimator is inflated for each view, so no two views share one
            // animator instance.
            StateListAnimator stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.privacy_btn_pressed_animator);
            view.setStateListAnimator(stateListAnimator);
        }
    }

    /**
     * The view must already have layout params, because they are read without a check. Casts
     * truncate, so padding 15 scaled by 0.9 gives 13, not 13.5. changeRelative decides whether
     * RelativeLayout margins are scaled.
     */
    public static void scaleViewMarginFontsizePaddingWidth(float scaleF, View view, boolean changeRelative) {
        // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX; the default sp
        // unit would apply the display density a second time.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            //获取到TextView的字体大小
            float textSize = textView.getTextSize();
            //将TextView的文本大小设置为textSize * scaleF
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize * scaleF));
        }
        //-------------------------------以上为设置Text的文本和大小-----------------------------------
        // 左边
        int paddingLeft = view.getPaddingLeft();
        // 顶部
        int paddingTop = view.getPaddingTop();
        // 右边
        int paddingRight = view.getPaddingRight();
        // 底部
        int paddingBottom = view.getPaddingBottom();
        view.setPadding((int) (paddingLeft * scaleF), (int) (paddingTop * scaleF),
                (int) (paddingRight * scaleF), (int) (paddingBottom * scaleF));
        //------------------------------设置Padding的大小--------------------------------------------
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = layoutParams.width;
        // WRAP_CONTENT and MATCH_PARENT are negative sentinel values, not sizes, so they are kept
        // as they are; a fixed width of 200 with factor 1.2 becomes 240.
        switch (width) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
            case ViewGroup.LayoutParams.MATCH_PARENT:
                break;
            default:
                layoutParams.width = (int) (width * scaleF);
        }
        int height = layoutParams.height;
        switch (height) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
            case ViewGroup.LayoutParams.MATCH_PARENT:
                break;
            default:
                layoutParams.height = (int) (height * scaleF);
        }
        //-------------------------------以上为设置宽高------------------------------------------
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) layoutParams;
            llParams.topMargin = (int) (llParams.topMargin * scaleF);
            llParams.bottomMargin = (int) (llParams.bottomMargin * scaleF);
            llParams.leftMargin = (int) (llParams.leftMargin * scaleF);
            llParams.rightMargin = (int) (llParams.rightMargin * scaleF);
        }
        // RelativeLayout margins are scaled only when the caller asks for it; the page passes true
        // only for the age-rating image.
        if (changeRelative && (layoutParams instanceof RelativeLayout.LayoutParams)) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) layoutParams;
            rlParams.topMargin = (int) (rlParams.topMargin * scaleF);
            rlParams.bottomMargin = (int) (rlParams.bottomMargin * scaleF);
            rlParams.leftMargin = (int) (rlParams.leftMargin * scaleF);
            rlParams.rightMargin = (int) (rlParams.rightMargin * scaleF);
        }
        //------------------------------设置Margin的大小--------------------------------------------
        view.setLayoutParams(layoutParams);
    }

    /**
     * Passes false, so margins of views inside a RelativeLayout are not scaled; every view given
     * must already have layout params.
     */
    public static void scaleViewsMarginFontsizePaddingWidth(float scale, View... view) {
        for (View view1 : view) {
            scaleViewMarginFontsizePaddingWidth(scale, view1, false);
        }
    }


}
