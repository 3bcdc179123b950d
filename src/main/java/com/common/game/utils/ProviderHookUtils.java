package com.common.game.utils;

import com.common.common.utils.Logger;

/**
 * Runs before the Application's base context is attached, where the SDK would take over the
 * content providers of third-party SDKs that start themselves before privacy consent. This build
 * holds no such SDK providers (its manifest declares only the app's own FileProvider), so there is
 * nothing to defer.
 */
public class ProviderHookUtils {
    private static final ProviderHookUtils sInstance = new ProviderHookUtils();
    private boolean mInit;

    public static ProviderHookUtils getInstance() {
        return sInstance;
    }

    public void initProvider() {
        // Only the first call logs; later calls do nothing.
        if (!mInit) {
            mInit = true;
            Logger.LogD("COM-ProviderHook", "no third-party providers to defer");
        }
    }
}
