package com.common.common.login;

import android.content.Context;

import com.google.gson.Gson;

/**
 * A logged-in user (stored as JSON, handed to the game as JSON).
 */
public class UserInfo {
    public enum UserType {
        TOURIST, APP, SDK, WECHAT, QQ, FACEBOOK, LINE, GOOGLE, GOOGLE_GAME_SERVICE
    }

    public String userId;
    public String userName;
    public String nickName;
    public String icon;
    public String openId;
    public String unionId;
    public UserType type;

    /**
     * The context is not used. Gson writes the public fields, writes type as its enum name and
     * skips null fields.
     */
    public String toString(Context context) {
        return new Gson().toJson(this);
    }
}
