package com.common.route.watch.callback;

/**
 * Result of cancelling a file transfer to the watch.
 */
public interface CancelFileTransferCallback {
    /**
     * The result is an int code, not a flag. Compare it against the watch module's constants.
     */
    void onCancelResult(int result);
}
