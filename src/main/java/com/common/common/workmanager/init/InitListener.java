package com.common.common.workmanager.init;

import java.util.HashMap;

/**
 * The app's log and statistics for the work manager.
 */
public interface InitListener {
    /**
     * Receives the work manager's log lines; nothing is logged while no listener is set.
     */
    void printLog(String tag, String msg);

    /** Sends the sampled task statistics as an event. */
    void upload(HashMap<String, Object> params);
}
