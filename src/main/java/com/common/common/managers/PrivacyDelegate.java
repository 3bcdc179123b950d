package com.common.common.managers;

/**
 * Told how the privacy consent ended: the privacy module passes a result code (agreed, refused,
 * shown again, ...) and a message.
 */
public interface PrivacyDelegate {
    /**
     * code is the privacy module's result code, and msg is its accompanying text.
     */
    void onComplete(int code, String msg);
}
