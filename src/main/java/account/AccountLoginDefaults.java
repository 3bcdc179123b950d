/*
 * Groups static account entry points for checking login, logging in, binding a platform user ID,
 * logging out and refreshing a session with an OAuth code; none of the bodies reads its arguments.
 */
package account;

import com.common.route.account.AccountLoginProvider;

public final class AccountLoginDefaults {

    public static void checkLogin(AccountLoginProvider provider) {
    }

    public static void login(AccountLoginProvider provider) {
    }

    public static void bindAccount(AccountLoginProvider provider, String platformName, String userId) {
    }

    public static void logout(AccountLoginProvider provider) {
    }

    public static void refreshSession(AccountLoginProvider provider, String oauthCode) {
    }
}
