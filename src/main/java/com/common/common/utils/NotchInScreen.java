package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.json.JSONObject;

/**
 * The screen's notch (display cutout) as the given activity's window reports it (Android 9+):
 * whether there is one and how tall it is in pixels. A non-activity context keeps the last
 * values read.
 */
public class NotchInScreen {
    private static final NotchInScreen sInstance = new NotchInScreen();

    public boolean hasNotchInScreen;
    private int notchHeight;

    public static NotchInScreen getInstance(Context context) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 28) {
            // Root insets are null until the decor view is attached, and then the previous values
            // stand.
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (insets != null) {
                // Only the top inset counts, so a cutout at a side, as in landscape, reads as no
                // notch.
                sInstance.notchHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
                sInstance.hasNotchInScreen = sInstance.notchHeight > 0;
            }
        }
        return sInstance;
    }

    public int getNotchHeight() {
        // This is 0 whenever no notch is recorded.
        return hasNotchInScreen ? notchHeight : 0;
    }

    /** {"hasNotch":bool,"notchHeight":px} */
    public String getNotchInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("hasNotch", hasNotchInScreen);
            json.put("notchHeight", getNotchHeight());
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
