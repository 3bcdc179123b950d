package com.jh.config;

/** The banner zone: seconds a banner stays before the next is asked, and after a close. */
public class DAUBannerConfig extends DAUAdzBaseConfig {
    /**
     * 30 seconds when the configuration leaves banRefreshTime out.
     */
    public double banRefreshTime = 30;
    public double banCloseTime;
}
