/*
 * Shared base for a login method. A subclass supplies its LoginFormat and starts a login, and the
 * code here sends requests to the account service, shows loading and result states through
 * LoginViewHelper, and reports the outcome. Server replies reach loginServerResultTip. On success
 * it shows the success state, and once that view is dismissed (or onNoUiMiss runs the same steps)
 * it stores the login through AccountProcessor and notifies the done and game callbacks. Failures
 * follow the same path into notifyLoginFail, except server code -4, which shows the account exit
 * view instead. setGameCallback has to be called before a login, because loginGameCallback is used
 * in several places without a null check.
 */
package com.common.account.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.common.account.bean.LoginIconBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.listener.LoginDoneCallback;
import com.common.account.listener.LoginGameCallback;
import com.common.account.listener.LoginServerResult;
import com.common.account.listener.LoginViewListener;
import com.common.account.processor.AccountProcessor;
import com.common.account.utils.LoginEventUtil;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginUtils;
import com.common.account.view.LoginViewHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;

import java.util.HashMap;

/**
 *  登录接入适配逻辑
 */
public abstract class AbstractLoginAdapter {

    //更新ui登录状态标志
    //正在登录
    protected static final String UI_LOGIN_STATE_LOADING = "0";
    //成功
    protected static final String UI_LOGIN_STATE_SUS = "1";
    //失败
    protected static final String UI_LOGIN_STATE_FAIL = "2";

    //本次流程是否可以接收activity的回调
    private boolean canReceiveActResult = false;

    /**
     * Cached top activity, filled by loadActivity from UserAppHelper's main activity. It is null
     * when no unfinished activity is available.
     */
    protected Activity mActivity;
    /**
     * Optional listener that receives loginDone with the final result. Each use checks it for null
     * first.
     */
    protected LoginDoneCallback loginDoneCallback;
    /**
     * Game-side callback. notifyLoginProcessDone, loginFromService, loginSfFromService,
     * showLoading and showLoginState call it without a null check, so it must be set before any of
     * these run.
     */
    protected LoginGameCallback loginGameCallback;


    //*****************************************请求服务器错误码返回结果***********************************************
    //绑定游客失败，需要退出登录
    private static final String TOURIST_BIND_FAIL = "-4";


    //*****************************************请求服务器返回结果***********************************************
    public final LoginServerResult loginServerResultTip = new LoginServerResult() {
        // Hides the loader and then shows the success state. The login is recorded only later,
        // when that state's listener fires.
        @Override
        public void onSuccess(LoginResultBean loginResponse) {
            showLoading(false);
            showSuccessStatusView(loginResponse);
        }

        // The raw code is kept for showFailStatusView so it can recognise -4. Only the displayed
        // message is formatted.
        @Override
        public void onFail(String msg, String code) {
            showLoading(false);
            log("loginFail code" + code + " msg " + msg);
            showFailStatusView(getServiceFailMsg(msg, code), code);
        }

        // Only logs and hides the loader. Neither the done listener nor the game callback is
        // invoked on this path.
        @Override
        public void offLine() {
            log(" offLine");
            showLoading(false);
        }
    };

    //服务失败的提示信息
    protected String getServiceFailMsg(String msg, String code) {
        // Subclasses may override this to change the text. The code comes before the message, so
        // msg "timeout" with code "500" gives "service: 500: timeout".
        return String.format("service: %s: %s", code, msg);
    }

    //*****************************************登录主流程***********************************************
    public void init(Application appInstance) {

    }


    //登录操作
    public void login(String from, String reqId) {
        // Arms doActivityResult so that one activity result is forwarded for this login. A
        // subclass that overrides login needs this super call, or its result is dropped.
        canReceiveActResult = true;
        LoginEventUtil.loginStartEvent(getLoginFormat().getLoginName());
    }

    //关闭ui界面
    public void closeView() {

        // Closing the view counts as a cancel. The loader is hidden, done(false) and loginCancel
        // are sent, and the cancel event is logged.
        notifyLoginCancel("login cancel");

    }

    //*****************************************登录的一些回调***********************************************
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forwards a result once per login. The flag set by login is cleared before dispatch, so
     * repeated results before the next login are ignored.
     */
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        if (canReceiveActResult) {
            canReceiveActResult = false;
            onActivityResult(requestCode, resultCode, data);
        }
    }


    //*****************************************获取账号属性***********************************************

    public abstract LoginFormat getLoginFormat();

    /**
     * getSubType, getType and loginType all read from getLoginFormat, so they always match the
     * format that the subclass returns.
     */
    public int getSubType() {

        return getLoginFormat().getSubType();

    }

    public int getType() {
        return getLoginFormat().getType();
    }

    public String loginType() {
        return getLoginFormat().getLoginType();
    }


    //*****************************************登录/绑定结束的一些回调通知***********************************************

    //登录取消 ， 之后用户的操作
    protected void notifyLoginCancel(String reason) {
        // Steps run in this order: the loader is hidden, done(false) goes to both callbacks, then
        // the game's loginCancel runs, and last the cancel event is logged with the reason.
        log("loginCancel msg:" + reason);

        showLoading(false);
        notifyLoginProcessDone(false);
        if (loginGameCallback != null) {
            loginGameCallback.loginCancel();
        }

        //取消
        LoginEventUtil.loginCancelEvent(getLoginFormat().getLoginName(), reason);


    }

    //登录失败
    protected void notifyLoginFail(String msg, String code) {
        // Done is signalled with false before the game's fail callback. Note the argument order:
        // the game receives (code, msg), the reverse of this method's parameters.
        notifyLoginProcessDone(false);
        if (loginGameCallback != null) {
            loginGameCallback.loginFail(code, msg);
        }
        log("loginFail 打点统计，登录失败");
        LoginEventUtil.loginFailEvent(getLoginFormat().getLoginName(),msg);


    }

    //登录成功
    protected void notifyLoginSuccess(LoginResultBean response) {
        // The login info is stored before any callback runs, so a listener that reads
        // AccountProcessor already sees the new account.
        AccountProcessor.getInstance().updateLoginInfo(response);
        notifyLoginProcessDone(true);
        if (loginGameCallback != null) {
            loginGameCallback.loginSus();
        }
        log("loginSus 打点统计，登录成功");
        LoginEventUtil.loginSusEvent(getLoginFormat().getLoginName(),response);


    }

    //登录完成
    private void notifyLoginProcessDone(boolean result) {
        // The game callback is notified first, without a null check, and then the optional done
        // listener.
        loginGameCallback.notifyLoginDone(result);
        if (loginDoneCallback != null) {
            loginDoneCallback.loginDone(result);
        }
    }


    //*****************************************向账号服务请求***********************************************

    //向账号服务请求登录
    protected void loginFromService(String loginId, String loginPsw, LoginServerResult callback) {

        // The request body holds type and subType from the format, the account id as openId, and
        // the password as unionPassword.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", getType());
        params.put("subType", getSubType());
        params.put("openId", loginId);
        params.put("unionPassword", loginPsw);
        // The current user id is added only when the game's loginWithUserId returns true.
        if (loginGameCallback.loginWithUserId()) {
            params.put("userId", AccountProcessor.getInstance().getUserId());

        }

        // With no connection the request is skipped, and hasNetWork has already called
        // callback.onFail with code "-1".
        if (hasNetWork(callback))
            LoginNetUtils.getInstance().getLoginService(params, callback);
    }

    //向账号服务请求登录 ,merge 所有参数，由外部传递
    protected void loginSfFromService( HashMap<String, Object> params) {

        // The caller's map is changed in place. type, subType and, if requested, userId overwrite
        // any values it held under the same keys.
        params.put("type", getType());
        params.put("subType", getSubType());
        if (loginGameCallback.loginWithUserId()) {
            params.put("userId", AccountProcessor.getInstance().getUserId());

        }

        // Replies always go to loginServerResultTip, so success and failure use the shared status
        // views.
        if (hasNetWork(loginServerResultTip))
            LoginNetUtils.getInstance().getLoginService(params, loginServerResultTip);
    }

    //向账号服务请求获取验证码
    protected void getYzmFromService(String accountName, LoginServerResult callback) {

        // Logs which callback class will handle the reply. callback must not be null here.
        log("LoginServerResult " + callback.getClass().getSimpleName());
        // A code request carries only openId and type. subType and userId are not sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("openId", accountName);
        params.put("type", getType());
        if (hasNetWork(callback))
            LoginNetUtils.getInstance().getYzmService(params, callback);
    }


    //*****************************************向账号服务请求验证码***********************************************

    //向账号服务请求获取验证码
    public void getVerifyCode(String number) {

    }


    //*****************************************界面状态控制***********************************************

    //设置登录状态。
    protected void showLoginState(String state) {
        // With no listener the state is shown without any dismiss handling.
        showLoginState(state, null);
    }


    protected void showLoginState(String state, final LoginViewListener listener) {

        // The game callback's needUi value tells LoginViewHelper whether the UI is wanted.
        LoginViewHelper.showLoginState(loginGameCallback.needUi(), state, listener);
    }


    protected void showLoading(boolean show) {
        LoginViewHelper.showLoading(loginGameCallback.needUi(), show);
    }

    //显示成功状态
    protected void showSuccessStatusView(final LoginResultBean bean) {

        log("showSuccessStatusView");
        // The success path finishes only through this listener. Dismissal closes the main view and
        // then records and reports the login.
        showLoginState(UI_LOGIN_STATE_SUS, new LoginViewListener() {
            @Override
            public void onDisMiss() {
                LoginViewHelper.dismissMainView();
                notifyLoginSuccess(bean);
            }

            @Override
            public void onNoUiMiss() {
                // Without UI the same closing steps run, so success is reported in both cases.
                onDisMiss();
            }
        });

    }

    //显示失败状态
    protected void showFailStatusView(final String msg, final String errorCode) {

        // The loader and the email and phone views are closed before either branch, so no input
        // view stays open over the result.
        showLoading(false);

        LoginViewHelper.dismissEmailView();
        LoginViewHelper.dismissPhoneView();

        // On code -4 the account exit view is shown and only the done listener receives false. The
        // game's loginFail and the fail event are not sent on this branch.
        if (TOURIST_BIND_FAIL.equals(errorCode)) {
            LoginViewHelper.showAccountExit(loginGameCallback);
            if (loginDoneCallback != null) {
                loginDoneCallback.loginDone(false);
            }
        } else {
            log("showFailStatusView");
            showLoginState(UI_LOGIN_STATE_FAIL, new LoginViewListener() {
                @Override
                public void onDisMiss() {
                    LoginViewHelper.dismissMainView();
                    // The failure is reported with the formatted message but the raw server code.
                    notifyLoginFail(msg, errorCode);
                }

                @Override
                public void onNoUiMiss() {
                    // Runs the same steps as a dismissal, so without UI the failure is still
                    // reported.
                    this.onDisMiss();
                }
            });
        }

    }

    public LoginGameCallback getGameCallback() {
        return loginGameCallback;
    }

    //*****************************************一些日志，设置回调***********************************************

    public void setLoginDoneCallback(LoginDoneCallback callback) {
        loginDoneCallback = callback;
    }

    public void setGameCallback(LoginGameCallback loginCallback) {
        this.loginGameCallback = loginCallback;
    }

    public void log(String msg) {
        LoginUtils.LogLoginDebug("ILoginAdapter " + msg);
    }

    protected void showToast(String toast) {
        // A toast appears only when LoginViewHelper supports UI and the game wants UI. The
        // argument is a key that LoginUtils.getText resolves to display text.
        if (LoginViewHelper.supportUi() && loginGameCallback.needUi())
            LoginUtils.getInstance().showToastMain(LoginUtils.getInstance().getText(toast));
    }

    //*****************************************一些工具方法***********************************************

    //顶层activity
    protected void loadActivity() {

        // An activity that is already cached is kept while it has not finished.
        if (mActivity != null && !mActivity.isFinishing()) {
            return;
        }
        // A finished activity is dropped before the lookup, so mActivity stays null unless the
        // current main activity is usable.
        mActivity = null;
        // The cast expects getMainAct to return an Activity.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            mActivity = activity;
        }


    }

    //网络判断
    protected boolean hasNetWork(LoginServerResult callback) {
        // Checks for a validated connection on the current app. When there is none, the user gets
        // a toast, the loader is hidden, and callback.onFail receives code "-1" before false is
        // returned.
        boolean isConnect = NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp());
        if (!isConnect) {
            showToast("jh_net_error_code");
            showLoading(false);
            callback.onFail("网络异常", "-1");
        }
        return isConnect;
    }

    //*****************************************图标信息***********************************************
    public LoginIconBean getIconBean() {
        // The default adapter has no icon. Subclasses can return their own bean.
        return null;
    }
}
