package com.renralin.api.utils;

/** The ad server answered without ads; the message is the server's (or a default one). */
public class SDKException extends Exception {
    /**
     * Only the message is kept; there is no cause.
     */
    public SDKException(String msg) {
        super(msg);
    }
}
