package com.common.common.login;

import android.content.Context;

import com.common.common.ConstantReader;

/**
 * The app's login type, the build constant "LoginType" (2: the channel SDK's own login; 0 when
 * not set).
 */
public class LoginUtil {
    /**
     * The context is not used; the value comes only from the build constants.
     */
    public static int getAppLoginType(Context context) {
        return ConstantReader.getAdsContantValueInt("LoginType", 0);
    }
}
