package com.common.common.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Façade of the Bluetooth module of two-phone games (constant isBluetoothGames). The module is
 * not part of this build: nothing connects, no devices or messages are found, sends fail.
 */
public class BlueToothHelper {
    public static void init(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void connectBluetooth(int mode) {
    }

    public static void createBluetoothConnect() {
    }

    public static void disconnect() {
    }

    public static void scanDevices() {
    }

    public static void scanDevicesCancle() {
    }

    /**
     * "" means no device is connected.
     */
    public static String getConnectionDevices() {
        return "";
    }

    public static String getBluetoothName() {
        return "";
    }

    /**
     * An empty array, never null, so callers can read its length without a null check.
     */
    public static byte[] getMessage(int type) {
        return new byte[0];
    }

    /**
     * Always false; the message is dropped.
     */
    public static boolean sendMessage(byte[] message) {
        return false;
    }
}
