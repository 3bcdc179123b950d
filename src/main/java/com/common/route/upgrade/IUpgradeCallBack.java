package com.common.route.upgrade;

/**
 * Told when the upgrade step is over: 0 when the dialog was handled or none is needed, 1 when the
 * upgrade config has not arrived yet and the caller should go on without waiting.
 */
public interface IUpgradeCallBack {
    /**
     * Both codes mean go on. 1 only says the config was late.
     */
    void showDialogCallback(int code);
}
