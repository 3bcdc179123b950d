package com.fendarel.routes;

import com.common.appupdate.component.UpgradeProviderImpl;
import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$module_update {
    public void loadInto() {
        // Binds UpgradeProvider to an UpgradeProviderImpl created at module load.
        Router.getInstance().loadSingleProvider(UpgradeProvider.class, new UpgradeProviderImpl());
    }
}
