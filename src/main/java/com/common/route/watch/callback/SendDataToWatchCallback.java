package com.common.route.watch.callback;

/**
 * Result of sending a message or file to the watch.
 */
public interface SendDataToWatchCallback {
    /**
     * The status is the outcome code of the send this callback was passed with.
     */
    void onSendResult(int status);
}
