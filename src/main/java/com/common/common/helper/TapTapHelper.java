package com.common.common.helper;

import android.content.Context;

/**
 * Façade of the TapTap SDK's review page. TapTap is not part of this build, so no review is shown
 * (false: not commented).
 */
public class TapTapHelper {
    /**
     * Returns false for every context, null included, and shows nothing.
     */
    public static boolean showTapTapEvaluate(Context context) {
        return false;
    }
}
