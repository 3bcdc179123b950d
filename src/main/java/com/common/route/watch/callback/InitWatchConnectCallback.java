package com.common.route.watch.callback;

/**
 * Result of connecting to the paired watch.
 */
public interface InitWatchConnectCallback {
    /**
     * Send nothing to the watch until this reports a successful connection.
     */
    void onConnected(int result);
}
