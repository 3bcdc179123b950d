package com.fendarel.routes;

import com.common.route.certification.CertificationProvider;
import com.common.third.manager.CertificationProviderImp;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$module_certification {
    public void loadInto() {
        // Binds CertificationProvider to a CertificationProviderImp made when this loader runs.
        Router.getInstance().loadSingleProvider(CertificationProvider.class, new CertificationProviderImp());
    }
}
