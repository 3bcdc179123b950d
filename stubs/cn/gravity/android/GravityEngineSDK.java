package cn.gravity.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the GravityEngine SDK's {@code GravityEngineSDK} (an outside analytics SDK): one
 * instance per access token that records the events and payments it is given instead of sending
 * them.
 */
public class GravityEngineSDK {
    private static GravityEngineSDK instance;

    /** Events tracked, in order, as {"event": name, "properties": {...}}. */
    public final List<JSONObject> trackedEvents = new CopyOnWriteArrayList<>();
    private final String accessToken;

    private GravityEngineSDK(String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized GravityEngineSDK sharedInstance(Context context, String accessToken) {
        if (instance == null || !instance.accessToken.equals(accessToken)) {
            instance = new GravityEngineSDK(accessToken);
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        try {
            trackedEvents.add(new JSONObject().put("event", eventName).put("properties", properties == null ? new JSONObject() : properties));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A payment: amount in cents, currency, order id, reason and pay method, plus extra properties (may be null). */
    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod, JSONObject extra) {
        try {
            JSONObject properties = extra == null ? new JSONObject() : new JSONObject(extra.toString());
            properties.put("pay_amount", payAmount).put("pay_type", payType).put("order_id", orderId)
                    .put("pay_reason", payReason).put("pay_method", payMethod);
            track("$PayEvent", properties);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
