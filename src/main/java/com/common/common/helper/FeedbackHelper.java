package com.common.common.helper;

import android.content.Context;

/**
 * Façade of the user-feedback module (common_feedback). The module is not part of this build:
 * there is no feedback entry to show.
 */
public class FeedbackHelper {
    private static String sGameInfo = "";

    public static boolean isShowFeedback() {
        return false;
    }

    /** The game's info (JSON) that a feedback report would carry. */
    public static void setGameInfo(String json) {
        sGameInfo = json;
    }

    public static void showFeedback(Context context) {
    }
}
