package com.common.common.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The package-complete check of split (app bundle) installs: an app whose manifest says it needs
 * its splits (meta-data com.android.vending.splits.required) but was installed without them is
 * broken; it is then switched off (its activities disabled) instead of starting and crashing.
 */
public class PackageCompleteCheckHelper {

    public static boolean isMissingRequiredSplits(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Only a manifest flag set to true counts; absent meta-data means splits are not
            // required.
            boolean required = meta != null && meta.getBoolean("com.android.vending.splits.required", false);
            // Splits required but none installed (null or empty splitSourceDirs) means the base
            // APK was installed alone.
            return required && (info.splitSourceDirs == null || info.splitSourceDirs.length == 0);
        } catch (Exception e) {
            // If the info cannot be read, the app is treated as complete and left enabled.
            return false;
        }
    }

    public static void disableAppIfMissingRequiredSplits(Context context) {
        if (!isMissingRequiredSplits(context)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pkg.activities == null) {
                return;
            }
            for (ActivityInfo a : pkg.activities) {
                // DONT_KILL_APP keeps the running process alive; only activities are disabled,
                // services and receivers stay enabled, and the setting persists across launches.
                pm.setComponentEnabledSetting(new ComponentName(context, a.name),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ignored) {
        }
    }
}
