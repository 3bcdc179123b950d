package com.common.pay;

/**
 * Result of one pay server request: the parsed answer on success, else the error code and message.
 */
public interface NetCallback<T> {
    /**
     * Exactly one of the two methods is called for a request.
     */
    void onSuccess(T result);

    void onFailed(String code, String msg);
}
