package com.common.common.workmanager.init;

/**
 * The work manager's settings from init.
 */
public class Config {
    /** A debug build: worker-thread crashes are also shown as a toast. */
    public static boolean sDebug = false;
    /** Share of app runs (0-1) that sample task statistics. */
    public static float sSamplingRate = 0f;
}
