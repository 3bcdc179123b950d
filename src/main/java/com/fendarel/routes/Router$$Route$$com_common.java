package com.fendarel.routes;

import com.fendarel.Router;
import com.jh.utils.PlatformVersionInfo;
import com.jh.utils.PlatformVersionInfoImp;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$com_common {
    public void loadInto() {
        Router.getInstance().loadSingleProvider(PlatformVersionInfo.class, new PlatformVersionInfoImp());
    }
}
