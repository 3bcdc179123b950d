/*
 * Both entry points open a stream, either an asset through the app context or a file path, and
 * hand it to unZip. unZip checks the stream's first bytes, writes each entry under the output
 * folder (creating folders as needed) and returns the folder's absolute path. Any I/O or runtime
 * failure, including a refused entry, reaches the caller as an UnZipException naming the source.
 */
package com.common.common.zipfile;

import android.content.Context;

import com.common.common.UserAppEnv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive from the app's assets ("@assets/&lt;path&gt;") or from a file into a folder,
 * and gives that folder's path. Entries that would land outside the folder are refused.
 */
public class ZipUtils {
    public static final String ASSETS_PREFIX = "@assets/";

    public static String unZipAssetsFile(String srcZip, String outputDirPath) throws UnZipException {
        Context ctx = UserAppEnv.getAppMain();
        // Without the prefix the name is used as an asset path as it stands, so "res/a.zip" and
        // "@assets/res/a.zip" open the same asset.
        String path = srcZip.startsWith(ASSETS_PREFIX) ? srcZip.substring(ASSETS_PREFIX.length()) : srcZip;
        try (InputStream in = ctx.getAssets().open(path)) {
            return unZip(in, outputDirPath);
        } catch (IOException | RuntimeException e) {
            throw new UnZipException("unzip " + srcZip + " failed", e);
        }
    }

    public static String unZipCacheFile(String srcZip, String outputDirPath) throws UnZipException {
        try (InputStream in = new FileInputStream(srcZip)) {
            return unZip(in, outputDirPath);
        } catch (IOException | RuntimeException e) {
            throw new UnZipException("unzip " + srcZip + " failed", e);
        }
    }

    private static String unZip(InputStream src, String outputDirPath) throws IOException {
        File outDir = new File(outputDirPath);
        // The trailing separator makes the later prefix check exact: with folder /data/x, an entry
        // "../xy/f" resolves to /data/xy/f, which does not start with "/data/x/" and is refused.
        String root = outDir.getCanonicalPath() + File.separator;
        byte[] buf = new byte[8192];
        // An archive starts with an entry ("PK\3\4") or, when empty, its end record ("PK\5\6").
        src = new BufferedInputStream(src);
        // Reset undoes the four-byte peek, so ZipInputStream still reads the archive from its
        // first byte; a stream shorter than four bytes is refused.
        src.mark(4);
        int n0 = src.read(buf, 0, 4);
        src.reset();
        if (n0 < 4 || buf[0] != 'P' || buf[1] != 'K' || !(buf[2] == 3 && buf[3] == 4 || buf[2] == 5 && buf[3] == 6)) {
            throw new IOException("not a zip archive");
        }
        try (ZipInputStream zin = new ZipInputStream(src)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File f = new File(outDir, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + e.getName());
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Creates the folders of a file whose directory has no entry of its own; an
                // existing file of the same name is overwritten.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    for (int n; (n = zin.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
        return outDir.getAbsolutePath();
    }
}
