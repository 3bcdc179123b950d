/*
 * Builds and shows the privacy consent pages and turns their click codes into saved state,
 * analytics events and delegate callbacks. showPrivacyAlertWindow builds a plain or custom-title
 * agreement page through createPrivacyAlert. enterConfirmPage shows a countdown page, but only for
 * game apps before any agreement page has been shown. Both store the context and delegate on the
 * one shared instance, and each page's click listener routes back through
 * handleAgreePrivacyAlertClick or handleCountDownAlertClick, which read those fields.
 * isPrivacyUpdate records a newer update version, which an agree click on a custom-title page then
 * saves.
 */
package com.common.privacyv2.component;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.permission.PermissionAdapter;
import com.common.common.permission.PermissionConfigTool;
import com.common.common.permission.Permissions;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.privacy.base.component.PrivacyBaseProviderImpl;
import com.common.privacyv2.ui.customAlert.AgreePrivacyPage;
import com.common.privacyv2.ui.customAlert.BaseAlertWindow;
import com.common.privacyv2.ui.customAlert.CommonPrivacyPage;
import com.common.privacyv2.ui.customAlert.CountDownPrivacyPage;
import com.common.privacyv2.ui.customAlert.CustomTitlePrivacyPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Privacy Alert Dialog View Processor
 */
public class PrivacyAlertProcessor {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile PrivacyAlertProcessor instance;
    // Current Privacy Alert Show View
    private CommonPrivacyPage mAlertView;

    /**
     * Set by isPrivacyUpdate when it finds a newer version, kept by createPrivacyAlert, and saved
     * by an agree click on a custom-title page.
     */
    private int updateVersion; // Privacy update version
    /**
     * Receives onComplete codes: 1 on agree, 0 on quit, 12 when the countdown page is closed, and
     * 13 when the countdown page is not shown.
     */
    private PrivacyDelegate mDelegate;
    /**
     * Assigned in showPrivacyAlertWindow and enterConfirmPage, and is cast to Activity in the
     * click handlers, so it must be an Activity before any click arrives.
     */
    private Context context;
    /**
     * Use to mark whether It have shown the privacy Dialog wnidow
     */
    private boolean isAlertDialog = false;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private PrivacyAlertProcessor() {
    }

    /**
     * Checks without the lock first, so only the first calls synchronize; the second check inside
     * the lock stops two threads from each creating an instance.
     */
    public static PrivacyAlertProcessor getInstance() {
        if (instance == null) {
            synchronized (PrivacyAlertProcessor.class) {
                if (instance == null) {
                    instance = new PrivacyAlertProcessor();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true only for 1002 (agree) and 1004 (exit), which per the listener contract closes
     * the page. The link and age codes return false, so the page stays open. When update is true,
     * each event name gets an "update_" prefix so update dialogs are counted apart from first-time
     * dialogs.
     */
    private boolean handleAgreePrivacyAlertClick(int event, boolean update) {
        Logger.LogD("ClickActionType", event + "");
        switch (event) {
            case 1000:
                // go privacy
                PrivacyBaseProviderImpl.gotoPrivacyPolicyStatic((Activity) context);
                // The policy link falls through to the final return false, so the consent page
                // stays up after the user opens the policy.
                PrivacyManager.getInstance().uploadPrivacyDlgEvent(update ? "update_goPrivacy" : "goPrivacy");
                break;
            case 1001:
                // go license
                PrivacyBaseProviderImpl.gotoTermsServiceStatic((Activity) context);
                PrivacyManager.getInstance().uploadPrivacyDlgEvent(update ? "update_goLicense" : "goLicense");
                break;
            case 1002:
                // agree
                PrivacyManager.getInstance().invalidAlert();

                // Saving the version here matters: getLocalPrivacyUpdateVersion reads the same
                // key, so isPrivacyUpdate stops reporting this version once it is agreed to.
                if (update) {
                    // Disable Mix mode
                    PrivacyManager.getInstance().setMixMode(context, false);
                    PrivacyManager.getInstance().saveUpdateInfo(updateVersion);
                }
                BaseActivityHelper.onNewEvent("dbt_privacy_agree");
                // reset alert time
                PrivacyManager.getInstance().resetPermissionFrequencyControlStartTime();

                // The agree path also restarts the frequency-control clock first, so
                // isAtPermissionFrequencyControl treats the next two days as inside the window.
                PrivacyManager.getInstance().uploadPrivacyDlgEvent(update ? "update_confirm" : "confirm");
                // callback onAgree
                if (mDelegate != null) {
                    // Code 1 tells the delegate the user agreed; the flag was already saved by
                    // invalidAlert above.
                    mDelegate.onComplete(1,"");
                }
                // True Close the View
                return true;
            case 1004:
                // exit
                PrivacyManager.getInstance().uploadPrivacyDlgEvent(update ? "update_quit" : "quit");
                if (mDelegate != null) {
                    // Code 0 reports quitting. No agreement flag is written, so isAlreadyAgree
                    // stays false.
                    mDelegate.onComplete(0,"");
                }

                // True Close the View
                return true;
            // Shows the age alert on top and returns false, so the consent page stays open
            // underneath.
            case 999:
                EligibleAgeHelper.showEligibleAgeAlert((Activity) context);
                return false;
            default:
                return false;
        }
        // Reached only after the 1000 and 1001 breaks.
        return false;
    }

    /**
     * Only 1002 closes the countdown page, and the delegate gets code 12. Code 999 opens the age
     * alert and keeps the page open. Any other code is ignored and returns false.
     */
    private boolean handleCountDownAlertClick(int action) {
        switch (action) {
            case 1002:
                // close by Click  display_close
                // Call back
                if (mDelegate != null) {
                    mDelegate.onComplete(12,"");
                    // Cleared so no later click on this page can call back into the old delegate.
                    // The next enterConfirmPage or showPrivacyAlertWindow call sets a new one.
                    mDelegate = null;
                }
                PrivacyManager.getInstance().uploadPrivacyDlgEvent("dbt_privacy_dlg");
                return true;
            case 999:
                // Click to Show Eligiable Age Alert
                EligibleAgeHelper.showEligibleAgeAlert((Activity) context);
                break;
        }
        return false;
    }

    /**
     * Clicks on this plain page are handled as a first-time dialog (update false), so agreeing
     * does not touch mix mode or the saved update version.
     */
    private AgreePrivacyPage createAgreePrivacyPage(int style, List<String> platformPermissions, List<AgreePrivacyPage.PermissionListBean> permissionDisplayList) {
        AgreePrivacyPage agreePage = new AgreePrivacyPage(context, style, platformPermissions, permissionDisplayList, new BaseAlertWindow.ItemClickListener() {
            /**
             * itemClick callback
             * @param action : Click event
             * @param index
             * @return : true : close alert; false:not close and event callback . other not true, close event callback
             */
            @Override
            public boolean itemClick(int index, int action) {
                return handleAgreePrivacyAlertClick(action, false);
            }

            @Override
            public void viewDismiss() {
            }
        });
        return agreePage;
    }

    /**
     * Clicks on a custom-title page are handled as an update dialog (update true), so agreeing
     * turns off mix mode and saves updateVersion.
     */
    private AgreePrivacyPage createCustomPrivacyPage(String customTitle, int style, List<String> platformPermissions, List<AgreePrivacyPage.PermissionListBean> permissionDisplayList) {
        AgreePrivacyPage customTitlePage = new CustomTitlePrivacyPage(context, style, customTitle, platformPermissions, permissionDisplayList, new BaseAlertWindow.ItemClickListener() {
            /**
             * itemClick callback
             * @param action : Click event
             * @param index
             * @return : true : close alert; false:not close and event callback . other not true, close event callback
             */
            @Override
            public boolean itemClick(int index, int action) {
                return handleAgreePrivacyAlertClick(action, true);
            }

            @Override
            public void viewDismiss() {
            }
        });
        return customTitlePage;
    }

    /**
     * Local permissions come first, then cached ones not already present, so the display order
     * follows that merge. Each permission becomes one row from its description map. Rows are
     * de-duplicated by the "identifier" entry, not by permission name. For example, two
     * permissions whose maps share one identifier give a single row, taken from the first of them.
     */
    public List<AgreePrivacyPage.PermissionListBean> getUpdatePermissionsBeanList(Activity activity) {

        /**
         * 启动页面权限列表，展示在权限说明弹窗中:
         * 6.0及以上系统取更新的权限，否则取全部权限；再合并缓存的已添加权限集
         */
        final List<AgreePrivacyPage.PermissionListBean> permissionBeans = new ArrayList<>();
        List<String> localPermissions = new ArrayList<>();
        String[] localPermissionArr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            localPermissionArr = PermissionAdapter.getUpdatedPermissions(activity);
        } else {
            localPermissionArr = Permissions.getPermissions();
        }

        // A null array returns the empty list at once, so the cached added permissions are not
        // shown either.
        if (localPermissionArr == null) return permissionBeans;
        Collections.addAll(localPermissions, localPermissionArr);

        // 缓存的权限集
        List<String> addedPermissionCollection = PermissionConfigTool.getInstance().getFullAddedPermission();
        // The contains check keeps the merged list free of duplicates while keeping the order in
        // which permissions were first met.
        for (String permission : addedPermissionCollection) {
            if (!localPermissions.contains(permission)) {
                localPermissions.add(permission);
            }
        }

        if (localPermissions.isEmpty()) {
            return permissionBeans;
        }

        // 待说明的权限列表
        List<String> permissionsToDesc = localPermissions;

        // 组装权限弹窗列表
        List<String> permissionDescIdentifiers = new ArrayList<>();
        for (String permission : permissionsToDesc) {
            HashMap<String, String> descMap = PermissionConfigTool.getInstance().getPermissionDesc(permission);
            // Permissions with no description map are left out of the list.
            if (descMap == null) {
                continue;
            }
            // 同名权限单次输出展示列表
            String identifier = descMap.get("identifier");
            String permissionDisplayName = descMap.get("name");
            String permissionInfo = descMap.get("descNew");
            // ArrayList.contains also matches null, so among permissions whose map has no
            // identifier only the first gets a row.
            if (!permissionDescIdentifiers.contains(identifier)) {
                permissionBeans.add(new AgreePrivacyPage.PermissionListBean(permissionDisplayName, permissionInfo));
                permissionDescIdentifiers.add(identifier);
            } else {
                continue;
            }

            // 调试版本中未配置descNew字段时，打印日志并提示
            if (UserAppHelper.isDebugVersion() && TextUtils.isEmpty(permissionInfo)) {
                String errorMsg = "permission_desc.json文件 " + permissionDisplayName + " 未配置descNew新字段，请做如下排查：\n"
                        + "1、确保规则 module_privacy_v2 版本正确\n"
                        + "2、自定义permission_desc_ext.json 是否包含descNew字段";
                Logger.LogE("PrivacyProviderImpl", errorMsg);
                ToastUtils.getInstances().showToastLong(activity, permissionDisplayName + " 未配置descNew新字段，详情见日志");
            }
        }

        return permissionBeans;
    }

    /**
     * Does nothing if no page has been shown yet or the page was destroyed.
     */
    public void reopenAlertView() {
        if (mAlertView != null) {
            mAlertView.reOpenShow();
        }
    }

    /**
     * DialogView Destory
     */
    public void destroyAlertView() {
        // Clearing the reference after dismissing makes reopenAlertView a no-op and
        // isPrivacyDialogShowing return false until a new page is shown.
        if (mAlertView != null) {
            mAlertView.dismiss();
            mAlertView = null;
        }
    }

    /**
     * Keeps the reference, unlike destroyAlertView, so reopenAlertView can bring the same page
     * back.
     */
    public void dismissAlertView() {
        if (mAlertView != null) {
            mAlertView.dismiss();
        }
    }

    /**
     * False when no page exists, and also when the page was dismissed but not destroyed.
     */
    public boolean isPrivacyDialogShowing() {
        if (mAlertView != null && mAlertView.isAlertShowing()) {
            return true;
        }
        return false;
    }

    /**
     * The click handler reads the context field, which enterConfirmPage sets before calling this.
     */
    private void showCountDownPrivacyPage(Context context, int style, List<String> platformPermissions) {
        CountDownPrivacyPage mCountDownPrivacyPage;
        mCountDownPrivacyPage = new CountDownPrivacyPage(context, style, platformPermissions, new BaseAlertWindow.ItemClickListener() {
            /**
             * itemClick callback
             * @param action : Click event
             * @param index
             * @return : true : close alert; false:not close and event callback . other not true, close event callback
             */
            @Override
            public boolean itemClick(int index, int action) {
                return handleCountDownAlertClick(action);
            }

            @Override
            public void viewDismiss() {
            }
        });
        mCountDownPrivacyPage.show();
        // Stored after show() so the dismiss, reopen and countdown-state queries act on this page.
        mAlertView = mCountDownPrivacyPage;

        PrivacyManager.getInstance().uploadPrivacyDlgEvent("start_show");

    }


    /**
     * @param context    最顶层Activity 上下文
     * @param style
     * @param permission
     * @param listener   结果回调，可为空
     */
    public void enterConfirmPage(Context context, int style, List<String> permission, PrivacyDelegate listener) {
        // The countdown page is shown only if the app is a game and showPrivacyAlertWindow has not
        // yet set isAlertDialog. Nothing shown here resets that flag. Every other case reports 13
        // at once. The context must be an Activity, because it is cast for the isFinishing check
        // and later in the click handlers.
        boolean isGameApp = Constants.isGameApplication;
        // Stored before the checks so the 13 callback in the game branch reaches the new listener
        // and not a previous one.
        mDelegate = listener;
        if (isGameApp && !isAlertDialog) {
            // 如果是游戏，展示通知页
            if (context == null || ((Activity) context).isFinishing()) {
                Logger.LogD("PrivacyProviderImpl", "StartAct is null or isFinish");
                if (mDelegate != null) {
                    mDelegate.onComplete(13,"");
                }
                return;
            }
            // The context field is only replaced when the countdown page will actually be shown.
            this.context = context;
            showCountDownPrivacyPage(context, style, permission);
        } else {
            if (null != listener) {
                listener.onComplete(13,"");
            }
        }
    }

    /**
     * 显示完整的同意弹窗页
     * @param context
     * @param style
     * @param customTitle Can be empty ,If not empty,Custom Title alert.
     * @param permissionList Can be empty
     * @param permissionDisplayList Can be empty
     * @param listener Active callback
     */
    public void showPrivacyAlertWindow(Context context, int style, String customTitle, List<String> permissionList, List<AgreePrivacyPage.PermissionListBean> permissionDisplayList, PrivacyDelegate listener) {
        // The context and delegate must be set before the page is built, because its click
        // handlers read both fields.
        this.context = context;
        mDelegate = listener;
        // Passes the current updateVersion field, so the value found by the last isPrivacyUpdate
        // call (0 if none) is kept for the agree click.
        AgreePrivacyPage agreePage = createPrivacyAlert(customTitle, style, updateVersion, permissionList, permissionDisplayList);
        agreePage.show();
        mAlertView = agreePage;
        // Once set, later enterConfirmPage calls skip the countdown page and report 13.
        isAlertDialog = true;

        PrivacyManager.getInstance().uploadPrivacyDlgEvent(TextUtils.isEmpty(customTitle) ? "show" : "update_show");
    }


    /**
     * Every call increments the saved dialog counter, even if the page is never shown. An empty or
     * null title gives the plain page; any other title gives the custom-title update page.
     */
    private AgreePrivacyPage createPrivacyAlert(String customTitle, int style, int updateVersion, List<String> platformPermissions, List<AgreePrivacyPage.PermissionListBean> permissionDisplayList) {
        AgreePrivacyPage agreePrivacyPage;
        this.updateVersion = updateVersion;
        PrivacyManager.getInstance().updatePrivacyDialogCount();
        if (TextUtils.isEmpty(customTitle)) {
            /**
             * Normal Mode: Default Management
             */
            agreePrivacyPage = createAgreePrivacyPage(style, platformPermissions, permissionDisplayList);
        } else {
            agreePrivacyPage = createCustomPrivacyPage(customTitle, style, platformPermissions, permissionDisplayList);
        }
        return agreePrivacyPage;
    }

    /**
     * 当前弹窗是否是隐藏状态
     * @return boolean
     */
    public boolean isCountDownPrivacyPageHided() {
        // True only when the current page is a countdown page that exists but is not on screen,
        // for example after dismissAlertView. Agreement pages and a destroyed page both give
        // false.
        BaseAlertWindow baseAlertWindow = mAlertView;
        if (baseAlertWindow != null && baseAlertWindow instanceof CountDownPrivacyPage && !baseAlertWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 当前弹窗是否是显示状态
     * @return boolean
     */
    public boolean isCountDownPrivacyPageShowing() {
        BaseAlertWindow baseAlertWindow = mAlertView;
        // False for agreement pages even when they are visible, because only CountDownPrivacyPage
        // instances count.
        if (baseAlertWindow != null && baseAlertWindow instanceof CountDownPrivacyPage && baseAlertWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 检查隐私更新，更新内容为空时不展示
     * @param dataString
     * @param customTitle
     * @param callback
     * @return
     */
    public boolean isPrivacyUpdate(String dataString, String customTitle, BasePrivacyProviderImpl.PrivacyCheckCallback callback) {
        // Example: saved version 3, data {"version":4,"content":"X"} and title "T" set
        // updateVersion to 4, call back with (0, "T<br>X") and return true. Equal or lower
        // versions return false without a callback. The (int) cast unboxes an Integer, so a
        // version stored as a string throws and is caught. A missing "content" also throws, but
        // only after updateVersion has been set.
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // 当前version
            int oldVersion = PrivacyManager.getInstance().getLocalPrivacyUpdateVersion();
            // 更新的version
            int newVersion = (int) jsonObject.get("version");

            Logger.LogD("PrivacyProviderImpl", "privacy update oldVersion= " + oldVersion + " newVersion= " + newVersion);
            if (newVersion > oldVersion) {
                updateVersion = newVersion;
                String updateContent = jsonObject.getString("content");
                if (!TextUtils.isEmpty(customTitle)) {
                    // With a non-empty title the combined text always has content, so the empty
                    // check below can only fail when the title is empty.
                    updateContent = customTitle + "<br>" + updateContent;
                }
                if (TextUtils.isEmpty(updateContent)) {
                    return false;
                }
                Logger.LogD("PrivacyProviderImpl", "Going to show new update content");
                if (callback != null) {
                    callback.onResult(0, updateContent);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or cast failure ends in the final return false, and the callback is not
            // called.
            Logger.LogD("PrivacyProviderImpl", "checkPrivacyUpdate fail");
        }
        return false;
    }
}
