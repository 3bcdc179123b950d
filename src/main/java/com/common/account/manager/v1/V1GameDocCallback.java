/*
 * Singleton that reports the results of game data uploads and downloads back to the game through
 * UserGameHelper. Status is 1 for success and 0 for failure, and the key is always echoed back.
 * V1LoginManager passes this one instance to every GameDocProcessor request.
 */
package com.common.account.manager.v1;

import com.common.account.listener.GameDocCallback;
import com.common.account.utils.LoginUtils;
import com.common.game.UserGameHelper;

public class V1GameDocCallback implements GameDocCallback {
    private static final String TAG = "V1GameDocCallback ---";
    /**
     * Holder-class idiom: the instance is created when getInstance first loads the holder, and the
     * JVM makes class initialization thread-safe.
     */
    private static class SingletonHolder {
        private static final V1GameDocCallback INSTANCE = new V1GameDocCallback();
    }

    public static V1GameDocCallback getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private V1GameDocCallback() {
    }

    @Override
    public void downloadDataFail(String key) {
        log("回调游戏： 下载用户数据失败 key:" + key);
        // On failure the data argument is an empty string rather than null.
        UserGameHelper.loginGetUserDataCallback(0,key,"");
    }

    @Override
    public void downloadDataSus(String key, String data) {
        log("回调游戏： 下载用户数据成功 key:" + key);
        UserGameHelper.loginGetUserDataCallback(1,key,data);
    }

    protected void log(String s) {
        LoginUtils.LogLoginDebug(TAG + s);
    }

    @Override
    public void uploadDataFail(String key) {
        log("回调游戏： 上传用户数据失败 key:" + key);
        UserGameHelper.loginUploadUserDataCallback(0,key);
    }

    @Override
    public void uploadDataSus(String key) {
        log("回调游戏： 上传用户数据成功 key:" + key);
        UserGameHelper.loginUploadUserDataCallback(1,key);
    }
}
