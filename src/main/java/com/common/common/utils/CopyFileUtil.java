/*
 * Copies a file into the shared DCIM album, either at once or after a storage-permission request
 * whose answer arrives later. copy2SystemDCIM picks the path: on Android 10 and up, or with a
 * context that is not an Activity, it copies on the calling thread. Otherwise it stores a
 * PermissionHelper in mPending, and that helper's callbacks run the copy or report a refusal. The
 * host must forward its permission results to requestPermissionsResult, which drops mPending once
 * the helper claims them. copy writes through MediaStore or a plain file, and pipe streams the
 * bytes.
 */
package com.common.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picture the game saved into the phone's album (DCIM). From Android 10 it goes through
 * MediaStore; below, the storage permission is asked for first. Result status: 0 copied, 1 the
 * copy failed (no such file, write error), 2 the permission was refused.
 */
public class CopyFileUtil {
    /**
     * The code this request reports through getPermissionsRequestCode, so the helper can pick its
     * own result out of the host's permission results.
     */
    private static final int REQUEST_CODE = 9912;
    private static final CopyFileUtil sInstance = new CopyFileUtil();
    /**
     * The permission request between copy2SystemDCIM and its result; set to null once the helper
     * has handled a result.
     */
    private PermissionHelper mPending;

    public interface CopyFileCallback {
        void onCopyFileResult(int status);
    }

    public static CopyFileUtil getInstance() {
        return sInstance;
    }

    public void copy2SystemDCIM(final Context context, final String filePath, final CopyFileCallback callback) {
        // Android 10 and up needs no storage permission for a MediaStore insert, and without an
        // Activity no dialog can be shown, so the copy runs now and reports only 0 or 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !(context instanceof Activity)) {
            callback.onCopyFileResult(copy(context, filePath));
            return;
        }
        mPending = new PermissionHelper((Activity) context, new PermissionInterface() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }

            @Override
            public int getPermissionsRequestCode() {
                return REQUEST_CODE;
            }

            @Override
            public void requestPermissionsFail() {
                callback.onCopyFileResult(2);
            }

            @Override
            public void requestPermissionsSuccess() {
                callback.onCopyFileResult(copy(context, filePath));
            }
        });
        // The callback is not called from here; it runs later from requestPermissionsFail (status
        // 2) or requestPermissionsSuccess (the copy's status).
        mPending.requestPermissions();
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper pending = mPending;
        // A result the helper does not claim (its method returns false) keeps mPending, so the
        // copy still waits for its own request code.
        if (pending != null && pending.requestPermissionsResult(requestCode, permissions, grantResults)) {
            mPending = null;
        }
    }

    private int copy(Context context, String filePath) {
        File src = new File(filePath);
        // A null context, or a path that is absent or a directory, gives status 1 before any
        // stream is opened.
        if (context == null || !src.isFile()) {
            return 1;
        }
        // The source opens before the version branch, so a read error on either path ends in the
        // catch below as status 1.
        try (InputStream in = new FileInputStream(src)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, src.getName());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                // Creates a DCIM row named after the source file; a null uri means the insert was
                // refused and gives 1.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return 1;
                }
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    pipe(in, out);
                }
            } else {
                File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), src.getName());
                // The mkdirs result is not checked; a folder that cannot be made makes
                // FileOutputStream throw, which the catch turns into 1.
                dest.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(dest)) {
                    pipe(in, out);
                }
                // Asks the media scanner to index the new file so the album shows it; the
                // MediaStore branch needs no scan because the row already exists.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
            }
            return 0;
        } catch (Exception e) {
            Logger.LogE("COM-CopyFileUtil", "copy failed: " + e.getMessage());
            return 1;
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        // Reads up to 8192 bytes at a time and stops when read returns -1 at the end of the
        // stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
