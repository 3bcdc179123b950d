/*
 * Logs in as a tourist (format TU): it shows loading and sends only type and subType to the login
 * service.
 */
package com.common.account.adapter;

import com.common.account.bean.LoginIconBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;

import java.util.HashMap;

/**
 * 对接 服务器游客登录
 */
public class LoginTouristDefaultAdapter extends AbstractLoginAdapter {

    @Override
    public LoginIconBean getIconBean() {
        return new LoginIconBean("login_to", "login_to");
    }

    @Override
    public LoginFormat getLoginFormat() {
        return LoginFormat.TU;
    }

    @Override
    public void login(String uuid, String accessToken) {
        super.login(uuid, accessToken);
        showLoading(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", getType());
        map.put("subType", getSubType());
        // Replies go to loginServerResultTip, which is inherited from AbstractLoginAdapter, not
        // declared here.
        if (hasNetWork(loginServerResultTip)) {
            LoginNetUtils.getInstance().getLoginService(false, map, loginServerResultTip);
        }
    }

}
