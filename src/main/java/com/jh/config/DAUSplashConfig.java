package com.jh.config;

/** A splash zone: hotsplash 0 at start, 1 on return to the app. */
public class DAUSplashConfig extends DAUAdzBaseConfig {
    /**
     * 0, a start splash, when the configuration gives none.
     */
    public int hotsplash;
}
