/*
 * Listener with two notifications that take no arguments: onDisMiss and onNoUiMiss.
 */
package com.common.account.listener;

public interface LoginViewListener {

    void onDisMiss();
    void onNoUiMiss();
}
