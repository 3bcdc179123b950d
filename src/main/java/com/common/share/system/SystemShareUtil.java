/*
 * Fetches share texts and links from a share server, caches them in shared preferences and serves
 * them to callers. getShareConfig builds a GET URL from the app key, both channels, the language
 * from getLanguage and the share version, then queues it on the app-wide Volley queue. A response
 * with code "0" stores four fields under the SHARE_KV_FILE_TAG store. The four getters read those
 * keys back with a caller-supplied fallback, so they yield the fallback until a successful fetch
 * has been stored.
 */
package com.common.share.system;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SystemShareUtil {
    public static final String TAG = "COM-SystemShareUtil";


    /**
     * Sent as the shareVer query parameter. It is public and not final, so a change made before
     * getShareConfig alters the request.
     */
    public static String DOBEST_SHARE_SHAREVERSION = "1.0";


    /**
     * Base of every share request; getShareConfig appends the path and query string.
     */
    private static final String SHARE_HONST = "https://share-v2.game-share.example:8515";


    /**
     * Names the preference store shared by the writer in getShareConfig and the getters. Renaming
     * it makes the getters miss values saved under the old name.
     */
    public final static String SHARE_KV_FILE_TAG = "COMMON_SHARE_SPCONFIG";

    /**
     * Starts from the locale's language and overrides it for two language codes, leaving any other
     * code with the locale value. For example, languageCode 22 returns "id" whatever language the
     * locale reported.
     */
    public static String getLanguage() {
        Logger.LogD(TAG, "getLanguage");
        String language = LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
        int languageCode = LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
        Logger.LogD(TAG, "language:" + language + ",languageCode:" + languageCode);
        if (2 == languageCode) {
            language = "zh-TW";
        } else if (22 == languageCode) {
            language = "id";
        }
        Logger.LogD(TAG, "getLanguage---result:" + language);
        return language;
    }

    public static void getShareConfig() {
        Logger.LogD(TAG, "share-responseMessage initConfig");
        // Each query value is appended directly as returned by its source.
        String url = SHARE_HONST + "/ShareServ/getShare.do?aid=" + UnionIdUtils.getInstance().getUmengAppKey() + "&chnl=" + UserApp.curApp().getAppChannel() + "&oriChnl=" + UserApp.curApp().getUmengChannel() + "&lang=" + getLanguage() +
                "&shareVer=" + DOBEST_SHARE_SHAREVERSION;
        // This three-argument StringRequest constructor issues a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseContent) {
                        Logger.LogD(TAG, "share-responseContent" + responseContent);
                        Gson gson = new Gson();
                        // Gson maps the body to String keys and values. An empty body yields null,
                        // which the next check skips.
                        HashMap<String, String> result = gson.fromJson(responseContent, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        if (result != null) {
                            String code = result.get("code");
                            // The literal-first comparison makes a missing code skip storing
                            // instead of throwing.
                            if ("0".equals(code)) {
                                // A key absent from the response yields null here, which is handed
                                // to setStringWithTag as is.
                                String shareUrl = result.get("shareUrl");
                                String gameDesc = result.get("gameDesc");
                                String friendRoomUrl = result.get("friendRoomUrl");
                                String friendRoomDesc = result.get("friendRoomDesc");
                                // These four keys must match the ones the getters below read.
                                SharedPreferencesUtil.getInstance().setStringWithTag(SHARE_KV_FILE_TAG, "shareUrl", shareUrl);
                                SharedPreferencesUtil.getInstance().setStringWithTag(SHARE_KV_FILE_TAG, "gameDesc", gameDesc);
                                SharedPreferencesUtil.getInstance().setStringWithTag(SHARE_KV_FILE_TAG, "friendRoomUrl", friendRoomUrl);
                                SharedPreferencesUtil.getInstance().setStringWithTag(SHARE_KV_FILE_TAG, "friendRoomDesc", friendRoomDesc);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            // Failures store nothing, so an earlier fetch's values or the getters' defaults stay
            // in effect.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }) {
            // The three overrides supply settings to this StringRequest subclass: the biz name
            // from HostConstants.SHARE, and true for both framework encryption and isUseApiSix.
            @Override
            public String getBizName() {
                return HostConstants.SHARE.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public boolean isUseApiSix() {
                return true;
            }
        };
        // Queuing returns at once and the stores happen later in the listener, so a getter called
        // right after getShareConfig can still see older values.
        VolleySingleton.getInstance(UserAppHelper.curApp())
                .getRequestQueue().add(stringRequest);
    }

    /**
     * Reads the "gameDesc" key, with def passed as the fallback.
     */
    public static String getShareContent(String def) {
        return SharedPreferencesUtil.getInstance().getStringWithTag(SystemShareUtil.SHARE_KV_FILE_TAG, "gameDesc", def);
    }


    /**
     * Reads the "shareUrl" key, with def passed as the fallback.
     */
    public static String getShareUrl(String def) {
        return SharedPreferencesUtil.getInstance().getStringWithTag(SystemShareUtil.SHARE_KV_FILE_TAG, "shareUrl", def);
    }

    /**
     * Reads the "friendRoomDesc" key, with def passed as the fallback.
     */
    public static String getFriendRoomShareContent(String def) {
        return SharedPreferencesUtil.getInstance().getStringWithTag(SystemShareUtil.SHARE_KV_FILE_TAG, "friendRoomDesc", def);
    }


    /**
     * Reads the "friendRoomUrl" key, with def passed as the fallback.
     */
    public static String getFriendRoomShareUrl(String def) {
        return SharedPreferencesUtil.getInstance().getStringWithTag(SystemShareUtil.SHARE_KV_FILE_TAG, "friendRoomUrl", def);
    }
}
