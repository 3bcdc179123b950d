package com.common.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 text encryption with Base64 text out. Any key string works: its UTF-8 bytes are
 * zero-padded to 16, 24 or 32 bytes (cut at 32). The IV string is treated the same way at 16
 * bytes; a null IV means 16 zero bytes. Decryption accepts standard and URL-safe Base64 and
 * gives null when the text does not decrypt with that key.
 */
public class AESCrypt {

    private static byte[] fit(String s, int... sizes) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int size : sizes) {
            if (b.length <= size) {
                return Arrays.copyOf(b, size);
            }
        }
        return Arrays.copyOf(b, sizes[sizes.length - 1]);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(fit(key, 16, 24, 32), "AES"),
                new IvParameterSpec(iv == null ? new byte[16] : fit(iv, 16)));
        return c;
    }

    public static String encrypt(String data, String key) {
        return encrypt(data, key, null);
    }

    public static String encrypt(String data, String key, String iv) {
        if (data == null || key == null) {
            return null;
        }
        try {
            return base64Encode(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] raw = base64Decode(data.trim().replace('-', '+').replace('_', '/'));
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
