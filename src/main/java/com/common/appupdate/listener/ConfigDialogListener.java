package com.common.appupdate.listener;

/** Told, once the upgrade strategy is fetched, whether the upgrade dialog is due. */
public interface ConfigDialogListener {
    void onShowUpdateDialog(boolean isShow);
}
