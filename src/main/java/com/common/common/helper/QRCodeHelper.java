/*
 * Encodes a string as a square QR code with zxing and turns the bit matrix into a black-and-white
 * bitmap. Create2DCode returns that bitmap with a one-module margin; getPathQRCode also writes it
 * as a PNG into the app's files directory and returns the path. Errors give null or "".
 */
package com.common.common.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.common.UserAppHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes (zxing): as a bitmap, or saved as a PNG in the app's files for the game.
 */
public class QRCodeHelper {

    public static Bitmap Create2DCode(String content, int size) {
        return create(content, size, 1);
    }

    /** Saves the QR code of content (size px, border modules of quiet zone) and returns the file's path, or "". */
    public static String getPathQRCode(String content, int size, int border) {
        Bitmap bitmap = create(content, size, border);
        if (bitmap == null) {
            return "";
        }
        // The file name comes from content's hash, so the same content overwrites one file, and
        // two contents with equal hashes share a name.
        File file = new File(UserAppHelper.curApp().getFilesDir(), "qrcode_" + Integer.toHexString(content.hashCode()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    private static Bitmap create(String content, int size, int border) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A negative border is clamped to 0 before it is passed as the margin hint.
            hints.put(EncodeHintType.MARGIN, Math.max(0, border));
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // zxing may return a matrix larger than size when the code needs more modules than
            // size pixels, so the bitmap uses the matrix's own width and height.
            int w = m.getWidth(), h = m.getHeight();
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: pixel (x, y) sits at y * w + x, so with w = 3 the pixel
                    // (2, 1) is index 5.
                    px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding failure, such as empty content or content too long for a QR code, gives
            // null, which getPathQRCode turns into "".
            return null;
        }
    }
}
