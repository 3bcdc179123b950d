package com.common.common.exit;

/**
 * Told when the exit dialog shows (the game pauses) and when it goes (the game goes on).
 */
public interface ExitDialogListener {
    /**
     * Called from the dialog's onStart, each time it is shown.
     */
    void onStart();

    /**
     * Called on every dismissal, whichever way the dialog closed.
     */
    void onStop();
}
