/*
 * Sends analytics events and payments to the GravityEngine SDK when the build's constants carry a
 * non-empty GRAVITY_ENGINE_ACCESS_TOKEN. Each call re-reads the token, asks the SDK for its shared
 * instance with the app context, and drops the call with a debug log if the token is empty. Both
 * onPayEvent overloads end in pay; the longer one first packs quantity, product id and order type
 * into an extra JSON object.
 */
package com.common.common.helper;

import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.UserAppEnv;
import com.common.common.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cn.gravity.android.GravityEngineSDK;

/**
 * Façade of the GravityEngine analytics SDK: supported when the build names an access token
 * (constant GRAVITY_ENGINE_ACCESS_TOKEN); events and payments go to it then, and are dropped
 * otherwise.
 */
public class GravityEngineHelper {
    private static final String TAG = "COM-GravityEngineHelper";
    /**
     * Eager singleton; the class keeps no fields, so every answer comes from the token constant
     * read at call time.
     */
    private static final GravityEngineHelper instance = new GravityEngineHelper();

    public static GravityEngineHelper getInstance() {
        return instance;
    }

    private GravityEngineHelper() {
    }

    private static String accessToken() {
        return ConstantReader.getAdsContantValueString("GRAVITY_ENGINE_ACCESS_TOKEN", "");
    }

    public boolean isSupportGravityEngine() {
        return !TextUtils.isEmpty(accessToken());
    }

    /** The SDK of the build's token, or null when unsupported. */
    private GravityEngineSDK sdk() {
        // The token is read twice here, once for the support check and once for the SDK call.
        return isSupportGravityEngine() ? GravityEngineSDK.sharedInstance(UserAppEnv.getAppMain(), accessToken()) : null;
    }

    public void onEvent(String eventName, Map<String, Object> properties) {
        GravityEngineSDK engine = sdk();
        if (engine == null) {
            Logger.LogD(TAG, "GravityEngine not supported, event dropped: " + eventName);
            return;
        }
        // A null properties map becomes an empty JSON object so track always gets an object; a
        // non-null map is wrapped by JSONObject's map constructor.
        engine.track(eventName, properties == null ? new JSONObject() : new JSONObject(properties));
    }

    /** A payment of amount cents. */
    public void onPayEvent(int amount, String currency, String orderId, String payReason, String payMethod) {
        pay(amount, currency, orderId, payReason, payMethod, null);
    }

    public void onPayEvent(int amount, String currency, String orderId, String payReason, String payMethod,
                           int quantity, String productId, String orderType) {
        JSONObject extra = new JSONObject();
        try {
            // Chained puts: if one throws, the later keys are missing, but the payment is still
            // sent with whatever was put.
            extra.put("quantity", quantity).put("product_id", productId).put("order_type", orderType);
        } catch (JSONException e) {
            Logger.LogD(TAG, "pay properties: " + e.getMessage());
        }
        pay(amount, currency, orderId, payReason, payMethod, extra);
    }

    private void pay(int amount, String currency, String orderId, String payReason, String payMethod, JSONObject extra) {
        GravityEngineSDK engine = sdk();
        if (engine == null) {
            Logger.LogD(TAG, "GravityEngine not supported, payment dropped: " + orderId);
            return;
        }
        // extra is null when the call came from the short overload.
        engine.trackPayEvent(amount, currency, orderId, payReason, payMethod, extra);
    }
}
