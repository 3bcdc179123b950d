package com.common.common.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission requests made outside a screen's own helpers: each is kept until the game screen
 * passes on the activity's result for its request code.
 */
public class PermissionRequestHelper {
    private static final List<PermissionHelper> sPending = new ArrayList<>();

    public static void request(Activity activity, PermissionInterface request) {
        PermissionHelper helper = new PermissionHelper(activity, request);
        // Kept only when the system will be asked; otherwise success arrives at once and no result
        // will come back.
        if (helper.missing().length > 0) {
            synchronized (sPending) {
                sPending.add(helper);
            }
        }
        helper.requestPermissions();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<PermissionHelper> pending;
        synchronized (sPending) {
            // The list is copied so that callbacks can start new requests without changing the
            // list being walked.
            pending = new ArrayList<>(sPending);
        }
        for (PermissionHelper helper : pending) {
            // Every pending helper with the same request code receives this result and is removed.
            if (helper.requestPermissionsResult(requestCode, permissions, grantResults)) {
                synchronized (sPending) {
                    sPending.remove(helper);
                }
            }
        }
    }
}
