package com.jh.utils;

import com.renralin.core.AdsManager;

/** The ads rules the game sets: whether the player has removed the ads. */
public class AdsRulesControllerUtils {
    /**
     * Nothing is cached here; each call asks AdsManager afresh.
     */
    public static boolean isOpenRemoveAds() {
        return AdsManager.getInstance().isOpenRemoveAds();
    }
}
