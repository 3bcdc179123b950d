package org.cocos2dx.lib;

import com.common.game.callback.GameCallbackInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's native side of the SDK's callbacks (the game's code runs in the engine,
 * not in this repo). The engine's activity hands it to GameActHelper.setGameCallback when the game
 * starts, as the game does; it notes each callback that reaches it (id, arguments, thread), in
 * order, and answers "" (the stand-in game keeps no state to answer from).
 */
public class Cocos2dxGame implements GameCallbackInterface {
    /** A callback as the game received it. */
    public static class Call {
        public final String id;
        public final Object args;
        public final String thread;

        Call(String id, Object args) {
            this.id = id;
            this.args = args;
            this.thread = Thread.currentThread().getName();
        }
    }

    public static final List<Call> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public String commonCallbackByMap(String callId, HashMap<String, Object> map) {
        CALLS.add(new Call(callId, map));
        return "";
    }

    @Override
    public String commonCallbackByList(String callId, List<Map<String, String>> paramList) {
        CALLS.add(new Call(callId, paramList));
        return "";
    }
}
