package com.common.game.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;

/**
 * Keeps the system's edge swipe (back) gesture off the game view, so swipes at the screen's
 * edges reach the game (Android 10 and later), or gives it back.
 */
public class EdgeMenuForbiddenUtil {

    public static void handleSystemGestures(Activity activity, final View view, final boolean forbidden) {
        // Gesture exclusion came with Android 10 (Q); on earlier versions this does nothing.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // Posted so the view has been measured. Before layout its size is 0 and the rectangle
        // would be empty.
        view.post(() -> view.setSystemGestureExclusionRects(forbidden
                ? Collections.singletonList(new Rect(0, 0, view.getWidth(), view.getHeight()))
                : Collections.<Rect>emptyList()));
    }
}
