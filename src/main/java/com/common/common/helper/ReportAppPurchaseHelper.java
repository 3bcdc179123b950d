package com.common.common.helper;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

/**
 * The user's revenue from ads and purchases together: each purchase's price is added to the
 * running total kept in the app's preferences under {@value #TOTAL_KEY}.
 */
public class ReportAppPurchaseHelper {
    public static final String TOTAL_KEY = "ads_and_pay_revenue";
    private static final ReportAppPurchaseHelper instance = new ReportAppPurchaseHelper();

    public static ReportAppPurchaseHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized so two purchases reported at the same time cannot both read the same old total
     * and lose one price.
     */
    public synchronized void reportAdsAndPayRevenue(float price) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // The total is stored as text, and a missing entry starts from "0": a first price of 0.99
        // stores "0.99".
        float total = TypeUtil.ObjectToFloat(prefs.getString(TOTAL_KEY, "0")) + price;
        prefs.setString(TOTAL_KEY, String.valueOf(total));
    }
}
