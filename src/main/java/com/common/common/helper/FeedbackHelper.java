package com.common.common.helper;

import android.content.Context;

/**
 * Façade of the user-feedback module (common_feedback). The module is not part of this build:
 * there is no feedback entry to show.
 */
public class FeedbackHelper {
    public static boolean isShowFeedback() {
        return false;
    }

    /** The game's info (JSON) a feedback report would carry; with no module there is no report. */
    public static void setGameInfo(String json) {
    }

    public static void showFeedback(Context context) {
    }
}
