package com.fendarel.routes;

import com.common.game.component.FeedNativeProviderImp;
import com.common.route.ads.FeedNativeProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$module_feed {
    public void loadInto() {
        // Binds FeedNativeProvider to one FeedNativeProviderImp created at load time.
        Router.getInstance().loadSingleProvider(FeedNativeProvider.class, new FeedNativeProviderImp());
    }
}
