package com.common.route.upgrade;

import com.fendarel.service.IProvider;

/**
 * Routed contract of the app upgrade check: load the upgrade config at launch, then show the
 * upgrade dialog when one is configured.
 */
public interface UpgradeProvider extends IProvider {

    /**
     * Call at launch, before showUpgradeDialog, which relies on the loaded config.
     */
    void onWelcomeLoadConfig();

    void showUpgradeDialog(IUpgradeCallBack upgradeCallBack);
}
