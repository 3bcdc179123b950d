/*
 * Starts the game through GameRun and sets some game info, then asks GameActHelper for feedback.
 * It builds the BaseWebViewActivity from the intent that call started and reads the URL its
 * WebView last loaded. The checks cover host, path, device id, channel, package, the device model
 * suffix, and the game info passed through unchanged. webView walks the decor view depth-first to
 * find the first WebView.
 */
package com.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.common.utils.DevicesUtils;
import com.common.game.GameActHelper;
import com.common.webview.BaseWebViewActivity;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's feedback from the started app: the feedback server's page opens in the in-app web
 * page, its URL carrying the device and app parameters and the game's info.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends GameRun {

    @Test
    public void feedbackOpensTheFeedbackPageWithDeviceParametersAndGameInfo() {
        GameRun.start();
        assertTrue(GameActHelper.isShowFeedback());

        GameActHelper.setFeedbackGameInfo("{\"level\":3}");
        GameActHelper.showFeedback();
        // Robolectric records started activities without launching them, so the page is built here
        // from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Uri url = Uri.parse(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("feedback.example", url.getHost());
        assertEquals("/FeedbackServer/feedback/new.do", url.getPath());
        assertEquals(DevicesUtils.getDeviceId(false), url.getQueryParameter("deviceid"));
        assertEquals("wdj", url.getQueryParameter("chnl"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), url.getQueryParameter("pkgid"));
        // Only the ending is checked: the value ends with a comma and Build.MODEL, whatever comes
        // before.
        assertTrue(url.getQueryParameter("devicemodel").endsWith("," + Build.MODEL));
        assertEquals("{\"level\":3}", url.getQueryParameter("gameinfo"));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The loop guard tests for ViewGroup on each pass, so a leaf that is not a WebView skips
        // the loop and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
