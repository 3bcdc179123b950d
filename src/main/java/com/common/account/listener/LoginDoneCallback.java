/*
 * Told when login is done and whether the user changed.
 */
package com.common.account.listener;

public interface LoginDoneCallback {

    void loginDone(boolean isUserChange);

}
