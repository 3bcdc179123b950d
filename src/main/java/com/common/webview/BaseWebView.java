/*
 * Configures a WebView with JavaScript and DOM storage on and routes its client and chrome events
 * to one callback. Each hook reads the callback field when the event arrives, so a callback
 * registered after construction still gets later events. With none registered, the view keeps
 * WebView's default handling, and SSL errors are cancelled.
 */
package com.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.webview.callback.WebViewClientCallback;

/**
 * The SDK's web view: JavaScript and DOM storage on, and the page's events (load start and end,
 * errors of the main page, SSL errors, title, links, alerts, file choosers) handed to the
 * registered {@link WebViewClientCallback}.
 */
public class BaseWebView extends WebView {
    /**
     * Null means no listener, and each hook then takes WebView's default path.
     */
    private WebViewClientCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageFinished(url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called for errors of the main page only.
                if (callback != null) callback.onError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With a callback, the callback owns the handler and must call proceed or cancel
                // on it; without one the load is cancelled.
                if (callback != null) {
                    callback.onSslError(handler);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the link itself, so the callback
                // decides what happens; with no callback, false lets the WebView load it.
                if (callback == null) return false;
                callback.overrideUrlLoading(view, request.getUrl().toString());
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.updateTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (callback == null) return false;
                callback.showAlert(message);
                // Confirming answers the alert, so the page's script, which waits on it, goes on;
                // the callback only shows the message.
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (callback == null) return false;
                callback.showFileChooserCallback(filePathCallback);
                // True means the callback now holds filePathCallback and must pass it a result,
                // null when cancelled, before the page can open another chooser.
                return true;
            }
        });
    }

    public void registerWebViewCallBack(WebViewClientCallback callback) {
        // Replaces any earlier callback; passing null restores the default handling.
        this.callback = callback;
    }
}
