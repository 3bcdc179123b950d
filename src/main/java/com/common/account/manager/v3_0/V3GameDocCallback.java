/*
 * A lazily created singleton that forwards the results of game-data uploads and downloads to
 * UserGameHelper, sending 1 for success and 0 for failure along with the message key. A failed
 * download passes an empty string as the data, so the game gets the same three arguments either
 * way.
 */
package com.common.account.manager.v3_0;

import com.common.account.listener.GameDocCallback;
import com.common.account.utils.LoginUtils;
import com.common.game.UserGameHelper;

/**
 * 用户数据回调接口
 */

public class V3GameDocCallback implements GameDocCallback {

    private static final String TAG = "V3GameDocCallback ---";

    /**
     * The holder class is initialised on the first getInstance call, so the JVM's
     * class-initialisation rules make creation lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final V3GameDocCallback INSTANCE = new V3GameDocCallback();
    }

    private V3GameDocCallback() {
    }

    public static V3GameDocCallback getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上传数据成功
     */
    @Override
    public void uploadDataSus(String messageKey) {
        log("回调游戏： 上传用户数据成功 key:" + messageKey);
        // The key lets the game match this result to the uploadUserData call that started it.
        UserGameHelper.serverLoginUploadDataCallBack(1, messageKey);
    }

    /**
     * 上传数据失败
     */
    @Override
    public void uploadDataFail(String messageKey) {
        log("回调游戏： 上传用户数据失败 key:" + messageKey);
        UserGameHelper.serverLoginUploadDataCallBack(0, messageKey);
    }

    /**
     * 下载数据成功
     */
    @Override
    public void downloadDataSus(String messageKey, String msg) {
        log("回调游戏： 下载用户数据成功 key:" + messageKey);
        UserGameHelper.serverLoginGetDataCallBack(1, messageKey, msg);
    }

    /**
     * 下载数据失败
     */
    @Override
    public void downloadDataFail(String messageKey) {
        log("回调游戏： 下载用户数据失败 key:" + messageKey);
        UserGameHelper.serverLoginGetDataCallBack(0, messageKey, "");
    }


    protected void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }
}
