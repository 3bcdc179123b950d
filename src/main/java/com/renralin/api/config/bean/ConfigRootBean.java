package com.renralin.api.config.bean;

/** The own ad API's config (house ads): its version is sent with each ad request as adsCfgVer. */
public class ConfigRootBean {
    /**
     * Stays 0 when the stored JSON has no adsVer.
     */
    private double adsVer;

    public double getAdsVer() {
        return adsVer;
    }

    @Override
    public String toString() {
        return "ConfigRootBean{adsVer=" + adsVer + "}";
    }
}
