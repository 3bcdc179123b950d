package com.common.game;

/**
 * Progress of launching a mini game from the game box.
 */
public interface GameBoxLauncherDelegate {
    void onDownloaded(String path);

    /**
     * A failed launch; code -1 means mini games are not available.
     */
    void onError(int code, String msg);

    void onLaunched();
}
