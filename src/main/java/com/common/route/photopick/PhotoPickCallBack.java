package com.common.route.photopick;

/**
 * Receives the path of the picked (and possibly compressed) image; an empty path means nothing
 * was picked.
 */
public interface PhotoPickCallBack {
    /**
     * An empty path means nothing was picked, so check for it before opening the file.
     */
    void onImagePickSuccess(String filePath);
}
