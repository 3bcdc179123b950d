/*
 * Launch task that, for users whose local config places them in the EEA, shows a GDPR consent
 * screen on the start activity and signals completion from the consent callback. The activity
 * comes from the game template in merge mode and from the start template otherwise.
 * getCanRunCondition skips the task when that template is null, which is why run() reads getAct()
 * without a null check. Outside the EEA it only shows the customized UMP flow and asks for no
 * wait.
 */
package com.common.tasks;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.policy.GDPRHelper;
import com.common.common.statistic.AppsflyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.CurrentMainThreadTask;

public class GDPRTask extends CurrentMainThreadTask {

    private static final String TAG = "Launch--GDPRTask";
    @Override
    protected boolean getCanRunCondition() {
        boolean canRun = false;
        if (ActManager.getInstance().isMergeMode()){
            canRun = ActManager.getInstance().getGameTemplate() != null;
        }else{
            canRun = ActManager.getInstance().getStartTemplate() != null;
        }
        return canRun;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    /**
     * Stays false unless run() takes the EEA branch; waitForNotifyFinish returns it, and
     * notifyWaitFinish in the callback ends the wait.
     */
    private boolean canDelayTask = false;

    @Override
    public void run() {
        Activity showActivity = null;
        if (ActManager.getInstance().isMergeMode()){
            showActivity = ActManager.getInstance().getGameTemplate().getAct();
        }else{
            showActivity = ActManager.getInstance().getStartTemplate().getAct();
        }
        // If the template exists but has no activity, neither the GDPR screen nor the UMP flow is
        // shown and canDelayTask stays false.
        if (showActivity != null) {
            if (LocationUtils.isLocalConfigInEEA()) {
                canDelayTask = true;
                // 进入开屏增加 GDPR 界面
                GDPRHelper.showGDPRInLauncher(showActivity,new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int initialCode, int code, String msg) {
                        // Codes 2 and 12 mean consent, 3 and 13 refusal, and 4 the user closing
                        // the dialog; only these mark GDPR as shown. Code 0 and code 1 only log,
                        // and any other code does nothing here.
                        if (code == 0) {
                            UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                        } else if (code == 1) {
                            // 不是欧盟用户
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                        } else if (code == 2 || code == 12) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (code == 3 || code == 13) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        } else if (code == 4) {
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                        }
                        // These follow-up steps run for every callback code, failure included, so
                        // AppsFlyer, DMA consent and the UMP flow start only after the GDPR
                        // outcome is known.
                        AppsflyerHelper.manualStartLogSession();
                        FirebaseHelper.setDMAConsent();
                            AdsManagerHelper.getInstance().showCustomizeUmp();
                        // Called last, after the follow-up steps, to release the wait that
                        // canDelayTask announced.
                        notifyWaitFinish();
                    }
                });
            }else{
                AdsManagerHelper.getInstance().showCustomizeUmp();
            }

        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        // 开屏时，遇到合法区域用户有GDPR，则需等待GDPR Task执行结束，才能继续进入下一步，合法区域用户无GDPR任务，则不需要等待
        return canDelayTask;
    }
}
