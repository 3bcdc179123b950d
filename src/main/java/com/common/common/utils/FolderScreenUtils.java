package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device is a foldable (it reports the hinge-angle sensor feature).
 */
public class FolderScreenUtils {
    /**
     * A null context, or a device that does not declare the feature, gives false.
     */
    public static boolean isFolderScreen(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}
