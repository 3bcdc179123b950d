package com.common.common.helper;

import android.content.Context;

/**
 * Façade of the home-screen widget module. The module is not part of this build: no widget to
 * show or quick-add, widget info is dropped.
 */
public class AppWidgetHelper {
    /**
     * Always false, so no widget is ever offered.
     */
    public static boolean isShowExternWidget(Context context) {
        return false;
    }

    public static boolean isSupportQuickAdd(Context context) {
        return false;
    }

    /**
     * widgetInfo is dropped.
     */
    public static void setExternWidgetInfoStatic(Context context, String widgetInfo) {
    }
}
