package com.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.privacyv2.tools.ScaleViewUtil;

import java.util.List;

/**
 * The filing lines (ICP/game licence numbers, "版号") at the foot of the privacy page: one small
 * centred line each (in landscape all on one line), each clickable through the given listener.
 */
public class BanhaoView extends LinearLayout {
    /**
     * 1 means unscaled. The value is set by scalePaddingAndMargin and applied to lines added
     * afterwards.
     */
    private float mScale = 1f;

    public BanhaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Scales the lines' margins, paddings and font sizes, now and for lines set later. */
    public void scalePaddingAndMargin(float scale) {
        mScale = scale;
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scale, this);
        for (int i = 0; i < getChildCount(); i++) {
            ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scale, getChildAt(i));
        }
    }

    public void setItemList(List<String> items, boolean portrait, View.OnClickListener listener) {
        // Old lines go first, so repeated calls replace the list rather than append to it.
        removeAllViews();
        setOrientation(portrait ? VERTICAL : HORIZONTAL);
        // The orientation is set even for a null list, which leaves the view empty.
        if (items == null) {
            return;
        }
        for (String item : items) {
            TextView line = new TextView(getContext());
            line.setText(item);
            line.setTextColor(Color.GRAY);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            line.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp. The scale is the only size adjustment applied.
            line.setPadding(8, 2, 8, 2);
            // All lines share one listener; the clicked view tells which line was pressed.
            line.setOnClickListener(listener);
            addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Skip the scaling call at scale 1.
            if (mScale != 1f) {
                ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(mScale, line);
            }
        }
    }
}
