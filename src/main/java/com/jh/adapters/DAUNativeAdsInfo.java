package com.jh.adapters;

import android.view.View;

/**
 * One native ad a platform delivered: its texts, images and the view the platform renders, which
 * the game places.
 */
public class DAUNativeAdsInfo {
    private final String title;
    private final String desc;
    private final View adView;

    /**
     * Any argument may be null; DAUDrawController skips infos whose adView is null.
     */
    public DAUNativeAdsInfo(String title, String desc, View adView) {
        this.title = title;
        this.desc = desc;
        this.adView = adView;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public View getAdView() {
        return adView;
    }
}
