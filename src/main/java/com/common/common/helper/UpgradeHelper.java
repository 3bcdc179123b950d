package com.common.common.helper;

import android.app.Activity;
import android.content.Context;

import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;

/**
 * Façade of the app upgrade module for the game activity. The UpgradeProvider registered in
 * Router only loads the upgrade config and shows the upgrade dialog, so both dialog requests go
 * to showUpgradeDialog; it has no update entrance and no activity lifecycle hooks.
 */
public class UpgradeHelper {

    /**
     * Looked up on every call, so a provider registered later is still found; null when there is
     * none.
     */
    private static UpgradeProvider provider() {
        return Router.getInstance().getSingleProvider(UpgradeProvider.class);
    }

    /**
     * The upgrade contract offers no in-game update entrance, so the game shows none.
     */
    public static boolean checkShowUpdateEntrance() {
        return false;
    }

    /**
     * Shows the upgrade dialog when the loaded upgrade config asks for one.
     */
    public static void showConfigDialog(Context context) {
        UpgradeProvider p = provider();
        // The context is not passed on; the provider receives null.
        if (p != null) p.showUpgradeDialog(null);
    }

    /**
     * The player asked for the upgrade: same dialog as showConfigDialog.
     */
    public static void showClickDialog() {
        UpgradeProvider p = provider();
        // This is the same call as showConfigDialog, so both requests open the same dialog.
        if (p != null) p.showUpgradeDialog(null);
    }

    /**
     * These lifecycle hooks are empty because the provider has nothing to forward them to.
     */
    public static void onActivityCreate(Activity activity) {
    }

    public static void onActivityResume() {
    }

    public static void onActivityPause() {
    }

    public static void onActivityDestroy() {
    }
}
