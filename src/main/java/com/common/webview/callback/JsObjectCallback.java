package com.common.webview.callback;

/**
 * What a web page may ask of the app through {@link com.common.webview.js.BaseJsObject}.
 */
public interface JsObjectCallback {
    /**
     * These run on the WebView's JavaScript thread, so UI work must be posted to the main thread.
     */
    void finishActivity();

    void reportEvent(String eventId, String eventData);

    String getAppName();

    void showToast(String msg);
}
