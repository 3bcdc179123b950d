package com.fendarel.routes;

import com.common.component.SensitiveWordProviderImpl;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$module_sensitive_word {
    public void loadInto() {
        // Binds SensitiveWordProvider to one instance; its init() is still the caller's job.
        Router.getInstance().loadSingleProvider(SensitiveWordProvider.class, new SensitiveWordProviderImpl());
    }
}
