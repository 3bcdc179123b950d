/*
 * Static helpers for the online-config code: AES encryption with a fixed key and IV, files in the
 * app's private storage, and debug logging under two tags. encodeData and decodeData are a pair.
 * encodeData puts the key from UserAppHelper.getUmengAppKey() in front of the ciphertext, and
 * decodeData decrypts only data that starts with that key. Anything else passes through decodeData
 * unchanged, so stored values can be plain or encoded.
 */
package com.common.common.onlineconfig.framework;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 工具类
 */
class OCUtils {

    /**
     * 加解密向量
     */
    public static final String IV_PASSWORD = "0000000000000000";

    /**
     * 加解密密钥
     */
    private static final String PASSWORD = "AES_KEY_16_BYTES";

    /**
     * 调试日志标记
     */
    private static final String TAG = "COM-NewOnlineParams";

    /**
     * 对游戏父aty暴露线上参数回调调试TAG
     */
    private static final String TAG_GAME = "COM-NewOnlineParams" + "_gameCallback";


    /**
     * 以友盟AppKey开头的数据去掉前缀后解密，否则原样返回
     */
    public static String decodeData(String data) {
        // Example: with key "K", "K"+cipher has its first 1 character removed and the rest
        // decrypted, while "abc" comes back as it was; null or empty data is also returned
        // unchanged.
        String umengAppKey = UserAppHelper.getUmengAppKey();
        if (!TextUtils.isEmpty(data) && data.startsWith(umengAppKey)) {
            return AESCrypt.decrypt(data.substring(umengAppKey.length()), PASSWORD, IV_PASSWORD);
        }
        return data;
    }

    /**
     * 数据解密
     */
    public static String decrypt(String data) {
        // Unlike decodeData, this checks for no prefix, so the caller must pass bare ciphertext
        // with the app key already removed.
        return AESCrypt.decrypt(data, PASSWORD, IV_PASSWORD);
    }


    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }

    /**
     * 数据加密，并加上友盟AppKey前缀
     */
    public static String encodeData(String data) {
        // The result has the prefix form that decodeData recognises, so decodeData(encodeData(x))
        // goes through the decrypt branch.
        return UserAppHelper.getUmengAppKey() + AESCrypt.encrypt(data, PASSWORD, IV_PASSWORD);
    }


    /**
     * 判断文件是否存在
     */
    public static boolean isFileExisted(Context context, String fileName) {
        // getFilesDir() is the directory used by openFileInput and openFileOutput, so this checks
        // the same file that readFile and writeContentToFile use.
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * 打印日志
     */
    public static void print(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * 对游戏父aty暴露线上参数回调调试
     */
    public static void printGame(String msg) {
        Logger.LogD(TAG_GAME, msg);
    }

    /**
     * 读文件
     */
    public static String readFile(Context mContext, String fileName) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fin = null;
        try {
            fin = mContext.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            // Lines are appended without their terminators, so multi-line content comes back
            // joined into one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On any IOException, including a missing file, the method returns whatever was read
            // so far, which may be an empty string; it never returns null.
            e.printStackTrace();
        } finally {
            // Closing the FileInputStream releases the file; the reader wrappers are not closed
            // separately.
            if (fin != null) {
                //关闭资源
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 检测并创建文件，写入内容，覆盖形式
     */
    public static void writeContentToFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces existing content instead of appending.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            // Any failure deletes the file, so readFile and isFileExisted don't later see partly
            // written content.
            deleteFile(context, fileName);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
