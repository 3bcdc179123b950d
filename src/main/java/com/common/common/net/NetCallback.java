package com.common.common.net;

/** Result of a request to one of the SDK's services: the parsed answer, or a failure code and message. */
public interface NetCallback<T> {
    void onSuccess(T data);

    /**
     * code is text, like ComResponseBean's code; data holds the failure message.
     */
    void onFailed(String code, String data);
}
