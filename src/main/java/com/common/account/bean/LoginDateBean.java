/*
 * Holds the login data the server returns: status, token, user id, game data version and date,
 * candidate accounts and the latest user info, with plain getters and setters.
 */
package com.common.account.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.account.utils.LoginUtils;
import com.google.gson.Gson;

import java.util.List;

@Keep
public class LoginDateBean {

    /**
     * 用户登录的状态
     */
    private String status;
    /**
     * 用户账号离线时长
     */
    private String leaveDay;

    /**
     * 用户登录的 token
     */
    private String token;

    /**
     * 用户 id
     */
    private String userId;

    /**
     * 游戏数据更新时间
     */
    private String gameDataDate;

    /**
     * 游戏数据版本号
     */
    private String gameDataVer;

    /**
     * 用户可能登录的多个账号的信息
     */
    private List<LoginAccountInfo> accountInfo;

    /**
     * 最近登录账号的相关信息
     */
    private LoginUserInfo userInfo = new LoginUserInfo();

    /**
     * Caches this bean as JSON; getLoginBeanJson fills it the first time it is called.
     */
    private String loginBeanJson;

    public List<LoginAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public String getGameDataDate() {
        return gameDataDate;
    }

    public String getGameDataVer() {
        return gameDataVer;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    /**
     * Serializes with Gson only while the cache is empty; on the first call the cache is still
     * null, and Gson leaves null fields out by default. After that the same string is returned, so
     * later setter calls do not show in it. If serializing throws, the error is logged and null is
     * returned, and the next call tries again.
     */
    public String getLoginBeanJson() {
        if (TextUtils.isEmpty(loginBeanJson)) {
            try {
                loginBeanJson = new Gson().toJson(this);
            } catch (Exception e) {
                LoginUtils.LogLoginDebug("LoginDateBean Exception : " + e);
            }
        }
        return loginBeanJson;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Not null unless setUserInfo was given null, because the field starts as an empty
     * LoginUserInfo.
     */
    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountInfo(List<LoginAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setGameDataDate(String gameDataDate) {
        this.gameDataDate = gameDataDate;
    }

    public void setGameDataVer(String gameDataVer) {
        this.gameDataVer = gameDataVer;
    }

    public void setLeaveDay(String leaveDay) {
        this.leaveDay = leaveDay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The cached JSON field is left out of this text.
     */
    @Override
    public String toString() {
        return "LoginDateBean{" +
                "status='" + status + '\'' +
                ", leaveDay='" + leaveDay + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", gameDataDate='" + gameDataDate + '\'' +
                ", gameDataVer='" + gameDataVer + '\'' +
                ", accountInfo=" + accountInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
