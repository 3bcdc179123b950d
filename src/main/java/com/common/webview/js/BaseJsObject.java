/*
 * Exposes four methods to page JavaScript, each marked @JavascriptInterface so scripts may call
 * it, and forwards every call unchanged to the JsObjectCallback given at construction.
 */
package com.common.webview.js;

import android.webkit.JavascriptInterface;

import com.common.webview.callback.JsObjectCallback;

/**
 * The object a web page reaches through JavaScript; each call goes to the page's callback.
 */
public class BaseJsObject {
    protected final JsObjectCallback callback;

    public BaseJsObject(JsObjectCallback callback) {
        this.callback = callback;
    }

    /**
     * Script calls arrive on a WebView background thread, not the main thread, so UI work in the
     * callback must switch threads.
     */
    @JavascriptInterface
    public void finishActivity() {
        callback.finishActivity();
    }

    @JavascriptInterface
    public void reportEvent(String eventId, String eventData) {
        callback.reportEvent(eventId, eventData);
    }

    @JavascriptInterface
    public String getAppName() {
        return callback.getAppName();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        callback.showToast(msg);
    }
}
