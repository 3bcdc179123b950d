package com.common.common.announcement.event;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

/** Statistics events of announcements: one ready to show, and one closed by the user. */
public class AnnouncementEventUtil {
    public static final String EVENT_READY = "announcement_ready";
    public static final String EVENT_CLOSE = "announcement_close";

    /**
     * Sends no parameters. Only the close event names the announcement id.
     */
    public static void onReady() {
        StatisticUtils.onNewEvent(EVENT_READY, new HashMap<>());
    }

    public static void onClose(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        StatisticUtils.onNewEvent(EVENT_CLOSE, params);
    }
}
