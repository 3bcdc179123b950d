/*
 * Checks go through Context.checkPermission for this process's own pid and uid, and a null context
 * counts as not granted.
 */
package com.common.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission checks.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Saving to the album needs external storage writes below Android 10 only. */
    public static boolean checkAlbumPermission(Context context) {
        // From Android 10 (API 29, Q) on, this passes without checking the permission at all.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
