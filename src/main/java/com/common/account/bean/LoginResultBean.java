package com.common.account.bean;

import androidx.annotation.Keep;

/**
 * The login server's answer: result code, message and the login data.
 */
@Keep
public class LoginResultBean {

    private String code;

    private String msg;

    private LoginDateBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public LoginDateBean getData() {
        return data;
    }
}
