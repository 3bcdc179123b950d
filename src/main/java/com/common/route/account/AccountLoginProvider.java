/*
 * Declares what other modules call on the account login module through the router: setup with the
 * application and the first loaded game scene, forwarding activity results, starting, switching,
 * leaving or closing a login, reading user info and login state, and uploading or fetching user
 * data by key. It holds no logic; each implementation decides threading and how results are
 * returned.
 */
package com.common.route.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fendarel.service.IProvider;

/**
 * Routed contract of the account login module; results reach the game through UserGameHelper.
 */
public interface AccountLoginProvider extends IProvider {

    void init(Application application);

    /**
     * Takes the host Activity's onActivityResult arguments as they were received.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void forceLogin();

    void removeInterruptView();

    void initInGameFirstSceneLoadEnd(Context context);

    void loginComStatic(int from, String tag);

    void serverNoUiLoginApp(String loginType, String content, String signContent);

    void serverLoginAppOtherType(int loginType);

    void serverLoginApp();

    String serverLoginGetUserInfo(boolean isV3);

    String serverLoginSupportItemInfo();

    void serverLoginUploadData(String key, String value);

    void serverLoginUploadData1_5(String key, String value);

    void serverLoginThirdSDK();

    void serverLoginGetData(String key);

    void serverLoginGetUnionCode(String account, String type);

    void serverLoginGetData1_5(String key);

    void serverLoginExit();

    void serverChangeLoginAccount();

    void doAccountLoginOff();

    /**
     * Returns the login state as an int whose values the implementation defines.
     */
    int serverLoginState();

    void serverTouristBindThridLogin();

    void serverLoginShowUserCenter();

    void serverLoginClearInfoStatic();

    void serverClearUserData();
}
