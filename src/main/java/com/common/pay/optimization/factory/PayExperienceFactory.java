package com.common.pay.optimization.factory;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.utils.TypeUtil;
import com.common.pay.PayUtilV2;
import com.common.pay.optimization.strategy.IPayExperience;
import com.common.pay.utils.PayUtilV3;

/**
 * Chooses the pay server protocol the pay module talks: the v3 order API ({@link PayUtilV3}) when
 * the online parameter (else the local constant) turns it on, else the v2 API ({@link PayUtilV2}).
 */
public class PayExperienceFactory {
    /**
     * Evaluated once when the class loads, so a later change to the online parameter takes effect
     * only if this field is set again; only the value 1 turns v3 on.
     */
    public static boolean enablePayApiV3 = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("enable_pay_api_v3"),
            ConstantReader.getAdsContantValueInt("enablePayApiV3", 0)) == 1;

    /**
     * Returns a new instance on every call.
     */
    public static IPayExperience create() {
        return enablePayApiV3 ? new PayUtilV3() : new PayUtilV2();
    }
}
