package com.common.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Request-parameter encryption (all through AESCrypt, output made URL-safe so it can sit in a
 * query string) and MD5.
 * EasyEncrypt: AES under EASY_KEY. DynamicEncrypt: a fresh 16-character key, then the data in
 * AES under that key, the key first. getGeneralDecryptConfig: AES decrypt under the caller's key.
 */
public class EncryptUtil {
    /** Placeholder key of the ENCODE_DATA fields; the servers decrypt with the same key. */
    public static final String EASY_KEY = "PLACEHOLDER_EASY_KEY";
    public static final int DYNAMIC_KEY_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String urlSafe(String base64) {
        // Only '+' and '/' are swapped for '-' and '_'; '=' padding stays. Null from AESCrypt
        // passes through.
        return base64 == null ? null : base64.replace('+', '-').replace('/', '_');
    }

    public static String EasyEncrypt(String data) {
        return urlSafe(AESCrypt.encrypt(data, EASY_KEY));
    }

    public static String DynamicEncrypt(String data) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < DYNAMIC_KEY_LENGTH; i++) {
            // Each character is one hex digit 0-f, so the key is 16 characters, e.g. "3fa0...".
            // The receiver splits it off as the first 16 characters.
            key.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        String enc = urlSafe(AESCrypt.encrypt(data, key.toString()));
        // The plain key goes first, ahead of the encrypted text.
        return enc == null ? null : key + enc;
    }

    public static String getGeneralDecryptConfig(String key, String content) {
        return AESCrypt.decrypt(content, key, null);
    }

    /** Lower-case hex MD5 of the UTF-8 text, "" for null. */
    public static String getMD5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking stops a negative byte being sign-extended: byte -1 gives "ff". %02x pads
                // 5 to "05", so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
