/*
 * Forwards purchase, video and comment events to MainGameAct by calling commonCallbackByMap or
 * commonCallbackByList directly on the caller's thread, with no GL queue. Each purchase stage has
 * its own id (new order, success, failure) keyed by orderId. The query methods never ask the
 * activity: isInstallVersion returns true and every int query returns 0.
 */
package com.common.game.callback;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonGameCallback extends GameCallback {
    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback(23), orderId:" + orderId);
        HashMap<String, Object> args = new HashMap<>(2);
        args.put("orderId", orderId);
        callbackCommonMap(START_NEW_ORDER, args);
    }

    @Override
    public void platSucceedCallback(String orderId, String json) {
        log("platSucceedCallback(24), orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> args = new HashMap<>(4);
        args.put("orderId", orderId);
        args.put("json", json);
        callbackCommonMap(PLAT_SUCCEED_CALLBACK, args);
    }

    @Override
    public void payFailedCallback(String orderId, int errorCode, String erroMsg) {
        log("payFailedCallback(25), orderId:" + orderId +",erroMsg:" + erroMsg);
        HashMap<String, Object> args = new HashMap<>(4);
        // Keys here are orderId and msg, not the orderID and errorMsg used by C2dxGameCallback, so
        // the receiver has to match the variant in use.
        args.put("orderId", orderId);
        // An errorCode of -1 leaves the key out of the map.
        if (errorCode != -1) {
            args.put("errorCode", errorCode);
        }
        args.put("msg", erroMsg);
        callbackCommonMap(PAY_FAILED_CALLBACK, args);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        // The flag and a second argument of 1 go to afterVideoCallback, so no AFTER_VIDEO_FAILED
        // id is sent from this variant.
        afterVideoCallback(videoFlag, 1);
    }

    @Override
    public boolean isInstallVersion() {
        return true;
    }

    @Override
    public int getTotalUserGold() {
        return 0;
    }

    @Override
    public int changeUserGold(int number) {
        return 0;
    }

    @Override
    public int getGameID() {
        return 0;
    }

    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        return 0;
    }

    @Override
    public void afterComment() {
        log("好评回调了");
        // Comment completion is reported under AFTER_SHARE_APP, not AFTER_COMMENT as in
        // C2dxGameCallback.
        callbackCommonMap(AFTER_SHARE_APP, null);
    }

    /*
     * 通用callback
     *
     * 直接调用
     *
     * */
    @Override
    protected void callbackCommonMap(final String callbackId, HashMap<String, Object> map) {
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            // Runs synchronously on the caller's thread, and a null template drops the event.
            act.commonCallbackByMap(callbackId, map);
        }
    }

    /*
     * 通用callback
     *
     * 直接调用
     *
     * */
    @Override
    protected void callbackCommonListMap(final String callbackId, List<Map<String, String>> list) {
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            act.commonCallbackByList(callbackId, list);
        }
    }
}
