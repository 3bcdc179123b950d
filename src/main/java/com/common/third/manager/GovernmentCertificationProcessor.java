/*
 * Government-API variant of the certification processor: it overrides the hooks that detect an
 * in-progress government check, report play sessions, send the ID check and handle its outcome.
 * isHandlingGovernmentCertification silently resends the stored name and ID when the stored
 * government status is 1, and the result goes to showCertificationResultDialog, which stores the
 * data and, on success, updates the result and calls registerGovernmentUserLoginOrOut. That method
 * registers foreground and background reporting once per instance and sends a login on every call
 * that qualifies. Two flags make the under-age rule parse and the lifecycle callback one-time
 * setups.
 */
package com.common.third.manager;

import com.common.common.AppForeBackgroundCallback;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.ConstantValue;
import com.common.common.certification.interfaces.VerificationListener;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;

/**
 * Description: 政府接口实名认证处理类
 */
public class GovernmentCertificationProcessor extends CertificationProcessor {

    /**
     * Set after the first parse so the online under-age rule is applied only once per instance.
     */
    private boolean isParseUnderAgeInitialized = false;
    /**
     * Set after the lifecycle callback is registered so repeated calls do not add it again.
     */
    private boolean isAppStateCallbackInitialized = false;

    /**
     * 注册未成年控制
     */
    private void registerParseUnderageControl() {
        if (isParseUnderAgeInitialized) {
            return;
        }
        // A missing online value is passed as null to startUnderageControl together with the
        // dynamic server time.
        String dbt_underage_limit = TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("dbt_underage_limit"), null);
        CertificationManager.getInstance().startUnderageControl(dbt_underage_limit, OnlineConfigAgent.getDynamicServerTime());
        isParseUnderAgeInitialized = true;
    }

    /**
     * 政府接口认证中状态，需要停止常规认证逻辑
     */
    @Override
    public boolean isHandlingGovernmentCertification() {
        // The status is boxed, so the null check comes before the comparison with 1.
        if (CertificationManager.getInstance().isEnableGovernmentApi()
                && CertificationManager.getInstance().getGovernmentStatus() != null && CertificationManager.getInstance().getGovernmentStatus() == 1) {
            Logger.LogD("COM-CertificationManager", "认证中，即将开启静默认证");
            //静默认证
            String name = CertificationManager.getInstance().getString(ConstantValue.CERTIFICATION_ID_NAME_KEY);
            String idNumber = CertificationManager.getInstance().getString(ConstantValue.CERTIFICATION_ID_IDENTIFIER_KEY);
            // The listener ignores the message and forwards the code with silent set to true, so
            // no result popup appears; true is returned at once, before the request completes.
            NetWorkProcessor.doGovernmentCertification(context, idNumber, name, ((resultCode, msg) -> {
                showCertificationResultDialog(resultCode, idNumber, name, true);
            }));
            return true;
        }
        return false;
    }

    /**
     * 注册政府接口请求用户游戏上下线
     */
    @Override
    public void registerGovernmentUserLoginOrOut() {
        //装载全局端控
        if (!CertificationManager.getInstance().isEnableRegisterGovernmentUserLoginOrOut()) {
            return;
        }
        int certtificationState = CertificationManager.getInstance().getCerttificationState();
        boolean needUnderAgeOrNot = false;
        if (certtificationState == CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
            registerParseUnderageControl();
            Long realStart = CertificationManager.getInstance().getOpenTotalTime();
            // The two negations cancel in the test below: reporting is needed only when
            // isInPlayTimeArea is true and startUnderAgeTime returns true for the open total time.
            boolean isInPlayTimeOrNot = !CertificationManager.getInstance().isInPlayTimeArea();
            boolean underagePrompt = !CertificationManager.getInstance().startUnderAgeTime(realStart);
            if (!isInPlayTimeOrNot && !underagePrompt) {
                //处于可游戏时段且startUnderAgeTime通过时需要上报
                needUnderAgeOrNot = true;
            }
        }

        // Adults always qualify and minors only through the check above; any other state, or the
        // government API switch being off, ends here with no report.
        boolean needSendUserLoginOrNot = (certtificationState == CertificationManager.CERTIFICATIONSTATE_SUCCESS_ADULT) || needUnderAgeOrNot;
        if (!CertificationManager.getInstance().isEnableGovernmentApi() ||
                (!needSendUserLoginOrNot)) {
            return;
        }
        // The callback is registered once per instance, while the login report below is sent on
        // every qualifying call.
        if (!isAppStateCallbackInitialized) {
            ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).registerAppForeBackground(new AppForeBackgroundCallback() {
                @Override
                public void onAppEnterBackground() {
                    Logger.LogD("COM-CertificationManager", "App background，try to send user logout behavior.");
                    NetWorkProcessor.notifyUploadUserLoginOrOut(context, false);
                }

                @Override
                public void onAppEnterForeground() {
                    Logger.LogD("COM-CertificationManager", "App foreground，try to send user login behavior.");
                    NetWorkProcessor.notifyUploadUserLoginOrOut(context, true);
                }
            });
            isAppStateCallbackInitialized = true;
        }
        Logger.LogD("COM-CertificationManager", "Initialized，try to send user login behavior.");
        NetWorkProcessor.notifyUploadUserLoginOrOut(context, true);
    }

    /**
     * 政府接口实名认证
     *
     * @param identifier  身份证唯一标识
     * @param name        姓名
     * @param listener    验证监听观察者
     */
    @Override
    protected void requestCertification(String identifier, String name, VerificationListener listener) {
        Logger.LogD("COM-CertificationManager", "开启政府接口实名认证");
        NetWorkProcessor.doGovernmentCertification(context, identifier, name, listener);
    }

    /**
     * 展示政府接口实名认证结果弹框
     *
     * @param result      认证结果状态码
     * @param realIDCard  身份证号
     * @param realName    姓名
     * @param silentOrNot 是否静默认证
     */
    @Override
    protected void showCertificationResultDialog(int result, String realIDCard, String realName, boolean silentOrNot) {
        /**
         * 更新游戏内部所需身份证号和姓名用于新注册游戏帐号游戏上报
         */
        CertificationManager.getInstance().putValues(new CertificationManager.ContentValue(ConstantValue.CERTIFICATION_ID_NAME_KEY, realName));
        // Name and ID are stored before the result code is checked, so even an in-progress or
        // failed result overwrites the saved values.
        CertificationManager.getInstance().putValues(new CertificationManager.ContentValue(ConstantValue.CERTIFICATION_ID_IDENTIFIER_KEY, realIDCard));
        //认证中，不做处理
        if (result == 1) {
            Logger.LogD("COM-CertificationManager", "处于认证中状态");
            return;
        }
        //认证成功
        if (result == 0) {
            // Age is derived from the ID number against server time, not from the state stored
            // earlier.
            boolean isUnderAge = CheckIdCardUtils.checkIsUnderAgeByIdCard(realIDCard, OnlineConfigAgent.getServerTime());
            if (!silentOrNot) {
                // The popup is shown only for non-silent checks; silent resends from
                // isHandlingGovernmentCertification update the result without any UI.
                createCertificationResultAlertWindow(context, isUnderAge).showPopupWindow();
            }

            Logger.LogD("COM-CertificationManager", "实名认证成功-ReCertificated");
            updateCertificationResult(context, realIDCard, realName, isUnderAge);
            //执行政府接口游戏上下线操作
            registerGovernmentUserLoginOrOut();
            return;
        }
        //实名失败，开启普通实名认证
        CertificationManager.getInstance().setCertification(CertificationManager.CERTIFICATIONSTATE_FAIL);
        //跟实名认证保持一致
        BaseActivityHelper.setCertificationInfo(0);
        // Codes 2 and -1 reopen the dialog; any code other than 0, 1, 2 and -1 keeps the failed
        // state set above and only logs.
        if (result == 2 ||
                result == -1) {
            //继续展示实名认证弹框(保持实名验证状态)
            showCertificationDialog();
            return;
        }
        Logger.LogD("COM-CertificationManager", "本次未获得有效结果，下次启动重试，当前处于认证中状态");
    }
}
