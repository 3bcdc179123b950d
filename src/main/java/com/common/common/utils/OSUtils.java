/*
 * Detects the vendor ROM once, from vendor-specific system properties read by reflection and then
 * the build display string, and caches the result for the process.
 */
package com.common.common.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which vendor system (ROM) the phone runs, from the vendor's system properties and brand.
 */
public class OSUtils {
    public enum ROM {
        MIUI, EMUI, FLYME, COLOROS, FUNTOUCHOS, OTHER
    }

    private static ROM sRom;

    public static ROM getRomType() {
        if (sRom == null) {
            // Order decides the result when several properties are set: EMUI wins over MIUI,
            // ColorOS and Funtouch OS, and Flyme is tried last.
            if (!prop("ro.build.version.emui").isEmpty() || !prop("ro.build.hw_emui_api_level").isEmpty()) {
                sRom = ROM.EMUI;
            } else if (!prop("ro.miui.ui.version.name").isEmpty()) {
                sRom = ROM.MIUI;
            } else if (!prop("ro.build.version.opporom").isEmpty()) {
                sRom = ROM.COLOROS;
            } else if (!prop("ro.vivo.os.version").isEmpty()) {
                sRom = ROM.FUNTOUCHOS;
            } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
                sRom = ROM.FLYME;
            } else {
                sRom = ROM.OTHER;
            }
        }
        return sRom;
    }

    static String prop(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object v = get.invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
