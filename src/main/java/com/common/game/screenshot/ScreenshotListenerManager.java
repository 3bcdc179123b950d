package com.common.game.screenshot;

import android.app.Activity;
import android.os.Build;

import com.common.common.utils.Logger;

/**
 * Notes screenshots taken of the game screen (Android 14's screen-capture callback, which needs
 * the DETECT_SCREEN_CAPTURE permission); older systems give no such signal.
 */
public class ScreenshotListenerManager {
    private static final String TAG = "COM-Screenshot";
    private static final ScreenshotListenerManager sInstance = new ScreenshotListenerManager();

    public static ScreenshotListenerManager getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        // 34 is Android 14, the first level with the screen-capture callback.
        if (Build.VERSION.SDK_INT < 34) {
            return;
        }
        // Registering without the permission throws. The failure is logged and the game carries
        // on.
        try {
            activity.registerScreenCaptureCallback(activity.getMainExecutor(),
                    () -> Logger.LogD(TAG, "screenshot of " + activity.getClass().getSimpleName()));
        } catch (Exception e) {
            Logger.LogD(TAG, "no screen-capture callback: " + e.getMessage());
        }
    }
}
