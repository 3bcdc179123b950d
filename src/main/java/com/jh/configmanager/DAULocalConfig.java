/*
 * Reads the kept configuration text through DAUConfigFileManger and parses it with gson into
 * AdzConfig. It then copies appId, config version and rotation tags onto the DAUAdzManager
 * singleton and turns each raw zone object into the config class its adzType selects. The result
 * is null when nothing is kept, when the JSON does not parse or when it has no adzs list. The
 * manager's fields are changed only after all three checks pass.
 */
package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.AdzTag;

/**
 * Reads the kept ads configuration: sets the mediation's appId, config version and rotations,
 * and gives each ad zone as its type's config, keyed by adzCode (null when nothing is kept).
 */
public class DAULocalConfig {
    private static volatile DAULocalConfig instance;
    private final Gson gson = new Gson();

    public static DAULocalConfig getInstance() {
        if (instance == null) {
            synchronized (DAULocalConfig.class) {
                if (instance == null) {
                    instance = new DAULocalConfig();
                }
            }
        }
        return instance;
    }

    public Map<String, DAUAdzBaseConfig> loadConfig(Context ctx) {
        String json = DAUConfigFileManger.getInstance().readNetConfig(ctx);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AdzConfig adzConfig;
        try {
            // gson reports malformed text with RuntimeException subclasses, so a corrupt kept file
            // gives null here instead of breaking start-up.
            adzConfig = gson.fromJson(json, AdzConfig.class);
        } catch (RuntimeException e) {
            DAULogger.LogDForConfig("loadConfig unreadable: " + e);
            return null;
        }
        if (adzConfig == null || adzConfig.getAdzs() == null) {
            return null;
        }
        DAUAdzManager manager = DAUAdzManager.getInstance();
        manager.appId = adzConfig.getAppId();
        manager.cfgVer = adzConfig.getCfgVer();
        manager.adzTag = adzConfig.getAdzTag();
        // Cleared before refilling so that rotations missing from this configuration do not
        // linger; a later tag with the same rotaId replaces an earlier one.
        manager.adzMap.clear();
        if (adzConfig.getAdzTag() != null) {
            for (AdzTag tag : adzConfig.getAdzTag()) {
                manager.adzMap.put(tag.getRotaId(), tag);
            }
        }
        Map<String, DAUAdzBaseConfig> configs = new HashMap<>();
        for (JsonObject adz : adzConfig.getAdzs()) {
            // Each zone is parsed again from its own JsonObject so that the fields of its type are
            // filled as well; a zone without adzType gets -1 and so the base class.
            DAUAdzBaseConfig config = gson.fromJson(adz, configClass(adz.has("adzType") ? adz.get("adzType").getAsInt() : -1));
            // adzCode is the map key, so zones without it are dropped, and of two zones with the
            // same code only the later one is kept.
            if (config != null && !TextUtils.isEmpty(config.adzCode)) {
                configs.put(config.adzCode, config);
            }
        }
        return configs;
    }

    /**
     * For example, adzType 1 gives DAUInterstitialConfig, while 7 or -1 gives DAUAdzBaseConfig.
     */
    private static Class<? extends DAUAdzBaseConfig> configClass(int adzType) {
        switch (adzType) {
            case 0:
                return DAUBannerConfig.class;
            case 1:
                return DAUInterstitialConfig.class;
            case 2:
                return DAUSplashConfig.class;
            case 3:
                return DAUNativeConfig.class;
            case 4:
                return DAUVideoConfig.class;
            default:
                return DAUAdzBaseConfig.class;
        }
    }
}
