package com.common.common.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view client: as the platform's, except that a web page whose renderer dies takes
 * only its own view down (the view is destroyed), not the app.
 */
public class FixedWebViewClient extends WebViewClient {
    /**
     * Returning true tells the platform the loss is handled, so the app is not killed. The dead
     * view cannot be reused, so it is detached from its parent and destroyed.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        return true;
    }
}
