/*
 * Turns given-gift activity into two statistics events sent through StatisticUtils.onNewEvent,
 * each carrying its order numbers under the key "orderNo".
 */
package com.common.common.givengift.statistic;

import android.text.TextUtils;

import com.common.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Statistics events of given gifts: the gifts a query found, and each delivery confirmed. */
public class GivenGiftStatisticUtils {
    public static final String EVENT_QUERY = "given_gift_query";
    public static final String EVENT_SEND = "given_gift_send";

    /**
     * Sends the gift count and every map's "orderNo" joined with commas, in list order. For
     * example, two gifts with order numbers "a" and "b" give count 2 and orderNo "a,b". An empty
     * list gives count 0 and an empty string.
     */
    public static void queryGivenGiftStatistic(List<Map<String, String>> gifts) {
        List<String> orders = new ArrayList<>();
        for (Map<String, String> gift : gifts) {
            orders.add(gift.get("orderNo"));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("count", gifts.size());
        params.put("orderNo", TextUtils.join(",", orders));
        StatisticUtils.onNewEvent(EVENT_QUERY, params);
    }

    /**
     * One event per confirmed delivery, carrying only that order number.
     */
    public static void sendGivenGiftResultStatistic(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        StatisticUtils.onNewEvent(EVENT_SEND, params);
    }
}
