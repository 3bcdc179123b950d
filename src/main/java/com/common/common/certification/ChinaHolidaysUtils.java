package com.common.common.certification;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the minors' limit: the configured holiday table (JSON {"year": {"M-d": type}},
 * type -1 = holiday) and the day keys under which play time is stored.
 */
public class ChinaHolidaysUtils {
    private final JSONObject holidays;

    /** An unreadable table counts as no holidays. */
    public ChinaHolidaysUtils(String holidaysJson) {
        JSONObject table;
        try {
            table = new JSONObject(holidaysJson);
        } catch (JSONException e) {
            table = new JSONObject();
        }
        holidays = table;
    }

    /** Type of the day "M-d" in the given year: -1 holiday, 0 when not listed. */
    public int getHolidaysType(String year, String monthDay) {
        JSONObject days = holidays.optJSONObject(year);
        // A missing year or day gives 0, a normal day; only listed days carry a type.
        return days == null ? 0 : days.optInt(monthDay, 0);
    }

    /** Day of week of "yyyy-M-d" as "1" (Monday) to "7" (Sunday). */
    public static String dayForWeek(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        // The single-letter M and d also accept zero-padded input; any other text throws
        // ParseException.
        c.setTime(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        // Calendar counts Sunday as 1 through Saturday as 7. Subtracting 1 makes Monday 1, and
        // Sunday's 0 becomes 7.
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return String.valueOf(day == 0 ? 7 : day);
    }

    public static String getYearMonthDayString() {
        return getYearMonthDayString(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd" of the given time in milliseconds. */
    public static String getYearMonthDayString(long timeMillis) {
        // Each call makes its own formatter, because SimpleDateFormat shares state and is not
        // thread-safe. The device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** Today as "yyyyMMdd", the date form the online-time server answers with. */
    public static String getYearMonthDayPlainString() {
        // Uses the device clock and time zone, not the server's.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
