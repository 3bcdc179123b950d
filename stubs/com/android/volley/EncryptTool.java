package com.android.volley;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the Volley fork's {@code EncryptTool}, the gateway ("APISIX") encryption: bodies are
 * AES/ECB/PKCS7-encrypted (Base64) with a random per-request key, which travels RSA-wrapped with the
 * gateway's public key in a header, beside the app id and an HMAC-SHA256 signature by the app key.
 * With no key (gateway keys not set) texts pass unchanged.
 */
public class EncryptTool {
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String appId;
    private static volatile String appKey;
    private static volatile PublicKey publicKey;

    static void init(String id, String key, String publicKeyBase64) {
        appId = id;
        appKey = key;
        PublicKey parsed = null;
        if (!TextUtils.isEmpty(publicKeyBase64)) {
            try {
                parsed = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            } catch (Exception e) {
                VolleyLog.wtf("gateway public key unreadable: %s", e);
            }
        }
        publicKey = parsed;
    }

    static boolean isReady() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && publicKey != null;
    }

    static String newRandomKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /** AES/ECB/PKCS7 (16, 24 or 32-byte key) as Base64; the text unchanged when the key is empty. */
    public static String encryptDataWithAES_ECB_PKCS7Padding(String data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /** Replaces the URL's query by {@code data=<encrypted query>}; unchanged without a query or key. */
    public static String getEncryptUrlPathFromOrigin(String url, String key) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0 || TextUtils.isEmpty(key)) {
            return url;
        }
        try {
            return url.substring(0, q + 1) + "data="
                    + URLEncoder.encode(encryptDataWithAES_ECB_PKCS7Padding(url.substring(q + 1), key), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gateway headers of a request; empty while the keys are not set. randomKey null: body not encrypted. */
    static Map<String, String> gatewayHeaders(String randomKey) {
        Map<String, String> headers = new HashMap<>();
        if (!isReady()) {
            return headers;
        }
        try {
            String timestamp = String.valueOf(System.currentTimeMillis());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes("UTF-8"), "HmacSHA256"));
            headers.put("X-Apisix-Appid", appId);
            headers.put("X-Apisix-Timestamp", timestamp);
            headers.put("X-Apisix-Sign", Base64.encodeToString(
                    mac.doFinal((appId + timestamp).getBytes("UTF-8")), Base64.NO_WRAP));
            if (randomKey != null) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, publicKey);
                headers.put("X-Apisix-Key", Base64.encodeToString(
                        rsa.doFinal(randomKey.getBytes("UTF-8")), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            throw new IllegalStateException("gateway headers failed", e);
        }
        return headers;
    }
}
