package com.renralin.api.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/** The web view of H5 ads: scripts and DOM storage on, as ad pages need them. */
public class CustomWebView extends WebView {
    /**
     * Scripts run with the page's full content; the lint suppression covers only that setting.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
