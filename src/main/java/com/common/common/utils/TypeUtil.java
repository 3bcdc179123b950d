/*
 * Converts loosely typed values to String, int, long, float and boolean. Number and Boolean
 * instances are unwrapped directly, and anything else goes through its trimmed toString and a
 * parse. Any exception, including the one a null value raises, yields the default.
 */
package com.common.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient conversions of config and JSON values (String, Number, Boolean or null) to plain
 * types; the "Def" forms give the default when the value is null or does not parse.
 */
public class TypeUtil {

    public static String ObjectToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    public static String ObjectToStringDef(Object obj, String def) {
        return obj == null ? def : obj.toString();
    }

    public static int ObjectToInt(Object obj) {
        return ObjectToIntDef(obj, 0);
    }

    public static int ObjectToIntDef(Object obj, int def) {
        if (obj instanceof Number) {
            // Number.intValue narrows, so a Double 3.9 gives 3.
            return ((Number) obj).intValue();
        }
        try {
            String s = obj.toString().trim();
            // A dot sends the text through Double, e.g. " 3.7 " gives 3 and "42" gives 42, while
            // "1e3" has no dot, fails parseInt and gives def; a double beyond int range clamps to
            // Integer.MAX_VALUE or MIN_VALUE.
            return s.contains(".") ? (int) Double.parseDouble(s) : Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static long ObjectToLongDef(Object obj, long def) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        try {
            String s = obj.toString().trim();
            return s.contains(".") ? (long) Double.parseDouble(s) : Long.parseLong(s);
        } catch (Exception e) {
            return def;
        }
    }

    public static float ObjectToFloat(Object obj) {
        return ObjectToFloatDef(obj, 0f);
    }

    public static float ObjectToFloatDef(Object obj, float def) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        try {
            // Float.parseFloat also takes exponents, so "1e3" gives 1000.0 here.
            return Float.parseFloat(obj.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** true/false in any case, or a number (non-zero is true). */
    public static boolean ObjectToBooleanDef(Object obj, boolean def) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj == null) {
            return def;
        }
        String s = obj.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        try {
            // e.g. "0.0" is false, "2" is true and "yes" gives def.
            return Double.parseDouble(s) != 0;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getCurDateTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
