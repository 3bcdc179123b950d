package com.renralin.api.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renralin.api.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The ad documents folders (one a position type and language) and the images in them. */
public class ComZipFile {

    /** The folder of the tag under the ad API's local folder; made when create is set. Null without one. */
    public static String getDocumentPath(String tag, boolean create) {
        // Without the local folder there is no document path, and unzip and image loading then do
        // nothing.
        String root = FileUtils.getLocatDirPath();
        if (root == null) {
            return null;
        }
        File dir = new File(root, tag);
        if (create) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static Bitmap getImageFromFilePath(String fileName, String dirPath) {
        if (dirPath == null) {
            return null;
        }
        File file = new File(dirPath, fileName);
        // A missing file and an image that cannot be decoded both give null.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Unpacks the zip's files (flat: each entry's last name) into the folder. */
    static void unzip(InputStream in, String dirPath) throws IOException {
        if (dirPath == null) {
            return;
        }
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (entry.isDirectory()) {
                continue;
            }
            // Entry paths are cut to their last name, so same-named entries from different folders
            // overwrite each other and the last one wins.
            File out = new File(dirPath, new File(entry.getName()).getName());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // Each read stays within the current entry; the next getNextEntry moves on to the
                // following one.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    fos.write(buffer, 0, n);
                }
            }
        }
    }
}
