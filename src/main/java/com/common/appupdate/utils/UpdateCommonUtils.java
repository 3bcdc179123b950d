package com.common.appupdate.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.VersionUtils;

/**
 * The version the player chose to update to is kept until a start runs that version: then the
 * install is reported once and the mark cleared.
 */
public class UpdateCommonUtils {
    private static final String TAG = "Update-UpdateCommonUtils";
    static final String TARGET_VERSION_KEY = "upgrade_target_version";

    /** The player chose to update to version. */
    public static void saveTargetVersion(String version) {
        SharedPreferencesUtil.getInstance().setString(TARGET_VERSION_KEY, version);
    }

    public static void checkIsNewVersionInstallSuccess() {
        String target = SharedPreferencesUtil.getInstance().getString(TARGET_VERSION_KEY, "");
        if (target.isEmpty()) {
            return;
        }
        String current = VersionUtils.getInstance().getVersionName(UserAppHelper.curApp());
        if (target.equals(current)) {
            Logger.LogD(TAG, "new version installed: " + current);
            UpdateStatisticUtil.reportInstallSuccess(current);
            SharedPreferencesUtil.getInstance().removeSharePrefParam(TARGET_VERSION_KEY);
        }
    }
}
