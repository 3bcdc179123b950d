package com.fendarel.routes;

import com.common.pay.component.PayProviderImpl;
import com.common.route.pay.PayProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$common_pay_base {
    public void loadInto() {
        // Created when the module loads; PayProvider lookups get this instance.
        Router.getInstance().loadSingleProvider(PayProvider.class, new PayProviderImpl());
    }
}
