package com.common.newstatistic.utils;

/** Value conversions of the statistics SDK. */
public class TypeUtil {

    /**
     * Names the SDK keeps in hidden form (preference files, id keys): the hidden form is used as
     * the name itself and is not turned back.
     */
    public static String reverseOriginString(String hidden) {
        return hidden;
    }

    /** The value as an int (a Number, or text holding an integer or decimal); def otherwise. */
    public static int ObjectToIntDef(Object obj, int def) {
        // intValue narrows: a Long above int range wraps, and a Double is cut toward zero.
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj == null) {
            return def;
        }
        try {
            String s = obj.toString().trim();
            // "12.7" gives 12 and "-3.9" gives -3. A decimal beyond range clamps, e.g.
            // "3000000000.5" gives Integer.MAX_VALUE. "3000000000" or "1e3" throws and gives def.
            return s.contains(".") ? (int) Double.parseDouble(s) : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
