package com.jh.adapters;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad platform ids the publisher's own ad API (com.renralin.api) serves, each with the API ids
 * it requests: the mediation hands such a platform to the API's adapter (the one declaring
 * ADPLAT_ID 0). The API's adapter registers its ids when its class is loaded.
 */
public class AdvApiAdapterConfig {
    /**
     * A concurrent map, because adapters register from their static initializers, which may run on
     * any thread.
     */
    private static final Map<Integer, List<Integer>> API_IDS = new ConcurrentHashMap<>();

    public static void register(int platId, List<Integer> apiIds) {
        // A second register for the same platform replaces its ids.
        API_IDS.put(platId, apiIds);
    }

    /** The API ids of the platform, null when the own ad API does not serve it. */
    public static List<Integer> getApiIds(int platId) {
        return API_IDS.get(platId);
    }
}
