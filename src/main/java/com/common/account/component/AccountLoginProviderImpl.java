/*
 * Implements AccountLoginProvider by forwarding each call, with no state of its own, to one of the
 * login manager singletons (V3, V1 or V1_5) or to AccountLoginDefaults. Most calls, including init
 * and onActivityResult, go to V3LoginManager. The V1-style calls (loginComStatic, the 1_5 upload
 * and download methods, and the user-info getter when isV3 is false) go to V1LoginManager. Only
 * account switching goes to V1_5LoginManager.
 */
package com.common.account.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.common.account.manager.v1.V1LoginManager;
import com.common.account.manager.v1_5.V1_5LoginManager;
import com.common.account.manager.v3_0.V3LoginManager;
import com.common.route.account.AccountLoginProvider;

import account.AccountLoginDefaults;

public class AccountLoginProviderImpl implements AccountLoginProvider {

    @Override
    public void init(Application application) {
        V3LoginManager.getInstance().init(application);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        V3LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void forceLogin() {
        // Forced login goes through AccountLoginDefaults instead of a login manager.
        AccountLoginDefaults.login(AccountLoginProviderImpl.this);
    }

    @Override
    public void removeInterruptView() {
        // Removing the interrupt view is done by logging out through AccountLoginDefaults.
        AccountLoginDefaults.logout(AccountLoginProviderImpl.this);
    }

    // 进入游戏后的第一个场景加载完毕时调用
    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        V3LoginManager.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    @Override
    public void loginComStatic(int from, String tag) {
        // Static login goes to V1LoginManager, not to the V3 manager the other entry points use.
        V1LoginManager.getInstance().loginComStatic(from, tag);
    }

    @Override
    public void serverNoUiLoginApp(String loginType, String content, String signContent) {
        // Passes the type, content and signature strings unchanged to the three-argument
        // serverLoginAppNoUi.
        V3LoginManager.getInstance().serverLoginAppNoUi(loginType, content, signContent);
    }

    @Override
    public void serverLoginAppOtherType(int loginType) {
        // Uses the int overload of serverLoginAppNoUi, so callers pick a login type by number and
        // pass no content.
        V3LoginManager.getInstance().serverLoginAppNoUi(loginType);
    }

    @Override
    public void serverLoginApp() {
        V3LoginManager.getInstance().serverLoginApp();
    }

    @Override
    public String serverLoginGetUserInfo(boolean isV3) {
        // The flag picks the manager whose user info is returned; for example, false reads it from
        // V1LoginManager.
        if (isV3) {
            return V3LoginManager.getInstance().serverLoginGetUserInfo();
        } else {
            return V1LoginManager.getInstance().serverLoginGetUserInfo();
        }
    }

    @Override
    public String serverLoginSupportItemInfo() {
        return V3LoginManager.getInstance().loginSupportItemInfo();
    }

    @Override
    public void serverLoginUploadData(String key, String value) {
        V3LoginManager.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverLoginUploadData1_5(String key, String value) {
        // Despite the 1_5 suffix, this call and serverLoginGetData1_5 go to V1LoginManager.
        V1LoginManager.getInstance().uploadUserData(key, value);
    }

    @Override
    public void serverLoginThirdSDK() {
        // Third-party SDK login is checked through AccountLoginDefaults, not a manager.
        AccountLoginDefaults.checkLogin(this);
    }

    @Override
    public void serverLoginGetData(String key) {
        V3LoginManager.getInstance().downloadUserData(key);
    }

    @Override
    public void serverLoginGetUnionCode(String account, String type) {
        V3LoginManager.getInstance().getVerifyCode(account, type);
    }

    @Override
    public void serverLoginGetData1_5(String key) {
        V1LoginManager.getInstance().downloadUserData(key);
    }

    @Override
    public void serverLoginExit() {
        V3LoginManager.getInstance().loginExitNoUi();
    }

    @Override
    public void serverChangeLoginAccount() {
        // The only call routed to V1_5LoginManager.
        V1_5LoginManager.getInstance().serverLoginOrChangeAccount();
    }

    @Override
    public void doAccountLoginOff() {
        V3LoginManager.getInstance().loginOffNoUi();
    }

    @Override
    public int serverLoginState() {
        return V3LoginManager.getInstance().serverLoginState();
    }

    @Override
    public void serverTouristBindThridLogin() {
        V3LoginManager.getInstance().serverTouristBindThridLogin();
    }

    @Override
    public void serverLoginShowUserCenter() {
        V3LoginManager.getInstance().showUserCenter();
    }

    @Override
    public void serverLoginClearInfoStatic() {
        // Has the same effect as serverClearUserData; both call clearUserDate on V3LoginManager.
        V3LoginManager.getInstance().clearUserDate();
    }

    @Override
    public void serverClearUserData() {
        V3LoginManager.getInstance().clearUserDate();
    }
}
