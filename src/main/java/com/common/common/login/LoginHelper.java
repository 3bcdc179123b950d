/*
 * Static holder for a login hook that receives a delegate and the user's details.
 */
package com.common.common.login;

public final class LoginHelper {

    public static void handleLogin(LoginDelegate delegate, UserInfo userInfo) {
    }

}
