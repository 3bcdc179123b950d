package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version as the package manager reports it, and the record of the version last
 * started (LAST_USE_VERSION).
 */
public class VersionUtils {
    private static final VersionUtils sInstance = new VersionUtils();

    public static VersionUtils getInstance() {
        return sInstance;
    }

    /**
     * Any failure to read the package info gives null here, so the getters fall back to "" and 0
     * rather than throwing.
     */
    private PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The versionName exactly as built, "" when it cannot be read. */
    public String getVersionNameOrg(Context context) {
        PackageInfo pi = context == null ? null : info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** The versionName without a build suffix (text after a space or '-'), e.g. "3.07". */
    public String getVersionName(Context context) {
        // Keeps the text before the first space or '-', e.g. "3.07-debug" and "3.07 beta" both
        // give "3.07".
        return getVersionNameOrg(context).split("[ -]")[0];
    }

    public int getVersionCode(Context context) {
        PackageInfo pi = context == null ? null : info(context);
        return pi == null ? 0 : pi.versionCode;
    }

    public void setLastVer(Context context) {
        // Stores the short name, so builds that differ only in suffix count as the same last
        // version.
        SharedPreferencesUtil.getInstance().setString(context, "LAST_USE_VERSION", getVersionName(context));
    }
}
