/*
 * Drives the real-name certification window from a plain Robolectric activity. Each test opens the
 * window through the pay-limit entry and fills the name and ID fields. It then clicks next and
 * idles the main looper until the window closes, and reads the stored result from
 * CertificationManager. The second test also sets the server clock in ConfigPaths and refetches
 * the online config until OnlineConfigAgent reports that time, so the minor's play-hours check
 * runs at a chosen moment. The @After hook puts the shared clock back afterwards, and
 * outOfHoursWindowShown finds the out-of-hours dialog by its title text.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.certification.CertificationManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import standin.ConfigPaths;

/**
 * Real-name certification through the app as the manifest joins it: the pay-limit entry shows the
 * certification window, the stand-in server checks the ID, and an adult's result is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationFlowTest extends GameRun {

    /**
     * Restores the shared static clock after each test; without this, a fixed clock set by
     * serverTimeAt would carry over into later tests in the same JVM.
     */
    @After
    public void keepJvm() {
        ConfigPaths.clock = Clock.systemUTC();
    }

    @Test
    public void payLimitAsksForRealNameAndStoresAnAdult() throws Exception {
        // The window needs a live activity; setup() takes it through create, start and resume.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the dialog callback before the check starts; the test ignores the type and
        // state it receives.
        CertificationHelper.showCertificationDialog(act, (type, state) -> { });
        CertificationHelper.startCheckFromPayLimit(act);
        // Lets main-looper work posted by the check run for one simulated second, so the dialog
        // exists before it is looked up.
        idle();
        Dialog window = ShadowDialog.getLatestDialog();
        assertNotNull("certification window shown", window);
        assertTrue(window.isShowing());

        EditText name = window.findViewById(R.id.nameEditText);
        EditText id = window.findViewById(R.id.identificationEditText);
        name.setText("张三");
        id.setText("11010519491231002Y");   // checksum wrong
        // A rejected ID keeps the window open and writes the identification error text into the
        // tips view, which is compared as a plain string.
        window.findViewById(R.id.nextBTN).performClick();
        idle();
        assertEquals(act.getString(R.string.com_certification_alert_identification_error),
                ((TextView) window.findViewById(R.id.aftershiwantips)).getText().toString());

        id.setText("11010519491231002X");
        window.findViewById(R.id.nextBTN).performClick();
        // The server check answers off the main thread, so this alternates idling the looper and
        // real 50 ms sleeps for up to 100 rounds, stopping as soon as the window closes.
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        // State 0 is what an adult's certification leaves here; the next test expects 2 for a
        // minor.
        assertEquals(0, CertificationManager.getInstance().getCerttificationState());
        assertEquals("11010519491231002X", CertificationManager.getInstance().getString("Certification_ID_Identifier_Key"));
        assertFalse("certification window closed", window.isShowing());
    }

    /** A minor may play at 20:30 on a statutory holiday (a Thursday), by the server's time, but not on an ordinary Thursday. */
    @Test
    public void minorPlaysOnAHolidayEveningButNotOnAnOrdinaryWeekday() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The server time is set before the window opens, so the play-hours check that follows
        // certification uses it.
        serverTimeAt(LocalDateTime.of(2026, 10, 1, 20, 30)); // National Day
        CertificationHelper.showCertificationDialog(act, (type, state) -> { });
        CertificationHelper.startCheckFromPayLimit(act);
        idle();
        Dialog window = ShadowDialog.getLatestDialog();
        ((EditText) window.findViewById(R.id.nameEditText)).setText("李四");
        ((EditText) window.findViewById(R.id.identificationEditText)).setText("110105201201010015"); // born 2012
        window.findViewById(R.id.nextBTN).performClick();
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("certified as a minor", 2, CertificationManager.getInstance().getCerttificationState());
        assertFalse("may play on the holiday", outOfHoursWindowShown(act));

        // the next start, a week later: a new process, whose limits processor reads the server time afresh
        serverTimeAt(LocalDateTime.of(2026, 10, 8, 20, 30));
        // A new LimitUnderAgeProcessor runs the under-age check again, against the time
        // serverTimeAt has just set.
        new LimitUnderAgeProcessor().startUnderAgeLimit(act);
        idle();
        assertTrue("blocked on an ordinary Thursday", outOfHoursWindowShown(act));
    }

    /** Sets the stand-in server's clock (read in the device's zone, as the app reads it) and lets the app fetch its time. */
    private static void serverTimeAt(LocalDateTime time) throws Exception {
        // Converts the local date-time in the default zone to epoch millis, the value the fixed
        // clock returns and the value later compared with getServerTime.
        long millis = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ConfigPaths.clock = Clock.fixed(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        // Requests a fresh online config until the app's server time equals the fixed millis, at
        // most 100 tries; the assertion after the loop fails the test if that never happens.
        for (int i = 0; i < 100 && OnlineConfigAgent.getServerTime() != millis; i++) {
            OnlineConfigAgent.restartNewOnlineConfigImmediately();
            idle();
            Thread.sleep(50);
        }
        assertEquals(millis, OnlineConfigAgent.getServerTime());
    }

    private static boolean outOfHoursWindowShown(Activity act) {
        // The expected text is the resource passed through Html.fromHtml, so markup in the string
        // does not affect the comparison with the dialog's plain text.
        String text = Html.fromHtml(act.getString(R.string.com_certification_alert_underage_xianzhi_timearea)).toString();
        // Searches every dialog shown so far, not only the latest, and counts only one that is
        // still showing with the out-of-hours text in its newTitle view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.newTitle);
            if (dialog.isShowing() && message != null && text.contentEquals(message.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * idleFor advances the paused main looper's clock by one second and runs every task due by
     * then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
