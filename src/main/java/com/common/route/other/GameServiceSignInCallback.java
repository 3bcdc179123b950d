package com.common.route.other;

/**
 * Result of a game-service sign-in.
 */
public interface GameServiceSignInCallback {

    void onSignInSuccess(String result);

    void onSignInFailed(int errorCode, String errorMessage);
}
