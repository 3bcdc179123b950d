package com.common.common.helper;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.Router;

/**
 * Façade of server-granted gifts: forwards to the GivenGiftProvider registered in Router, and
 * does nothing when none is registered.
 */
public class GivenGiftHelper {

    /**
     * Looked up per call; with no provider, the getQryGivenGift callback is never invoked.
     */
    private static GivenGiftProvider provider() {
        return Router.getInstance().getSingleProvider(GivenGiftProvider.class);
    }

    public static void getQryGivenGift(GetGivenGiftCallback callback) {
        GivenGiftProvider p = provider();
        if (p != null) p.getQryGivenGift(callback);
    }

    /**
     * Without a provider the orderNo is not sent anywhere.
     */
    public static void upSendGivenGiftResult(String orderNo) {
        GivenGiftProvider p = provider();
        if (p != null) p.upSendGivenGiftResult(orderNo);
    }
}
