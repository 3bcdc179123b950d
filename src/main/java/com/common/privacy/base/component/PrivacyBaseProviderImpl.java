package com.common.privacy.base.component;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.policy.PrivacyHelper;

/**
 * Statics of the privacy base module used by the consent pages: a mark of consent for this run (set
 * when the user agrees or the page is not due; no caller in this build reads it: PrivacyHelper
 * reads the privacy module's stored flag), and the policy, terms and filing pages.
 */
public class PrivacyBaseProviderImpl {
    /**
     * volatile so a write on one thread is seen on others; it only ever becomes true within a
     * process.
     */
    private static volatile boolean tempAlreadyAgree = false;

    public static void enableTempAlreadyAgreeStatic() {
        tempAlreadyAgree = true;
    }

    public static void gotoPrivacyPolicyStatic(Activity act) {
        PrivacyHelper.gotoPrivacyPolicyStatic(act);
    }

    public static void gotoTermsServiceStatic(Activity act) {
        PrivacyHelper.gotoTermsServiceStatic(act);
    }

    public static void gotoFilingServiceStatic() {
        // Opened from the current application rather than an Activity.
        BanhaoHelper.showBanhaoActivity(UserAppHelper.curApp());
    }
}
