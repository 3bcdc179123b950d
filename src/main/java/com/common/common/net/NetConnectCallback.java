package com.common.common.net;

/** Result of an asynchronous reachability check (see NetworkManager.isConnectingNetAsy). */
public interface NetConnectCallback {
    /**
     * Receives the outcome of one reachability check.
     */
    void onResult(boolean connected);
}
