package com.common.common.statistic;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Events the online config (nds_event_filter) says not to report to the statistics server: a JSON
 * array of event names, or text holding one or a comma-separated list. A missing value clears it.
 */
public class StatisticFilterFromConfig {
    private static final StatisticFilterFromConfig instance = new StatisticFilterFromConfig();
    private volatile Set<String> filteredEvents = Collections.emptySet();

    public static StatisticFilterFromConfig getInstance() {
        return instance;
    }

    private StatisticFilterFromConfig() {
    }

    public void parseEventFilter(JsonElement value) {
        Set<String> events = new HashSet<>();
        if (value != null && value.isJsonPrimitive()) {
            String text = value.getAsString().trim();
            if (text.startsWith("[")) {
                value = JsonParser.parseString(text);
            } else {
                for (String name : text.split(",")) {
                    if (!name.trim().isEmpty()) {
                        events.add(name.trim());
                    }
                }
            }
        }
        if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (JsonElement name : array) {
                if (name.isJsonPrimitive()) {
                    events.add(name.getAsString().trim());
                }
            }
        }
        filteredEvents = Collections.unmodifiableSet(events);
    }

    public boolean isEventInFilter(String eventName) {
        return eventName != null && filteredEvents.contains(eventName);
    }
}
