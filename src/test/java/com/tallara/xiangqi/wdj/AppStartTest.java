/*
 * Runs the app from its launcher entry against the test server, which the class starts once. First
 * it waits for the online config fetched at application start. It then resolves and builds the
 * launcher activity, accepts the privacy consent dialog, and follows the intent it starts to
 * GameAct. Once the game is up, it checks that game callbacks recorded in Cocos2dxGame.CALLS
 * arrive, first a synchronous one and then the asynchronous unzip answer on the GL thread. Each
 * step is printed with the "[start]" prefix, and each screen is drawn into a PNG.
 */
package com.tallara.xiangqi.wdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.policy.PrivacyHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.game.GameActHelper;
import com.common.game.MainGameAct;
import com.common.game.UserGameHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.cocos2dx.lib.Cocos2dxGame;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

/**
 * The start command (README, "Start the app"): the app as the manifest joins it, started the way a
 * phone starts it, against the stand-in server. Prints each step and saves each screen to
 * target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Starts the server once for the class and prints the port it got.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        step("stand-in server on port " + StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @After
    public void keepJvm() {
        // Robolectric ends with Application.onTerminate (never called on a phone), where UserApp
        // exits the process; that would end the test JVM. The app-wide stores must not outlive it.
        GameRun.end();
    }

    @Test
    public void launcherActivityLeadsToTheGameScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("Application " + app.getClass().getName() + " created from the manifest");
        assertSame(app, UserApp.curApp());
        assertTrue(AppType.C_GAME_APP.equals(UserApp.getAppType()));
        // Polls up to 100 times, idling the main looper and sleeping 50 ms, until the online
        // config holds a PrivacyPolicyUrl. The assertEquals below then fails if it never arrived.
        for (int i = 0; i < 100 && TextUtils.isEmpty(OnlineConfigAgent.getConfigParams("PrivacyPolicyUrl")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String policy = OnlineConfigAgent.getConfigParams("PrivacyPolicyUrl");
        step("online config fetched from the stand-in server: PrivacyPolicyUrl=" + policy);
        assertEquals("https://privacy.example/policy.html", policy);

        // The launcher activity is found from the manifest's MAIN/LAUNCHER intent filter for this
        // package, not by naming a class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        step("LAUNCHER activity: " + launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity start = Robolectric.buildActivity(launcherClass, launch).setup().get();
        // One simulated second lets the start screen run its posted work, including showing the
        // consent dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(start, "1-start");
        // The consent page is the most recently created Dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("privacy consent page shown on first start", consent != null && consent.isShowing());
        screenshot(consent.getWindow().getDecorView(), "2-privacy");
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The group_l container holds one child per permission line. Its count must equal the
        // length of the manifest's requestedPermissions.
        int listed = ((ViewGroup) consent.findViewById(com.common.privacyv2.R.id.group_l)).getChildCount();
        step("consent page lists " + listed + " permissions with their descriptions");
        assertEquals("one line for each permission the manifest requests", requested.length, listed);
        // Nothing is started before the user agrees.
        assertNull(shadowOf(start).getNextStartedActivity());
        consent.findViewById(com.common.privacyv2.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        step("agree pressed: page closed " + !consent.isShowing() + ", consent stored " + PrivacyHelper.allowCollectUserInfo());
        assertTrue(PrivacyHelper.allowCollectUserInfo());
        // Agreeing stores the consent, and StartAct then starts its next activity, which must be
        // GameAct.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("StartAct went on (initSuccess)", next);
        step("StartAct: start tasks done, initSuccess() -> " + next.getComponent().getClassName()
                + (start.isFinishing() ? ", splash finished" : ""));
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());

        // GameAct is built from the intent StartAct started, so it gets the same extras a phone
        // would pass.
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(game, "3-game");
        assertTrue(ActManager.getInstance().getGameTemplate() instanceof MainGameAct);
        assertSame(game, ActManager.getInstance().getGameTemplate().getAct());
        step("GameAct up, game template: " + ActManager.getInstance().getGameTemplate().getClass().getName());

        // The call adds an entry with id "101" to Cocos2dxGame.CALLS, and ids() checks for it.
        boolean installed = UserGameHelper.isInstallVersion();
        step("game callback UserGameHelper.isInstallVersion() reached the game: " + ids() + " -> " + installed);
        assertTrue(ids().contains("101"));

        // An asynchronous answer: the unzip result reaches the game on the engine's GL thread.
        File zip = new File(app.getCacheDir(), "level.zip");
        // Writes a real zip with one entry, level1.txt. The unzip must then create that file under
        // dir.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("level1.txt"));
            out.write("board".getBytes());
        }
        File dir = new File(app.getFilesDir(), "levels");
        GameActHelper.unZipPathToPath(zip.getPath(), dir.getPath(), "lv");
        // The unzip answers later with id 90 and a map argument. Here code is 1 and mark echoes
        // "lv", and the answer came on the thread named "GLThread".
        Cocos2dxGame.Call unzipped = awaitCall("90");
        step("GameActHelper.unZipPathToPath -> callback 90 on " + unzipped.thread + ": " + unzipped.args);
        assertEquals("GLThread", unzipped.thread);
        assertEquals(1, ((Map<?, ?>) unzipped.args).get("code"));
        assertEquals("lv", ((Map<?, ?>) unzipped.args).get("mark"));
        assertTrue(new File(dir, "level1.txt").isFile());
        // A file that is no zip archive answers failure.
        File text = new File(app.getCacheDir(), "notes.zip");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a zip".getBytes());
        }
        // CALLS still holds the first id-90 answer. Without this clear, awaitCall("90") would
        // return that old answer at once.
        Cocos2dxGame.CALLS.clear();
        GameActHelper.unZipPathToPath(text.getPath(), new File(app.getFilesDir(), "notes").getPath(), "txt");
        assertEquals(0, ((Map<?, ?>) awaitCall("90").args).get("code"));
    }

    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
            ids.add(call.id);
        }
        return ids;
    }

    /**
     * Up to 100 rounds: idle the main looper, scan CALLS for the id, then sleep 50 ms, about 5 s
     * in all. On timeout it throws with every id recorded so far.
     */
    private static Cocos2dxGame.Call awaitCall(String id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
                if (id.equals(call.id)) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("callback " + id + " did not reach the game: " + ids());
    }

    private static void step(String s) {
        System.out.println("[start] " + s);
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /**
     * Falls back to 720×1280 when the view has not been measured and its width or height is 0. It
     * draws the view into an ARGB_8888 bitmap and writes a PNG at quality 100 under
     * target/screenshots, relative to the working directory.
     */
    private static void screenshot(View decor, String name) throws Exception {
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        step("screenshot " + file.getPath());
    }
}
