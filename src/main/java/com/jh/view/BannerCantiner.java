package com.jh.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** The view a banner adapter puts its banner in; it notes where the banner was last touched. */
public class BannerCantiner extends RelativeLayout {
    private float bannerX;
    private float bannerY;

    public BannerCantiner(Context context) {
        super(context);
    }

    /**
     * Records only the down point and returns the parent's answer, so children still get every
     * touch; the saved coordinates are relative to this view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            bannerX = ev.getX();
            bannerY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public float getBanner_X() {
        return bannerX;
    }

    public float getBanner_Y() {
        return bannerY;
    }
}
