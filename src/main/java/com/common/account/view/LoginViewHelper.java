/*
 * Routes login UI requests to a LoginViewProvider found through the Router, and gives each request
 * a fallback so the flow can run without UI. supportUi does the lookup and gates every call; a
 * provider is cached once found, while a missing one is looked up again on the next call. Without
 * UI, account-exists goes on through direct login, login-state reports onNoUiMiss, main login and
 * user center report loginFail, and loading and offline only return or log.
 */
package com.common.account.view;

import com.common.account.listener.LoginGameCallback;
import com.common.account.listener.LoginViewListener;
import com.common.account.processor.LoginProcessor;
import com.common.account.utils.LoginUtils;
import com.fendarel.Router;

public class LoginViewHelper {

    private static final String TAG = "LoginViewHelper ---";

    /**
     * Null until a lookup succeeds, then reused for the rest of the process.
     */
    private static LoginViewProvider singleProvider = null;

    public static void dismissEmailView() {
        if (supportUi())
            singleProvider.dismissEmailView();
    }

    public static void dismissMainView() {
        if (supportUi())
            singleProvider.dismissMainView();
    }

    public static void dismissPhoneView() {
        if (supportUi())
            singleProvider.dismissPhoneView();
    }

    private static void getProvider() {
        if (singleProvider == null)
            singleProvider = Router.getInstance().getSingleProvider(LoginViewProvider.class);
    }

    private static void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }

    public static void showAccountExit(LoginGameCallback callback) {
        if (supportUi())
            singleProvider.showAccountExist(callback);
        else {
            log("账号已存在,无UI,调用直接登录");
            LoginProcessor.getInstance().directLogin();
        }
    }

    /**
     * False for hasUi skips the provider even when one is available.
     */
    public static void showLoading(boolean hasUi, boolean show) {
        if (false == hasUi)
            return;
        if (supportUi())
            singleProvider.showLoading(show);
    }


    public static void showLoginState(boolean hasUi, String content, LoginViewListener loginViewListener) {
        // onNoUiMiss is the caller's only notice that nothing was shown, so both headless branches
        // call it; a null listener gets no notice.
        if (false == hasUi) {
            if (null != loginViewListener)
                loginViewListener.onNoUiMiss();
            return;
        }
        if (supportUi())
            singleProvider.showLoginState(content, loginViewListener);
        else {
            if (null != loginViewListener)
                loginViewListener.onNoUiMiss();
        }
    }

    public static void showMainLogin(LoginGameCallback callback) {
        if (supportUi())
            singleProvider.showMainLogin(callback);
        else {
            callback.loginFail("", "登录选择 不支持无UI调用");
        }
    }

    public static void showOffline(LoginGameCallback callback) {
        // needUi false suppresses the offline dialog even when a provider exists.
        if (false == callback.needUi()) {
            log("Token失败，无UI下不显示离线弹框");
            return;
        }
        if (supportUi())
            singleProvider.showOffline(callback);
        else {
            log("Token失败，无UI下不显示离线弹框");
        }
    }



    public static void showUserCenter(LoginGameCallback callback) {
        if (supportUi()) {
            singleProvider.showUserCenter(callback);
        } else {
            callback.loginFail("", "用户中心 不支持无UI调用");
        }
    }

    public static boolean supportUi() {
        getProvider();
        if (singleProvider != null) {
            return true;
        }
        return false;
    }

}
