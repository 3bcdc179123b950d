package com.renralin.api.file;

import android.content.Context;

import com.renralin.api.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The house ads' images as the app ships them: zips in the assets folder {@value #ASSETS_DIR}
 * (one a language, named by position type and language suffix, e.g. ban_zh.zip), unpacked once
 * into the ad documents folder (ComZipFile.getDocumentPath).
 */
public class ComAssetsFile {
    public static final String _ZH = "_zh";
    public static final String _EN = "_en";
    static final String ASSETS_DIR = "renralin_api";
    private static Boolean zipFileExists;

    public static void setZipFileExists(Boolean exists) {
        zipFileExists = exists;
    }

    /** Unpacks the shipped zips unless that was done already (setZipFileExists(null) forces it). */
    public static synchronized void initZipFile(Context context) {
        // Only a pass that unpacked something is skipped. A pass that unpacked nothing stores
        // false, so the next call tries again.
        if (Boolean.TRUE.equals(zipFileExists)) {
            return;
        }
        boolean any = false;
        try {
            String[] names = context.getAssets().list(ASSETS_DIR);
            for (String name : names == null ? new String[0] : names) {
                if (name.endsWith(".zip")) {
                    try (InputStream in = context.getAssets().open(ASSETS_DIR + "/" + name)) {
                        // The folder is named after the zip without ".zip": ban_zh.zip goes into
                        // the folder ban_zh.
                        ComZipFile.unzip(in, ComZipFile.getDocumentPath(name.substring(0, name.length() - 4), true));
                        any = true;
                    }
                }
            }
        } catch (IOException e) {
            Logger.LogW("API", "initZipFile: " + e.getMessage());
        }
        zipFileExists = any;
    }
}
