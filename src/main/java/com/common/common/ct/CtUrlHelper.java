package com.common.common.ct;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Looks up the app's own resources by type and name.
 */
public class CtUrlHelper {

    /** The id of resource name of the given type ("string", "dimen" ...) in the app, or 0. */
    public static int getIdByName(String type, String name) {
        // Always uses the application context, so lookups work without an activity.
        Context ctx = UserAppHelper.curApp();
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /** The app's string resource name, or "" when there is none. */
    public static String getAndroidResourceString(Context context, String name) {
        if (context == null) {
            context = UserAppHelper.curApp();
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getString is called only for a found id; id 0 would throw.
        return id == 0 ? "" : context.getString(id);
    }
}
