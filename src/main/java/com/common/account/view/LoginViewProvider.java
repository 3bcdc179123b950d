/*
 * Contract a UI module implements so LoginViewHelper can show and dismiss the login screens; the
 * helper obtains it as a Router single provider.
 */
package com.common.account.view;

import com.common.account.listener.LoginGameCallback;
import com.common.account.listener.LoginViewListener;
import com.fendarel.service.IProvider;

public interface LoginViewProvider extends IProvider {
    void dismissEmailView();

    void dismissMainView();

    void dismissPhoneView();

    void showAccountExist(LoginGameCallback callback);

    void showLoading(boolean show);

    /**
     * The helper passes the listener through unchanged.
     */
    void showLoginState(String content, LoginViewListener loginViewListener);

    void showMainLogin(LoginGameCallback callback);

    void showOffline(LoginGameCallback callback);

    void showUserCenter(LoginGameCallback callback);
}
