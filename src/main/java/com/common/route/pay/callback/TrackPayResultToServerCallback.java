package com.common.route.pay.callback;

/**
 * Receives the result of reporting a delivered purchase to the server.
 */
public interface TrackPayResultToServerCallback {
    /**
     * serverStatus is passed as a String here, while the order store keeps it as an int.
     */
    void trackPayResultToServer(String orderId, String serverStatus, String cpOrderId, long time);
}
