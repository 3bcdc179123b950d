/*
 * A process-wide singleton. It gathers screen size in pixels, model, maker, brand, OS release and
 * carrier name into an unmodifiable map once, in its constructor. Network questions, by contrast,
 * are answered live through ConnectivityManager on each call. The device facts reflect the moment
 * getInstance first ran, so the screen width and height follow the orientation at that time.
 */
package com.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device facts the statistics stamp on uploads (screen, model, maker, brand, OS version, carrier),
 * read once per process, and the current network state.
 */
public class SystemInformation {
    private static SystemInformation sInstance;
    private final Context mContext;
    private final Map<String, Object> mDeviceInfo;

    public static synchronized SystemInformation getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton never holds on to an
            // Activity.
            sInstance = new SystemInformation(context.getApplicationContext());
        }
        return sInstance;
    }

    private SystemInformation(Context context) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Map<String, Object> info = new HashMap<>();
        info.put("_scr_width", metrics.widthPixels);
        info.put("_scr_height", metrics.heightPixels);
        info.put("_dev_model", Build.MODEL);
        info.put("_mfr", Build.MANUFACTURER);
        info.put("_brand", Build.BRAND);
        info.put("_os_ver", Build.VERSION.RELEASE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephony == null ? null : telephony.getNetworkOperatorName();
        // A missing telephony service, a null name and an empty name all give "UNKNOWN", so the
        // key is always present.
        info.put("_carrier", carrier == null || carrier.isEmpty() ? "UNKNOWN" : carrier);
        mDeviceInfo = Collections.unmodifiableMap(info);
    }

    public Map<String, Object> getDeviceInfo() {
        return mDeviceInfo;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isOnline() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isConnected();
    }

    /** "WIFI", "MOBILE" or "NULL" (no connection). */
    public String getNetworkType() {
        NetworkInfo network = activeNetwork();
        if (network == null || !network.isConnected()) {
            return "NULL";
        }
        // Any connected network other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
        // NDConfig.isShouldFlush compares this result with "WIFI".
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
