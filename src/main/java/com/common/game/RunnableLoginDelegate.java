package com.common.game;

import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginHelper;
import com.common.common.login.UserInfo;

/**
 * Login delegate used by GameActHelper.Login107Runnable; a failure is passed back through that class.
 */
public final class RunnableLoginDelegate implements LoginDelegate {

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        LoginHelper.handleLogin(this, userInfo);
    }

    @Override
    public final void onLoginFailed(int code, String msg) {
        // The code passed here does not reach the game, because the receiving method always
        // reports status 0.
        GameActHelper.Login107Runnable.forwardLoginCallback(code, msg);
    }

}
