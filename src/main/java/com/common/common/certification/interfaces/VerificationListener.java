package com.common.common.certification.interfaces;

/**
 * 未成年实名结果回调
 */
public interface VerificationListener {

    /**
     * @param isAdult2Adult 是否是成人转成人
     * @param message 回调消息
     */
    void verificationResult(int isAdult2Adult, String message);
}
