package com.common.privacy.base.component;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.policy.PrivacyHelper;

/**
 * Statics of the privacy base module used by the consent pages: the in-process consent (set when
 * the user agrees or the page is not due, so user information may be collected in this run), and
 * the policy, terms and filing pages.
 */
public class PrivacyBaseProviderImpl {
    private static volatile boolean tempAlreadyAgree = false;

    public static void enableTempAlreadyAgreeStatic() {
        tempAlreadyAgree = true;
    }

    public static boolean isTempAlreadyAgree() {
        return tempAlreadyAgree;
    }

    public static void gotoPrivacyPolicyStatic(Activity act) {
        PrivacyHelper.gotoPrivacyPolicyStatic(act);
    }

    public static void gotoTermsServiceStatic(Activity act) {
        PrivacyHelper.gotoTermsServiceStatic(act);
    }

    public static void gotoFilingServiceStatic() {
        BanhaoHelper.showBanhaoActivity(UserAppHelper.curApp());
    }
}
