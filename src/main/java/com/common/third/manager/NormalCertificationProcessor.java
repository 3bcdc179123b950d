/*
 * Runs real-name certification through the ordinary network request instead of a government login
 * flow. Once a result arrives, a non-zero fault code only reports the failed name and ID, and
 * stops. Otherwise the ID card and server time decide whether the user is under age, which drives
 * the result popup, and then the ID is stored and the result is saved.
 */
package com.common.third.manager;

import com.common.common.certification.CertificationManager;
import com.common.common.certification.ConstantValue;
import com.common.common.certification.interfaces.VerificationListener;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.util.NewStatisticUtil;

public class NormalCertificationProcessor extends CertificationProcessor {
    @Override
    protected boolean isHandlingGovernmentCertification() {
        return false;
    }

    @Override
    protected void registerGovernmentUserLoginOrOut() {
    }

    @Override
    protected void requestCertification(String idCard, String name, VerificationListener mListener) {
        Logger.LogD("COM-CertificationManager", "开启非政府接口实名认证");
        NetWorkProcessor.doNormalCertification(context,idCard, name, mListener);
    }

    @Override
    protected void showCertificationResultDialog(int faultCode, String idCard,
                                                 String name, boolean certificationResult) {

        // Any non-zero fault code stops here, so no popup is shown and nothing is stored.
        if(faultCode != 0){
            NewStatisticUtil.notifyCertificationFailInfo(name, idCard);
            return;
        }
        // Age is judged against server time, so changing the device clock does not affect it.
        boolean forbiddenPartialFunction = CheckIdCardUtils.checkIsUnderAgeByIdCard(idCard, OnlineConfigAgent.getServerTime());
        createCertificationResultAlertWindow(context, forbiddenPartialFunction).showPopupWindow();

        // The ID is stored before updateCertificationResult runs, so it is already saved when the
        // result is recorded.
        CertificationManager.getInstance().putValues(new CertificationManager.
                ContentValue(ConstantValue.CERTIFICATION_ID_IDENTIFIER_KEY, idCard));
        updateCertificationResult(context, idCard, name, forbiddenPartialFunction);
    }


}
