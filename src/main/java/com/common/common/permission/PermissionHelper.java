/*
 * requestPermissions first keeps only those of the interface's permissions that are not yet
 * granted. When none are missing, it reports success at once without asking the activity.
 * Otherwise it asks for just the missing ones under the interface's request code, and the answer
 * comes back through requestPermissionsResult, which acts only on that same code.
 */
package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks an activity for the permissions of one PermissionInterface and reports the outcome to it
 * once the activity hands the result back (requestPermissionsResult).
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mRequest;

    public PermissionHelper(Activity activity, PermissionInterface request) {
        mActivity = activity;
        mRequest = request;
    }

    public void requestPermissions() {
        String[] missing = missing();
        if (missing.length == 0) {
            mRequest.requestPermissionsSuccess();
        } else {
            mActivity.requestPermissions(missing, mRequest.getPermissionsRequestCode());
        }
    }

    /** Returns true when the result belonged to this request. */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequest.getPermissionsRequestCode()) {
            return false;
        }
        // A null or empty result counts as denied. Otherwise every entry must be
        // PERMISSION_GRANTED, so one denial among three makes the whole request fail.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            mRequest.requestPermissionsSuccess();
        } else {
            mRequest.requestPermissionsFail();
        }
        // This returns true even on denial, because the code matched and this request is finished.
        return true;
    }

    String[] missing() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String p : mRequest.getPermissions()) {
            if (!PermissionUtil.hasPermission(mActivity, p)) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }
}
