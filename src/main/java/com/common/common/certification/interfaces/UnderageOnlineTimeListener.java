/*
 * Callback delivering a message, a timeout integer and content text together.
 */
package com.common.common.certification.interfaces;

public interface UnderageOnlineTimeListener {

    /**
     * @param message 回调消息
     */
    void requestResult(String message, int timeout, String content);
}
