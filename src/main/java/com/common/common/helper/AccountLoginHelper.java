/*
 * Static forwarding layer over the account login module. Each call looks up the
 * AccountLoginProvider in Router afresh and passes its arguments through unchanged. Calls that
 * start a login take a LoginDelegate, but the delegate is never given to the provider. It is used
 * only to report a failure with code -1 when no provider is registered. Every other call does
 * nothing without a provider, and the three queries fall back to 0 or "".
 */
package com.common.common.helper;

import android.content.Context;
import android.content.Intent;

import com.common.common.login.LoginDelegate;
import com.common.route.account.AccountLoginProvider;
import com.fendarel.Router;

/**
 * Façade of the account login module: forwards to the AccountLoginProvider registered in Router.
 * The provider reports login results to the game itself (through UserGameHelper), so a delegate
 * is only told of a failure when no provider is registered; other calls then do nothing and
 * queries answer 0 or "".
 */
public class AccountLoginHelper {

    /** Code given to a delegate when no login module is registered. */
    private static final int NO_LOGIN_MODULE = -1;

    /**
     * A lookup on every call means no provider reference is kept here, so a provider registered
     * after startup is picked up by the next call.
     */
    private static AccountLoginProvider provider() {
        return Router.getInstance().getSingleProvider(AccountLoginProvider.class);
    }

    /**
     * Returns the same result as provider(). In addition, when the lookup gives null and a
     * delegate was passed, it calls onLoginFailed on that delegate once. A null delegate with no
     * provider fails silently.
     */
    private static AccountLoginProvider provider(LoginDelegate delegate) {
        AccountLoginProvider p = provider();
        if (p == null && delegate != null) {
            delegate.onLoginFailed(NO_LOGIN_MODULE, "account login module not registered");
        }
        return p;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginProvider p = provider();
        if (p != null) p.onActivityResult(requestCode, resultCode, data);
    }

    public static void initInGameFirstSceneLoadEnd(Context context) {
        AccountLoginProvider p = provider();
        if (p != null) p.initInGameFirstSceneLoadEnd(context);
    }

    /**
     * Without a provider, loginComStatic(from, type, d) calls d.onLoginFailed(-1, ...) and
     * returns. With a provider, d is not called here at all.
     */
    public static void loginComStatic(int from, String loginType, LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.loginComStatic(from, loginType);
    }

    public static void serverLoginThirdSDKStatic(LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.serverLoginThirdSDK();
    }

    public static void serverLoginAppStatic(LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.serverLoginApp();
    }

    public static void serverLoginAppOtherTypeStatic(int loginType, LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.serverLoginAppOtherType(loginType);
    }

    public static void serverNoUiLoginAppStatic(String loginType, String content, String signContent, LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.serverNoUiLoginApp(loginType, content, signContent);
    }

    public static void serverTouristBindThridLoginStatic(LoginDelegate delegate) {
        AccountLoginProvider p = provider(delegate);
        if (p != null) p.serverTouristBindThridLogin();
    }

    /**
     * This and the following calls take no delegate, so a missing module goes unreported.
     */
    public static void serverChangeLoginAccountStatic() {
        AccountLoginProvider p = provider();
        if (p != null) p.serverChangeLoginAccount();
    }

    public static void doAccountLoginOffStatic() {
        AccountLoginProvider p = provider();
        if (p != null) p.doAccountLoginOff();
    }

    public static void serverLoginExitStatic() {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginExit();
    }

    /**
     * Returns 0 when no login module is registered.
     */
    public static int serverLoginStateStatic() {
        AccountLoginProvider p = provider();
        return p != null ? p.serverLoginState() : 0;
    }

    /**
     * Both string queries return "" when no provider is registered.
     */
    public static String serverLoginSupportItemInfoStatic() {
        AccountLoginProvider p = provider();
        return p != null ? p.serverLoginSupportItemInfo() : "";
    }

    public static String serverLoginGetUserInfoStatic(boolean isV3) {
        AccountLoginProvider p = provider();
        return p != null ? p.serverLoginGetUserInfo(isV3) : "";
    }

    public static void serverLoginShowUserCenterStatic() {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginShowUserCenter();
    }

    public static void serverLoginClearInfoStatic() {
        AccountLoginProvider p = provider();
        // Forwards to the provider method of the same name, which keeps the "Static" suffix,
        // unlike the other calls here.
        if (p != null) p.serverLoginClearInfoStatic();
    }

    public static void serverClearUserDataStatic() {
        AccountLoginProvider p = provider();
        if (p != null) p.serverClearUserData();
    }

    public static void serverLoginUploadDataStatic(String key, String value) {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginUploadData(key, value);
    }

    /**
     * The 1_5 variants differ only in forwarding to the provider's 1_5 methods with the same
     * arguments.
     */
    public static void serverLoginUploadDataStatic1_5(String key, String value) {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginUploadData1_5(key, value);
    }

    /**
     * Returns nothing, so no data comes back through this façade.
     */
    public static void serverLoginGetDataStatic(String key) {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginGetData(key);
    }

    public static void serverLoginGetDataStatic1_5(String key) {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginGetData1_5(key);
    }

    public static void serverLoginGetUnionCodeStatic(String account, String type) {
        AccountLoginProvider p = provider();
        if (p != null) p.serverLoginGetUnionCode(account, type);
    }
}
