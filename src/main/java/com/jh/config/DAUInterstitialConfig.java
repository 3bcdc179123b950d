package com.jh.config;

/** An interstitial zone: homeinters 0 normal, 1 home, 2 timed, 3 game time, 4 event. */
public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    public int homeinters;
    /** Seconds this interstitial keeps after any other interstitial closed. */
    public double interOtherItst;
    /** Seconds before the close button shows, below 0 none. */
    public int countDown;
    /**
     * -1 when the configuration leaves reqOpzRule out.
     */
    public int reqOpzRule = -1;
}
