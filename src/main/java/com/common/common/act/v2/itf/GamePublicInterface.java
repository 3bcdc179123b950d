package com.common.common.act.v2.itf;

/**
 * What the SDK asks of a game template: stop and start the game around an SDK page (exit
 * dialog, ads) and show the exit dialog.
 */
public interface GamePublicInterface {
    /**
     * Called before an SDK page covers the game; startGame undoes it.
     */
    void stopGame();

    void startGame();

    void showExitGame();
}
