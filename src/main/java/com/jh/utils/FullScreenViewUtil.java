package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent view over the game while a full-screen ad shows: a touch that reaches it (the
 * platform's own ad window is not on top) closes the ad, so the game never stays blocked.
 */
public class FullScreenViewUtil {
    private final Context ctx;
    private View cover;

    public interface OnTouchCloseAdListener {
        void onTouchCloseAd();
    }

    public FullScreenViewUtil(Context ctx) {
        this.ctx = ctx;
    }

    public void addFullScreenView(final OnTouchCloseAdListener listener) {
        // A non-Activity context has no content view to cover, so nothing is added.
        if (!(ctx instanceof Activity)) {
            return;
        }
        // Replaces any earlier cover, so at most one is up.
        removeFullScreenView();
        cover = new View(ctx);
        cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger's lift closes the ad, so one tap closes it once rather than on
                // every move.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onTouchCloseAd();
                }
                // Every touch is consumed, so none passes through to the game beneath.
                return true;
            }
        });
        ((Activity) ctx).addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFullScreenView() {
        if (cover != null && cover.getParent() != null) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        cover = null;
    }
}
