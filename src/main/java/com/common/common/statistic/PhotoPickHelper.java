package com.common.common.statistic;

import android.app.Activity;

import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;
import com.fendarel.Router;

/**
 * Façade of image picking: forwards to the PhotoPickProvider registered in Router, asking for a
 * compressed image, and does nothing when none is registered.
 */
public class PhotoPickHelper {

    private static PhotoPickProvider provider() {
        return Router.getInstance().getSingleProvider(PhotoPickProvider.class);
    }

    public static void registerPickLauncher(Activity activity) {
        PhotoPickProvider p = provider();
        if (p != null) p.registerPickLauncher(activity);
    }

    public static void unregisterPickLauncher(Activity activity) {
        PhotoPickProvider p = provider();
        if (p != null) p.unregisterPickLauncher(activity);
    }

    public static void pickPicFromAlbumWithCompress(Activity activity, PhotoPickCallBack callBack) {
        PhotoPickProvider p = provider();
        if (p != null) p.pickPicFromAlbum(activity, true, callBack);
    }

    public static void pickPicFromCameraWithCompress(Activity activity, PhotoPickCallBack callBack) {
        PhotoPickProvider p = provider();
        if (p != null) p.pickPicFromCamera(activity, true, callBack);
    }
}
