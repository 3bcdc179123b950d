package com.common.appupdate.listener;

/** Told when the upgrade dialog step is over (the dialog closed, or was not shown). */
public interface ShowDialogListener {
    void showDialogResult();
}
