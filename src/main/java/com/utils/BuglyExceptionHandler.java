/*
 * Reports JavaScript runtime errors to Bugly at most once per distinct message for the life of the
 * process. Each message is hashed with MD5 into an upper-case hex string that serves as a key in a
 * static set. A repeated key only logs a debug line, while a new key is stored, logged and posted
 * as a caught exception. Any failure while hashing or posting is itself posted instead of the
 * message.
 */
package com.utils;

import android.text.TextUtils;
import android.util.Log;

import com.common.common.statistic.BuglyHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class BuglyExceptionHandler {

    private static final String TAG = "BuglyExceptionHandler";

    /**
     * Holds the hashes of messages already posted; it is only added to, so it grows with each
     * distinct error until the process ends.
     */
    private static Set<String> msgMd5HashSet = new HashSet<>();

    //JS异常上报信息
    public static void postJSException(String error) {

        if (TextUtils.isEmpty(error)) return;

        try {
            // Hashing keeps the set's entries at a fixed 32 characters, however long the error
            // text is.
            String md5Str = stringToMD5(error);//使用md5来判断是否是相同错误

            //本次启动中该错误信息是否已经发送过；是：不再重复发送；否：将错误信息添加到set集合中
            if (msgMd5HashSet.contains(md5Str)) {
                Log.d(TAG, "该错误信息本次启动已发送过，不再重复发送！");
            } else {
                msgMd5HashSet.add(md5Str);
                Log.e("jsruntime", error);
                BuglyHelper.postCatchedException(new Throwable(error));
            }
        } catch (Exception ex) {
            // This also catches the RuntimeException thrown when the MD5 algorithm is unavailable,
            // so that case is reported rather than propagated.
            BuglyHelper.postCatchedException(ex);
        }
    }

    private static String stringToMD5(String str) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset, so the same text always yields the same
            // digest on one device.
            hash = MessageDigest.getInstance("md5").digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有这个md5算法！");
        }
        if (hash == null) return "";

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Each byte is masked to 0..255 and written as two upper-case hex digits, e.g. byte -1
            // becomes FF, so a 16-byte digest yields 32 characters.
            hex.append(String.format("%02X", new Integer(b & 0xff)));
        }
        return hex.toString();
    }
}
