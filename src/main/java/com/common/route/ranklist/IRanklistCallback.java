package com.common.route.ranklist;

/**
 * Result of a rank list request: the server data, or an error code and message.
 */
public interface IRanklistCallback {

    void onSuccess(String data);

    /**
     * The code is a String, so compare it with equals rather than as a number.
     */
    void onFail(String code, String msg);
}
