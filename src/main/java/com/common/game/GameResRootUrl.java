package com.common.game;

import android.content.Context;

/**
 * Where the game downloads its resource packs from. This build has no resource server, so there
 * is no download address ("").
 */
public class GameResRootUrl {
    private static final GameResRootUrl sInstance = new GameResRootUrl();

    public static GameResRootUrl getInstance() {
        return sInstance;
    }

    public String getDownloadUrl(Context context) {
        // Always "", whatever the context, so the context may be null.
        return "";
    }
}
