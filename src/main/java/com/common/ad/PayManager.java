package com.common.ad;

import android.app.Activity;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.pay.PayConfigUtil;
import com.common.pay.PayLogUtil;
import com.common.pay.PayManagerCom;
import com.common.pay.R;

import standin.ChannelBilling;

/**
 * The channel's pay manager (the subclass PayManagerCom.getInstance() looks up): one instance for
 * the app, products from the app's pay config, and the order bought through the channel's
 * billing; a paid order goes to server verification, an unpaid one to the fail path. A minor is
 * stopped by the pay limit before the pay page, and so is a product the pay config does not hold.
 */
public class PayManager extends PayManagerCom {
    public static final String CHANNEL = "uc";
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    private PayConfigUtil config() {
        PayConfigUtil.getInstance().init(getContext() != null ? getContext() : UserAppHelper.curApp());
        return PayConfigUtil.getInstance();
    }

    @Override
    public void buyProduct(final String productID, final String orderID) {
        super.buyProduct(productID, orderID);
        String failed = UserAppHelper.curApp().getString(R.string.base_pay_payment_failed);
        if (isLimitPay()) {
            payFailed(orderID, productID, PAY_FAIL_DEFAULT, failed, "pay limit of a minor", false);
            return;
        }
        if (!config().hasProduct(productID)) {
            payFailed(orderID, productID, PAY_FAIL_SKU_ERROR, failed, "product not in the pay config", false);
            return;
        }
        setPayStatus(ADR_IAP_PROCESS, "");
        ChannelBilling.pay((Activity) getContext(), orderID, getProductName(productID), getProductPrice(productID),
                new ChannelBilling.PayCallback() {
                    @Override
                    public void onPaid(String platOrderNo) {
                        platSucceed(orderID, platOrderNo, productID, "", null);
                    }

                    @Override
                    public void onUnpaid(int code, String msg) {
                        PayLogUtil.LogD(TAG, "channel: not paid, code:" + code + ",msg:" + msg);
                        payFailed(orderID, productID, PAY_FAIL_USER_CANCEL, failed, msg, true);
                    }
                });
    }

    @Override
    public String getProductName(String productID) {
        return config().getProductName(productID);
    }

    @Override
    public String getProductDesc(String productId) {
        return config().getProductDesc(productId);
    }

    @Override
    public float getProductPrice(String productID) {
        return config().getProductPrice(productID);
    }

    @Override
    public String getPayChannel(String productID) {
        return CHANNEL;
    }

    @Override
    public void exit(Context context) {
        exitGame(context);
    }
}
