package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** Configuration of the user-profile uploads of one token on an application context. */
public class NDUserInfoConfig {
    /** Token of the app's user-profile statistics. */
    public static final String DEFAULT_TOKEN = "nduserinfo";

    /**
     * One config per application context with a single token, unlike NDConfig's map of tokens.
     */
    private static final Map<Context, NDUserInfoConfig> sInstances = new HashMap<>();

    final Context mContext;
    final String mToken;

    private NDUserInfoConfig(Context context, String token) {
        mContext = context;
        mToken = token;
    }

    /** The default token's config of the context, made when missing. */
    public static NDUserInfoConfig getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (sInstances) {
            NDUserInfoConfig config = sInstances.get(appContext);
            if (config == null) {
                config = new NDUserInfoConfig(appContext, DEFAULT_TOKEN);
                sInstances.put(appContext, config);
            }
            return config;
        }
    }

    /**
     * Always NORMAL, whatever NDConfig's mode is.
     */
    NDConfig.ModeEnum getMode() {
        return NDConfig.ModeEnum.NORMAL;
    }

    /** Misuse is logged, never thrown. */
    boolean shouldThrowException() {
        return false;
    }

    TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Same host as the events, with the user-info path.
     */
    String getServerUrl() {
        return NDContextConfig.getInstance(mContext).getUserInfoServerUrl();
    }
}
