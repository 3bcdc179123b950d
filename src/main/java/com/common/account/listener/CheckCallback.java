/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.common.account.listener;

public interface CheckCallback {
    void callback();
}
