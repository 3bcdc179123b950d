package com.common.pay;

/**
 * Local error codes the pay module hands to its callbacks when no server answer can be used:
 * each carries the code string callers compare and a short message.
 */
public enum ErrorCode {
    NET_ERR("-1", "network error"),
    SERVER_ERR("-2", "server error"),
    PARAM_ERR("-3", "parameter error"),
    PAY_FAIL("-4", "pay failed"),
    THIRD_SERVER_PAY_ERR("-5", "third-party server pay error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
