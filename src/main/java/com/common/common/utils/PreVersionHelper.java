package com.common.common.utils;

import com.common.common.ConstantReader;

/**
 * Switches that keep behaviour of earlier SDK versions: whether the app uses the common app
 * info page (constant "UseAppCommonInfoPage", off by default).
 */
public class PreVersionHelper {
    public static boolean getUseAppCommonInfoPage() {
        // This is read on every call, and when absent from the constants it is false.
        return ConstantReader.getAdsContantValueBool("UseAppCommonInfoPage", false);
    }
}
