/*
 * Holds shared keys, click action codes and one mutable flag for the privacy dialog components in
 * this package. isGameApplication is rewritten by BasePrivacyProviderImpl.showPrivacy and read by
 * its age-limit and confirm-page methods.
 */
package com.common.privacyv2.component;

public class Constants {

    public static final String PRIVACY_ALERT_LAST_SHOW_TIME_KEY = "PRIVACY_ALERT_LAST_SHOW_TIME_KEY";

    /**
     * The click codes are distinct ints: 1000 to 1004, plus 999 for the age item.
     */
    public final static int CLICK_ACTION_PRIVACY = 1000;

    public final static int CLICK_ACTION_LICENSE = 1001;

    public final static int CLICK_ACTION_CONFIRM = 1002;

    public final static int CLICK_ACTION_REFUSE = 1003;

    public final static int CLICK_ACTION_QUIT = 1004;

    public final static int CLICK_ELIGIBLE_AGE = 999;

    public final static String PRIVACY_ALREADY_AGREE_FLAG_KEY = "alreadyAgreeFlag";

    public static final int PRIVACY_ALERT_FREQUENCY_CONTROL_DAY = 2;

    public static final String DBT_PRIVACY_DLG = "dbt_privacy_dlg";

    public static final String DBT_PRIVACY_AGREE = "dbt_privacy_agree";

    public static final String PRIVACY_KV_BIZ_TAG = "DBTPrivacy";

    public static final String DBT_PRIVACY_UPDATE_VERSION_KEY = "DBT_PRIVACY_UPDATE_VERSION_KEY";

    public static final String ENABLE_PRIVACY_MSG_MIX_MODE_KEY = "enable_privacy_MSG_mix_mode";

    public static boolean isGameApplication = true;
}
