/*
 * Loads the product list once into a map keyed by each entry's "id" and answers name, description
 * and price lookups from that map. init must run first; until then the getters give "" or 0 and
 * hasProduct gives false. A read or parse failure is logged, and the entries read before it are
 * kept. A bad file therefore still counts as loaded, and init does not read it again.
 */
package com.common.pay;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's pay configuration: the products it sells (id, name, description, price in CNY), read
 * once from the asset {@value #CONFIG_FILE}.
 */
public class PayConfigUtil {
    public static final String CONFIG_FILE = "PayConfig.json";
    private static final PayConfigUtil INSTANCE = new PayConfigUtil();
    private Map<String, JsonObject> products;

    public static PayConfigUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // After any call with a non-null context, later calls return at once. synchronized stops
        // two first calls from both reading the asset.
        if (products != null || context == null) {
            return;
        }
        Map<String, JsonObject> read = new HashMap<>();
        try (Reader in = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            // Expects a top-level object holding a "products" array. An entry whose id repeats an
            // earlier one replaces it.
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("products")) {
                read.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
        } catch (Exception e) {
            PayLogUtil.LogE(PayManagerCom.TAG, "pay config not readable: " + e);
        }
        products = read;
    }

    private String field(String productId, String name) {
        JsonObject p = products == null || productId == null ? null : products.get(productId);
        // A missing product or a missing field gives an empty string rather than null, so callers
        // can test with isEmpty.
        return p == null || !p.has(name) ? "" : p.get(name).getAsString();
    }

    public boolean hasProduct(String productId) {
        return products != null && productId != null && products.containsKey(productId);
    }

    public String getProductName(String productId) {
        return field(productId, "name");
    }

    public String getProductDesc(String productId) {
        return field(productId, "desc");
    }

    public float getProductPrice(String productId) {
        String price = field(productId, "price");
        // A price of "6.99" gives 6.99f and an empty price gives 0. Text that is not a number
        // throws NumberFormatException.
        return price.isEmpty() ? 0 : Float.parseFloat(price);
    }
}
