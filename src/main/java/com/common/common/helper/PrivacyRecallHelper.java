package com.common.common.helper;

/**
 * Façade of the privacy-recall module (lets a user withdraw consent). The module is not part of
 * this build: there is no recall entry and no recall page.
 */
public class PrivacyRecallHelper {
    /**
     * Always false; openPrivacyRecallAct below also does nothing.
     */
    public static boolean showPrivacyRecall() {
        return false;
    }

    public static void openPrivacyRecallAct() {
    }
}
