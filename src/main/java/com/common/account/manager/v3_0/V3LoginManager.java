/*
 * A singleton entry point that the game calls for account actions: login with or without UI,
 * logout, account cancellation, user center, login state, user info and per-key game data. Most
 * methods build a fresh V3GameCallback, whose needUi flag picks the UserGameHelper callback family
 * that reports the result, and hand it to the inherited loginProcessor. Logout, cancellation and
 * user-info calls first read AccountProcessor's user state and act only when it is 1, meaning
 * logged in. Data upload and download go to GameDocProcessor with the shared V3GameDocCallback
 * singleton.
 */
package com.common.account.manager.v3_0;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.account.adapter.LoginAdapterManager;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.listener.LoginGameCallback;
import com.common.account.manager.BaseLoginManager;
import com.common.account.processor.AccountProcessor;
import com.common.account.processor.GameDocProcessor;
import com.common.account.utils.LoginCompatibleUtil;
import com.common.account.view.LoginViewHelper;
import com.google.gson.Gson;

import java.util.List;

/**
 * 新版账号流程管理类
 */

public class V3LoginManager extends BaseLoginManager {

    private static class SingletonHolder {
        private static final V3LoginManager INSTANCE = new V3LoginManager();
    }

    private V3LoginManager() {
    }

    public static V3LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        // Sets up the LoginAdapterManager singleton that loginSupportItemInfo later queries.
        LoginAdapterManager.getInstance().init(application);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        LoginCompatibleUtil.getInstance().serverLoginCompatible();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed straight through, and nothing here filters by requestCode.
        loginProcessor.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 包含ui的登录
     */
    public void serverLoginApp() {
        V3GameCallback callback = new V3GameCallback(true);
        // A new callback per call keeps needUi per request; true here routes the results to the UI
        // callback family.
        loginProcessor.loginWithMainUI(callback);
    }

    /**
     * 包含ui的登录退出
     */
    public void loginExitWithUi(LoginGameCallback callback) {
        int loginState = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + loginState);
        // Any state other than 1 counts as logged out, so the exit is skipped and the callback is
        // never notified.
        if (loginState == 1) {
            loginProcessor.doLoginOut(callback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * 获取支持的登录类型
     */
    public String loginSupportItemInfo() {
        List<LoginSupportItemInfo> loginSupportItemInfoList = LoginAdapterManager.getInstance().getAppSupportLoginType();
        // Gson writes the list as a JSON array, so an empty list gives "[]".
        String info = new Gson().toJson(loginSupportItemInfoList);
        log("游戏获取当前支持的登录类型：" + info);
        return info;
    }

    public void getVerifyCode(String phone, String type) {
        // Verify-code results reach the game only through the no-UI callback, so needUi must stay
        // false here.
        V3GameCallback callback = new V3GameCallback(false);
        loginProcessor.getVerifyCode(phone, type, callback);
    }

    /**
     * 不包含ui的登录
     */
    public void serverLoginAppNoUi(int type) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type = " + type);
        V3GameCallback callback = new V3GameCallback(false);
        // The int type is passed on as its decimal string, e.g. 3 becomes "3".
        loginProcessor.login(String.valueOf(type), callback);
    }

    /**
     * 不包含ui的登录
     */
    public void serverLoginAppNoUi(String type, String openId, String accessToken) {
        log("游戏调用无Ui登录： serverLoginAppNoUi type:" + type + " openId:" + openId);
        V3GameCallback callback = new V3GameCallback(false);
        // The accessToken is passed on but left out of the log line above.
        loginProcessor.loginNoCheckToken(type, openId, accessToken, callback);
    }

    /**
     * 不包含ui的退出登录
     */
    public void loginExitNoUi() {
        int loginState = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            // needUi follows LoginViewHelper.supportUi() instead of being false, so the exit may
            // be reported through the UI family even from this no-UI entry.
            V3GameCallback callback = new V3GameCallback(LoginViewHelper.supportUi());
            loginProcessor.doLoginOut(callback);
        } else {
            log("未登录,不处理退出登录逻辑");
        }
    }

    /**
     * 不包含ui的注销
     */
    public void loginOffNoUi() {
        int loginState = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            V3GameCallback callback = new V3GameCallback(false);
            loginProcessor.doLoginOff(callback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    /**
     * 包含ui的注销
     */
    public void loginOffWithUi(LoginGameCallback callback) {
        int loginState = AccountProcessor.getInstance().getUserStats();
        log("游戏调用退出登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            loginProcessor.doLoginOff(callback);
        } else {
            log("未登录,不处理注销逻辑");
        }
    }

    public void showUserCenter() {
        log("游戏调用显示用户中心");
        // Gated on the cached account list rather than on the user state that the other methods
        // check.
        if (AccountProcessor.getInstance().getAccountList().isEmpty()) {
            log("未登录,不显示用户中心");
            return;
        }
        LoginViewHelper.showUserCenter(new V3GameCallback(true));
    }

    /**
     * 服务器登录状态查询
     * 返回本地缓存的登录状态,1代表登录成功
     */
    public int serverLoginState() {
        int state = AccountProcessor.getInstance().getUserStats();
        log("游戏调用： 获取登录状态: " + state);
        return state;
    }

    /**
     * 游客账号绑定三方账号登录
     */
    public void serverTouristBindThridLogin() {
        log("游客账号绑定三方账号登录");
        LoginGameCallback callback = new V3GameCallback(true);
        // Binding needs a logged-in visitor account, and the null checks cover a missing bean or
        // missing user info.
        if (AccountProcessor.getInstance().getUserStats() == 1) {
            LoginDateBean userBean = AccountProcessor.getInstance().getUserInfoBean();
            if (userBean != null
                    && userBean.getUserInfo() != null
                    && userBean.getUserInfo().isVisitorFlag()) {
                callback.setLoginWithUserId(true);
                loginProcessor.loginWithMainUINoCheckToken(callback);
                return;
            }
        }
        log("游客账号绑定三方账号登录失败，登录状态或登录账号异常");
        // Because needUi is true, this reaches serverLoginResultCallBack(2, "") with an empty
        // error code.
        callback.loginFail("", "登录状态或登录账号异常");
    }

    /**
     * 服务器获取用户信息
     * 游戏调用方法:用于获取用户信息JSON字符串
     * 用户没登录则返回空字符串
     */
    public String serverLoginGetUserInfo() {
        int loginState = AccountProcessor.getInstance().getUserStats();
        log("游戏调用 获取用户信息,当前登录状态：" + loginState);
        // Starts empty so a caller who is not logged in gets "" rather than null.
        String userInfo = "";
        if (loginState == 1) {
            userInfo = AccountProcessor.getInstance().getUserInfo();
        }
        return userInfo;
    }

    /**
     * 服务器上传用户数据
     * 游戏调用方法:游戏与服务器存储数据
     * key、value为自定义键值对
     */
    public void uploadUserData(String key, String value) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + value);
        // Every upload result comes back through the shared V3GameDocCallback, tagged with the
        // same key.
        GameDocProcessor.getInstance().updateGameInfo(key, value, V3GameDocCallback.getInstance());
    }

    /**
     * 服务器下载用户数据
     * 游戏调用方法:游戏与服务器存储数据
     * key为自定义键
     */
    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:" + key);
        GameDocProcessor.getInstance().downloadGameInfo(key, V3GameDocCallback.getInstance());
    }

    /**
     * 清除当前用户
     */
    public void clearUserDate() {
        // No callback is created, so the game is not notified by this call.
        AccountProcessor.getInstance().clearUserAccountInfo();
    }

}
