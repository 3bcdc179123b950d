package com.common.route.pay.callback;

/**
 * Receives the result of reporting a platform payment to the server.
 */
public interface TrackPlatPayResultToServerCallback {
    /**
     * serverStatus is passed as a String here, while the order store keeps it as an int.
     */
    void trackPlatPayResultToServer(String orderId, String serverStatus, String statusMsg, String platOrderNum, long time, String extra);
}
