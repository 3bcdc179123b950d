/*
 * Drives login flows by choosing a login adapter from LoginAdapterManager by type, tracking the
 * one in use, and guarding against overlapping or rapid repeated attempts. Public entry points
 * either reuse a stored token through the ATM login type or go to the requested type or the main
 * login screen. Logout and account cancellation go through LoginNetUtils and clear
 * AccountProcessor state on success. offLineLogin clears that state unconditionally and reports
 * through the last adapter's callback.
 */
package com.common.account.processor;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginResultBean;
import com.common.account.listener.LoginGameCallback;
import com.common.account.listener.LoginServerResult;
import com.common.account.utils.LoginEventUtil;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewHelper;

public class LoginProcessor {

    private static final String TAG = "LoginProcessor ---";
    private boolean isLogining = false;   // 正在登录中
    private long loginTime = 0;   // 点击登录时间的先关进行限制频繁点击的处理
    /**
     * Assigned only in loginReal when an adapter is found; directLogin, offLineLogin and
     * onActivityResult act on this adapter.
     */
    private AbstractLoginAdapter currentLoginAdapter;
    private final AccountProcessor accountLoginManager = AccountProcessor.getInstance();

    private LoginProcessor() {
    }

    private static class SingletonHolder {
        private static final LoginProcessor INSTANCE = new LoginProcessor();
    }

    public static LoginProcessor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }

    /**
     * 进行登录时间判断
     */
    private boolean checkLoginTime() {
        // loginTime starts at 0, so the first call passes. It is updated only on an accepted call:
        // a click 600 ms after an accepted one is dropped, and one at 1200 ms passes and restarts
        // the window.
        long diffTime = System.currentTimeMillis() - loginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return false;
        } else {
            loginTime = System.currentTimeMillis();
        }
        return true;
    }

    private AbstractLoginAdapter getLoginAdapter(String loginType) {
        return LoginAdapterManager.getInstance().getAdapter(loginType);
    }

    public void login(String loginType, LoginGameCallback callback) {
        login(loginType, "", "", callback);
    }

    public void login(String loginType, String account, String pass, LoginGameCallback callback) {
        log("调用登录：loginType:" + loginType + " openId:" + account + " unionPassword:" + (TextUtils.isEmpty(pass) ? "" : "***") + " needUI:" + callback.needUi());
        String token = accountLoginManager.getToken();
        if (TextUtils.isEmpty(token)) {
            loginReal(loginType, account, pass, callback);
        } else {
            // A stored token wins: loginType and pass are ignored and the token is sent as the
            // password under the ATM type.
            loginReal(LoginFormat.ATM.getLoginType(), account, token, callback);
        }
    }

    public void loginNoCheckToken(String loginType, LoginGameCallback callback) {
        loginNoCheckToken(loginType, "", "", callback);
    }

    /**
     * 不检查token的登录  loginType
     */
    public void loginNoCheckToken(String loginType, String account, String pass, LoginGameCallback callback) {
        loginReal(loginType, account, pass, callback);
    }

    public void loginWithMainUI(LoginGameCallback callback) {
        log("调用有UI登录主页面");
        String token = accountLoginManager.getToken();
        if (TextUtils.isEmpty(token)) {
            loginMainUI(callback);
        } else {
            // With a stored token the main screen is skipped and the ATM login runs directly.
            loginReal(LoginFormat.ATM.getLoginType(), "", token, callback);
        }
    }

    /**
     * 不检查token 调用  主ui登录
     */
    public void loginWithMainUINoCheckToken(LoginGameCallback callback) {
        loginMainUI(callback);
    }

    private void loginMainUI(LoginGameCallback callback) {
        // Only the main screen path is throttled by time; loginReal relies on isLogining instead.
        if (checkLoginTime()) {
            LoginViewHelper.showMainLogin(callback);
        }
    }

    private void loginReal(String loginType, String openId, String unionPassword, LoginGameCallback callback) {
        // A rejected request returns without notifying the callback.
        if (isLogining) {
            log("正在登录中，本次登录请求取消");
            return;
        }

        AbstractLoginAdapter adapter = getLoginAdapter(loginType);
        log("调用登录 loginType:" + loginType + " login adapter:" + adapter);
        if (adapter != null) {
            // Set before the main-thread post so a second call arriving before the adapter runs is
            // already rejected; it is cleared only by the adapter's done callback or by
            // offLineLogin.
            isLogining = true;
            currentLoginAdapter = adapter;
            adapter.setGameCallback(callback);
            adapter.setLoginDoneCallback(isFirst ->
                    isLogining = false);
            LoginUtils.runMainThread(() ->
                    adapter.login(openId, unionPassword));
        } else {
            // With no adapter the callback is not notified and currentLoginAdapter keeps its
            // earlier value.
            log("不支持的登录类型：" + loginType);
        }
    }

    public void getVerifyCode(String loginType, String phone, LoginGameCallback callback) {
        // Verification code requests bypass the isLogining guard and leave currentLoginAdapter
        // unchanged, though they replace that adapter's game callback.
        AbstractLoginAdapter loginAdapter = getLoginAdapter(loginType);
        if (loginAdapter != null) {
            loginAdapter.setGameCallback(callback);
            loginAdapter.getVerifyCode(phone);
        } else {
            log("不支持的登录类型：" + loginType);
        }
    }

    /**
     * 使用当前登录adapter直接发起登录
     */
    public void directLogin() {
        if (currentLoginAdapter == null) {
            log(" 登录adapter不存在，直接登录取消");
            return;
        }
        // Reuses the result handler of the adapter that last started a login.
        LoginNetUtils.getInstance().directLoginService(currentLoginAdapter.loginServerResultTip);
    }

    public void doLoginOff(LoginGameCallback gameCallback) {
        log(" 发起注销请求");
        LoginNetUtils.getInstance().cancelConfirmDate(new LoginServerResult() {

            @Override
            public void onSuccess(LoginResultBean loginBean) {
                log(" 注销请求成功");
                // Account data is cleared only when the server confirms; loginStateOff receives 1
                // here and 0 on both failure paths.
                accountLoginManager.clearUserAccountInfo();
                gameCallback.loginStateOff(1);
                gameCallback.notifyLoginDone(true);
            }

            @Override
            public void onFail(String msg, String errorCode) {
                log(" 注销请求失败 ： code " + errorCode + " msg : " + msg);
                gameCallback.loginStateOff(0);
                gameCallback.notifyLoginDone(false);
                LoginUtils.getInstance().showToastMain(LoginUtils.getInstance().getText("jh_dl_fail"));
            }

            @Override
            public void offLine() {
                log(" 注销请求失败：token 失效 ");
                // The token-invalid case reports failure without the toast shown by onFail.
                gameCallback.loginStateOff(0);
                gameCallback.notifyLoginDone(false);
            }
        });
    }

    public void doLoginOut(LoginGameCallback gameCallback) {
        log(" 发起登出请求");
        LoginNetUtils.getInstance().logoutService(new LoginServerResult() {

            @Override
            public void onSuccess(LoginResultBean loginBean) {
                log("登出成功");
                // Account data is cleared before the callbacks, and notifyLoginDone is called
                // before loginStateExit.
                accountLoginManager.clearUserAccountInfo();
                gameCallback.notifyLoginDone(true);
                gameCallback.loginStateExit();
                LoginEventUtil.loginEvents("dbt_jh_login_out_success");
            }

            @Override
            public void onFail(String msg, String errorCode) {
                log("登出失败");
                gameCallback.notifyLoginDone(false);
                LoginUtils.getInstance().showToastMain(LoginUtils.getInstance().getText("jh_dl_fail"));
                LoginEventUtil.loginEvents("dbt_jh_login_out_failed");
            }

            @Override
            public void offLine() {
                log("用户离线");
                gameCallback.notifyLoginDone(false);
            }
        });

    }

    public void offLineLogin() {
        // Local state is reset and account data cleared even when no adapter exists to notify.
        isLogining = false;
        accountLoginManager.clearUserAccountInfo();
        if (currentLoginAdapter == null) {
            log(" 登录adapter不存在, 不处理离线问题失败");
            return;
        }
        currentLoginAdapter.getGameCallback().tokenInvalid();
        LoginViewHelper.showOffline(currentLoginAdapter.getGameCallback());
        LoginEventUtil.loginEvents("dbt_jh_login_offsite");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentLoginAdapter != null) {
            // Results go only to the adapter of the most recent accepted loginReal; before any
            // login they are ignored.
            currentLoginAdapter.doActivityResult(requestCode, resultCode, data);
        }
    }


}
