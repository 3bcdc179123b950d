package com.common.pay;

/**
 * Local error codes the pay module hands to its callbacks when no server answer can be used (apart
 * from the server's own codes, such as "-1" for a user barred from buying):
 * each carries the code string callers compare and a short message.
 */
public enum ErrorCode {
    /**
     * The codes are negative strings in the -100x range, apart from the server's "-1".
     */
    NET_ERR("-1001", "network error"),
    SERVER_ERR("-1002", "server error"),
    PARAM_ERR("-1003", "parameter error"),
    PAY_FAIL("-1004", "pay failed"),
    THIRD_SERVER_PAY_ERR("-1005", "third-party server pay error");

    /**
     * Callers compare this string, so changing a code breaks their checks.
     */
    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
