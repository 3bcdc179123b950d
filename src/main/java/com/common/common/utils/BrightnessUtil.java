package com.common.common.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness in percent (0-100) of the activity's window; a window without its own
 * brightness follows the system setting.
 */
public class BrightnessUtil {

    public static int getScreenBrightness(Activity activity) {
        float own = activity.getWindow().getAttributes().screenBrightness;
        // A negative value (BRIGHTNESS_OVERRIDE_NONE) means the window follows the system; 0.5
        // gives 50.
        if (own >= 0) {
            return Math.round(own * 100);
        }
        // The system setting runs 0-255, with 128 when it can't be read: 128 * 100 / 255 rounds to
        // 50.
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return Math.round(system * 100f / 255);
    }

    /** A value below 0 gives the window back to the system setting. */
    public static void setScreenBrightness(Activity activity, int percent) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Values above 100 are capped at 1.0. A value of 0 is fully dim, not the system setting;
        // only a negative value returns to the system.
        lp.screenBrightness = percent < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(percent, 100) / 100f;
        activity.getWindow().setAttributes(lp);
    }
}
