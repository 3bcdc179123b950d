package com.fendarel.routes;

import com.common.route.ads.AdsManagerProvider;
import com.fendarel.Router;
import com.jh.utils.PlatformVersionInfo;
import com.jh.utils.PlatformVersionInfoImp;
import com.renralin.core.AdsManager;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$com_common {
    public void loadInto() {
        Router.getInstance().loadSingleProvider(PlatformVersionInfo.class, new PlatformVersionInfoImp());
        Router.getInstance().loadSingleProvider(AdsManagerProvider.class, AdsManager.getInstance());
    }
}
