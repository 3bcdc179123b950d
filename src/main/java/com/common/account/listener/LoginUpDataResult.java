/*
 * Turns key-value data replies into onSuccess(key, value) or onFail(key), using the command name
 * as the key.
 */
package com.common.account.listener;

import com.common.account.utils.LoginUtils;

import org.json.JSONObject;

public abstract class LoginUpDataResult implements ServerResult {


    private void log(String msg) {
        LoginUtils.LogLoginDebug(" LoginUpDataResult " + msg);
    }

    @Override
    public void userOffLine(String where) {
        // Going offline counts as a failure, and where is passed in as the key.
        onFail(where);
    }

    @Override
    public void serverSuccess(JSONObject object, String cmd) {
        // Reads the value stored under the command name inside "kvmap". For example, cmd "level"
        // with kvmap {"level":"5"} gives onSuccess("level", "5"). A missing kvmap or a missing key
        // both give an empty string.
        JSONObject kvObject = object.optJSONObject("kvmap");
        if (kvObject != null) {
            onSuccess(cmd, kvObject.optString(cmd));
        } else {
            onSuccess(cmd, "");
        }

    }

    @Override
    public void serverFail(String code, String msg, String cmd) {
        onFail(cmd);
    }


    public abstract void onSuccess(String key, String data);

    public abstract void onFail(String key);

}
