package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * The account last logged in, as the login server describes it.
 */
@Keep
public class LoginUserInfo {

    private String userName;

    private String icon;

    private String openId;

    /**
     * Third-party account code: 1 WeChat, 2 QQ, 3 Facebook, 5 Line, 7 Google, 8 Google game service.
     */
    private String userType;

    private boolean visitorFlag;

    private String deviceId;

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitorFlag() {
        return visitorFlag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{userName='" + userName + "', openId='" + openId + "', userType='" + userType
                + "', visitorFlag=" + visitorFlag + "}";
    }
}
