/*
 * Plays one video ad in its own activity and hands the outcome back to the caller. onCreate reads
 * the extras, sets the two listeners and then starts playback. The listeners only flip the clicked
 * and completed flags; the touch listener also tracks the click and opens the page. finish turns
 * those flags into the result.
 */
package com.renralin.api.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.volley.VolleySingleton;
import com.renralin.api.utils.Constant;
import com.renralin.api.utils.TrackUtils;

import java.util.Map;

/**
 * Plays a video ad full screen (InsertView.showView starts it). A tap opens the ad's page (once,
 * tracked as a click); the end of the video is reported; leaving returns the result (api_id,
 * position_type, video_click, video_complete) to the ad view's onActivityResult.
 */
public class VideoAct extends Activity {
    private boolean clicked;
    private boolean completed;
    private TrackUtils trackUtils;
    private Map<String, Object> trackMap;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty bundle stands in for missing extras, so every read below gives null or 0
        // instead of throwing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        trackMap = (Map<String, Object>) extras.getSerializable("trackMap");
        trackUtils = new TrackUtils(this, VolleySingleton.getInstance(getApplicationContext()),
                extras.getInt("apiId"), extras.getString("positionType"));
        VideoView video = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        video.setOnCompletionListener(mp -> completed = true);
        video.setOnTouchListener((v, event) -> {
            // Only the first finger lift counts: once clicked is true, later taps neither track a
            // click nor open the page again.
            if (event.getAction() == MotionEvent.ACTION_UP && !clicked) {
                clicked = true;
                trackUtils.doTrack(trackMap, Constant.TrackType.CLICK, null);
                String atu = extras.getString("urlAtu");
                if (atu != null) {
                    startActivity(new Intent(this, InAppWebViewAct.class).putExtra("url", atu));
                }
            }
            // Returning true consumes every touch, so the video view never handles a tap itself.
            return true;
        });
        String path = extras.getString("videoPath");
        if (path != null) {
            video.setVideoPath(path);
            video.start();
            // A show is tracked only when a path was given and playback was started; without a
            // path nothing plays and nothing is counted.
            trackUtils.doTrack(trackMap, Constant.TrackType.SHOW, null);
        }
    }

    /**
     * The result is set in finish, not in a later callback, so it is in place before the activity
     * closes, whether the back key or code ends it.
     */
    @Override
    public void finish() {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setResult(RESULT_OK, new Intent()
                .putExtra("api_id", extras.getInt("apiId"))
                .putExtra("position_type", extras.getString("positionType"))
                .putExtra("video_click", clicked)
                .putExtra("video_complete", completed));
        super.finish();
    }
}
