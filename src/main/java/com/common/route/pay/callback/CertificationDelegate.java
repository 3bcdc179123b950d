package com.common.route.pay.callback;

/**
 * Outcome of the certification asked for before a payment: failed, skipped, or done.
 */
public interface CertificationDelegate {

    void onFailed(int code, String msg);

    void onSkip(int code);

    void onSuccess(boolean success);
}
