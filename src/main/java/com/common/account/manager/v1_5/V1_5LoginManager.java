/*
 * Single entry for the 1.5 game interface, used for both login and account switching. Each call
 * creates a new V1_5GameCallBack and opens the main login UI. The current user state decides
 * whether the token check is skipped.
 */
package com.common.account.manager.v1_5;

import com.common.account.manager.BaseLoginManager;
import com.common.account.processor.AccountProcessor;

public class V1_5LoginManager extends BaseLoginManager {

    private static class SingletonHolder {
        private static final V1_5LoginManager INSTANCE = new V1_5LoginManager();
    }

    public static V1_5LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private V1_5LoginManager() {
    }

    /**
     * 账号的登录或者切换接口
     */
    public void serverLoginOrChangeAccount() {

        V1_5GameCallBack loginGameCallback = new V1_5GameCallBack();
        // User state 1 means someone is logged in. The main UI then opens without a token check so
        // the account can be switched. Otherwise a normal main-UI login runs.
        if (AccountProcessor.getInstance().getUserStats() == 1) {
            log("游戏调用：切换账号");
            loginProcessor.loginWithMainUINoCheckToken(loginGameCallback);
        } else {
            log("游戏调用：执行登录逻辑");
            loginProcessor.loginWithMainUI(loginGameCallback);
        }
    }


}
