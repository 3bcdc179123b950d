/*
 * Forwards game data downloads and uploads to LoginNetUtils only when AccountProcessor reports a
 * fully logged-in user. It relays each network result to the caller's GameDocCallback, mapping
 * success and failure onto the matching callback method.
 */
package com.common.account.processor;

import com.common.account.listener.GameDocCallback;
import com.common.account.listener.LoginUpDataResult;
import com.common.account.utils.LoginNetUtils;
import com.common.account.utils.LoginUtils;

public class GameDocProcessor {

    private static final String TAG = "GameDocProcessor ---";

    private GameDocProcessor() {
    }

    private static class SingletonHolder {
        private static final GameDocProcessor INSTANCE = new GameDocProcessor();
    }

    public static GameDocProcessor getInstance() {
        return GameDocProcessor.SingletonHolder.INSTANCE;
    }

    private void log(String msg) {
        LoginUtils.LogLoginDebug(TAG + msg);
    }


    public void downloadGameInfo(String dataStr, GameDocCallback callback) {
        log(" 下拉游戏信息 " + dataStr);
        // Status 1 needs both a token and an in-memory login bean, so status 2 (a token with data
        // only in preferences) is rejected here as well.
        if (AccountProcessor.getInstance().getUserStats() != 1) {
            log(" 用户未登录成功，信息获取失败");
            // On this early failure the callback receives the request string, whereas the network
            // failure path passes the error message.
            callback.downloadDataFail(dataStr);
            return;
        }
        LoginNetUtils.getInstance().getDate(dataStr, new LoginUpDataResult() {

            @Override
            public void onSuccess(String uploadType, String data) {
                callback.downloadDataSus(uploadType, data);
            }

            @Override
            public void onFail(String msg) {
                callback.downloadDataFail(msg);
            }
        });
    }


    public void updateGameInfo(String new_reqs, String dataInfo, GameDocCallback callback) {
        log(" 上传游戏信息");
        if (AccountProcessor.getInstance().getUserStats() != 1) {
            log(" 用户未登录成功,上传游戏信息失败");
            callback.uploadDataFail(new_reqs);
            return;
        }
        LoginNetUtils.getInstance().reportDate(new_reqs, dataInfo, new LoginUpDataResult() {

            @Override
            public void onFail(String msg) {
                callback.uploadDataFail(msg);
            }

            @Override
            public void onSuccess(String uploadType, String data) {
                // Only the upload type reaches the callback; the returned data is not passed on.
                callback.uploadDataSus(uploadType);
            }
        });
    }

}
