/*
 * Answers connectivity questions for the app: whether the active network has a usable transport,
 * whether it is validated, whether a VPN is up, and whether a host answers a ping. The validated
 * and VPN answers come from getNetState, which fills the shared isConnected, vpnState and
 * lastCheckTimeStamp fields. isConnectByValidated and isVpnActive reuse those fields until their
 * own time windows pass. The ping helpers run only after isConnect reports a transport, either on
 * the caller's thread or on the app thread pool.
 */
package com.common.common.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;

public class NetworkManager {
    /**
     * Milliseconds for which isConnectByValidated reuses the last validated result instead of
     * querying the system again.
     */
    static final int INTERVAL_THRESHOLD = 1000;
    /**
     * Milliseconds for which isVpnActive reuses the cached VPN flag; any refresh made by
     * isConnectByValidated also resets this window, because both share lastCheckTimeStamp.
     */
    private static final int VPN_LIMIT_TIME = 10000;
    private static volatile NetworkManager mInstance = null;
    /**
     * Starts true, but the first isConnectByValidated call always refreshes it, because
     * lastCheckTimeStamp starts at 0.
     */
    private boolean isConnected = true;
    private boolean vpnState;
    private long lastCheckTimeStamp = 0L;
    private static Object lock = new Object();

    public static NetworkManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Refreshes isConnected and vpnState and stamps the time even when the query throws, so a
     * failure still postpones the next refresh and keeps the previous values.
     */
    private void getNetState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    // Treats the network as connected only when the text form of its capabilities
                    // contains the VALIDATED capability name, not when a transport merely exists.
                    isConnected = capabilities.toString().contains("VALIDATED");
                    vpnState = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                } else {
                    isConnected = false;
                    vpnState = false;
                }
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED);
                // On older systems the VPN flag comes from scanning every network, not only the
                // active one.
                vpnState = vpnStateApi21(cm);
            }
        } catch (Exception ignored) {
        }
        lastCheckTimeStamp = System.currentTimeMillis();
    }

    /**
     * Returns true as soon as any known network reports a VPN transport, and false for a null
     * manager or when no network has one.
     */
    private static boolean vpnStateApi21(ConnectivityManager connectivityManager) {
        if (connectivityManager != null) {
            for (Network netWork : connectivityManager.getAllNetworks()) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(netWork);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a transport (Wi-Fi, cellular, VPN or Ethernet) on the active network without
     * checking validation; null capabilities, no active network or any exception give false.
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    public boolean isConnect(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Within 1000 ms of the last check it returns the cached flag. For example, a call 400 ms
     * after a refresh reuses the result, while a call 1500 ms after it queries again.
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    public boolean isConnectByValidated(Context context) {
        if (System.currentTimeMillis() - lastCheckTimeStamp < INTERVAL_THRESHOLD) {
            return isConnected;
        }
        getNetState(context);
        return isConnected;
    }

    public boolean isConnectingNet(Context context) {
        return isConnect(context);
    }

    /**
     * A null callback means nothing runs. With no transport the callback gets false at once on the
     * calling thread; otherwise the ping runs on the thread pool and the callback fires there.
     */
    public void isConnectingNetAsy(final Context context, final String ip, final NetConnectCallback callback) {
        //异步线程运行
        if (callback == null) {
            return;
        }
        if (isConnectingNet(context)) {
            UserAppHelper.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(isPingConnecting(ip));
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    public boolean isConnectingNetSyc(Context context, String url) {
        //同步线程运行
        if (isConnectingNet(context)) {
            return isPingConnecting(url);
        }
        return false;
    }

    /**
     * Blocks the calling thread for up to the ping deadline, so callers on the UI thread should
     * use the asynchronous variant.
     */
    public boolean isPingConnecting(String url) {
        if (url == null || url.length() <= 0) {
            // A null or empty target is replaced by one of two fixed addresses, chosen by whether
            // the AppLocation constant equals 1.
            boolean bCN = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
            url = bCN ? "8.8.8.8" : "223.5.5.5";
        }
        // Sends one packet (-c 1) with a two-second overall deadline (-w 2); only exit status 0,
        // meaning a reply arrived, counts as reachable.
        String command = "ping -c 1 -w 2 " + url;
        Process process = null;
        boolean ret = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            process = runtime.exec(command);
            int status = process.waitFor();
            ret = status == 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so code higher up can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            runtime.gc();
        }
        return ret;
    }

    /**
     * Refreshes only when the cached state is more than 10000 ms old; otherwise returns the VPN
     * flag from the last getNetState run.
     */
    public boolean isVpnActive(Context context) {
        if (System.currentTimeMillis() - lastCheckTimeStamp > VPN_LIMIT_TIME) {
            getNetState(context);
        }
        return vpnState;
    }
}
