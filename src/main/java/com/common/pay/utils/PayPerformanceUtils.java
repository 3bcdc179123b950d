/*
 * Times the steps of a purchase with one static map from scene name to start time. start records
 * SystemClock.elapsedRealtime, which clock changes do not affect; end removes that entry and logs
 * the elapsed time, and it logs nothing if the scene was never started. before_pay runs from
 * startCreateOrderPre until endBeforePay, and after_pay from afterPayStart until afterPayEnd.
 * Since the map is shared, overlapping purchases overwrite each other's timers.
 */
package com.common.pay.utils;

import android.os.SystemClock;

import com.common.pay.PayLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the steps of one purchase (pre-order, new order, pay SDK call, order verification,
 * delivery) and logs each step's duration and the whole purchase's outcome.
 */
public class PayPerformanceUtils {
    private static final String TAG = "PayModule-PayPerformance";

    public static final String PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE = "create_order_pre";
    public static final String PAY_PERFORMANCE_SCENE_CREATE_ORDER = "create_order";
    public static final String PAY_PERFORMANCE_SCENE_CALL_PAY_SDK = "call_pay_sdk";
    public static final String PAY_PERFORMANCE_SCENE_ORDER_VERIFY = "order_verify";
    public static final String PAY_PERFORMANCE_SCENE_SEND_PROPERTY = "send_property";
    private static final String SCENE_BEFORE_PAY = "before_pay";
    private static final String SCENE_AFTER_PAY = "after_pay";

    /**
     * Scene name to start time; starting a scene again overwrites its earlier start, so only the
     * latest start is measured.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    private static synchronized void start(String scene) {
        startTimes.put(scene, SystemClock.elapsedRealtime());
    }

    private static synchronized void end(String scene, boolean success, String orderId) {
        // Removing the entry makes a second end for the same scene a silent no-op.
        Long start = startTimes.remove(scene);
        if (start == null) {
            return;
        }
        // Example: a start at 1000 ms and an end at 1350 ms log cost:350ms.
        PayLogUtil.LogD(TAG, scene + " success:" + success + ",orderId:" + orderId + ",cost:" + (SystemClock.elapsedRealtime() - start) + "ms");
    }

    public static void startCreateOrderPre() {
        start(SCENE_BEFORE_PAY);
        start(PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
    }

    public static void endCreateOrderPre() {
        end(PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE, true, "");
    }

    public static void startCreateOrder() {
        start(PAY_PERFORMANCE_SCENE_CREATE_ORDER);
    }

    public static void endCreateOrder(boolean success, String orderId) {
        end(PAY_PERFORMANCE_SCENE_CREATE_ORDER, success, orderId);
    }

    public static void startCallPaySdkApi() {
        start(PAY_PERFORMANCE_SCENE_CALL_PAY_SDK);
    }

    /**
     * On failure the scene it failed at is added to the logged order id, such as
     * "id,failedAt:create_order".
     */
    public static void endBeforePay(boolean success, String orderId, String failedScene) {
        end(SCENE_BEFORE_PAY, success, orderId + (success ? "" : ",failedAt:" + failedScene));
    }

    /**
     * Closes the SDK-call timer and opens the after_pay timer in one call, so the two intervals
     * meet with no gap.
     */
    public static void afterPayStart(String orderId) {
        end(PAY_PERFORMANCE_SCENE_CALL_PAY_SDK, true, orderId);
        start(SCENE_AFTER_PAY);
    }

    public static void afterPayEnd(boolean success, String orderId) {
        end(SCENE_AFTER_PAY, success, orderId);
    }

    public static void startOrderVerify(String orderId) {
        start(PAY_PERFORMANCE_SCENE_ORDER_VERIFY);
    }

    public static void endOrderVerify(boolean success, String orderId) {
        end(PAY_PERFORMANCE_SCENE_ORDER_VERIFY, success, orderId);
    }

    public static void startSendProperty(String orderId) {
        start(PAY_PERFORMANCE_SCENE_SEND_PROPERTY);
    }

    public static void endSendProperty(boolean success, String orderId) {
        end(PAY_PERFORMANCE_SCENE_SEND_PROPERTY, success, orderId);
    }

    /** Ends the purchase: logs its outcome and the step it stopped at, and drops all open timers. */
    public static synchronized void endAllScene(boolean success, String orderId, String lastScene) {
        PayLogUtil.LogD(TAG, "purchase end success:" + success + ",orderId:" + orderId + ",lastScene:" + lastScene);
        // Clearing the map means any end called later for this purchase logs nothing.
        startTimes.clear();
    }
}
