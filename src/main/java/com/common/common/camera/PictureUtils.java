package com.common.common.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.common.common.utils.FilesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scales a picked picture down for upload: at most {@value #MAX_SIDE} pixels on its longer side,
 * saved as JPEG in the app's cache folder.
 */
public class PictureUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /** The path of the scaled copy of the picture behind the URI; throws when it can't be read. */
    public static String getFilePathAfterScale(Uri uri, Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        // Doubles the sample until the longer side fits. For 4000×3000: 4000/2 = 2000, then 4000/4
        // = 1000 ≤ 1280, so the sample is 4. If the size can't be read, the sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        // The stream is opened again because the first pass consumed it.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        // The name carries a timestamp, so each call writes a new file; nothing here deletes the
        // old ones.
        File out = new File(FilesUtil.getExternalCacheDir(context), "scale_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            // Recycling runs even when writing fails, so the pixels are freed either way.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
