package com.common.route.sensitiveword;

import com.common.common.utils.ComCallbackOne;
import com.fendarel.service.IProvider;

/**
 * Routed contract of the online sensitive-word check of text and images.
 */
public interface SensitiveWordProvider extends IProvider {

    /**
     * Run init before checkThirdSensitiveInfo. The callback's string is JSON even on failure, so
     * parse it either way.
     */
    void init();

    /**
     * The callback receives the server's JSON answer ("{}" or an error JSON when the check fails).
     */
    void checkThirdSensitiveInfo(int type, String dirty, String checkScene, ComCallbackOne<String> callback);
}
