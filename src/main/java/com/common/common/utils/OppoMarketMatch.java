package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.common.UserAppEnv;

/**
 * OPPO's app market changed package ("com.oppo.market" on older phones, "com.heytap.market" on
 * newer ones); this picks the one installed.
 */
public class OppoMarketMatch {
    private static final String OLD = "com.oppo.market";
    private static final String NEW = "com.heytap.market";

    public static boolean isOppoMarket(String pkg) {
        return OLD.equals(pkg) || NEW.equals(pkg);
    }

    /** The installed OPPO market package, the old name when neither is found. */
    public static String getValidMarketPackName(String pkg) {
        // Before the app context is set, the old name is returned without a lookup.
        Context ctx = UserAppEnv.getAppMain();
        if (ctx != null) {
            // The new name is tried first, so a phone with both installed gets the new one.
            for (String p : new String[]{NEW, OLD}) {
                try {
                    ctx.getPackageManager().getPackageInfo(p, 0);
                    return p;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return OLD;
    }
}
