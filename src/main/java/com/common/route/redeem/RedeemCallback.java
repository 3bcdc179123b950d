package com.common.route.redeem;

/**
 * Result of a redeem-code request: the server data, or an error code and message.
 */
public interface RedeemCallback {

    void onSuccess(String data);

    /**
     * The code arrives as text, so compare it with equals, not numerically.
     */
    void onFail(String code, String msg);
}
