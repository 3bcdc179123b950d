package com.common.common.helper;

import com.common.common.utils.ComCallbackOne;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.fendarel.Router;

/**
 * Façade of the sensitive-word check: forwards to the SensitiveWordProvider registered in Router,
 * and does nothing when none is registered.
 */
public class SensitiveWordHelper {

    /**
     * When no provider is registered, the callback is never called, so a caller must not wait on
     * it.
     */
    public static void checkThirdSensitiveInfo(int type, String dirty, String checkScene, ComCallbackOne<String> callback) {
        SensitiveWordProvider p = Router.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (p != null) p.checkThirdSensitiveInfo(type, dirty, checkScene, callback);
    }
}
