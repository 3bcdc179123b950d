/*
 * The connection checks read the ConnectivityManager's active network through activeNetwork, which
 * turns a missing service or any exception into null, so callers get an offline answer rather than
 * an error. sendDataByClient builds two URLs and hands each one to post. post makes one blocking
 * HTTP POST and reports any failure, a non-2xx status included, as an IOException, which sends the
 * report on to the backup address.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.common.common.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

/** Network helpers of the SDK: connection state and type, and the plain report client. */
public class NetUtil {
    private static final String TAG = "NetUtil";
    /**
     * Used for both connecting and reading, so each address tried can wait up to 10 seconds at
     * each of those two steps.
     */
    private static final int TIMEOUT_MS = 10000;

    /** Whether the active network is connected. */
    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Type of the active network: "WIFI", "2G", "3G", "4G", "5G", "NONE" when offline, else "UNKNOWN". */
    public static String checkNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Types other than Wi-Fi and mobile, such as Ethernet, end here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // Each mobile subtype maps to a generation. For example, NETWORK_TYPE_HSPAP gives "3G",
        // and an unlisted subtype such as NETWORK_TYPE_UNKNOWN gives "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts the form-encoded params to http://domain:port/ on the calling thread; when that fails,
     * to the backup IP address on the same port. Failures are only logged.
     */
    public static void sendDataByClient(String params, String domain, String ip, int port) {
        // This blocks the calling thread. Only an IOException leads to the backup attempt, so a
        // runtime exception, such as Android's error for network use on the main thread, escapes
        // to the caller.
        try {
            post("http://" + domain + ":" + port + "/", params);
        } catch (IOException e) {
            Logger.LogD(TAG, "report to " + domain + " failed, trying the backup address: " + e);
            try {
                post("http://" + ip + ":" + port + "/", params);
            } catch (IOException e2) {
                Logger.LogD(TAG, "report to the backup address failed: " + e2);
            }
        }
    }

    private static void post(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.route(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The output stream is closed before the status is read, which finishes the request
            // body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Any status outside 200-299, for example 404 or 500, becomes an IOException, so the
            // caller falls back to the IP address.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            // This runs after both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
