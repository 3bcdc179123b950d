package com.common.route.watch.callback;

/**
 * Receives messages and files sent by the watch, and changes of the connection state.
 */
public interface ReceiveDataFromWatchCallBack {

    void onMessage(String message);

    /**
     * The path is already absolute, so open it as given without resolving it against a directory.
     */
    void onFile(String fileAbsolutePath);

    void onConnect(int status);
}
