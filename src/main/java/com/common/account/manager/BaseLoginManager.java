/*
 * Base class for login managers: its constructor stores the LoginProcessor singleton in a
 * protected field for subclasses, and log adds a fixed tag before debug messages.
 */
package com.common.account.manager;

import com.common.account.processor.LoginProcessor;
import com.common.account.utils.LoginUtils;

public abstract class BaseLoginManager {
    private static final String TAG = "LoginManager ---";
    protected LoginProcessor loginProcessor;

    public BaseLoginManager() {
        loginProcessor = LoginProcessor.getInstance();
    }

    protected void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }

}
