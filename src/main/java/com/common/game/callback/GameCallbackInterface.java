package com.common.game.callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's receiver of SDK callbacks, set through GameActHelper.setGameCallback: a callback id
 * (GameCallbackFun) with its arguments, answered with a string.
 */
public interface GameCallbackInterface {
    /**
     * callId is a GameCallbackFun id; the arguments come as a map or, in the other form, as a list
     * of string maps.
     */
    String commonCallbackByMap(String callId, HashMap<String, Object> map);

    String commonCallbackByList(String callId, List<Map<String, String>> paramList);
}
