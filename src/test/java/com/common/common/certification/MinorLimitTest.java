package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.certification.tools.CheckIdCardUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileReader;
import java.io.Reader;
import java.util.Calendar;

/**
 * Minors' rules: play only within the bundled hours (Fri–Sun 20:00–21:00, 60 minutes) by server
 * time, and minor status from the ID's birth date at server time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // rules only: no app start needed
public class MinorLimitTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static TimeLimitUtils limitsAt(long serverTime) throws Exception {
        try (Reader in = new FileReader("src/main/assets/CertificationLimitation.json")) {
            UnderageLimitControlBean config = new Gson().fromJson(in, UnderageLimitControlBean.class);
            config.setStrictMode(1);   // judged by server time, as the online parameter turns on
            return new TimeLimitUtils(config, new ChinaHolidaysUtils(config.getTimeControl().getHoliday().data()), serverTime);
        }
    }

    @Test
    public void minorsPlayOnlyInTheAllowedHours() throws Exception {
        TimeLimitUtils saturdayEvening = limitsAt(at(2026, 12, 12, 20, 30));
        assertTrue(saturdayEvening.isInTimeArea());
        assertEquals(3600, saturdayEvening.getCurrentLimitTime());
        assertFalse(limitsAt(at(2026, 12, 12, 21, 0)).isInTimeArea());
        TimeLimitUtils wednesdayEvening = limitsAt(at(2026, 12, 9, 20, 30));
        assertFalse(wednesdayEvening.isInTimeArea());
        assertEquals(0, wednesdayEvening.getCurrentLimitTime());
    }

    @Test
    public void minorStatusComesFromTheBirthDateAtServerTime() {
        String bornJune2008 = "110105200806010013";
        assertTrue(CheckIdCardUtils.checkIsUnderAgeByIdCard(bornJune2008, at(2026, 5, 31, 12, 0)));
        assertFalse(CheckIdCardUtils.checkIsUnderAgeByIdCard(bornJune2008, at(2026, 6, 1, 12, 0)));
        assertTrue("an invalid number never counts as adult", CheckIdCardUtils.checkIsUnderAgeByIdCard("110105194912310021", 0));
    }
}
