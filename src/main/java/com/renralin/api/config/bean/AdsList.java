package com.renralin.api.config.bean;

import java.util.List;

/** The house ads of one position type (ban, splash, itst, feeds, video). */
public class AdsList {
    private String adType;
    private List<Platform> platform;

    public String getAdType() {
        return adType;
    }

    /**
     * Null when the config gives no platform list for this type.
     */
    public List<Platform> getPlatform() {
        return platform;
    }
}
