package com.common.common.net;

import android.text.TextUtils;

import com.common.common.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;

/**
 * The network group this install belongs to and the game's hosts, as the online config gives them:
 * "NetGroup" (text), "GameCDNDomain" (JSON: CDN key to domain, "default" for the fallback) and
 * "GameBizHost" (JSON: game name to business name to {"ip", "domain"}). Missing entries give "".
 */
public class NetHost {
    private static final NetHost INSTANCE = new NetHost();

    public static NetHost getInstance() {
        return INSTANCE;
    }

    public String getNetGroup() {
        return config("NetGroup");
    }

    public String getGameCDNDomain(String cdnKey) {
        // A missing key and broken JSON both give ""; the config is parsed again on every call.
        return object(config("GameCDNDomain")).optString(cdnKey, "");
    }

    public String getDefaultGameCDNDomain() {
        // Reads only the "default" entry and falls back to no other key.
        return getGameCDNDomain("default");
    }

    /** The {"ip", "domain"} entry of a game's business as JSON text. */
    public String getGameBizInfo(String gameName, String bizName) {
        JSONObject info = bizInfo(gameName, bizName);
        return info == null ? "" : info.toString();
    }

    public String getGameBizIp(String gameName, String bizName) {
        JSONObject info = bizInfo(gameName, bizName);
        return info == null ? "" : info.optString("ip", "");
    }

    public String getGameBizDomain(String gameName, String bizName) {
        JSONObject info = bizInfo(gameName, bizName);
        return info == null ? "" : info.optString("domain", "");
    }

    private JSONObject bizInfo(String gameName, String bizName) {
        // There are two levels, game name and then business name; a missing level gives null,
        // which the callers turn into "".
        JSONObject game = object(config("GameBizHost")).optJSONObject(gameName);
        return game == null ? null : game.optJSONObject(bizName);
    }

    /**
     * Empty or broken JSON becomes an empty object, so callers never have to handle a parse error.
     */
    private static JSONObject object(String json) {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String config(String key) {
        // Never returns null: an absent key reads as "".
        String value = OnlineConfigAgent.getConfigParams(key);
        return value == null ? "" : value;
    }
}
