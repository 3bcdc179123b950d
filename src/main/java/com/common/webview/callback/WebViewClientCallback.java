package com.common.webview.callback;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What a {@link com.common.webview.BaseWebView} tells its page (the activity that shows it): load
 * start, end and errors, the page's title, its links, alerts and file choosers.
 */
public interface WebViewClientCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onError();

    /**
     * The callback must call handler.proceed() or handler.cancel(); until then the load waits.
     */
    void onSslError(SslErrorHandler handler);

    void updateTitle(String title);

    void overrideUrlLoading(WebView webView, String url);

    void showAlert(String content);

    /**
     * The callback must pass a result to callback, null when nothing was picked.
     */
    void showFileChooserCallback(ValueCallback<Uri[]> callback);
}
