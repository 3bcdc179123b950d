package com.renralin.api.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renralin.api.config.bean.ConfigRootBean;
import com.renralin.api.utils.Constant;

/**
 * The own ad API's config as this device holds it: the current and the backup config, each kept
 * as JSON in the API preferences ({@link Constant#PARAMEXMLName}); null while none is held.
 */
public class ApiAdsManager {
    private static final ApiAdsManager INSTANCE = new ApiAdsManager();

    public static ApiAdsManager getInstance() {
        return INSTANCE;
    }

    public ConfigRootBean getConfig(Context context) {
        return read(context, "config");
    }

    public ConfigRootBean getBackupConfig(Context context) {
        return read(context, "backupConfig");
    }

    /**
     * Absent, empty and malformed JSON all give null, so callers cannot tell them apart. Each call
     * reads and parses again; nothing is cached.
     */
    private static ConfigRootBean read(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(Constant.PARAMEXMLName, Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Fields missing from the JSON keep their Java defaults, for example adsVer 0.
            return new Gson().fromJson(json, ConfigRootBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
