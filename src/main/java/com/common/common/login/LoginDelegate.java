package com.common.common.login;

/**
 * Told how a login ended.
 */
public interface LoginDelegate {
    /**
     * Receives the logged-in user; UserInfo describes the JSON form of its fields.
     */
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
