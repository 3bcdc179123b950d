package com.common.common.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.privacy.base.PrivacyActivity;
import com.common.privacyv2.component.Constants;

/**
 * Privacy consent checks for the SDK: whether the app asks for consent at all (domestic apps with
 * the start-up privacy dialog on), whether user information may be collected (no consent asked,
 * or the privacy module's stored agree flag set), and the policy and terms pages.
 */
public class PrivacyHelper {
    private static final String TAG = "COM-PrivacyHelper";

    /** Whether the app shows the privacy consent (AppLocation 0 and ShowStartActPrivacyDlg on). */
    public static boolean isShowPrivacy(Context context) {
        // AppLocation defaults to 0 and the dialog defaults to on, so an app that sets neither
        // constant asks for consent.
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0
                && ConstantReader.getAdsContantValueBool("ShowStartActPrivacyDlg", true);
    }

    /** Whether user information may be collected; logs an error when not. */
    public static boolean allowCollectUserInfo() {
        // Only logs; the caller still receives false and decides what to do.
        boolean allow = isAllowCollectUserInfoNorLogError();
        if (!allow) {
            Logger.LogE(TAG, "user info collected before privacy consent");
        }
        return allow;
    }

    /** Same as allowCollectUserInfo, without the log. */
    public static boolean isAllowCollectUserInfoNorLogError() {
        // Passes null because isShowPrivacy ignores its context. The agree flag is read under the
        // privacy module's tag, and an unset flag counts as not agreed.
        return !isShowPrivacy(null) || SharedPreferencesUtil.getInstance()
                .getBooleanWithTag(Constants.PRIVACY_KV_BIZ_TAG, Constants.PRIVACY_ALREADY_AGREE_FLAG_KEY, false);
    }

    public static void gotoPrivacyPolicyStatic(Activity act) {
        openPage(act, "PrivacyPolicyUrl");
    }

    public static void gotoTermsServiceStatic(Activity act) {
        openPage(act, "TermsServiceUrl");
    }

    /**
     * Opens the page in PrivacyActivity: the online config's URL under the key, the app constants'
     * one as the offline URL; without an offline URL the page waits for the online config.
     */
    private static void openPage(Activity act, String key) {
        // With a null activity this only logs, and no page opens.
        if (act == null) {
            Logger.LogD(TAG, "no activity for " + key);
            return;
        }
        String offlineUrl = ConstantReader.getAdsContantValueString(key, "");
        Intent intent = new Intent(act, PrivacyActivity.class);
        intent.putExtra(PrivacyActivity.URL_KEY, OnlineConfigAgent.getConfigParams(key));
        intent.putExtra(PrivacyActivity.OFFLINE_URL_KEY, offlineUrl);
        // The page counts as the privacy page only when key matches PRIVACY_POLICY_URL_KEY
        // exactly.
        intent.putExtra(PrivacyActivity.IS_PRIVACY_PAGE_KEY, PrivacyActivity.PRIVACY_POLICY_URL_KEY.equals(key));
        // An empty offline URL switches the page to always-online mode.
        intent.putExtra(PrivacyActivity.ALWAYS_ONLINE_MODE_KEY, TextUtils.isEmpty(offlineUrl));
        act.startActivity(intent);
    }
}
