/*
 * Keeps the logged-in account's token, user id and login data bean for the process. It caches them
 * in memory and persists them through SharedPreferencesUtil under "dbt_login_token" and
 * "dbt_login_userInfo". Reads resolve lazily: memory first, then preferences, then the older store
 * reached through LoginCompatibleUtil. updateLoginInfo fills each layer after a login and cleans
 * the older store, and clearUserAccountInfo empties them. getUserStats combines the token and the
 * in-memory bean into the status other processors use to gate their work.
 */
package com.common.account.processor;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.LoginCompatibleUtil;
import com.common.account.utils.LoginUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AccountProcessor {

    private static final String TAG = "AccountProcessor ---";
    private String token;
    private String userId;

    /**
     * Assigned only in updateLoginInfo; it stays false before the first login result and after a
     * result whose data is null.
     */
    private boolean isSameUser = false;

    private AccountProcessor() {
    }

    private void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }

    private static class SingletonHolder {
        private static final AccountProcessor INSTANCE = new AccountProcessor();
    }

    public static AccountProcessor getInstance() {
        return AccountProcessor.SingletonHolder.INSTANCE;
    }

    /**
     * Only updateLoginInfo assigns a bean here; getUserInfoBean parses stored JSON without caching
     * it, so this stays null after a restart until a new login result arrives.
     */
    private LoginDateBean loginDateBean;

    /**
     * 清除登录信息
     */
    public void clearUserAccountInfo() {
        log("清除登录信息");
        SharedPreferencesUtil.getInstance().removeSharePrefParam("login_user_info_current");
        SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", "");
        loginDateBean = null;
        token = null;
        userId = null;

        LoginCompatibleUtil.getInstance().cleanUserInfo1_5();
        // The token is written as an empty string rather than removed; getToken treats empty the
        // same as missing.
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
    }

    public List<LoginAccountInfo> getAccountList() {
        if (loginDateBean != null) {
            return loginDateBean.getAccountInfo();
        }
        return new ArrayList<>();
    }

    /**
     * 获取Token
     */
    public String getToken() {
        // Resolution order is the cached field, then the persisted token, then the "token" entry
        // of the older store. A found value is cached, but an empty result is looked up again on
        // every call.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
            if (TextUtils.isEmpty(token)) {
                Object tokenObj = LoginCompatibleUtil.getInstance().getUserInfo1_5().get("token");
                if (tokenObj != null) {
                    token = tokenObj.toString();
                }
            }
        }
        return token;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            LoginDateBean loginDateBean = getUserInfoBean();
            if (loginDateBean != null) {
                userId = loginDateBean.getUserId();
            }
            // The older store is read even after the bean supplied an id, and a non-null "userId"
            // there replaces the bean's value.
            Object userIdObj = LoginCompatibleUtil.getInstance().getUserInfo1_5().get("userId");
            if (userIdObj != null) {
                userId = userIdObj.toString();
            }
        }
        return userId;
    }

    /**
     * userInfoBean  转 json 字符串
     * return UserInfo
     */
    public String getUserInfo() {
        log("getUsrInfo : " + loginDateBean);
        // Without a token this returns "" even if user info JSON is still stored.
        if (TextUtils.isEmpty(getToken())) {
            return "";
        }

        if (loginDateBean != null) {
            return loginDateBean.getLoginBeanJson();
        }

        return SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
    }

    public LoginDateBean getUserInfoBean() {
        log("getUsrInfoDataBean : " + loginDateBean);
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        // 内存中存在
        if (loginDateBean != null) {
            return loginDateBean;
        }
        // 本地存在
        String userInfo = SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            // While the field is null, each call parses a fresh bean; the result is not kept in
            // the field.
            return new Gson().fromJson(userInfo, LoginDateBean.class);
        }
        return null;
    }

    /**
     * 判断用户登录状态
     * 0: 用户未登录,
     * 1: 用户登录成功了.
     * 2: 有token但内存中无用户信息
     */
    public int getUserStats() {
        int status = 0;
        String tempToken = getToken();
        // Example: token "abc" with the field null (data only in preferences) gives 2; the same
        // token after updateLoginInfo with non-null data gives 1; no token gives 0 whatever the
        // bean holds.
        if (!TextUtils.isEmpty(tempToken) && loginDateBean != null) {
            status = 1;
        } else if (!TextUtils.isEmpty(tempToken)) {
            status = 2;
        }
        return status;
    }

    /**
     * 是否使用同账号登录 不是则为切换账号登录
     */
    public boolean isSameUser() {
        return isSameUser;
    }

    /**
     * 登录成功后 更新信息
     *
     * @param loginBean 登录信息bean
     */
    public void updateLoginInfo(LoginResultBean loginBean) {
        // The previous user id is resolved before the new bean is assigned, so getUserId does not
        // resolve through this new bean.
        String previousUserId = getUserId();
        loginDateBean = loginBean.getData();
        log(" 更新用户信息: " + loginDateBean);
        // Example: previous id "42" and new bean id "42" give true, "42" and "57" give false; a
        // null data bean always gives false.
        isSameUser = loginDateBean != null
                && TextUtils.equals(previousUserId, loginDateBean.getUserId());

        if (loginDateBean != null) {
            // The cached token and userId are replaced only when the new bean carries a non-empty
            // token; otherwise the earlier cached values stay while the stored JSON is still
            // replaced.
            if (!TextUtils.isEmpty(loginDateBean.getToken())) {
                token = loginDateBean.getToken();
                userId = loginDateBean.getUserId();
                SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginDateBean.getToken());
            }

            SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", loginDateBean.getLoginBeanJson());
        }
        // Set even when the result carries no data.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);

        // Runs last, after the new values are stored, so later getToken and getUserId calls
        // resolve from the fields and preferences set here.
        LoginCompatibleUtil.getInstance().cleanUserInfo1_5();
    }

}
