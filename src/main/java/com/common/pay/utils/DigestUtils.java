package com.common.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of the pay module: the MD5 of bytes as lowercase hex (order signatures).
 */
public class DigestUtils {
    /**
     * Always 32 lowercase hex characters: %02x pads, so byte 0x0a gives "0a", not "a".
     */
    public static String md5DigestAsHex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
