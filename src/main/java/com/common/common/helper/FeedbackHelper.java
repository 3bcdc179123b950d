package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.feedback.utils.FeedbackUrlUtils;
import com.common.webview.BaseWebViewActivity;

/**
 * Façade of the user-feedback module (common_feedback): the feedback server's page, opened in the
 * in-app web page at {@link FeedbackUrlUtils#getUrl} (the device and app parameters), with the
 * game's info (JSON, from {@link #setGameInfo}) as the parameter "gameinfo".
 */
public class FeedbackHelper {
    /**
     * Null until setGameInfo is called; null or empty sends no gameinfo parameter.
     */
    private static String sGameInfo;

    /** True when the in-app web page is there to open the feedback page. */
    public static boolean isShowFeedback() {
        Context ctx = UserAppHelper.curApp();
        // resolveActivity only checks that the manifest declares the page; nothing is started
        // here.
        return new Intent(ctx, BaseWebViewActivity.class).resolveActivity(ctx.getPackageManager()) != null;
    }

    public static void setGameInfo(String json) {
        sGameInfo = json;
    }

    public static void showFeedback(Context context) {
        String url = FeedbackUrlUtils.getUrl(context, null);
        if (!TextUtils.isEmpty(sGameInfo)) {
            // Appended with "&", so the URL from getUrl must already carry a query; Uri.encode
            // escapes the JSON's quotes, braces and "&".
            url += "&gameinfo=" + Uri.encode(sGameInfo);
        }
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        // Starting an activity from a non-Activity context, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
