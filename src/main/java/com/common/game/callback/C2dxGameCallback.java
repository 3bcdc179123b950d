/*
 * Passes game-callback events and queries to the running MainGameAct, which is looked up afresh
 * from ActManager's game template on every call. Event methods build a small HashMap and call
 * callbackCommonMap, which queues commonCallbackByMap on the GL surface view, so events run later,
 * one after another, on the GL thread. Query methods call callbackCommonMapResult instead, which
 * runs commonCallbackByMap at once on the caller's thread and parses the String it returns into an
 * int or a boolean. With no activity, queries fall back to 0 or false. With no activity or no
 * surface view, events are dropped.
 */
package com.common.game.callback;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All purchase events in this variant share the single id BUY_PRODUCT_CALLBACK and are told apart
 * by the numeric type key: 2 for a new order, 3 for success and 4 for failure.
 */
public class C2dxGameCallback extends GameCallback {

    /*
     * 通用方式，通过 callbackId 同步调用并返回结果
     * */
    private String callbackCommonMapResult(final String callbackId, HashMap<String, Object> map) {
        // If no template exists, the empty string is returned, which getIntResult turns into 0 and
        // getBooleanResult turns into false.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            // Runs on the calling thread rather than being queued, because the caller needs the
            // returned String straight away.
            return act.commonCallbackByMap(callbackId, map);
        }
        return "";
    }

    private int getIntResult(String before) {

        int result=0;

        // Any text that is not a plain decimal int logs a stack trace and yields 0, so 0 also
        // stands for failure. This includes "", null and an out-of-range value such as
        // "3000000000".
        try {
            result = Integer.parseInt(before);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    private boolean getBooleanResult(String before) {

        log("getBooleanResult---before:" + before);

        // Only the exact string "1" counts as true, so "true", " 1" or null all give false.
        boolean result = "1".equals(before);

        log("getBooleanResult---result:" + result);

        return result;
    }

    /*
     * 通用callback
     *
     * 在GL线程中串行执行
     *
     * */
    @Override
    protected void callbackCommonMap(final String callbackId, HashMap<String, Object> map) {
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            if (act.getGameGLSurfaceView() != null) {
                // The call happens later on the GL thread, so a change the caller makes to map
                // after this point is seen by the queued call. With a null surface view the event
                // is dropped without notice.
                act.getGameGLSurfaceView().queueEvent(() -> act.commonCallbackByMap(callbackId, map));
            }
        }
    }

    /*
     * 通用callback
     *
     * 在GL线程中串行执行
     *
     * */
    @Override
    protected void callbackCommonListMap(final String callbackId, List<Map<String, String>> list) {
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            if (act.getGameGLSurfaceView() != null) {
                // Queued the same way as the map variant, so list events keep their order relative
                // to map events on the GL thread.
                act.getGameGLSurfaceView().queueEvent(() -> act.commonCallbackByList(callbackId, list));
            }
        }
    }

    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        log("launcherMiniGameCallback(99)---code:" + code + ",msg:" + msg);

        HashMap<String, Object> args = new HashMap<>(4);
        args.put("code", code);
        args.put("msg", msg);
        // For example, code 0 and msg "ok" send {code:0, msg:"ok"} under LAUNCHER_MINI_GAME, and a
        // reply of "1" comes back as 1.
        int result = getIntResult(callbackCommonMapResult(LAUNCHER_MINI_GAME, args));
        log("launcherMiniGameCallback(99)---result:" + result);
        return result;
    }

    @Override
    public boolean isInstallVersion() {
        log("isInstallVersion(101)");
        // No parameters are needed here, so a null map is passed through to commonCallbackByMap.
        boolean result = getBooleanResult(callbackCommonMapResult(IS_INSTALL_VERSION, null));
        log("isInstallVersion(101)---result:" + result);
        return result;
    }

    @Override
    public int getTotalUserGold() {
        log("getTotalUserGold(103)");
        int result = getIntResult(callbackCommonMapResult(GET_TOTAL_USER_GOLD, null));
        log("getTotalUserGold(103)---result:" + result);
        return result;
    }

    @Override
    public int changeUserGold(int number) {
        log("changeUserGold(104)---number:" + number);
        HashMap<String, Object> args = new HashMap<>(2);
        args.put("number", number);
        // The signed change is sent under the key number, and the parsed reply is returned, or 0
        // if it is not an int.
        int result = getIntResult(callbackCommonMapResult(CHANGE_USER_GOLD, args));
        log("changeUserGold(104)---result:" + result);
        return result;
    }

    @Override
    public int getGameID() {
        log("getGameID(105)");
        int result = getIntResult(callbackCommonMapResult(GET_GAME_ID, null));
        log("getGameID(105)---result:" + result);
        return result;
    }

    @Override
    public void startNewOrderCallback(String orderId) {
        log("startNewOrderCallback(buyProductCallBack 32), orderId:" + orderId);
        HashMap<String, Object> args = new HashMap<>(4);
        // errorMsg is sent as an empty string, so the key is present for every purchase type.
        args.put("type", 2);
        args.put("orderID", orderId);
        args.put("errorMsg", "");
        callbackCommonMap(BUY_PRODUCT_CALLBACK, args);
    }

    @Override
    public void platSucceedCallback(String orderId, String json) {
        log("platSucceedCallback(buyProductCallBack 32)---orderId:" + orderId + ",json:" + json);
        HashMap<String, Object> args = new HashMap<>(4);
        args.put("type", 3);
        args.put("orderID", orderId);
        // The success JSON travels under the errorMsg key because all three purchase events share
        // one set of keys.
        args.put("errorMsg",  json);
        callbackCommonMap(BUY_PRODUCT_CALLBACK, args);
    }

    @Override
    public void payFailedCallback(String orderId, int errorCode, String errorMsg) {
        log("payFailedCallback(buyProductCallBack 32)---orderId:" + orderId + ",errorMsg:" + errorMsg);
        HashMap<String, Object> args = new HashMap<>(4);
        args.put("type", 4);
        args.put("orderID", orderId);
        // -1 means no code, so the key is left out. For example, errorCode 7 adds errorCode=7,
        // while -1 sends only type, orderID and errorMsg.
        if (errorCode != -1) {
            args.put("errorCode", errorCode);
        }
        args.put("errorMsg", errorMsg);
        callbackCommonMap(BUY_PRODUCT_CALLBACK, args);

    }

    @Override
    public void afterComment() {
        log("afterComment(85)");
        // Sent with a null map, since the event carries no data.
        callbackCommonMap(AFTER_COMMENT, null);
    }

    @Override
    public void afterVideoFailed(int videoFlag) {
        log("afterVideoFailed(75)---videoFlag:" + videoFlag);
        HashMap<String, Object> args = new HashMap<>(2);
        // The flag is forwarded unchanged under the key videoFlag on the AFTER_VIDEO_FAILED id.
        args.put("videoFlag", videoFlag);
        callbackCommonMap(AFTER_VIDEO_FAILED, args);
    }
}
