/*
 * Decides whether to show the privacy consent dialog and reports the outcome through a
 * PrivacyDelegate. showPrivacy runs the manager's rules. When they pass, it shows a pending
 * mix-mode privacy update, or else the normal dialog. When they fail, an update notice may still
 * be shown; otherwise the delegate completes at once. Dialogs are posted 500 ms later on a
 * main-thread Handler and built by startPrivacyAlert from the age limit, domain list and
 * permission list. The delegate kept by showPrivacy and the static Constants.isGameApplication
 * flag are read later by the confirm-page methods.
 */
package com.common.privacyv2.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.privacy.base.component.PrivacyBaseProviderImpl;
import com.common.privacyv2.R;
import com.common.privacyv2.ui.customAlert.AgreePrivacyPage;
import com.common.route.privacy.PrivacyProvider;

import java.util.List;

public class BasePrivacyProviderImpl implements PrivacyProvider {

    /**
     * Stored by each showPrivacy call that gets past the already-showing check; startPrivacyAlert
     * passes it on and reopenConfirmPage requires it to be non-null.
     */
    private PrivacyDelegate mDelegate;
    public static final String TAG = "PrivacyProviderImpl";

    /**
     * Bound to the main looper, so delayed dialog starts and off-thread dismiss or reopen requests
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        // Recomputed on every call: game mode unless the HiddenYouxiBeian ad constant is true; the
        // age limit and the confirm-page methods read it.
        Constants.isGameApplication = !ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
        // Returns without storing or completing the new delegate.
        if (PrivacyAlertProcessor.getInstance().isPrivacyDialogShowing()) {
            Logger.LogD(TAG,"Already Presented Dialog. 【QUIT】" + " show new privacy dialog");
            return;
        }
        mDelegate = delegate;
        if (PrivacyManager.getInstance().isAllRulesPassInShowDialog(context)) {
            // When a mix-mode update is pending, its callback shows the dialog instead, so the
            // plain dialog is skipped.
            if (isPrivacyUpdate(context)) {
                return;
            }
            showSplashPage(context, null, false);
        } else {
            if (PrivacyManager.getInstance().isEnableShowDialog()) {

                // True here means the update notice is handled through the callback, so the
                // temporary agreement and delegate completion below are skipped.
                if (checkPrivacyUpdate(context, new PrivacyCheckCallback() {

                    @Override
                    public void onResult(int code, String updateContent) {
                        showSplashPage(context, updateContent, false);
                    }
                })) {
                    return;
                }
            }

            // Reached when no dialog will be shown: marks a temporary agreement, then, if a
            // delegate is set, completes with -1 under permission frequency control or 11
            // otherwise.
            PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();
            if (PrivacyManager.getInstance().isAtPermissionFrequencyControl()) {
                Logger.LogD(TAG,"Not Show Privacy Alert，But in PermissionFrequencyControl");
                if (null != mDelegate) {
                    mDelegate.onComplete(-1, "");
                }
            } else {
                if (null != mDelegate) {
                    mDelegate.onComplete(11, "");
                }
            }

        }
    }

    /**
     * Returns true only when the privacy_update_info online parameter is non-empty and the alert
     * processor accepts it as an update; the prefix text comes from resources. When the parameter
     * is empty or missing, nothing is checked and false is returned, so callers go on with their
     * normal path.
     */
    public boolean checkPrivacyUpdate(Context context, PrivacyCheckCallback callback) {
        Logger.LogD(TAG,"going to check privacy update content.");
        Object obj = BaseActivityHelper.getOnlineConfigParams("privacy_update_info");
        String updateContent = TypeUtil.ObjectToStringDef(obj, null);
        if (!TextUtils.isEmpty(updateContent)) {
            String preContent = context.getString(R.string.module_privacy_v2_update_privacy_pre_fix);
            Logger.LogD(TAG,"privacy update content exist.");
            return PrivacyAlertProcessor.getInstance().isPrivacyUpdate(updateContent, preContent, callback);
        }
        return false;
    }

    protected void showSplashPage(final Context context, final String privacyUpdateContent, boolean isPrivacyUpdate) {
        // Runs after a 500 ms delay on the main thread; context must be an Activity because
        // startPrivacyAlert casts it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPrivacyAlert(context, privacyUpdateContent, isPrivacyUpdate);
            }
        }, 500);
    }

    /**
     * 检测隐私协议是否升级
     */
    protected boolean isPrivacyUpdate(Context context) {
        boolean mixModePrivacy = PrivacyManager.getInstance().isMixMode(context);
        // Updated permissions force mix mode on and persist it, so later calls also check for
        // update content.
        if (PrivacyManager.getInstance().isPermissionUpdated()) {
            mixModePrivacy = true;
            PrivacyManager.getInstance().setMixMode(context, true);
        }
        // The short-circuit skips the config read entirely when not in mix mode.
        return (mixModePrivacy && checkPrivacyUpdate(context, new PrivacyCheckCallback() {

            @Override
            public void onResult(int code, String updateContent) {
                showSplashPage(context, updateContent, true);
            }
        }));
    }

    /**
     * Precondition: c must be an Activity, as it is cast without a check.
     */
    private void startPrivacyAlert(Context c, String messageMixMode, boolean isPrivacyUpdated) {
        Activity context = (Activity) c;
        int underAgeLimit = getUnderAgeLimit();
        List<String> domainList = PrivacyManager.getInstance().getBanhaoInGame(context);
        List<AgreePrivacyPage.PermissionListBean> list = getPermissionList(context, isPrivacyUpdated, messageMixMode);
        PrivacyAlertProcessor.getInstance().showPrivacyAlertWindow(context, underAgeLimit, messageMixMode, domainList, list, mDelegate);
    }

    /**
     * Gives the permission list when the page is flagged as an update or has no update text, and
     * null otherwise. Example: the mix-mode update path passes true and gets the list; the
     * rules-failed path passes false with update text and gets null; the plain dialog passes false
     * with null text and gets the list.
     */
    private List<AgreePrivacyPage.PermissionListBean> getPermissionList(Context context, boolean isPrivacyUpdated, String updateContent) {
        boolean noUpdateContent = TextUtils.isEmpty(updateContent);
        if (isPrivacyUpdated || noUpdateContent) {
            return PrivacyAlertProcessor.getInstance().getUpdatePermissionsBeanList((Activity) context);
        }
        return null;
    }

    /**
     * Non-game apps get 0; game apps take the level from EligibleAgeHelper, so the result depends
     * on showPrivacy having set the flag first.
     */
    int getUnderAgeLimit() {
        if (Constants.isGameApplication) {
            return EligibleAgeHelper.getUnderAgeLimitLevel();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        Logger.LogD(TAG,"onDestroy ");
        PrivacyAlertProcessor.getInstance().destroyAlertView();
    }

    @Override
    public boolean isAgreePrivacy() {
        return PrivacyManager.getInstance().isAlreadyAgree();
    }

    @Override
    public void enablePermissionAlert() {
        PrivacyManager.getInstance().enablePermissionAlert();
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        PrivacyManager.getInstance().emptyPermissionFrequencyControl();
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        PrivacyManager.getInstance().resetPermissionFrequencyControlStartTime();
    }

    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate privacyDelegate) {
        if (!(context instanceof Activity)) {
            Logger.LogD(TAG,"context is not Activity!");
            return;
        }
        int underAgeLimit = getUnderAgeLimit();
        List<String> domainList = PrivacyManager.getInstance().getBanhaoInGame((Activity) context);
        PrivacyAlertProcessor.getInstance().enterConfirmPage(context, underAgeLimit, domainList, privacyDelegate);
    }

    @Override
    public void closeConfirmPage() {
        Logger.LogD(TAG,"closeConfirmPage Step1 ");
        // Confirm-page control applies only to game apps.
        if (Constants.isGameApplication == false) {
            return;
        }
        Logger.LogD(TAG,"closeConfirmPage Step2 ");
        if (PrivacyAlertProcessor.getInstance().isCountDownPrivacyPageShowing()) {
            Logger.LogD(TAG,"closeConfirmPage Step3 ");
            // Dismisses directly when already on the main thread and posts otherwise, so view work
            // always runs on the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PrivacyAlertProcessor.getInstance().dismissAlertView();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyAlertProcessor.getInstance().dismissAlertView();
                    }
                });
            }
        }
    }

    @Override
    public void reopenConfirmPage() {
        Logger.LogD(TAG,"reopenConfirmPage Step1 ");
        if (Constants.isGameApplication == false) {
            return;
        }
        Logger.LogD(TAG,"reopenConfirmPage Step2 ");
        // Needs both a hidden count-down page and a delegate from an earlier showPrivacy call.
        if (PrivacyAlertProcessor.getInstance().isCountDownPrivacyPageHided() && mDelegate != null) {
            Logger.LogD(TAG,"reopenConfirmPage Step3 ");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PrivacyAlertProcessor.getInstance().reopenAlertView();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyAlertProcessor.getInstance().reopenAlertView();
                    }
                });
            }
        }
    }

    /**
     * Receives a result code and the update text from the alert processor; the callbacks here
     * ignore the code and show the dialog with the text.
     */
    public interface PrivacyCheckCallback {
        void onResult(int code, String updateContent);
    }
}
