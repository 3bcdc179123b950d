package com.common.common.firebase;

/**
 * Façade of Firebase In-App Messaging. In-app messaging is not part of this build: trigger events
 * show nothing and the on/off state is not kept anywhere.
 */
public class FIAMHelper {
    /**
     * Does nothing; any event id is accepted and dropped.
     */
    public static void triggerEvent(String eventId) {
    }

    public static void setInAppMsgOpenState(boolean open) {
    }
}
