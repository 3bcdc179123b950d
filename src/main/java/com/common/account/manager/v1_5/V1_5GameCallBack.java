/*
 * Login callback for the 1.5 game interface. It reports through
 * UserGameHelper.loginAppServerCallback with three states: 1 for login success, 2 for account
 * change, 3 for failure. The user info comes from V1LoginManager.serverLoginGetUserInfo. Failures
 * always send a null message. A cancel while a user is already logged in is reported as a success
 * with that user's info. needUi starts as true, and V1_5LoginManager leaves it that way, so
 * tokenInvalid fires the UI variant unless a caller changes it.
 */
package com.common.account.manager.v1_5;

import com.common.account.manager.LoginGameCallHelper;

import android.text.TextUtils;

import com.common.account.listener.LoginDoneCallback;
import com.common.account.listener.LoginGameCallback;
import com.common.account.manager.v1.V1LoginManager;
import com.common.account.processor.AccountProcessor;
import com.common.account.utils.LoginUtils;
import com.common.game.UserGameHelper;

public class V1_5GameCallBack implements LoginGameCallback {
    private static final String TAG = "V1_5GameCallBack ---";

    /**
     * State 2 is sent only from loginSus, when AccountProcessor says the new login is a different
     * user.
     */
    private static final int STATE_CHANGE_SUS = 2;
    private static final int STATE_LOGIN_SUS = 1;
    private static final int STATE_LOGIN_FAIL = 3;
    /**
     * Defaults to true, unlike V1GameCallBack.
     */
    private boolean needUi = true;

    private void loginStateCallback(int state, String msg) {
        UserGameHelper.loginAppServerCallback(state, msg);
    }

    protected void log(String s) {
        LoginUtils.LogLoginDebug(TAG + s);
    }

    @Override
    public void addLoginDoneListener(LoginDoneCallback loginDoneCallback) {
        LoginGameCallHelper.addLoginDoneListener(this, loginDoneCallback);
    }

    @Override
    public void closeUserCenter() {
        LoginGameCallHelper.closeUserCenter(this);
    }

    @Override
    public void getVerifyCallback(String msg) {
        LoginGameCallHelper.getVerifyCallback(this, msg);
    }

    @Override
    public void loginCancel() {
        log("通知游戏取消登录");
        // With user state 1, the game gets the still-current user info with state 1. Unlike
        // loginSus, this path does not check that the info is non-empty.
        if (AccountProcessor.getInstance().getUserStats() == 1) {
            String mUserInfo = V1LoginManager.getInstance().serverLoginGetUserInfo();
            loginStateCallback(STATE_LOGIN_SUS,mUserInfo);
        } else {
            loginStateCallback(STATE_LOGIN_FAIL, null);
        }
    }

    @Override
    public void loginFail(String code, String msg) {
        log("通知游戏登录失败");
        // The code and message are dropped, so the game only sees state 3 with null.
        loginStateCallback(STATE_LOGIN_FAIL, null);
    }

    @Override
    public void loginStateExit() {
        LoginGameCallHelper.loginStateExit(this);
    }

    @Override
    public void loginStateOff(int code) {
        LoginGameCallHelper.loginStateOff(this, code);
    }

    @Override
    public void loginSus() {
        String userInfoResult = V1LoginManager.getInstance().serverLoginGetUserInfo();
        if (!TextUtils.isEmpty(userInfoResult)) {
            log("通知游戏登录成功:" + userInfoResult);
            // The same user logging in again gives state 1, and a different user gives state 2.
            if (AccountProcessor.getInstance().isSameUser()) {
                //同账号下的切换操作
                loginStateCallback(STATE_LOGIN_SUS, userInfoResult);
            } else {
                //账号切换
                loginStateCallback(STATE_CHANGE_SUS, userInfoResult);
            }
        } else {
            log("通知游戏登入失败: userInfoResult = null");
            loginStateCallback(STATE_LOGIN_FAIL, null);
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
        LoginGameCallHelper.notifyLoginDone(this, userChange);
    }

    @Override
    public LoginGameCallback setLoginWithUserId(boolean flag) {
        return LoginGameCallHelper.setLoginWithUserId(this, flag);
    }

    @Override
    public void tokenInvalid() {
        log("通知游戏登录失败掉线");
        // A new instance from V1_5LoginManager keeps the default true, so it takes the UI branch.
        if (needUi) {
            UserGameHelper.serverLoginStateInvalidCallBack();
        } else {
            UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    @Override
    public V1_5GameCallBack setNeedUi(boolean needUi) {
        this.needUi = needUi;
        return this;
    }
}
