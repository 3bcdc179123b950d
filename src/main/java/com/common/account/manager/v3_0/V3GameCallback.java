/*
 * Translates login-flow events into calls on UserGameHelper, choosing for each event between the
 * UI callback family and the no-UI family by needUi, which is set at construction or by setNeedUi.
 * Status codes are 0 for cancel, 1 for success and 2 for failure; the UI family receives them as
 * ints and the no-UI family as strings. It also keeps a list of one-shot LoginDoneCallback
 * listeners that notifyLoginDone runs and then discards, plus a loginWithUserId flag that callers
 * set and later read back.
 */
package com.common.account.manager.v3_0;

import com.common.account.listener.LoginDoneCallback;
import com.common.account.listener.LoginGameCallback;
import com.common.account.utils.LoginUtils;
import com.common.game.UserGameHelper;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 游戏回调
 */

public class V3GameCallback implements LoginGameCallback {

    private static final String TAG = "V3GameCallback ---";
    private static final int STATE_LOGIN_CANCEL = 0;
    private static final int STATE_LOGIN_SUS = 1;
    private static final int STATE_LOGIN_FAIL = 2;

    /**
     * Most event methods branch on this; closeUserCenter and loginStateOff ignore it, and
     * getVerifyCallback sends only when it is false.
     */
    private boolean needUi;  //是否通过带UI的接口回调游戏
    /**
     * Only stored and returned by loginWithUserId(); the setter calls its parameter thirdLogin but
     * writes this field.
     */
    private boolean loginWithUserId = false; //游戏请求携带用户id，确保登录的是原来的账号
    /**
     * New listeners go to the front, so notifyLoginDone calls them newest first.
     */
    private final LinkedList<LoginDoneCallback> loginDoneCallbacks = new LinkedList<LoginDoneCallback>();

    public V3GameCallback(boolean needUi) {
        this.needUi = needUi;
    }

    @Override
    public V3GameCallback setNeedUi(boolean needUi) {
        this.needUi = needUi;
        return this;
    }

    @Override
    public V3GameCallback setLoginWithUserId(boolean thirdLogin) {
        this.loginWithUserId = thirdLogin;
        return this;
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSus() {
        log("通知游戏登录成功");
        if (needUi) {
            UserGameHelper.serverLoginResultCallBack(STATE_LOGIN_SUS);
        } else {
            UserGameHelper.serverNoUiLoginCallBack(String.valueOf(STATE_LOGIN_SUS));
        }
    }

    /**
     * 登录失败
     */
    @Override
    public void loginFail(String errorCode, String errorDec) {
        log("通知游戏登录失败 code:" + errorCode + " msg:" + errorDec);
        if (needUi) {
            UserGameHelper.serverLoginResultCallBack(STATE_LOGIN_FAIL, errorCode);
        } else {
            // No-UI failures pass error codes "-2" and "-3" through as the status and turn any
            // other code into "2", e.g. code "-3" sends ("-3", "-3") while code "500" sends ("2",
            // "500").
            UserGameHelper.serverNoUiLoginCallBack(("-2".equals(errorCode) || "-3".equals(errorCode)) ? errorCode : String.valueOf(STATE_LOGIN_FAIL), errorCode);
        }
    }

    /**
     * 登录取消
     */
    @Override
    public void loginCancel() {
        log("通知游戏取消登录");
        if (needUi) {
            UserGameHelper.serverLoginResultCallBack(STATE_LOGIN_CANCEL);
        } else {
            UserGameHelper.serverNoUiLoginCallBack(String.valueOf(STATE_LOGIN_CANCEL));
        }
    }

    /**
     * 登录失败踢线
     */
    @Override
    public void tokenInvalid() {
        log("通知游戏登录失败掉线");
        if (needUi) {
            UserGameHelper.serverLoginStateInvalidCallBack();
        } else {
            UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
        }
    }

    /**
     * 关闭用户中心
     */
    @Override
    public void closeUserCenter() {
        UserGameHelper.serverLoginUserCenterCloseCallBack();
    }

    /**
     * 注销
     */
    @Override
    public void loginStateOff(int accountType) {
        log("通知游戏注销：" + accountType);
        // Only account type 1 is forwarded to the game; any other type is just logged.
        if (accountType == 1) {
            UserGameHelper.serverLoginUserOverCallBack();
        }
    }

    /**
     * 退出登录
     */
    @Override
    public void loginStateExit() {
        log("通知游戏退出登录");
        if (needUi) {
            UserGameHelper.serverLoginStateExitCallBack();
        } else {
            UserGameHelper.serverNoUiLoginAccountExitCallBack();
        }
    }

    /**
     * 获取验证码回调
     */
    @Override
    public void getVerifyCallback(String msg) {
        log("通知游戏获取验证码的状态：" + msg);
        // Only the no-UI family has a verify-code callback, so with needUi true the message is
        // only logged.
        if (!needUi) {
            UserGameHelper.serverNoUiLoginGetUnionCodeCallBack(msg);
        }
    }

    @Override
    public boolean needUi() {
        return needUi;
    }

    @Override
    public boolean loginWithUserId() {
        return loginWithUserId;
    }


    /**
     * 添加登录完成监听
     */
    @Override
    public void addLoginDoneListener(LoginDoneCallback listener) {
        // Nothing checks for duplicates, so a listener added twice is called twice.
        loginDoneCallbacks.addFirst(listener);
    }

    /**
     * 登录完成通知监听
     */
    @Override
    public void notifyLoginDone(boolean loginSuccess) {
        Iterator<LoginDoneCallback> iterator = loginDoneCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().loginDone(loginSuccess);
        }
        // Clearing after the loop makes each registered listener fire at most once; listeners for
        // a later login must be added again.
        loginDoneCallbacks.clear();
    }

    protected void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }
}
