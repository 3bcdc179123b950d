/*
 * Logs in automatically with the stored token (format ATM): login builds a request map and sends
 * it through LoginNetUtils, and the loginServerResult callback turns the server reply into a login
 * success or a failure notice for the shared adapter base.
 */
package com.common.account.adapter;

import com.common.account.bean.LoginResultBean;
import com.common.account.listener.LoginServerResult;
import com.common.account.processor.AccountProcessor;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

/**
 * 自动使用 token 登录 (ATM)
 */
public class LoginTokenAdapter extends AbstractLoginAdapter implements AccountLoginAdapterProvider {

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.ATM;
    }

    @Override
    public void login(String uuid, String token) {
        super.login(uuid, token);
        HashMap<String, Object> map = new HashMap<>();
        // The token sent is the one held by AccountProcessor; the token argument passed to login
        // is only handed to super.login.
        map.put("token", AccountProcessor.getInstance().getToken());
        map.put("type", getType());
        map.put("subType", getSubType());
        // The request is sent only when hasNetWork returns true for this callback.
        if (hasNetWork(loginServerResult)) {
            LoginNetUtils.getInstance().getLoginService(true, map, loginServerResult);
        }
    }

    /**
     * Field initializers run before any method can be called on the instance, so this callback is
     * already set when login uses it.
     */
    private final LoginServerResult loginServerResult = new LoginServerResult() {
        @Override
        public void onFail(String msg, String code) {
            log(" 登录失败 loginFail code" + code + " msg " + msg);
            showLoading(false);
            notifyLoginFail(getServiceFailMsg(msg, code), code);
        }

        @Override
        public void onSuccess(LoginResultBean data) {
            log(" 登录成功");
            notifyLoginSuccess(data);
        }

        @Override
        public void offLine() {
            // Going offline only logs; it sends no login notice and does not change the loading
            // state.
            log(" offLine");
        }
    };
}
