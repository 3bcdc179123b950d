package com.common.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: the app's FileProvider authority and file URIs, asset text, the cache folder
 * used for temporary images, and the file path behind a picked content URI.
 */
public class FilesUtil {

    public static String getFileProviderAuthorities(Context context) {
        // Must match the authority of the FileProvider declared in the manifest.
        return context.getPackageName() + ".fileprovider";
    }

    /** A content URI through the app's FileProvider, or a file URI when none is declared. */
    public static Uri getFileUri(Context context, File file) {
        try {
            // Throws when no provider is declared or the file lies outside its configured paths;
            // both fall back to a file URI.
            return FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /** The whole asset as UTF-8 text, null when it is missing. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external cache folder, the internal one when there is none. */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getTempFile(Context context, String name) {
        return new File(getExternalCacheDir(context), name);
    }

    /**
     * The path of the file behind a URI: a file URI's own path, a media row's file, else a copy of
     * the content in the cache folder; "" when none can be had.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        // The DATA column can be missing, null or unreadable, e.g. with scoped storage; the code
        // then copies the content instead.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The timestamp keeps repeated picks of the same name from overwriting each other. A URI
        // without a last segment gives "null" in the name.
        File out = new File(getExternalCacheDir(context), "pick_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return "";
            }
            copy(in, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        // Shared by the class's stream copies; the caller closes both streams.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
