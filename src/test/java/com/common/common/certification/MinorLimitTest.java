package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.certification.tools.CheckIdCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Minors' rules: play only within the bundled hours (Fri–Sun and statutory holidays 20:00–21:00,
 * 60 minutes) by server time, and minor status from the ID's birth date at server time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // rules only: no app start needed
public class MinorLimitTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so each time falls exactly on the minute.
        c.clear();
        // Calendar months count from 0.
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    /** The limits as the app sets them up: its asset, the online parameter's strict mode, the server time. */
    private static CertificationManager limitsAt(long serverTime) {
        // The singleton is registered again, and each call restarts the control with the new
        // server time.
        CertificationManager limits = CertificationManager.getInstance().registerContext(RuntimeEnvironment.getApplication());
        // The online parameter as a JSON string; strictMode 1 applies the bundled hours.
        limits.startUnderageControl("{\"strictMode\": 1}", serverTime);
        return limits;
    }

    @Test
    public void minorsPlayOnlyInTheAllowedHours() {
        CertificationManager saturdayEvening = limitsAt(at(2026, 12, 12, 20, 30));
        assertTrue(saturdayEvening.isInPlayTimeArea());
        // Inside the hours the full 60-minute allowance applies.
        assertEquals(60, saturdayEvening.getCurrentLimitMinutes());
        // 21:00 is already outside: the end of the window is excluded.
        assertFalse(limitsAt(at(2026, 12, 12, 21, 0)).isInPlayTimeArea());
        CertificationManager wednesdayEvening = limitsAt(at(2026, 12, 9, 20, 30));
        assertFalse(wednesdayEvening.isInPlayTimeArea());
        // Outside the allowed days the allowance is 0 minutes.
        assertEquals(0, wednesdayEvening.getCurrentLimitMinutes());
        // statutory holidays count whatever the weekday: National Day 2026 and New Year 2027
        assertTrue(limitsAt(at(2026, 10, 1, 20, 30)).isInPlayTimeArea());   // a Thursday
        assertFalse(limitsAt(at(2026, 10, 8, 20, 30)).isInPlayTimeArea());  // the next Thursday
        assertTrue(limitsAt(at(2027, 1, 1, 20, 30)).isInPlayTimeArea());
    }

    @Test
    public void minorStatusComesFromTheBirthDateAtServerTime() {
        String bornJune2008 = "110105200806010013";
        // The day before the 18th birthday still counts as minor; on the birthday itself it no
        // longer does.
        assertTrue(CheckIdCardUtils.checkIsUnderAgeByIdCard(bornJune2008, at(2026, 5, 31, 12, 0)));
        assertFalse(CheckIdCardUtils.checkIsUnderAgeByIdCard(bornJune2008, at(2026, 6, 1, 12, 0)));
        assertTrue("an invalid number never counts as adult", CheckIdCardUtils.checkIsUnderAgeByIdCard("110105194912310021", 0));
    }
}
