/*
 * Starts the splash activity under Robolectric and reads the dialogs it shows and the activity it
 * starts next. The quit case cancels the consent dialog, then confirms the quit dialog opened over
 * it.
 */
package com.common.privacyv2.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.common.privacyv2.R;
import com.tallara.xiangqi.wdj.GameAct;
import com.tallara.xiangqi.wdj.GameRun;
import com.tallara.xiangqi.wdj.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The consent rule of the start (real GameApp, splash StartAct): a stored agreement skips the
 * page on the next start; refusing and confirming the quit stores nothing and does not start the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest extends GameRun {

    private static Activity startSplash() {
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // One second of queued and delayed main-looper work runs so the splash's dialogs or next
        // activity appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return start;
    }

    @Test
    public void storedAgreementSkipsThePageOnTheNextStart() {
        PrivacyManager.getInstance().invalidAlert();
        Activity start = startSplash();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null when no dialog was ever shown, or a dismissed one.
        assertTrue("no consent page", latest == null || !latest.isShowing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingAndQuittingStoresNothingAndEndsTheSplash() {
        Activity start = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Idling runs the work the cancel posts, which shows the quit dialog.
        consent.findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog quit = ShadowDialog.getLatestDialog();
        // A different instance proves a second dialog opened rather than the consent one being
        // reused.
        assertNotSame(consent, quit);
        assertTrue("quit confirmation shown over the page", quit.isShowing() && consent.isShowing());
        quit.findViewById(R.id.alert_notAllow).performClick();
        // The extra second lets any delayed finish run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(consent.isShowing());
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(PrivacyManager.getInstance().isAlreadyAgree());
    }
}
