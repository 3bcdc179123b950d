package com.common.game.cocosh5;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

/**
 * Application base of a Cocos2d-x game: marks the app as a C++ (Cocos) game before the SDK
 * starts, so the game callbacks and templates take the Cocos paths.
 */
public class GameApp extends com.common.game.GameApp {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, where the SDK starts and picks its paths by app type.
        UserAppHelper.setAppType(AppType.C_GAME_APP);
        super.onCreate();
    }
}
