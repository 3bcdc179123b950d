/*
 * Checks that the shared StatisticFilterFromConfig instance accepts an event filter as a JSON
 * array, as a string holding such an array, or as a comma-separated string, and that parsing null
 * leaves no listed event in the filter.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

public class StatisticFilterFromConfigTest {

    /** nds_event_filter as an array, as text of one, or as a comma list; a missing value lets everything through. */
    @Test
    public void filterTakesEachFormAndClears() {
        StatisticFilterFromConfig filter = StatisticFilterFromConfig.getInstance();
        filter.parseEventFilter(JsonParser.parseString("[\"app_run\",\"req_statistic_info\"]"));
        assertTrue(filter.isEventInFilter("app_run"));
        assertFalse(filter.isEventInFilter("app_open"));

        filter.parseEventFilter(new JsonPrimitive("[\"game_act\"]"));
        assertTrue(filter.isEventInFilter("game_act"));
        // app_run fails here, so each parse replaces the earlier set rather than adding to it.
        assertFalse(filter.isEventInFilter("app_run"));

        filter.parseEventFilter(new JsonPrimitive("exit_dialog, app_home"));
        // Passes only if the space after the comma is dropped before matching.
        assertTrue(filter.isEventInFilter("app_home"));

        filter.parseEventFilter(null);
        assertFalse(filter.isEventInFilter("app_home"));
    }
}
