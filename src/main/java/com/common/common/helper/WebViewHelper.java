package com.common.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web page for the game: in the phone's browser (the SDK's in-app browser module is not
 * part of this build).
 */
public class WebViewHelper {
    public static void showBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
