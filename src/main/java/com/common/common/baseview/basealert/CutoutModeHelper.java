/*
 * Sets a window's display-cutout mode, a field that exists only from Android P.
 */
package com.common.common.baseview.basealert;

import android.view.WindowManager;

/**
 * 设置刘海屏显示模式
 */
public final class CutoutModeHelper {

    public static void applyCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
