package com.common.appupdate.inter;

import com.common.appupdate.listener.ConfigDialogListener;

/** Fetches the upgrade strategy and tells the listener whether a dialog is due. */
public interface IConfigColleague {
    void getUpdateConfig(ConfigDialogListener configDialogListener);
}
