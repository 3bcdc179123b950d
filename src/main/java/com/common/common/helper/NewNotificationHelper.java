package com.common.common.helper;

import androidx.core.app.NotificationManagerCompat;

import com.common.common.UserAppHelper;

/**
 * Façade of the local-notification module. Whether notifications are on is read from the system;
 * the module that schedules delayed notifications is not part of this build, so none are set
 * or cancelled.
 */
public class NewNotificationHelper {
    public static boolean getNotifyOpenState() {
        // Reads the app-level switch in system settings; blocked channels are not reflected.
        return NotificationManagerCompat.from(UserAppHelper.curApp()).areNotificationsEnabled();
    }

    /**
     * content is dropped; nothing is scheduled or shown.
     */
    public static void showDelayNotify(String content) {
    }

    public static void cancelCurNotify(String key) {
    }
}
