/*
 * Runs certification through the government flow and checks the play reports it uploads. The test
 * first waits for BanhaoHelper to hold a licence code. It then certifies through the pay-limit
 * window and idles until CertificationPaths.UPLOADS gets its first report, which must carry bt 1
 * and the pi that CertificationManager stored. Pausing and stopping the activity must add a second
 * report with bt 0 and the same pi. assertReport checks the ver field, and bt and pi of the first
 * collections item.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.common.certification.R;
import com.common.common.certification.CertificationManager;
import com.common.common.helper.BanhaoHelper;
import com.common.common.helper.CertificationHelper;
import com.google.gson.JsonObject;
import com.tallara.xiangqi.wdj.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.CertificationPaths;

/**
 * With a licence number from the ops server, real-name certification takes the government flow:
 * the ID goes to newverify.do with the licence number and the player's pi comes back; play start
 * and stop are reported to dataUpload.do with that pi.
 */
@RunWith(RobolectricTestRunner.class)
public class GovernmentCertificationTest extends GameRun {

    @Test
    public void certificationGoesThroughTheGovernmentApiAndReportsPlayStartAndStop() throws Exception {
        // The government flow needs the licence code, so this waits for it for up to 100 rounds of
        // idling and 50 ms sleeps.
        for (int i = 0; i < 100 && BanhaoHelper.getBanhaoCode().isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        // The controller is kept so the same activity can later be taken through pause and stop.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        CertificationHelper.showCertificationDialog(game.get(), (type, state) -> { });
        CertificationHelper.startCheckFromPayLimit(game.get());
        idle();
        Dialog window = ShadowDialog.getLatestDialog();
        ((EditText) window.findViewById(R.id.nameEditText)).setText("张三");
        ((EditText) window.findViewById(R.id.identificationEditText)).setText("11010519491231002X");
        window.findViewById(R.id.nextBTN).performClick();
        // The first upload only comes after the ID has been verified, so its arrival marks the end
        // of certification.
        for (int i = 0; i < 100 && CertificationPaths.UPLOADS.isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(0, CertificationManager.getInstance().getCerttificationState());
        String pi = CertificationManager.getInstance().getGovernmentPi();
        // Exactly one report at this point: the play-start, with nothing earlier.
        assertEquals(1, CertificationPaths.UPLOADS.size());
        assertReport(CertificationPaths.UPLOADS.get(0), 1, pi);

        game.pause().stop();   // the app goes to the background: play stops
        // Waits for the stop report, and the assertion after it also rules out a third upload.
        for (int i = 0; i < 100 && CertificationPaths.UPLOADS.size() < 2; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(2, CertificationPaths.UPLOADS.size());
        assertReport(CertificationPaths.UPLOADS.get(1), 0, pi);
    }

    /**
     * bt is 1 for play start and 0 for stop, as the two calls pass it; only the first element of
     * collections is inspected.
     */
    private static void assertReport(JsonObject upload, int bt, String pi) {
        assertEquals("978-7-0000-0000-0", upload.get("ver").getAsString());
        JsonObject item = upload.getAsJsonArray("collections").get(0).getAsJsonObject();
        assertEquals(bt, item.get("bt").getAsInt());
        assertEquals(pi, item.get("pi").getAsString());
        // Two empty strings would also pass the pi comparison, so this makes sure a pi was really
        // returned.
        assertTrue(pi.length() > 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
