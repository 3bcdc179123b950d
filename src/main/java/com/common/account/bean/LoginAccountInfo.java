package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * One account bound to the user on the login server.
 */
@Keep
public class LoginAccountInfo {

    private String openId;

    private String userType;

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "LoginAccountInfo{openId='" + openId + "', userType='" + userType + "'}";
    }
}
