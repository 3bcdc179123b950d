package com.common.common.helper;

/**
 * Façade of the game-log collection module (uploads the game's own log files). The module is not
 * part of this build, so the game's log path is not collected.
 */
public class GameLogCollectHelper {
    /**
     * Both arguments are ignored; the call returns at once.
     */
    public static void gameLogPathStatic(String path, String filePrefix) {
    }
}
