package com.common.common.redeem;

import com.common.route.redeem.RedeemCallback;

/**
 * Façade of the redeem-code module. The module (and its server) is not part of this build: every
 * request fails at once with code "-1".
 */
public class RedeemHelper {
    private static final String NONE = "redeem not available";

    public static void redeemGetAllInfo(RedeemCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void redeemGetCode(String id, RedeemCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void redeemVerifyCode(String code, RedeemCallback callback) {
        callback.onFail("-1", NONE);
    }

    public static void redeemOffCode(String id, String code, RedeemCallback callback) {
        callback.onFail("-1", NONE);
    }
}
