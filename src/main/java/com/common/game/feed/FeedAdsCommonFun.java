package com.common.game.feed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Shared pieces of the feed ad views. */
public class FeedAdsCommonFun {
    /** The action button's background: a rounded rectangle of the colour. */
    public static Drawable getActionBackground(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // GradientDrawable takes the radius in pixels, so the corners look smaller on denser
        // screens.
        bg.setCornerRadius(12f);
        return bg;
    }
}
