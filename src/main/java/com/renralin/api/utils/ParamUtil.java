/*
 * Holds the request parameters in one shared instance. initParams fills the fields from the
 * application context, and the getters only read them, so a request built before initParams runs
 * sends the starting values. Screen width and height are the exception: they are read from the
 * given context on every call.
 */
package com.renralin.api.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.webkit.WebSettings;

import com.common.common.UserAppHelper;

/**
 * The app and device values sent with each ad request (RequestUtil), read once in initParams. The
 * identifiers the platform no longer hands to apps (IMEI, IMSI, ICCID, SIM, MAC, Wi-Fi, phone
 * number) are sent empty; the advertising ids are the SDK's own.
 */
public class ParamUtil {
    private static final ParamUtil INSTANCE = new ParamUtil();

    /**
     * The empty-string starting values mean that a request built too early sends blanks, never
     * nulls.
     */
    private String pkg = "", name = "", channel = "", ua = "", net = "", androidId = "", uuid = "", oaid = "";
    private int version;
    private float density;
    private int orientation;
    /**
     * Starts at 1, so the device type has a value before initParams runs.
     */
    private int deviceType = 1;

    public static ParamUtil getInstance() {
        return INSTANCE;
    }

    public void initParams(Context context) {
        Context app = context.getApplicationContext();
        pkg = app.getPackageName();
        name = UserAppHelper.getAppName(app);
        version = UserAppHelper.getVersionCode(app);
        channel = UserAppHelper.getAppChannelStatic();
        androidId = UserAppHelper.getAndroidId();
        uuid = UserAppHelper.getUUID();
        oaid = com.common.common.utils.DevicesUtils.getOAID();
        density = app.getResources().getDisplayMetrics().density;
        // Density and orientation are captured once here; a later rotation is not seen until
        // initParams runs again.
        orientation = app.getResources().getConfiguration().orientation;
        deviceType = app.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
        try {
            // If the WebView user agent cannot be read, the http.agent system property is used
            // instead, or empty text when that property is not set.
            ua = WebSettings.getDefaultUserAgent(app);
        } catch (RuntimeException e) {
            ua = System.getProperty("http.agent", "");
        }
        net = networkType(app);
    }

    private static String networkType(Context context) {
        // Only the active network is checked. A missing connectivity service, no active network or
        // no capabilities all give "none". When a network reports both Wi-Fi and cellular, Wi-Fi
        // wins, and any other transport gives "other".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "mobile" : "other";
    }

    public String getAppPackageName() {
        return pkg;
    }

    public String getAppName() {
        return name;
    }

    public int getAppVersion() {
        return version;
    }

    public String getGoogleADSID() {
        return "";
    }

    public String getNumber() {
        return "";
    }

    public String getAppChannel() {
        return channel;
    }

    /** 1 phone, 2 tablet (smallest width of 600 dp or more). */
    public int getDeviceType() {
        return deviceType;
    }

    /** 0: other (the operator is not read). */
    public int getDeviceOperators() {
        return 0;
    }

    public String getDeviceIMEI() {
        return "";
    }

    public String getDeviceIMSI() {
        return "";
    }

    public String getDeviceUUID() {
        return uuid;
    }

    public String getDeviceOAID() {
        return oaid;
    }

    public String getDeviceSIM() {
        return "";
    }

    public String getDeviceUA() {
        return ua;
    }

    public String getDeviceNetWork() {
        return net;
    }

    public String getMac() {
        return "";
    }

    public int getRssi() {
        return 0;
    }

    public String getBssid() {
        return "";
    }

    public String getSsid() {
        return "";
    }

    public float getDeviceDensity() {
        return density;
    }

    /**
     * Read on each call from the given context, so unlike the cached values it follows rotation
     * and that context's own resources.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "1" landscape, "0" portrait. */
    public String getOrientation() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
    }

    public String getAndroidID() {
        return androidId;
    }

    public String getICCID() {
        return "";
    }
}
