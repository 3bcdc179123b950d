/*
 * Singleton registry that maps login type strings to LoginSupportItemInfo entries, filled from
 * every AccountLoginAdapterProvider the Router returns. init stores the Application and builds the
 * map, and each getter builds it itself if the map is still empty. A default tourist adapter is
 * added when no provider has the tourist type, the app login type is 0, and REMOVE_TOURIST_LOGIN
 * is false. getAdapter also creates one on demand when the tourist type is requested but missing.
 */
package com.common.account.adapter;

import android.app.Application;
import android.text.TextUtils;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.login.LoginUtil;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAdapterManager {

    private static final LoginAdapterManager instance = new LoginAdapterManager();

    /**
     * Keyed by loginType. A later provider with the same key replaces the earlier entry.
     */
    private final Map<String, LoginSupportItemInfo> supportLogin = new HashMap<>(4);

    /**
     * Passed to each provider's init. It is still null if a getter triggers loading before init
     * has run.
     */
    private Application application;
    private static final String TAG = "LoginAdapterManager ---";


    private LoginAdapterManager() {
    }

    public static LoginAdapterManager getInstance() {
        return instance;
    }

    public AbstractLoginAdapter getAdapter(String loginType) {

        // Loads lazily. If loading leaves the map empty, the next call scans the providers again.
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }


        if (supportLogin.containsKey(loginType)) {

            return supportLogin.get(loginType).getAdapter();

        } else if (TextUtils.equals(LoginFormat.TU.getLoginType(), loginType)) {
            log("no TouristAdapter but use TouristAdapter");
            return addTouristSupport();
        }

        return null;
    }

    //返回支持的登录类型列表
    public List<String> getAppLoginType() {
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }
        // Returns a copy, so callers cannot change the registry through the list.
        return new ArrayList<>(supportLogin.keySet());
    }

    //返回游戏初始化的登录信息列表
    public List<LoginSupportItemInfo> getAppSupportLoginType() {
        if (supportLogin.isEmpty()) {
            initLoginAdapter();
        }
        return new ArrayList<>(supportLogin.values());
    }


    private void initLoginAdapter() {

        boolean isRemoveTouristLogin = ConstantReader.getAdsContantValueBool("REMOVE_TOURIST_LOGIN",false);

        boolean needAdd = true;

        List<AccountLoginAdapterProvider> providers = Router.getInstance().getMultiplyProviders(AccountLoginAdapterProvider.class);

        for (AccountLoginAdapterProvider adapterProvider : providers) {
            log("AccountLoginAdapterProvider: " + adapterProvider.getClass().getSimpleName());

            // Each provider is initialised before its type and keys are read.
            adapterProvider.init(application);

            // Once any provider has the tourist type, needAdd stays false for the rest of the
            // loop.
            if(needAdd){
                needAdd = adapterProvider.getType() != LoginFormat.TU.getType();
            }

            LoginSupportItemInfo info = new LoginSupportItemInfo();
            info.setType(adapterProvider.getType());
            info.setSubType(adapterProvider.getSubType());
            info.setLoginType(adapterProvider.loginType());
            // Each provider is cast to AbstractLoginAdapter, and a provider of any other class
            // throws ClassCastException here.
            info.setAdapter((AbstractLoginAdapter) adapterProvider);//真正需要的适配类

            supportLogin.put(adapterProvider.loginType(), info);

        }

        //没有游客登录适配时，根据配置添加游客登录
        int normalLoginType =  LoginUtil.getAppLoginType(UserAppHelper.getInstance().getMainAct());
        // Example: with no tourist provider, app login type 0 and the flag false, a default
        // tourist entry is added. Any other login type value or a true flag skips it.
        if (needAdd && normalLoginType == 0 && !isRemoveTouristLogin)
        {
            //手动添加游客登录
            log("appLogin type:0 and isRemoveTourist:false");
            addTouristSupport();
        }


    }


    private AbstractLoginAdapter addTouristSupport() {
        log("addTouristSupport");
        LoginTouristDefaultAdapter adapter = new LoginTouristDefaultAdapter();

        LoginSupportItemInfo info = new LoginSupportItemInfo();
        info.setType(LoginFormat.TU.getType());
        info.setSubType(LoginFormat.TU.getSubType());
        info.setAdapter(adapter);
        // Replaces any existing tourist entry under the same key.
        supportLogin.put(LoginFormat.TU.getLoginType(), info);
        return adapter;
    }


    private void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }


    public void init(Application application) {
        this.application = application;
        log("login init...");
        // Calling init again re-runs every provider's init and rewrites their entries.
        initLoginAdapter();
    }
}
