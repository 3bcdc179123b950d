package com.common.account.manager;

import com.common.account.listener.LoginDoneCallback;
import com.common.account.listener.LoginGameCallback;
import com.common.account.manager.v3_0.V3GameCallback;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The shared part of the 1.0/1.5 game callbacks: done listeners, the user-id flag and the exit,
 * log-off, user-center and verify-code reports, done by a V3GameCallback kept per callback.
 */
public final class LoginGameCallHelper {

    private static final Map<LoginGameCallback, V3GameCallback> STATES = new WeakHashMap<>();

    private LoginGameCallHelper() {
    }

    private static synchronized V3GameCallback of(LoginGameCallback callback) {
        V3GameCallback state = STATES.get(callback);
        if (state == null) {
            state = new V3GameCallback(callback.needUi());
            STATES.put(callback, state);
        }
        return state.setNeedUi(callback.needUi());
    }

    public static void addLoginDoneListener(LoginGameCallback callback, LoginDoneCallback listener) {
        of(callback).addLoginDoneListener(listener);
    }

    public static void notifyLoginDone(LoginGameCallback callback, boolean loginSuccess) {
        of(callback).notifyLoginDone(loginSuccess);
    }

    public static boolean loginWithUserId(LoginGameCallback callback) {
        return of(callback).loginWithUserId();
    }

    public static LoginGameCallback setLoginWithUserId(LoginGameCallback callback, boolean flag) {
        of(callback).setLoginWithUserId(flag);
        return callback;
    }

    public static void closeUserCenter(LoginGameCallback callback) {
        of(callback).closeUserCenter();
    }

    public static void getVerifyCallback(LoginGameCallback callback, String msg) {
        of(callback).getVerifyCallback(msg);
    }

    public static void loginStateExit(LoginGameCallback callback) {
        of(callback).loginStateExit();
    }

    public static void loginStateOff(LoginGameCallback callback, int accountType) {
        of(callback).loginStateOff(accountType);
    }
}
