/*
 * Supplies helpers for the app's publication number and for request encryption. getBanhaoCode
 * reads the number once, strips spaces and the ISBN prefix, caches it in a static field, and ends
 * the app if the result holds anything other than digits and hyphens. getDecryptConfig
 * AES-decrypts an online config string unless it already looks like plain text. getUrl and
 * getEncryptData pack request parameters into an apiVer value and an ENCODE_DATA value produced by
 * EasyEncrypt.
 */
package com.common.util;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserAppHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CertificationUtil {
    private static final String TAG = "COM-CertificationUtil";

    /**
     * Filled on the first getBanhaoCode call. Once it is non-null, later calls return it without
     * reading or validating again, so an empty result stays cached as "".
     */
    private static String mBanHaoCode;

    public static String getBanhaoCode() {
        if (mBanHaoCode == null) {
            mBanHaoCode = BanhaoHelper.getBanhaoCode().replace(" ", "").replace("ISBN", "");// 去除空格及ISBN前缀
            if (TextUtils.isEmpty(mBanHaoCode)) {
                return "";
            }

            // For a malformed number, the toast shows and the exit is scheduled 1000 ms later on
            // the calling thread's Looper, which new Handler() requires. The bad code is still
            // cached and returned in the meantime.
            if (!isBanhaoMatch(mBanHaoCode)) {
                Toast.makeText(UserAppHelper.curApp(), "检测出版号，但格式有误，应用即将退出", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserAppHelper.getInstance().doAppExit();
                    }
                }, 1000);
            }
            Logger.LogD(TAG, "当前版号为：" + mBanHaoCode);
        }
        return mBanHaoCode;
    }

    public static String getDecryptConfig(String config) {
        // A config containing "appId" counts as already plain and is returned as is; any other
        // non-empty value is decrypted. If decryption throws, the original string comes back
        // unchanged, and null or empty input is returned as given.
        if (!TextUtils.isEmpty(config) && !config.contains("appId")) {
            // 解密在线参数AES key
            String key = "YOUR_AES_KEY";
            try {
                config = AESCrypt.decrypt(config, key, null);
            } catch (Exception e) {
                Logger.LogD("getDecryptConfig e : " + e.getMessage());
                e.printStackTrace();
            }
        }
        return config;
    }

    private static boolean isBanhaoMatch(String code) {
        // The whole string must be one or more digits or hyphens: "978-7-5537" passes and "978-7X"
        // fails.
        return code.matches("^[0-9\\-]+$");
    }

    public static String getUrl(String baseUrl, String apiVer, HashMap<String, Object> params) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        String finalUrl = null;
        // Null or empty params give null, not the bare base URL.
        if (params == null || params.isEmpty()) {
            return null;
        }
        url.append("?");
        url.append("apiVer");
        url.append("=");
        url.append(apiVer);
        url.append("&");
        url.append("ENCODE_DATA");
        url.append("=");
        // HashMap iteration order is unspecified, so the field order inside the encrypted string
        // can vary.
        Iterator<Map.Entry<String, Object>> i = params.entrySet().iterator();
        StringBuilder forString = new StringBuilder();
        while (i.hasNext()) {
            Map.Entry<String, Object> entry = i.next();
            // Only String values are URL-encoded; other values use their toString. For example,
            // {"q":"a b","n":3} becomes the plain text "q=a+b&n=3" (order may differ) before
            // encryption.
            if (entry.getValue() instanceof String) {
                forString.append(entry.getKey());
                forString.append('=');
                forString.append(urlEncode((String) entry.getValue()));
            } else {
                forString.append(entry.getKey());
                forString.append('=');
                forString.append(entry.getValue());
            }
            if (i.hasNext()) {
                forString.append('&');
            } else {
                // finalUrl is set only on the last entry, so the whole joined query string is
                // encrypted once and appended after "ENCODE_DATA=".
                finalUrl = url.toString() + EncryptUtil.EasyEncrypt(forString.toString());
            }
        }
        return finalUrl;
    }

    private static String urlEncode(String url) {
        try {
            if (url == null)
                return "";
            // UTF-8 is a required charset on every Java platform, so the fallback to the raw
            // string is not expected to run.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }

    public static Map<String, String> getEncryptData(String apiVer, String encryptStr){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("apiVer", apiVer);
        // Uses the same two keys as getUrl but returns a map, and the caller's already-joined
        // string is encrypted as given.
        hashMap.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(encryptStr));
        return hashMap;
    }
}
