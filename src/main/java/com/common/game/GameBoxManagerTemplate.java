package com.common.game;

/**
 * The game box (mini games launched from the game). The game-box module is not part of this
 * build, so a launch fails at once.
 */
public class GameBoxManagerTemplate {
    private static final GameBoxManagerTemplate sInstance = new GameBoxManagerTemplate();

    public static GameBoxManagerTemplate getInstance() {
        return sInstance;
    }

    public void launcherMiniGame(String gameId, GameBoxLauncherDelegate delegate) {
        // Answers at once on the caller's thread; onDownloaded and onLaunched are never called.
        delegate.onError(-1, "mini games not available");
    }
}
