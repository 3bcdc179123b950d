package com.common.route.privacy;

/**
 * Result of a GDPR consent flow: the request type (or initial code), the result code and a message.
 */
public interface NewGDPRDelegate {
    /**
     * Read requestType first: it tells which consent request this code and message belong to.
     */
    void onComplete(int requestType, int code, String msg);
}
