/*
 * Reads the device's OpenGL ES version from the system's configuration info and formats it as
 * major.minor text.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * The OpenGL ES version the device supports, e.g. "3.2"; "" when unknown.
 */
public class GraphicUtil {
    public static String getOpenGLESType(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion == 0) {
            return "";
        }
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16,
        // e.g. 0x00030002 gives "3.2".
        return (info.reqGlEsVersion >> 16) + "." + (info.reqGlEsVersion & 0xffff);
    }
}
