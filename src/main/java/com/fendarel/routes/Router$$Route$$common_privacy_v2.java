package com.fendarel.routes;

import com.common.privacyv2.component.PrivacyProviderImpl;
import com.common.route.privacy.PrivacyProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$common_privacy_v2 {
    public void loadInto() {
        // Binds PrivacyProvider to one PrivacyProviderImpl created during module loading.
        Router.getInstance().loadSingleProvider(PrivacyProvider.class, new PrivacyProviderImpl());
    }
}
