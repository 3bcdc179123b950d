package com.common.privacyv2.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for laying out the privacy pages: in pixels (the statics of certification
 * BaseAlertWindow) and in dp.
 */
public class ScreenUtil {
    public static int getScreenWidth_static(Context context) {
        // Pixel sizes follow the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight_static(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDPWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest dp: 1080 px at density 2.75 is 392.7, which gives 393.
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }

    public static int getScreenDPHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density + 0.5f);
    }
}
