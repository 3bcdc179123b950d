/*
 * onCreate builds the web view before it reads the extra, so an activity that finishes at once for
 * a missing URL still has a view for onDestroy to destroy. onKeyDown passes every key it does not
 * use to the default handling, including back when the page has no history left, and that default
 * handling closes the activity.
 */
package com.renralin.api.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.common.webview.FixedWebViewClient;
import com.renralin.api.utils.CustomWebView;
import com.renralin.api.utils.Logger;

/** The in-app page an ad's click opens: the web page of the "url" extra; back goes back, then closes. */
public class InAppWebViewAct extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CustomWebView(this);
        // The client is set before loadUrl, so the first load already goes through it.
        webView.setWebViewClient(new FixedWebViewClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        Logger.LogD("InAppWebView", "url: " + url);
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
