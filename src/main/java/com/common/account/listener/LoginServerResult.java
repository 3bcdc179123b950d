/*
 * Turns raw ServerResult replies into login events: success JSON is parsed by Gson into
 * LoginResultBean, and going offline maps to offLine.
 */
package com.common.account.listener;

import com.common.account.bean.LoginResultBean;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class LoginServerResult implements ServerResult {

    @Override
    public void userOffLine(String where) {
        // The where argument is dropped.
        offLine();
    }

    @Override
    public void serverSuccess(JSONObject object, String cmd) {
        LoginResultBean resultBean;
        // The try also wraps onSuccess, so an exception thrown by a subclass's success handling is
        // reported as the same "json Exception" / "1000" failure as a parse error.
        try {
            resultBean = new Gson().fromJson(object.toString(), LoginResultBean.class);
            onSuccess(resultBean);
        } catch (Exception e) {
            onFail("json Exception", "1000");
        }
    }

    @Override
    public void serverFail(String code, String msg, String cmd) {
        onFail(code, msg);
    }

    public abstract void onFail(String msg, String code);

    public abstract void onSuccess(LoginResultBean data);

    public  abstract void offLine();

}
