package com.android.volley;

import android.util.Log;

import java.util.Locale;

/** Stands in for Volley's {@code VolleyLog}: logs under the tag "Volley". */
public class VolleyLog {
    public static void wtf(String format, Object... args) {
        // Logs at error level, unlike Volley, which logs this through Log.wtf.
        Log.e("Volley", String.format(Locale.US, format, args));
    }
}
