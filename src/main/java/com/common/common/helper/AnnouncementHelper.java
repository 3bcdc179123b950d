package com.common.common.helper;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;
import com.fendarel.Router;

/**
 * Façade of the announcement module: forwards to the AnnouncementProvider registered in Router,
 * and does nothing when none is registered.
 */
public class AnnouncementHelper {

    /**
     * Looked up per call, so calls made before the module registers are dropped, not queued.
     */
    private static AnnouncementProvider provider() {
        return Router.getInstance().getSingleProvider(AnnouncementProvider.class);
    }

    public static void initInGameFirstSceneLoadEnd(Context context) {
        AnnouncementProvider p = provider();
        if (p != null) p.initInGameFirstSceneLoadEnd(context);
    }

    /**
     * Without a provider nothing happens.
     */
    public static void onConfigChanged() {
        AnnouncementProvider p = provider();
        if (p != null) p.onConfigChanged();
    }
}
