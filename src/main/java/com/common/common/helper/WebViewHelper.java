package com.common.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.common.webview.BaseWebViewActivity;

/**
 * Opens a web page for the game in the SDK's in-app web page.
 */
public class WebViewHelper {
    /**
     * activity must not be null; the url is passed on to BaseWebViewActivity as it is, under
     * URL_KEY.
     */
    public static void showBrowser(Activity activity, String url) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        activity.startActivity(intent);
    }
}
