/*
 * Runs the game's own ad views against the test server: each test builds StartAct, moves on to
 * GameAct, and clears the recorded ad requests and tracks. The view tests attach a BannerView or
 * an InsertView to the game and call load(). A delegate records events as strings, and waitFor
 * idles the main looper until those events and the server's recorded tracks match. The creative is
 * checked by its centre pixel, and a click is checked by the activity it starts and the tracking
 * it sends. The last two tests call ResponseUtil and TrackUtils directly, with no view, to pin
 * down parsing, storage order and click tracking.
 */
package com.renralin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleySingleton;
import com.common.common.UserAppEnv;
import com.common.common.store.CMStore;
import com.common.privacyv2.component.PrivacyManager;
import com.renralin.api.act.InAppWebViewAct;
import com.renralin.api.base.BaseView;
import com.renralin.api.utils.AdvDelegate;
import com.renralin.api.utils.ResponseData;
import com.renralin.api.utils.ResponseUtil;
import com.renralin.api.utils.SDKException;
import com.renralin.api.utils.SqliteHelper;
import com.renralin.api.utils.TrackUtils;
import com.renralin.api.view.BannerView;
import com.renralin.api.view.InsertView;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.StartAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.AdApiPaths;
import standin.StandInServer;

/**
 * The publisher's own ad API in the started game: banner and interstitial views ask the (stand-in)
 * ad server, show its placeholder creative, open a click in InAppWebViewAct and send the ad's
 * tracking; then the rules of parsing an answer and of tracking.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnAdApiTest {
    /**
     * GameAct is built fresh in startGame for each test, and the views are attached to it.
     */
    private Activity game;
    /**
     * Filled by the delegate's callbacks. It is read by the assertions and printed in waitFor's
     * failure message.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One server serves every test in the class. It is stopped only after all of them have run.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * GameAct is built from the intent that StartAct started after one simulated second of idling.
     * The REQUESTS and TRACKS lists are then cleared, so index 0 and each tracked() lookup refer
     * only to this test's traffic.
     */
    @Before
    public void startGame() {
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        PrivacyManager.getInstance().invalidAlert();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game = Robolectric.buildActivity(GameAct.class, shadowOf(start).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdApiPaths.REQUESTS.clear();
        AdApiPaths.TRACKS.clear();
    }

    /**
     * Clears the static references this test set: the Robolectric application, CMStore and
     * UserAppEnv.appContext. The next test then starts from its own application.
     */
    @After
    public void keepJvm() {
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void bannerShowsTheServedCreativeAndAClickOpensTheAdPage() throws Exception {
        // The adapter id 21 passed here comes back as the request's AdapterID "21".
        BannerView banner = new BannerView(game, 21, "pub-1", "loc-1", delegate());
        game.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.load();
        // Waits until the delegate has reported the banner as shown and the server has received
        // the "show" track for ad ban-1.
        waitFor(() -> events.contains("shown") && tracked("ban-1", "show"));

        Map<String, String> request = AdApiPaths.REQUESTS.get(0);
        assertEquals("ban", request.get("rqtype"));
        assertEquals("21", request.get("AdapterID"));
        assertEquals(game.getPackageName(), request.get("pk"));
        // The creative is the ImageView with id 100 inside the banner.
        ImageView image = banner.findViewById(100);
        assertCreative(0x1565C0, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Taps at (12, 7). The click track records x as "12.0", which is the float coordinate
        // turned into a string.
        tap(image, 12, 7);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(InAppWebViewAct.class.getName(), opened.getComponent().getClassName());
        // The click opens InAppWebViewAct with the ad's landing page in the "url" extra, not an
        // outside browser.
        assertTrue(opened.getStringExtra("url").endsWith("/AdsApiServer/landing.html?ad=ban-1"));
        waitFor(() -> tracked("ban-1", "click"));
        assertTrue(events.contains("clicked"));
        assertEquals("12.0", trackOf("ban-1", "click").get("x"));
    }

    @Test
    public void interstitialLoadsThenShowsOnCallAndCloses() throws Exception {
        InsertView insert = new InsertView(game, 21, "pub-1", "loc-2", delegate());
        game.addContentView(insert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        insert.load();
        // After load() the ad is loaded and its "draw" track is sent. There is still no image with
        // id 100 and no "show" track until show() is called.
        waitFor(() -> events.contains("loaded") && tracked("itst-1", "draw"));
        assertNull("an interstitial waits for show()", insert.findViewById(100));
        assertFalse(tracked("itst-1", "show"));

        // show() returns true because the ad was already loaded.
        assertTrue(insert.show());
        waitFor(() -> tracked("itst-1", "show"));
        ImageView image = insert.findViewById(100);
        assertCreative(0xE65100, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(events.contains("shown"));

        // The view with id 103 closes the ad. Closing fires onClosedAd and removes the image with
        // id 100.
        insert.findViewById(103).performClick();
        assertTrue(events.contains("closed"));
        assertNull(insert.findViewById(100));
        // the answer's second ad (H5) was kept for the next load
        assertNotNull(SqliteHelper.getInstance(game).takeAdData(21, "itst"));
    }

    @Test
    public void parseRules() throws Exception {
        // The field values are chosen to hit special cases: a countdown of "0", a width "x" that
        // is not a number, H5 data nested as a JSON string, and a Track_Show URL given twice.
        ResponseData ad = ResponseUtil.getAdvResponseData(new JSONObject("{adtype:'html', countdown:'0', w:'x',"
                + " h5data:'{\"html\":\"<p>ad</p>\"}',"
                + " action:{att:'2', atu:'https://dl.example/game.apk', download_track:[{tkt:'download_begin', tku:['a']}, {tkt:'Track_Show', tku:['old']}]},"
                + " tracking:[{tkt:'Track_Show', tku:['new']}], vDtl:{vUrl:'https://v.example/a.mp4'}}"));
        // The html field of the h5data JSON string is returned by getHtmlUrl.
        assertEquals("<p>ad</p>", ad.getHtmlUrl());
        // A countdown of "0" comes back as 5000.
        assertEquals(5000, ad.getCountDown());
        // A width that does not parse ("x") comes back as -1.
        assertEquals(-1, ad.getWidth());
        // The file name is the last path segment of the atu URL: .../game.apk gives "game.apk".
        assertEquals("game.apk", ad.getAtuFileName());
        // The action's download_track entries are merged into the same tracking map. For
        // Track_Show, the top-level tracking list "new" is kept over the action's "old".
        assertEquals(List.of("a"), ad.getTracking().get("download_begin"));
        assertEquals(List.of("new"), ad.getTracking().get("Track_Show"));
        // A vDtl.vUrl is present, and the ad counts as a video ad.
        assertTrue(ad.getIsVideoAd());
        assertEquals(3, ad.getCloseType());

        // A status other than success throws SDKException, and the answer's msg becomes the
        // exception message.
        try {
            ResponseUtil.saveResponseData("{status:'failure', msg:'no fill', adid:21, type:'ban', adsinfo:[{}]}", game);
            fail("an answer that is not a success is refused");
        } catch (SDKException e) {
            assertEquals("no fill", e.getMessage());
        }
        // Each adsinfo entry is stored under the answer's adid (7) and type. Nothing is stored
        // under 21. takeAdData hands the entries back in order, one per call, and returns null
        // once they are used up.
        ResponseUtil.saveResponseData("{status:'success', adid:7, type:'ban', adsinfo:[{title:'one'}, {title:'two'}]}", game);
        assertNull(SqliteHelper.getInstance(game).takeAdData(21, "ban"));
        assertEquals("one", new JSONObject(SqliteHelper.getInstance(game).takeAdData(7, "ban")).getString("title"));
        assertEquals("two", new JSONObject(SqliteHelper.getInstance(game).takeAdData(7, "ban")).getString("title"));
        assertNull(SqliteHelper.getInstance(game).takeAdData(7, "ban"));
    }

    @Test
    public void aClickIsTrackedOnlyOnceAfterEachShow() throws Exception {
        // Both URLs point at the test server's track path with ad=t, and e names the event, so
        // tracked("t", ...) can match them.
        String base = "https://adsapi.example:8502" + AdApiPaths.TRACK_PATH + "?ad=t&e=";
        ResponseData ad = ResponseUtil.getAdvResponseData(new JSONObject("{tracking:[{tkt:'Track_Show', tku:['" + base
                + "show']}, {tkt:'Track_Click', tku:['" + base + "click']}]}"));
        TrackUtils track = new TrackUtils(game, VolleySingleton.getInstance(game), 21, "ban");
        // A click before any show sends nothing. The show is sent, then exactly one of the two
        // clicks that follow it is sent, which gives two tracks in all.
        track.doTrack(ad, "Track_Click");
        track.doTrack(ad, "Track_Show");
        track.doTrack(ad, "Track_Click");
        track.doTrack(ad, "Track_Click");
        // After two tracks arrive, the extra 300 ms and an idle give any late third request time
        // to land before the exact count of 2 is checked.
        waitFor(() -> AdApiPaths.TRACKS.size() >= 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdApiPaths.TRACKS.size());
        assertTrue(tracked("t", "show") && tracked("t", "click"));
    }

    /**
     * Each callback that matters adds a fixed string to events. A failure adds "failed " plus the
     * info, so the reason shows up in waitFor's message.
     */
    private AdvDelegate delegate() {
        return new AdvDelegate() {
            public void onClicked(View view) {
                events.add("clicked");
            }

            public void onClosedAd(View view) {
                events.add("closed");
            }

            public void onDisplayed(View view) {
                events.add("shown");
            }

            public void onRecieveFailed(View view, String info) {
                events.add("failed " + info);
            }

            public void onSpreadPrepareClosed() {
            }

            public void onRecieveSuccess(View view) {
                events.add("loaded");
            }

            public void onCompleted(View view) {
            }
        };
    }

    /** The stand-in's one-colour creative, as decoded (RGB_565: each channel within 8). */
    private static void assertCreative(int rgb, Bitmap bitmap) {
        // Samples one pixel at the bitmap's centre.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // shift takes the values 0, 8 and 16, for blue, green and red. For 0x1565C0 the expected
        // channels are 0xC0, 0x65 and 0x15, and each sampled channel may differ by at most 8.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) <= 8);
        }
    }

    private static boolean tracked(String ad, String event) {
        return trackOf(ad, event) != null;
    }

    /**
     * Returns the first recorded track whose "ad" and "e" query values match, or null if there is
     * none.
     */
    private static Map<String, String> trackOf(String ad, String event) {
        for (Map<String, String> t : AdApiPaths.TRACKS) {
            if (ad.equals(t.get("ad")) && event.equals(t.get("e"))) {
                return t;
            }
        }
        return null;
    }

    /**
     * Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s. If done is
     * still false, the assertion fails and prints the events and tracks seen so far.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("events " + events + ", tracks " + AdApiPaths.TRACKS, done.getAsBoolean());
    }

    /**
     * A down at t and an up 50 ms later at the same point make the view treat the gesture as a
     * click at (x, y).
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
