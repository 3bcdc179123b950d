package com.common.common;

/**
 * Told when the whole app goes to the background (no activity started) and back.
 */
public interface AppForeBackgroundCallback {
    void onAppEnterBackground();

    void onAppEnterForeground();
}
