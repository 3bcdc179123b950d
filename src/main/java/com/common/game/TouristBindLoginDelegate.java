/*
 * Login callback that passes a successful UserInfo, together with this delegate, to
 * LoginHelper.handleLogin. It reports a failure code and message to
 * GameActHelper.serverTouristBindThridLoginCallback.
 */
package com.common.game;

import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginHelper;
import com.common.common.login.UserInfo;

public final class TouristBindLoginDelegate implements LoginDelegate {

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        LoginHelper.handleLogin(this, userInfo);
    }

    @Override
    public final void onLoginFailed(int code, String msg) {
        GameActHelper.serverTouristBindThridLoginCallback(code, msg);
    }

}
