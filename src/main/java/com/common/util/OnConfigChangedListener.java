package com.common.util;

/**
 * Told when a device configuration value (e.g. orientation) changes, so open windows can resize.
 */
public interface OnConfigChangedListener {
    void onConfigChanged(int type, int value);
}
