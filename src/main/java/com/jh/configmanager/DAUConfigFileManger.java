package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.AESCrypt;
import com.jh.utils.DAULogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ads configuration as the server sends it (AES under {@link #CONFIG_KEY}, Base64) and as it
 * is kept: the last accepted configuration in the app's files, read back on the next start or
 * when the server can't be reached.
 */
public class DAUConfigFileManger {
    /** Placeholder key the ads-config server encrypts its answer with. */
    public static final String CONFIG_KEY = "PLACEHOLDER_ADS_CFG_KEY";
    static final String CONFIG_FILE = "dau_adz_config.json";
    /**
     * volatile lets the double-checked lock in getInstance hand out only a fully built instance.
     */
    private static volatile DAUConfigFileManger instance;

    public static DAUConfigFileManger getInstance() {
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    /** The plain JSON of the server's answer, null when it does not decrypt. */
    public String getDecryptConfig(String response) {
        return AESCrypt.decrypt(response, CONFIG_KEY, null);
    }

    /** Keeps the configuration when it differs from the kept one; true when it was stored. */
    public synchronized boolean modifyNetConfig(Context ctx, String config) {
        // An empty config never replaces the kept one. Comparing with the kept text skips an
        // identical rewrite, and false tells the caller nothing changed. readNetConfig runs under
        // the same lock, which is allowed because Java monitors are reentrant.
        if (TextUtils.isEmpty(config) || config.equals(readNetConfig(ctx))) {
            return false;
        }
        // Both methods lock the same instance, so readNetConfig never runs while this write is in
        // progress.
        try (OutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), CONFIG_FILE))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            DAULogger.LogDForConfig("modifyNetConfig failed: " + e);
            return false;
        }
    }

    /** The kept configuration, null when there is none. */
    public synchronized String readNetConfig(Context ctx) {
        File file = new File(ctx.getFilesDir(), CONFIG_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at open; content added after that is not
            // read.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            // A read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends. If the file is shorter, only the n bytes read become the string.
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
