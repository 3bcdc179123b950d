/*
 * Drives the app's upgrade dialog through UpgradeProviderImpl and GameActHelper. Each test puts an
 * upgrade task, keyed by package, into UpgradePaths.STRATEGIES and reads the outcome from the
 * shown dialog and from the codes the provider's callback reports. Each test waits until the
 * online config has been fetched at this launch. It then runs either the real start and game
 * activities or a fresh provider on a plain main activity. awaitDialog runs the main looper until
 * a dialog appears or a code arrives, so either outcome is seen without a fixed wait.
 */
package com.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.appupdate.component.UpgradeProviderImpl;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.UpgradePaths;

/**
 * The app upgrade: with an upgrade task on the stand-in's upgrade server (and the online config's
 * DoConfigSwitch on), the game's call shows the dialog once a launch and its buttons do what they
 * say; no dialog for the installed version or a test-mode task; a forced dialog has no "later" and
 * stays up.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends GameRun {
    /**
     * Key the tests store their task under in UpgradePaths.STRATEGIES: the app's own package name.
     */
    private static final String PKG = "com.tallara.xiangqi.wdj";
    /**
     * Codes handed to the provider's callback, in call order: 1 for the first call at the splash,
     * 0 when the game may go on, and nothing while a dialog holds the game.
     */
    private final List<Integer> codes = new ArrayList<>();

    @After
    public void keepJvm() {
        // Empties the task map after each test so one test's task cannot make a later test show a
        // dialog.
        UpgradePaths.STRATEGIES.clear();
    }

    /**
     * Builds the task JSON with isUpdate always true, the given version as newVersion, and the
     * control flags is_test_mode and is_force from the arguments; strategy("3.08", false, true),
     * for example, stores a forced, non-test task for PKG.
     */
    private static void strategy(String version, boolean testMode, boolean force) {
        UpgradePaths.STRATEGIES.put(PKG, JsonParser.parseString("{\"isUpdate\":true,\"newVersion\":\"" + version
                + "\",\"content\":\"新棋谱\",\"downloadUrl\":\"https://download.example/xiangqi.apk\",\"control\":{\"is_test_mode\":"
                + testMode + ",\"is_force\":" + force + "}}").getAsJsonObject());
    }

    private static void waitForConfig() throws InterruptedException {
        // Blocks through GameRun.await until OnlineConfigAgent reports a config fetched at this
        // launch; the upgrade flow is only exercised after that point.
        GameRun.await("the online config", OnlineConfigAgent::getHasFetchedNewConfigAtLaunch);
    }

    /** Polls until the upgrade dialog is up or the callback answered; returns the dialog or null. */
    private Dialog awaitDialog() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, each first running the main looper's pending work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog that has the update_now button counts, so another dialog, such
            // as the privacy consent, is not taken for the upgrade one.
            if (d != null && d.isShowing() && d.findViewById(R.id.update_now) != null) return d;
            // A code with no dialog means the provider decided against showing one, so there is no
            // point waiting longer.
            if (!codes.isEmpty()) return null;
            Thread.sleep(50);
        }
        // Neither happened within the rounds; a caller that asserts a dialog then fails on null.
        return null;
    }

    /**
     * A fresh provider as the start runs it (config loaded at the splash, its first call answered 1),
     * then asked again from the main screen (a plain activity here).
     */
    private UpgradeProvider providerOnMainScreen() throws InterruptedException {
        waitForConfig();
        // Registers a plain, fully set-up Activity as the app's main activity before the provider
        // is asked.
        UserAppHelper.getInstance().setMainAct(Robolectric.buildActivity(Activity.class).setup().get());
        UpgradeProvider provider = new UpgradeProviderImpl();
        provider.onWelcomeLoadConfig();
        // The first call, made as at the splash, must answer 1 at once without a dialog; clearing
        // the list lets the second call's code be checked on its own.
        provider.showUpgradeDialog(codes::add);
        assertEquals(List.of(1), codes);
        codes.clear();
        // The call under test; its result, a dialog or a code, is left for the caller to await.
        provider.showUpgradeDialog(codes::add);
        return provider;
    }

    @Test
    public void dialogShowsOnTheGameOnceALaunchAndLaterGoesOn() throws Exception {
        strategy("3.08", false, false);
        waitForConfig();
        // Runs the real start activity; after one second of looper time the privacy consent dialog
        // is up, and confirming it lets the splash go on.
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(com.common.privacyv2.R.id.confirmBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("splash went on while the upgrade config was on the way", GameAct.class.getName(), next.getComponent().getClassName());
        GameAct game = Robolectric.buildActivity(GameAct.class, next).setup().get();

        // Asks for the dialog through fromGlThread, the way the game's own calls arrive.
        fromGlThread(GameActHelper::showUpdateDalogStatic);
        Dialog dialog = awaitDialog();
        assertNotNull("upgrade dialog shown", dialog);
        // A task that is not forced keeps the later button visible, and clicking it dismisses the
        // dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_later).getVisibility());
        dialog.findViewById(R.id.update_later).performClick();
        assertFalse(dialog.isShowing());

        // A second request in the same launch shows nothing new: the latest dialog is still the
        // one that was dismissed.
        fromGlThread(GameActHelper::showUpdateDalogStatic);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("shown once a launch", dialog, ShadowDialog.getLatestDialog());
        // Pressing later started no activity from the game.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void updateOpensTheDownloadAndRecordsTheVersion() throws Exception {
        strategy("3.08", false, false);
        providerOnMainScreen();
        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        // The callback stays silent while the dialog is up; a code comes only when a button is
        // pressed.
        assertTrue("callback waits for the dialog", codes.isEmpty());
        dialog.findViewById(R.id.update_now).performClick();
        // Update starts a view intent on the application for the task's download URL.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.example/xiangqi.apk", view.getDataString());
        assertFalse(dialog.isShowing());
        // After that the game is told to go on with 0, and the task's version is saved under
        // upgrade_target_version.
        assertEquals(List.of(0), codes);
        assertEquals("3.08", SharedPreferencesUtil.getInstance().getString("upgrade_target_version", ""));
    }

    @Test
    public void noDialogForTheInstalledVersionOrATestModeTask() throws Exception {
        // A task whose version equals the installed version gives no dialog and answers 0 at once.
        strategy("3.07", false, false);
        providerOnMainScreen();
        assertNull(awaitDialog());
        assertEquals(List.of(0), codes);

        // Cleared so the second case's code is checked on its own.
        codes.clear();
        strategy("3.08", true, false);
        providerOnMainScreen();
        assertNull("test-mode task while logs are off", awaitDialog());
        assertEquals(List.of(0), codes);
    }

    @Test
    public void forcedDialogHasNoLaterAndStaysUp() throws Exception {
        strategy("3.08", false, true);
        UpgradeProvider provider = providerOnMainScreen();
        Dialog dialog = awaitDialog();
        assertNotNull(dialog);
        // A forced task hides the later button and makes the dialog not cancelable.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.update_now).performClick();
        // Even after update is pressed, a forced dialog stays up.
        assertTrue(dialog.isShowing());
        // Asking again brings no second dialog and no code, so the game stays held.
        provider.showUpgradeDialog(codes::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("no second dialog", dialog, ShadowDialog.getLatestDialog());
        assertTrue("the game does not go on", codes.isEmpty());
    }
}
