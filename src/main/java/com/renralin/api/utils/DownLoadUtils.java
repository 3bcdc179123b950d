/*
 * Hands one APK download to the system DownloadManager on behalf of an ad. The constructor keeps
 * the URL, the ad and its tracker, and downloadAPK queues the file and then reports the start
 * through that tracker.
 */
package com.renralin.api.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads the app a download ad promotes through the system's download manager. */
public class DownLoadUtils {
    private final Context ctx;
    private final String url;
    private final ResponseData data;
    private final TrackUtils trackUtils;

    public DownLoadUtils(Context ctx, String url, ResponseData data, TrackUtils trackUtils) {
        this.ctx = ctx;
        this.url = url;
        this.data = data;
        this.trackUtils = trackUtils;
    }

    /** Queues the download (reported as download_begin); false if the system refuses it. */
    public boolean downloadAPK() {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return false;
        }
        // The name comes from the ad's atuFileName, else from SDKCommonFunc.getUrlFileName on the
        // URL; when both give null, the fallback ad.apk is used below.
        String name = data.getAtuFileName() != null ? data.getAtuFileName() : SDKCommonFunc.getUrlFileName(url, ".apk");
        // The file is saved in the app's own external downloads folder, and its notification stays
        // visible after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, name == null ? "ad.apk" : name);
        try {
            dm.enqueue(request);
        } catch (RuntimeException e) {
            Logger.LogW("API", "download refused: " + e.getMessage());
            return false;
        }
        // The tracker is optional; a download started without one is queued but not reported.
        if (trackUtils != null) {
            trackUtils.doTrack(data, Constant.TrackType.DOWNLOAD_START);
        }
        return true;
    }
}
