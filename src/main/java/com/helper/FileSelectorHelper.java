package com.helper;

import com.common.game.UserGameHelper;

/**
 * Façade of the file-picker module. The module is not part of this build, so the game is told at
 * once that nothing was picked ("" as the selected file).
 */
public class FileSelectorHelper {
    /**
     * format is ignored, and the empty result arrives synchronously on the caller's thread.
     */
    public static void fileSelector(String format) {
        UserGameHelper.serverFileSelectorCallBack("");
    }
}
