/*
 * Fetches the Play install referrer string through the Install Referrer client and passes it to
 * NDStatisticsAgent. initInstallReferrer builds one client per process and starts a connection;
 * the setup callback reads the referrer only when the response is OK, forwards it, and ends the
 * connection on every path. Failures are only logged, so callers never see an error.
 */
package com.common.common.helper;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.common.common.UserAppEnv;
import com.common.common.utils.Logger;
import com.common.newstatistic.NDStatisticsAgent;

/**
 * Reads the Play install referrer once per launch (Install Referrer API) and hands it to the event
 * statistics, which report it once per install (install_reference).
 */
public class InstallReferrerHelper {
    private static final String TAG = "COM-InstallReferrerHelper";
    private static final InstallReferrerHelper instance = new InstallReferrerHelper();
    /**
     * Non-null once an init has begun; it is never cleared.
     */
    private InstallReferrerClient client;

    public static InstallReferrerHelper getInstance() {
        return instance;
    }

    private InstallReferrerHelper() {
    }

    /**
     * synchronized so two threads cannot both pass the null check and build two clients.
     */
    public synchronized void initInstallReferrer() {
        if (client != null) {
            return;
        }
        Context context = UserAppEnv.getAppMain();
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        // Assigned before startConnection, so even a call that throws leaves the guard set and
        // later calls do not retry.
        client = referrerClient;
        try {
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        Logger.LogD(TAG, "install referrer unavailable, code " + responseCode);
                        // A non-OK code ends the connection and forwards nothing; the referrer
                        // stays unread for the rest of this process.
                        referrerClient.endConnection();
                        return;
                    }
                    try {
                        ReferrerDetails details = referrerClient.getInstallReferrer();
                        NDStatisticsAgent.getInstance().updateInstallReferrer(details.getInstallReferrer());
                    } catch (Exception e) {
                        Logger.LogD(TAG, "install referrer read failed: " + e.getMessage());
                    } finally {
                        // Ends the connection whether the read and forward succeeded or threw.
                        referrerClient.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // Only logged; no reconnect is tried.
                    Logger.LogD(TAG, "install referrer service disconnected");
                }
            });
        } catch (RuntimeException e) {
            Logger.LogD(TAG, "install referrer service not reachable: " + e.getMessage());
        }
    }
}
