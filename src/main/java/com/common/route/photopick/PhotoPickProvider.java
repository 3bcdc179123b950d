package com.common.route.photopick;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Routed contract for picking an image from the album or the camera. An activity's result
 * launchers must be registered (in onCreate) before it picks and unregistered when it is destroyed.
 */
public interface PhotoPickProvider extends IProvider {

    /**
     * With needCompress the path given to pickBack may point at a compressed image rather than the
     * picked one.
     */
    void pickPicFromAlbum(Activity activity, boolean needCompress, PhotoPickCallBack pickBack);

    void pickPicFromCamera(Activity activity, boolean needCompress, PhotoPickCallBack pickBack);

    /**
     * Call in onCreate, before either pick method, so the result launchers already exist.
     */
    void registerPickLauncher(Activity activity);

    void unregisterPickLauncher(Activity activity);
}
