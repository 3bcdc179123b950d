/*
 * Downloads one video ad's media into local storage and exposes the ad's play, tracking and click
 * data to the player. setVideoData and setVideoStateListener must be called before load(). load()
 * reads the URL from the data and reports to the listener once per call: directly when the URL or
 * folder is missing, otherwise from the download's response or error callback. filePath is set
 * only after a successful write.
 */
package com.renralin.api.video;

import android.content.Context;

import com.android.volley.VolleySingleton;
import com.renralin.api.gif.GifImageRequest;
import com.renralin.api.utils.FileUtils;
import com.renralin.api.utils.Logger;
import com.renralin.api.utils.ResponseData;
import com.renralin.api.utils.SDKCommonFunc;
import com.common.common.utils.TypeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video ad: load() fetches the video (vUrl) into the ad API's folder and tells the listener;
 * the getters give VideoAct what it plays, tracks and opens.
 */
public class VideoController {

    /**
     * Called with true only after the video bytes were written to the file; false covers every
     * other outcome.
     */
    public interface VideoStateListener {
        void LoadSuccess(Boolean success);
    }

    private final Context ctx;
    private ResponseData data;
    private VideoStateListener listener;
    private String filePath;

    public VideoController(Context ctx) {
        this.ctx = ctx;
    }

    public void setVideoData(ResponseData data) {
        this.data = data;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void load() {
        String url = data.getVideoVurl();
        String dir = FileUtils.getLocatDirPath();
        // isUrl only checks for a scheme separator. Either failure reports false at once, and no
        // request is queued.
        if (!SDKCommonFunc.isUrl(url) || dir == null) {
            listener.LoadSuccess(false);
            return;
        }
        // The name comes from the URL's hash in hex, so the same URL always maps to the same file
        // and overwrites it; for example, a hash of 255 gives video_ff.mp4.
        final File file = new File(dir, "video_" + Integer.toHexString(url.hashCode()) + ".mp4");
        // The response body arrives as bytes, which are written whole into the file.
        GifImageRequest request = new GifImageRequest(url, bytes -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                // The path is stored before the listener fires, so the listener can already read
                // it through getFilePath.
                filePath = file.getPath();
                listener.LoadSuccess(true);
            } catch (IOException e) {
                Logger.LogW("video", "video not saved: " + e.getMessage());
                listener.LoadSuccess(false);
            }
        }, error -> listener.LoadSuccess(false));
        VolleySingleton.getInstance(ctx.getApplicationContext()).addToRequestQueue(request);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVideoDura() {
        return data.getVideoVdura();
    }

    public HashMap<String, Object> getPgtMap() {
        // A copy is returned, and an absent map becomes an empty one, so callers can change the
        // result without touching the ad data.
        return data.getVideoPgtd() == null ? new HashMap<>() : new HashMap<>(data.getVideoPgtd());
    }

    public HashMap<String, Object> getEvtMap() {
        return data.getVideoEvt() == null ? new HashMap<>() : new HashMap<>(data.getVideoEvt());
    }

    /** The companion creative shown at the start ("start") or the end ("end"), or null. */
    private String cad(String occasion) {
        // The first entry whose occasion matches wins, and its cAdRes is returned as a string; no
        // match gives null.
        List<Map<String, Object>> cads = data.getVideoCad();
        if (cads != null) {
            for (Map<String, Object> cad : cads) {
                if (occasion.equals(cad.get("occasion"))) {
                    return TypeUtil.ObjectToStringDef(cad.get("cAdRes"), null);
                }
            }
        }
        return null;
    }

    public String getCadStartFile() {
        return cad("start");
    }

    public String getCadEndFile() {
        return cad("end");
    }

    public String getDeepLink() {
        return data.getAdDeepLink();
    }

    public ArrayList<String> getDeepLinkList() {
        return data.getAdDeepLinkList() == null ? new ArrayList<>() : new ArrayList<>(data.getAdDeepLinkList());
    }

    public int getUrlAtt() {
        // 1 is the default handed to ObjectToIntDef when the action type gives no int.
        return TypeUtil.ObjectToIntDef(data.getActionType(), 1);
    }

    public String getUrlAtu() {
        // null when the URL action map is absent; otherwise its atu entry as a string, or null.
        return data.getUrlAction() == null ? null : TypeUtil.ObjectToStringDef(data.getUrlAction().get("atu"), null);
    }

    public int getClickPosType() {
        return data.getClickPositionType();
    }

    public HashMap<String, Object> getTrackMap() {
        return data.getTracking() == null ? new HashMap<>() : new HashMap<>(data.getTracking());
    }

    public String getDlPkg() {
        return data.getDownloadPackageName();
    }

    public int getKeepTime() {
        return data.getVideoKeep();
    }
}
