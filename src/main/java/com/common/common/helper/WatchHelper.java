/*
 * One shared instance answers every watch request on the calling thread before returning. The
 * connect, send, file-send and cancel callbacks each get -1, a progress query gives 0, and a
 * receive callback is dropped without ever being called.
 */
package com.common.common.helper;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

/**
 * Façade of the smart-watch module. The module is not part of this build: connecting, sending and
 * cancelling fail at once (-1), nothing is received.
 */
public class WatchHelper {
    private static final WatchHelper sInstance = new WatchHelper();

    public static WatchHelper getInstance() {
        return sInstance;
    }

    /**
     * The callback runs synchronously inside this call, and a null callback throws
     * NullPointerException.
     */
    public void initWatchConnect(InitWatchConnectCallback callback) {
        callback.onConnected(-1);
    }

    public void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack) {
    }

    public void sendMessageToWatch(String message, SendDataToWatchCallback callback) {
        callback.onSendResult(-1);
    }

    public void sendFileToWatch(String fileAbsolutePath, SendDataToWatchCallback callback) {
        callback.onSendResult(-1);
    }

    /**
     * Gives 0 for any path, because no transfer is ever started.
     */
    public int querySendFileToWatchProgress(String fileAbsolutePath) {
        return 0;
    }

    public void cancelFileToWatch(String filePath, CancelFileTransferCallback callback) {
        callback.onCancelResult(-1);
    }
}
