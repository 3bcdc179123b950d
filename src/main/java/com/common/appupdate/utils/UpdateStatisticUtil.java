package com.common.appupdate.utils;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The upgrade's statistics: each step and the player's choices go to the publisher's statistics as
 * event {@value #EVENT_ID} with property "step" (and "version" where one is known).
 */
public class UpdateStatisticUtil {
    public static final String EVENT_ID = "app_upgrade";

    public static void reportCallShowUpgrade() {
        report("call_show", null);
    }

    public static void reportRequestConfigSuccess() {
        report("config_success", null);
    }

    public static void reportRequestConfigFail() {
        report("config_fail", null);
    }

    public static void reportNotHaveNewVersion() {
        report("no_new_version", null);
    }

    public static void reportHaveNewVersion() {
        report("new_version", null);
    }

    public static void reportShowDialog(String version) {
        report("dialog_show", version);
    }

    public static void reportClickUpdate(String version) {
        report("click_update", version);
    }

    public static void reportClickLater(String version) {
        report("click_later", version);
    }

    public static void reportInstallSuccess(String version) {
        report("install_success", version);
    }

    private static void report(String step, String version) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("step", step);
        if (version != null) {
            properties.put("version", version);
        }
        StatisticHelper.onNewEvent(EVENT_ID, properties, new int[]{StatisticHelper.PLATFORM_NDS});
    }
}
