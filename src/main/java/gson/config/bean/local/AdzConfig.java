package gson.config.bean.local;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The ads-config server's answer (gson): code ("...0" config given, "...1" no change), the app's
 * ads id and config version, the country and the buy-source switch, the rotations and the ad
 * zones (each read into its type's config by DAULocalConfig).
 */
public class AdzConfig {
    private String code;
    private String appId;
    private String cfgVer;
    private String country;
    /**
     * Gson leaves fields missing from the JSON at 0 (checkMedia) or null (strings, lists).
     */
    private int checkMedia;
    private List<AdzTag> adzTag;
    /**
     * Each zone stays raw JSON until its type is known.
     */
    private List<JsonObject> adzs;

    public String getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getCountry() {
        return country;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<JsonObject> getAdzs() {
        return adzs;
    }
}
