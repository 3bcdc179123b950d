package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.banhao.BanhaoActivity;
import com.common.banhao.utils.BanhaoUrlUtils;
import com.common.common.HostConstants;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Façade of the licence-number ("版号") module (common_banhao): the game's licence data, fetched
 * from the ops server at launch ({@link BanhaoUrlUtils}) and cached, gives the licence number
 * (ISBN), the filing lines of the privacy page and the licence page.
 */
public class BanhaoHelper {
    private static final String TAG = "COM-BanhaoHelper";
    /** Placeholder key of the ops server's replies (the real one is the publisher's). */
    private static final String DECRYPT_PASSWORD = "YOUR_DECRYPT_PASSWORD";
    private static final String KV_FILE_TAG = "COMMON_BANHAO_SPCONFIG";

    /** Fetches the licence data; a reply with code 0 replaces the cached data. */
    public static void requestBanhao(Context context) {
        // A StringRequest without a method is a GET; the reply is decrypted with a null IV.
        StringRequest request = new StringRequest(BanhaoUrlUtils.getUrl(context), response -> {
            try {
                JSONObject reply = new JSONObject(AESCrypt.decrypt(response, DECRYPT_PASSWORD, null));
                // Only code 0 with a data object replaces the cache; any other reply keeps the
                // earlier data.
                if (reply.optInt("code", -1) == 0 && reply.optJSONObject("data") != null) {
                    SharedPreferencesUtil.getInstance().setStringWithTag(KV_FILE_TAG, "data", reply.getJSONObject("data").toString());
                }
            } catch (Exception e) {
                Logger.LogD(TAG, "banhao reply unreadable: " + e.getMessage());
            }
        }, error -> Logger.LogD(TAG, "banhao request failed: " + error.getMessage())) {
            @Override
            public String getBizName() {
                return HostConstants.OPS.getBizName();
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Read from preferences on every call. With nothing cached, or unparsable cached text, this is
     * an empty object, so the code is "" and the line list is empty.
     */
    private static JSONObject data() {
        try {
            return new JSONObject(SharedPreferencesUtil.getInstance().getStringWithTag(KV_FILE_TAG, "data", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String getBanhaoCode() {
        // optString gives "" when the data has no "banhao" key.
        return data().optString("banhao");
    }

    /**
     * The activity is not read; the lines come only from the cached data.
     */
    public static List<String> getBanhaoByPrivacy(Activity activity) {
        List<String> lines = new ArrayList<>();
        JSONArray array = data().optJSONArray("lines");
        // A missing "lines" array gives an empty list; a non-string item comes out as its text, so
        // 12 becomes "12".
        for (int i = 0; array != null && i < array.length(); i++) {
            lines.add(array.optString(i));
        }
        return lines;
    }

    public static void showBanhaoActivity(Context context) {
        Intent intent = new Intent(context, BanhaoActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
