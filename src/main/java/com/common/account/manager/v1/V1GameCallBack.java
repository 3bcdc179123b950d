/*
 * Turns login outcomes into the single state callback that the 1.0 game interface listens to.
 * Cancel, failure and success all go through UserGameHelper.loginCallback with state 0 or 1 and a
 * message string. A lost token instead fires one of two invalid-token callbacks, chosen by the
 * needUi flag. Most other interface methods just pass this instance to LoginGameCallHelper.
 * V1LoginManager.loginComStatic creates a new instance for each login and sets needUi before
 * handing it to the login processor.
 */
package com.common.account.manager.v1;

import com.common.account.manager.LoginGameCallHelper;

import android.text.TextUtils;

import com.common.account.listener.LoginDoneCallback;
import com.common.account.listener.LoginGameCallback;
import com.common.account.utils.LoginUtils;
import com.common.game.UserGameHelper;

public class V1GameCallBack implements LoginGameCallback {
    private static final String TAG = "V1GameCallBack ---";

    /**
     * Only these two states reach the game, so cancel, failure and an empty user info all look the
     * same except for the message.
     */
    private static final int STATE_FAIL = 0;
    private static final int STATE_SUS = 1;

    /**
     * Starts as false. It is read only by tokenInvalid, to decide which invalid-token callback the
     * game receives.
     */
    private boolean needUi;

    /**
     * Every cancel, failure and success result from this class goes through here as (state,
     * message).
     */
    private void loginStateCallback(int state, String msg) {
        UserGameHelper.loginCallback(state, msg);
    }

    protected void log(String s) {
        LoginUtils.LogLoginDebug(TAG + s);
    }

    @Override
    public void addLoginDoneListener(LoginDoneCallback loginDoneCallback) {
        LoginGameCallHelper.addLoginDoneListener(this,loginDoneCallback);
    }

    @Override
    public void closeUserCenter() {
        LoginGameCallHelper.closeUserCenter(this);
    }

    @Override
    public void getVerifyCallback(String msg) {
        LoginGameCallHelper.getVerifyCallback(this,msg);
    }

    @Override
    public void loginCancel() {
        log("通知游戏取消登录");
        // Cancel is reported as a plain failure, so the game can tell it apart only by the message
        // text.
        loginStateCallback(STATE_FAIL, "取消登录");
    }

    @Override
    public void loginFail(String code, String msg) {
        log("通知游戏登录失败, code:" + code + " msg:" + msg);
        // Only the message reaches the game; the code is only logged.
        loginStateCallback(STATE_FAIL, msg);
    }

    @Override
    public void loginStateExit() {
        LoginGameCallHelper.loginStateExit(this);
    }

    @Override
    public void loginStateOff(int code) {
        LoginGameCallHelper.loginStateOff(this,code);
    }

    @Override
    public void loginSus() {
        // A success from the processor is passed on only if V1LoginManager builds a non-empty user
        // info string. A null or empty result turns it into a failure with the message "userInfo
        // is null".
        String mUserInfo = V1LoginManager.getInstance().serverLoginGetUserInfo();
        if (!TextUtils.isEmpty(mUserInfo)) {
            log("通知游戏登录成功:" + mUserInfo);
            loginStateCallback(STATE_SUS, mUserInfo);
        } else {
            log("通知游戏登录失败:userInfo = null");
            loginStateCallback(STATE_FAIL, "userInfo is null");
        }
    }

    @Override
    public boolean loginWithUserId() {
        return LoginGameCallHelper.loginWithUserId(this);
    }

    @Override
    public boolean needUi() {
        return needUi;
    }

    @Override
    public void notifyLoginDone(boolean userChange) {
        LoginGameCallHelper.notifyLoginDone(this,userChange);
    }

    @Override
    public LoginGameCallback setLoginWithUserId(boolean flag) {
        return LoginGameCallHelper.setLoginWithUserId(this,flag);
    }

    @Override
    public void tokenInvalid() {
        log("通知游戏登录失败掉线");
        // The flag set by loginComStatic decides the callback: the main-UI flows (loginType 0 or
        // 1) get the UI variant, and the TU and specified-platform flows get the no-UI variant.
        if (needUi) {
            UserGameHelper.serverLoginStateInvalidCallBack();
        } else {
            UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public V1GameCallBack setNeedUi(boolean needUi) {
        // Returns this with the narrower V1GameCallBack type, so a call can be chained.
        this.needUi = needUi;
        return this;
    }
}
