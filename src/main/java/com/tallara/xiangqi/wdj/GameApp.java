/*
 * Application class that extends the shared cocos H5 game application and only defers to its
 * onCreate.
 */
package com.tallara.xiangqi.wdj;

public class GameApp extends com.common.game.cocosh5.GameApp {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
