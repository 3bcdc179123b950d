package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.certification.R;
import com.common.common.UserAppEnv;
import com.common.common.certification.CertificationManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.store.CMStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Real-name certification through the app as the manifest joins it: the pay-limit entry shows the
 * certification window, the stand-in server checks the ID, and an adult's result is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationFlowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @After
    public void keepJvm() {
        RuntimeEnvironment.application = null;
        CMStore.init(null, null);
        UserAppEnv.appContext = null;
    }

    @Test
    public void payLimitAsksForRealNameAndStoresAnAdult() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        CertificationHelper.showCertificationDialog(act, (type, state) -> { });
        CertificationHelper.startCheckFromPayLimit(act);
        idle();
        Dialog window = ShadowDialog.getLatestDialog();
        assertNotNull("certification window shown", window);
        assertTrue(window.isShowing());

        EditText name = window.findViewById(R.id.nameEditText);
        EditText id = window.findViewById(R.id.identificationEditText);
        name.setText("张三");
        id.setText("11010519491231002Y");   // checksum wrong
        window.findViewById(R.id.nextBTN).performClick();
        idle();
        assertEquals(act.getString(R.string.com_certification_alert_identification_error),
                ((TextView) window.findViewById(R.id.aftershiwantips)).getText().toString());

        id.setText("11010519491231002X");
        window.findViewById(R.id.nextBTN).performClick();
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(0, CertificationManager.getInstance().getCerttificationState());
        assertEquals("11010519491231002X", CertificationManager.getInstance().getString("Certification_ID_Identifier_Key"));
        assertFalse("certification window closed", window.isShowing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
