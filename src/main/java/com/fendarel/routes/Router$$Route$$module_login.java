/*
 * Registers the login module's providers: AccountLoginProviderImpl as the single
 * AccountLoginProvider, and a LoginTokenAdapter through loadMultiplyProvider under
 * AccountLoginAdapterProvider.
 */
package com.fendarel.routes;

import com.common.account.adapter.AccountLoginAdapterProvider;
import com.common.account.adapter.LoginTokenAdapter;
import com.common.account.component.AccountLoginProviderImpl;
import com.common.route.account.AccountLoginProvider;
import com.fendarel.Router;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Route$$module_login {
    public void loadInto() {
        Router.getInstance().loadSingleProvider(AccountLoginProvider.class, new AccountLoginProviderImpl());
        Router.getInstance().loadMultiplyProvider(AccountLoginAdapterProvider.class, new LoginTokenAdapter());
    }
}
