package com.common.route.announcement;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Routed contract of the in-game announcement dialogs.
 */
public interface AnnouncementProvider extends IProvider {

    /**
     * Called after the game's first scene has loaded.
     */
    void initInGameFirstSceneLoadEnd(Context context);

    /**
     * Called when the screen configuration changes, so a shown dialog can lay itself out again.
     */
    void onConfigChanged();
}
