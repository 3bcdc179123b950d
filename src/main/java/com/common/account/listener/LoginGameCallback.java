/*
 * Callback a game gives to the login flow. Two flags, needing UI and logging in with a user id,
 * are set through setters that return the callback so calls can be chained. The other methods
 * report success, failure, switching accounts, being sent back to login, cancel, completion, an
 * invalid token and verify codes.
 */
package com.common.account.listener;

public interface LoginGameCallback {

    /**
     * //登录是否需要UI
     */
    LoginGameCallback setNeedUi(boolean flag);

    boolean needUi();

    /**
     * //登录的接口是否需要用户的登录ID
     */
    LoginGameCallback setLoginWithUserId(boolean flag);

    boolean loginWithUserId();

    /**
     * 登录成功
     */
    void loginSus();

    /**
     * //登录失败
     */
    void loginFail(String code, String msg);

    /**
     * //用户切换账号
     */
    void loginStateExit();

    /**
     * //用户被踢回到登陆界面
     */
    void loginStateOff(int code);

    /**
     * 用户点击登录返回取消
     **/
    void loginCancel();

    void notifyLoginDone(boolean userChange);

    /**
     * Registers a listener; completion is reported through notifyLoginDone.
     */
    void addLoginDoneListener(LoginDoneCallback loginDoneCallback);


    void closeUserCenter();

    void tokenInvalid();

    void getVerifyCallback(String verifyCode);

}
