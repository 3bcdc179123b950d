/*
 * Entry points for the 1.0 game interface. loginComStatic picks a login flow from tracker and
 * loginType, builds a new V1GameCallBack, sets its needUi flag and hands it to the inherited
 * loginProcessor. The other methods serialize the current user info and send game data uploads and
 * downloads to GameDocProcessor, with the shared V1GameDocCallback for results. V1_5GameCallBack
 * also calls serverLoginGetUserInfo.
 */
package com.common.account.manager.v1;

import android.text.TextUtils;

import com.common.account.listener.LoginGameCallback;
import com.common.account.manager.BaseLoginManager;
import com.common.account.processor.AccountProcessor;
import com.common.account.processor.GameDocProcessor;
import com.common.account.utils.LoginCompatibleUtil;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;

/**
 * 登录管理类
 */
public class V1LoginManager extends BaseLoginManager {
    /**
     * Platform codes accepted by serverLoginSpecify. Any loginType other than 0, 1 or these three
     * ends in loginFail.
     */
    private static final int TYPE_FACEBOOK = 107;
    private static final int TYPE_GOOGLE = 108;
    private static final int TYPE_GOOGLE_GAME = 111;

    private static class SingletonHolder {
        private static final V1LoginManager INSTANCE = new V1LoginManager();
    }

    public static V1LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private V1LoginManager() {
    }

    /**
     * 1.0 登录接口
     * @param loginType 登录类型
     * @param loginGameCallback 回调
     */
    private void serverLoginSpecify(int loginType,LoginGameCallback loginGameCallback){
        log("调用指定登录 specify = "+loginType);
        String dest = "";
        if(loginType == TYPE_FACEBOOK){
            dest = LoginFormat.FB.getLoginType();
        }else if(loginType == TYPE_GOOGLE){
            dest = LoginFormat.GOOGLE.getLoginType();
        }else if(loginType == TYPE_GOOGLE_GAME){
            dest = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        // An unmapped code, for example 109, leaves dest empty. The call fails with an empty code
        // and the processor is never called.
        if(TextUtils.isEmpty(dest)){
            log("不支持的登录类型");
            loginGameCallback.loginFail("","不支持的登录类型");
            return ;
        }
        // When the user state is 1, the processor's no-token-check login is used for the platform
        // instead of a normal login.
        if(AccountProcessor.getInstance().getUserStats() == 1){
            //当前处于已经登录的状态下，为切换操作
            loginProcessor.loginNoCheckToken(
                    dest,
                    loginGameCallback);
        }else{
            //未登录状态下，执行登录操作
            loginProcessor.login(
                    dest,
                    loginGameCallback);
        }
    }

    public void loginComStatic(int loginType,String tracker){
        LoginGameCallback loginGameCallback = new V1GameCallBack();
        // The tracker check comes before loginType. With tracker "0" and loginType 107, the flow
        // is a TU login with no UI, not Facebook. A null tracker does not equal "0", so loginType
        // decides.
        boolean isNew = TextUtils.equals("0",tracker);
        if(isNew){
            loginGameCallback.setNeedUi(false);
            loginProcessor.login(
                    LoginFormat.TU.getLoginType(),
                    loginGameCallback);
        }else if(loginType == 1){
            // loginType 1 uses the main UI with a token check, and loginType 0 uses it without
            // one. Both mark the callback as needing UI.
            loginGameCallback.setNeedUi(true);
            loginProcessor.loginWithMainUI(
                    loginGameCallback);
        }else if(loginType == 0){
            loginGameCallback.setNeedUi(true);
            loginProcessor.loginWithMainUINoCheckToken(
                    loginGameCallback);
        }else{
            // Every other code is treated as a platform code. Unknown values are rejected inside
            // serverLoginSpecify.
            loginGameCallback.setNeedUi(false);
            serverLoginSpecify(loginType,loginGameCallback);
        }
    }

    /**
     * 获取用户信息
     */
    public String serverLoginGetUserInfo(){
        // Both game callbacks treat an empty result as a login failure.
        return LoginCompatibleUtil.getInstance().scheduleUserInfo1_0().toString(UserApp.curApp());
    }

    /**
     * 上传用户数据
     */
    public void uploadUserData(String key, String data) {
        log("游戏调用： 上传用户数据 key:"+key+ " value:"+data);
        // Results come back asynchronously through the V1GameDocCallback singleton, not as a
        // return value.
        GameDocProcessor.getInstance().updateGameInfo(
                key,
                data,
                V1GameDocCallback.getInstance());
    }

    /**
     * 下载用户数据
     */
    public void downloadUserData(String key) {
        log("游戏调用： 下载用户数据 key:"+key);
        GameDocProcessor.getInstance().downloadGameInfo(key, V1GameDocCallback.getInstance());
    }
}
