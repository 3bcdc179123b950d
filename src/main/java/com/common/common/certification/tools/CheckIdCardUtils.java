package com.common.common.certification.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of mainland resident ID numbers (15 digits, or 17 digits plus the ISO 7064 check
 * character) and the birth date and gender they carry.
 */
public class CheckIdCardUtils {
    /**
     * The weight of digit i is 2^(17-i) mod 11; for example, i = 0 gives 131072 mod 11 = 7.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 gives '1', 2 gives 'X', 10 gives '2'.
     */
    private static final String CHECK_CHARS = "10X98765432";

    /** True for a well-formed 15- or 18-character number with a real birth date and right check character. */
    public static boolean validateCardOnly15And18(String idCard) {
        return getBirthDate(idCard) != null;
    }

    /** Birth date of a valid number, or null when the number is not valid. */
    private static Date getBirthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        // Upper-cased so that a lowercase x check character still matches.
        String id = idCard.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18 && id.substring(0, 17).matches("\\d{17}")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a sum of 200 gives 200 % 11 = 2, so the last character must be 'X'.
            if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
                return null;
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("\\d{15}")) {
            // 15-digit numbers have no check character and a two-digit year, which is always read
            // as 19xx.
            birth = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects month 13 or day 32 instead of rolling them into the next month or
        // year.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // A birth date in the future makes the number invalid.
            return date.getTime() <= System.currentTimeMillis() ? date : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Full years of age at the given time (milliseconds; 0 or less means now); -1 for an invalid number. */
    private static int getAge(String idCard, long atMillis) {
        Date birth = getBirthDate(idCard);
        if (birth == null) {
            return -1;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        Calendar now = Calendar.getInstance();
        if (atMillis > 0) {
            now.setTimeInMillis(atMillis);
        }
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Birthday not yet reached in that year: born on day 10 of month 5, on day 9 of month 5
        // the age is one less.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    public static int getAgeByIdCard(String idCard) {
        return getAge(idCard, 0);
    }

    /** True unless the number shows an adult (18 or older) at the given time; an invalid number counts as a minor. */
    public static boolean checkIsUnderAgeByIdCard(String idCard, long serverTimeMillis) {
        int age = getAge(idCard, serverTimeMillis);
        return age < 18;
    }

    /** "M" or "F" from the sequence digit (odd = male), "N" for an invalid number. */
    public static String getGenderByIdCard(String idCard) {
        if (getBirthDate(idCard) == null) {
            return "N";
        }
        // Trimmed but not upper-cased; positions 16 and 14 are digits in any valid number.
        String id = idCard.trim();
        int digit = id.charAt(id.length() == 18 ? 16 : 14) - '0';
        return digit % 2 == 1 ? "M" : "F";
    }
}
