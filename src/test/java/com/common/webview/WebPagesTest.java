/*
 * Exercises the web-page activities through their WebView shadows. The consent test waits for the
 * online config and starts StartAct. It clicks each non-URL clickable span in the consent
 * subtitle, opening the recorded next intent as a PrivacyActivity and checking its last loaded
 * URL. Confirming consent then opens GameAct, whose openUrl starts a BaseWebViewActivity with a
 * JavaScript interface. The other two tests feed errors straight to the page's WebViewClient:
 * BaseWebViewActivity hides the web view's parent and shows a try-again view that reloads, and
 * PrivacyActivity switches once to its offline URL before showing retry.
 */
package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.game.GameActHelper;
import com.common.privacy.base.PrivacyActivity;
import com.common.webview.js.BaseJsObject;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-app web pages: the consent page's links open the policy and terms pages with the online
 * config's URLs, the game's openUrl opens the web page; a failed load shows the retry view, and the
 * privacy page falls back to its offline URL once.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends GameRun {

    /** Starts the app at the consent page once the online config has come. */
    private static Activity startAtConsent() throws InterruptedException {
        // The consent links' URLs come from the online config, so StartAct is only built after the
        // launch fetch has finished.
        GameRun.await("the online config", OnlineConfigAgent::getHasFetchedNewConfigAtLaunch);
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // Idles one simulated second so the consent dialog posted during startup is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return start;
    }

    /**
     * Checks that the intent names the expected class before building that activity from it, so
     * wrong navigation fails on this assertion.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(type, intent).setup().get();
        // idle() runs only tasks that are already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static String loaded(BaseWebViewActivity page) {
        // Reads the URL from the WebView's shadow, i.e. the URL the page actually asked to load.
        return shadowOf((WebView) page.mWebView).getLastLoadedUrl();
    }

    @Test
    public void consentLinksOpenPolicyAndTermsPagesAndGameOpensWebPage() throws Exception {
        Activity start = startAtConsent();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView subTitle = consent.findViewById(com.common.privacyv2.R.id.subTitle);
        List<ClickableSpan> links = new ArrayList<>();
        // URLSpans are skipped; only the custom clickable spans for the two pages are kept, and
        // there must be exactly two.
        for (ClickableSpan span : ((Spanned) subTitle.getText()).getSpans(0, subTitle.length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) links.add(span);
        }
        assertEquals(2, links.size());

        // a tap runs the first clickable span at the tapped offset, as LinkMovementMethod does
        Spanned text = (Spanned) subTitle.getText();
        // Looking the span up again at its own start offset checks that the first clickable span
        // at that position is the link itself.
        int tapped = text.getSpanStart(links.get(0));
        text.getSpans(tapped, tapped, ClickableSpan.class)[0].onClick(subTitle);
        PrivacyActivity policy = open(PrivacyActivity.class, shadowOf(start).getNextStartedActivity());
        assertEquals("https://privacy.example/policy.html", loaded(policy));
        // The second link is clicked directly, without the offset lookup.
        links.get(1).onClick(subTitle);
        PrivacyActivity terms = open(PrivacyActivity.class, shadowOf(start).getNextStartedActivity());
        assertEquals("https://privacy.example/terms.html", loaded(terms));
        // Opening the policy and terms pages must not dismiss the consent dialog.
        assertTrue("consent page stays", consent.isShowing());

        consent.findViewById(com.common.privacyv2.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming consent makes StartAct start the game activity, which is built from that
        // intent.
        GameAct game = open(GameAct.class, shadowOf(start).getNextStartedActivity());
        // openUrl runs once GameAct exists, and the page's intent is read from GameAct's shadow,
        // not StartAct's.
        GameActHelper.openUrl("https://page.example/help.html");
        shadowOf(Looper.getMainLooper()).idle();
        BaseWebViewActivity page = open(BaseWebViewActivity.class, shadowOf(game).getNextStartedActivity());
        assertEquals("https://page.example/help.html", loaded(page));
        // The page exposes a BaseJsObject to its scripts under the name FeedBackAct.
        assertTrue(shadowOf((WebView) page.mWebView).getJavascriptInterface("FeedBackAct") instanceof BaseJsObject);
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() {
        BaseWebViewActivity page = open(BaseWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BaseWebViewActivity.class).putExtra(BaseWebViewActivity.URL_KEY, "https://page.example/a.html"));
        WebView web = page.mWebView;
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; one error is for the page URL and one for a
        // stylesheet, and afterwards the web view's container must be gone.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://page.example/a.html");
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://page.example/a.css");
        // It is the web view's parent that is hidden, not the web view itself.
        assertEquals(View.GONE, ((View) web.getParent()).getVisibility());
        TextView retry = findText(page.getWindow().getDecorView(), page.getString(com.common.common.R.string.try_again));
        assertNotNull("retry shown", retry);

        // A click on try-again must call reload on the WebView exactly once.
        retry.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A finished load makes the container visible again and removes the retry view, so
        // findText returns null.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://page.example/a.html");
        assertEquals(View.VISIBLE, ((View) web.getParent()).getVisibility());
        assertEquals(null, findText(page.getWindow().getDecorView(), page.getString(com.common.common.R.string.try_again)));
    }

    @Test
    public void privacyPageFallsBackToItsOfflineUrlOnce() {
        PrivacyActivity page = open(PrivacyActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                .putExtra(PrivacyActivity.URL_KEY, "https://privacy.example/policy.html")
                .putExtra(PrivacyActivity.OFFLINE_URL_KEY, "file:///android_asset/policy.html"));
        WebView web = page.mWebView;
        // The online URL is loaded first.
        assertEquals("https://privacy.example/policy.html", loaded(page));
        // The first failure, reported for the current URL, switches to the offline URL and shows
        // no retry view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", loaded(page));
        assertEquals("file:///android_asset/policy.html", loaded(page));
        assertEquals(null, findText(page.getWindow().getDecorView(), page.getString(com.common.common.R.string.try_again)));
        // A second failure, now on the offline URL (-1 is ERROR_UNKNOWN), has no further fallback
        // and shows the retry view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -1, "not found", loaded(page));
        assertNotNull("retry shown", findText(page.getWindow().getDecorView(), page.getString(com.common.common.R.string.try_again)));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; TextUtils.equals compares character content, so styled text also matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && TextUtils.equals(((TextView) view).getText(), text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
