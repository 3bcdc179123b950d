/*
 * Reads the requested permissions from the current app's package info. A null list or any lookup
 * failure gives an empty array, so callers never receive null.
 */
package com.common.common.permission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.common.UserAppHelper;

/**
 * The permissions the app's manifest asks for.
 */
public class Permissions {

    public static String[] getPermissions() {
        try {
            PackageInfo info = UserAppHelper.curApp().getPackageManager().getPackageInfo(
                    UserAppHelper.curApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        } catch (Exception e) {
            return new String[0];
        }
    }
}
