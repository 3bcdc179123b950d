/*
 * Keeps the saved privacy state used by the alert flow: the agreement flag, the saved update
 * version, mix mode, the frequency-control timestamp and a dialog counter, and it reports dialog
 * events. isAllRulesPassInShowDialog combines config values, agreement, frequency control and
 * permission-update status into one decision. It also caches two flags, which isEnableShowDialog
 * and isPermissionUpdated return as false until it has run.
 */
package com.common.privacyv2.component;

import android.app.Activity;
import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.permission.PermissionAdapter;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.privacy.base.component.PrivacyBaseProviderImpl;

import java.util.HashMap;
import java.util.List;

public class PrivacyManager {

    /**
     * Volatile for the same double-checked locking as in getInstance.
     */
    private static volatile PrivacyManager instance;
    // 是否允许展示弹窗
    private boolean isEnableShowUpdateDialog = false;
    // 标记权限是否发生变化，发生变化就重新弹窗
    private boolean isUpdatedPermissionVersion = false;

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for non-game apps, so callers must handle null.
     */
    public List<String> getBanhaoInGame(Activity activity) {
        if (!Constants.isGameApplication) {
            return null;
        }
        return BanhaoHelper.getBanhaoByPrivacy(activity);
    }

    /**
     * return  隐私更新version
     *
     */
    public int getLocalPrivacyUpdateVersion() {
        // Defaults to 0 when nothing is saved, so any positive remote version counts as newer.
        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(),Constants.DBT_PRIVACY_UPDATE_VERSION_KEY,0);
    }

    public void setMixMode(Context mContext, boolean isMix) {
        SharedPreferencesUtil.getInstance().setBoolean(mContext,Constants.ENABLE_PRIVACY_MSG_MIX_MODE_KEY, isMix);
    }

    public boolean isMixMode(Context context) {
        return SharedPreferencesUtil.getInstance().getBoolean(context,Constants.ENABLE_PRIVACY_MSG_MIX_MODE_KEY, false);
    }

    /**
     * alreadyAgree flag
     *
     */
    public void invalidAlert() {
        // Sets the agreement flag to true; enablePermissionAlert writes it back to false.
        PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();
        SharedPreferencesUtil.getInstance().setBooleanWithTag(Constants.PRIVACY_KV_BIZ_TAG,
                Constants.PRIVACY_ALREADY_AGREE_FLAG_KEY, true);
    }

    /**
     * 判断当前用户是否已经处于同意协议的状态
     *
     * @return
     */
    public boolean isAlreadyAgree() {
        return SharedPreferencesUtil.getInstance().getBooleanWithTag(Constants.PRIVACY_KV_BIZ_TAG,
                Constants.PRIVACY_ALREADY_AGREE_FLAG_KEY, false);
    }

    public void saveUpdateInfo(int version) {
        // Stores the version under the key that getLocalPrivacyUpdateVersion reads.
        PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(),Constants.DBT_PRIVACY_UPDATE_VERSION_KEY, version);
    }


    /**
     * 判断是否命中所有规则：
     * 国内且开关开启，并且（未同意且不在频控期内，或权限发生升级）
     *
     * @param activity
     * @return：true:可展示权限弹框
     */
    public boolean isAllRulesPassInShowDialog(Context activity) {
        // Example: AppLocation 0, switch on, not agreed, and last reset three days ago gives true.
        // Agreed, but with a permission update, also gives true. Any non-zero AppLocation always
        // gives false. The context is cast to Activity.
        boolean controlVisable;
        int appLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        boolean isDomestic = appLocation==0?true:false;
        boolean jsShowStartActPrivacyDlgSwitch = ConstantReader.getAdsContantValueBool("ShowStartActPrivacyDlg", true);

        boolean isAgree = isAlreadyAgree();
        Logger.LogD("PrivacyProviderImpl", "是否国内：" + isDomestic + ",市场需要:" + jsShowStartActPrivacyDlgSwitch + ",用户同意:" + isAgree);
        isEnableShowUpdateDialog = isDomestic && jsShowStartActPrivacyDlgSwitch;

        if (isAgree || isAtPermissionFrequencyControl()) {
            controlVisable = false;
        } else {
            controlVisable = true;
        }
        // Evaluated on every call, even when the result is already false, so isPermissionUpdated
        // reflects the latest check.
        isUpdatedPermissionVersion = PermissionAdapter.getIsPermissionUpdated((Activity) activity);
        Logger.LogD("PrivacyProviderImpl", "权限升级：" + isUpdatedPermissionVersion + ",时间间隔判断:" + controlVisable);
        return isEnableShowUpdateDialog && (controlVisable || isUpdatedPermissionVersion);
    }

    /**
     * 距上次记录时间不足2天时处于频控期内
     */
    public boolean isAtPermissionFrequencyControl() {
        // The timestamp is stored in seconds as a string; no stored value means the user is
        // outside frequency control. Example: 1.5 days since the reset gives day 1 (true), and 2
        // days gives day 2 (false). Integer division truncates toward zero, so a clock up to a day
        // behind the saved time still gives day 0. A non-numeric stored value makes parseLong
        // throw to the caller.
        String lastHandlePermissionTime = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), Constants.PRIVACY_ALERT_LAST_SHOW_TIME_KEY, null);
        if (lastHandlePermissionTime != null) {
            long lastTime = Long.parseLong(lastHandlePermissionTime);
            long currentTime = System.currentTimeMillis() / 1000;
            long diff = currentTime - lastTime;
            // Holds seconds per hour, matching the second-based timestamps.
            int MILLIS_IN_HOUR = 3600;
            long timeAfterTravel = diff / MILLIS_IN_HOUR / 24;
            Logger.LogD("PrivacyProviderImpl", "isAtPermissionFrequencyControl diff day == " + timeAfterTravel);
            if (timeAfterTravel >= 0 && timeAfterTravel < 2) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnableShowDialog() {
        return isEnableShowUpdateDialog;
    }

    public boolean isPermissionUpdated() {
        return isUpdatedPermissionVersion;
    }

    public void resetPermissionFrequencyControlStartTime() {
        // Written in seconds, the unit isAtPermissionFrequencyControl expects.
        String second = Long.toString(System.currentTimeMillis() / 1000);
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), Constants.PRIVACY_ALERT_LAST_SHOW_TIME_KEY, second);
        Logger.LogD("PrivacyProviderImpl", "resetPermissionFrequencyControlStartTime = " + second);
    }

    public void emptyPermissionFrequencyControl() {
        // Writes null as the saved time; isAtPermissionFrequencyControl treats a null read as
        // outside the window.
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), Constants.PRIVACY_ALERT_LAST_SHOW_TIME_KEY, null);
    }

    /**
     * 弹窗事件参数统计
     * @param type  触发事件类型
     */
    public void uploadPrivacyDlgEvent(String type) {
        // Each dialog event is sent as "dbt_privacy_dlg", with the detail in its "type" entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        BaseActivityHelper.onNewEvent("dbt_privacy_dlg",map,new int[]{1});
    }
    /**
     * Reads, increments and writes back, then returns the new count; the first call returns 1.
     */
    public int updatePrivacyDialogCount() {
        int count = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count", 0);
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count", ++count);
        return count;
    }
    /**
     * Clears the agreement flag, so isAllRulesPassInShowDialog can again pass through the
     * not-agreed branch.
     */
    public void enablePermissionAlert() {
        SharedPreferencesUtil.getInstance().setBooleanWithTag(Constants.PRIVACY_KV_BIZ_TAG,
                Constants.PRIVACY_ALREADY_AGREE_FLAG_KEY, false);
    }
}
