package com.common.pay;

/**
 * Result of the server's order verification: the answer when the server confirms the order, else
 * the error code and message.
 */
public interface VerifyNetCallback<T> {
    /**
     * Called at most once per verification, with either this or onOrderFailed.
     */
    void onOrderSuccess(T result);

    void onOrderFailed(String code, String msg);
}
