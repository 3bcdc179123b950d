package com.common.game;

import com.common.common.helper.AccountLoginHelper;

/**
 * Runnable that starts login type 107 with an empty string argument, reporting failure through
 * RunnableLoginDelegate.
 */
class GameActHelper$17 implements Runnable {
    @Override
    public void run() {
        AccountLoginHelper.loginComStatic(107, "", new RunnableLoginDelegate());
    }

    private static void reportLoginCallback(int code, String msg) {
        // The incoming code is not passed on: the game callback always receives status 0 with the
        // message.
        UserGameHelper.loginCallback(0, msg);
    }

    /**
     * Entry point used by RunnableLoginDelegate to route a failed login back through this class.
     */
    public static void forwardLoginCallback(int code, String msg) {
        reportLoginCallback(code, msg);
    }
}
