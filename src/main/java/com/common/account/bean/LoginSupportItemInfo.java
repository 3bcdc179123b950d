package com.common.account.bean;

import androidx.annotation.Keep;

import com.common.account.adapter.AbstractLoginAdapter;

/**
 * One login way the app supports; the list is sent to the game as JSON (the adapter stays out).
 */
@Keep
public class LoginSupportItemInfo {

    private int type;

    private int subType;

    private String loginType;

    private transient AbstractLoginAdapter adapter;

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public AbstractLoginAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(AbstractLoginAdapter adapter) {
        this.adapter = adapter;
    }
}
