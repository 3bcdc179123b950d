package com.common.route.pay.callback;

/**
 * Result of uploading game data to the pay server.
 */
public interface UploadGameDataCallback {

    void success();

    void fail(int code, String msg);
}
