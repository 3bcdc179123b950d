package com.renralin.core;

/** The ads core under the name the mediation's show path uses: the same {@link AdsManager}. */
public final class AdsManagerImp {
    private AdsManagerImp() {
    }

    /**
     * Always the same single AdsManager; no second instance is made.
     */
    public static AdsManager getInstance() {
        return AdsManager.getInstance();
    }
}
