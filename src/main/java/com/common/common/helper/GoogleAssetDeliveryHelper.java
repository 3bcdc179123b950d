package com.common.common.helper;

import com.common.route.other.GoogleAssetDownloadCallBack;

/**
 * Façade of Google Play asset delivery (asset packs). Play asset delivery is not part of this
 * build: no pack is installed, a download fails at once (error -1), sizes are 0.
 */
public class GoogleAssetDeliveryHelper {
    /**
     * The failure is reported on the calling thread before this returns; a null callback makes
     * this a no-op.
     */
    public static void downloadGoogleAsset(String moduleName, GoogleAssetDownloadCallBack callBack) {
        if (callBack != null) {
            callBack.downloadFailCallBack(moduleName, -1);
        }
    }

    /**
     * Both sizes are 0, so no download progress can be shown.
     */
    public static long getGoogleAssetDownloadSize(String moduleName) {
        return 0;
    }

    public static long getGoogleAssetTotalSize(String moduleName) {
        return 0;
    }

    public static String getGoogleAssetPath(String moduleName) {
        return "";
    }
}
