package com.jh.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Load failures of the ad platforms since the last config request, counted per "platId_adzType",
 * sent with the next config request and then cleared.
 */
public class ErrorMsgReportManager {
    private static volatile ErrorMsgReportManager instance;
    /**
     * LinkedHashMap keeps keys in first-failure order, and the JSON lists them in that order.
     */
    private final Map<String, Integer> errors = new LinkedHashMap<>();

    public static ErrorMsgReportManager getInstance() {
        if (instance == null) {
            synchronized (ErrorMsgReportManager.class) {
                if (instance == null) {
                    instance = new ErrorMsgReportManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addErrorMsg(int platId, int adzType) {
        // For example, platId 108 with adzType 4 counts under "108_4".
        String key = platId + "_" + adzType;
        Integer n = errors.get(key);
        errors.put(key, n == null ? 1 : n + 1);
    }

    /** The counted failures as JSON ("" when there were none), then cleared. */
    public synchronized String getErrorMsgJson() {
        if (errors.isEmpty()) {
            // An empty string, not "{}", when nothing failed.
            return "";
        }
        String json = new Gson().toJson(errors);
        // Read and cleared under one lock, so a failure added meanwhile lands in the next report
        // and is not lost between.
        errors.clear();
        return json;
    }
}
