package com.common.account.utils;

/**
 * The login ways: the type and sub type sent to the login server, the login type key the game and
 * the adapters use, and the name logged in events. Third-party sub types (and login types) follow
 * the server's user type codes (1 WeChat, 2 QQ, 3 Facebook, 5 Line, 7 Google, 8 Google game
 * service); a tourist is type 5, sub type 0, login type "0".
 */
public enum LoginFormat {
    TU(5, 0, "0", "tourist"),
    WT(2, 1, "1", "wechat"),
    QQ(2, 2, "2", "qq"),
    FB(2, 3, "3", "facebook"),
    LINE(2, 5, "5", "line"),
    GOOGLE(2, 7, "7", "google"),
    GOOGLE_GAME_SERVICE(2, 8, "8", "google_game_service"),
    EMAIL(3, 0, "9", "email"),
    PHONE(4, 0, "10", "phone"),
    ATM(1, 0, "11", "token");

    private final int type;
    private final int subType;
    private final String loginType;
    private final String loginName;

    LoginFormat(int type, int subType, String loginType, String loginName) {
        this.type = type;
        this.subType = subType;
        this.loginType = loginType;
        this.loginName = loginName;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginName() {
        return loginName;
    }
}
