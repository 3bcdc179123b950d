/*
 * Reports a server request's outcome: offline, success with its JSON and command, or failure with
 * code and message.
 */
package com.common.account.listener;

import org.json.JSONObject;

public interface ServerResult {

    void userOffLine(String where);


    void serverSuccess(JSONObject object, String cmd);

    void serverFail(String code, String msg, String cmd);

}
