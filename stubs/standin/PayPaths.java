package standin;

import static standin.StandInServer.status;
import static standin.StandInServer.text;

import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the pay server (v2 {@code /PayServer/pay/...} and v3 {@code /PayServer/api/v3/...}
 * paths): a new order gets an order number and its MD5 sign, kept with the product and device; a
 * verification is accepted only for a kept order of that product that the channel's record
 * ({@link ChannelBilling}) shows paid with that platform order number; status queries answer from
 * the kept orders and the channel's record; delivery reports mark orders delivered; fix orders are
 * the paid, undelivered orders of the device, refund orders those marked refunded. Requests are
 * decrypted (ENCODE_DATA through the project's EncryptUtil; v2 bodies are key=value lists) and
 * answers encrypted as the client's NetUtil decrypts them.
 */
public final class PayPaths {
    private static final String KEY = "AES_KEY_16_CHARS";
    private static final String IV = "0000000000000000";
    /** Kept orders by order number. */
    public static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    /** Pay result reports received (v2 upPayResultNew, v3 payResult), decoded. */
    public static final List<JsonObject> PAY_RESULTS = new CopyOnWriteArrayList<>();
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private PayPaths() {
    }

    private interface Answer {
        JsonObject reply(JsonObject params);
    }

    static void register() {
        on("/PayServer/pay/v2/newOrder.do", p -> ok("", newOrder(p, p.get("prodId"), p.get("amount"))));
        on("/PayServer/api/v3/order/preOrder", p -> ok("data", newOrder(p, p.get("prodId"), p.get("amount"))));
        on("/PayServer/payAuth/OrderToVerify", p -> verify(p, text(p, "productId"), text(p, "platOrderNo")));
        on("/PayServer/api/v3/order/verifyOrder", p -> verify(p, text(p, "productId"), text(p, "thirdOrderNo")));
        on("/PayServer/api/v3/order/purchaseOrder", p -> {
            ORDERS.computeIfAbsent(text(p, "orderNo"), k -> order(k, p, p.get("prodId"), p.get("amount")));
            return verify(p, text(p, "prodId"), text(p, "thirdOrderNo"));
        });
        on("/PayServer/pay/upPayResultNew.do", PayPaths::payResult);
        on("/PayServer/api/v3/order/payResult", PayPaths::payResult);
        on("/PayServer/pay/upSendResultNew.do", p -> ship(p, 10));
        on("/PayServer/pay/upResendResult.do", p -> ship(p, 10));
        on("/PayServer/api/v3/order/updateShipStatus", p -> ship(p, p.get("shipStatus").getAsInt()));
        on("/PayServer/refund/finish", p -> ship(p, 12));
        on("/PayServer/pay/qryOrderStatus.do", p -> {
            JsonArray result = new JsonArray();
            for (String orderNo : text(p, "orderNos").split(",")) {
                JsonObject o = ORDERS.get(orderNo);
                if (o != null) {
                    JsonObject s = entry(o, "prodNum");
                    s.addProperty("platStatus", paid(o) ? "1" : "0");
                    s.addProperty("clientStatus", delivered(o) ? "1" : "0");
                    s.addProperty("platOrderNo", text(o, "platOrderNo"));
                    result.add(s);
                }
            }
            return ok("result", result);
        });
        on("/PayServer/api/v3/order/list/queryOrderInfoListByOrderNos", p -> {
            JsonArray data = new JsonArray();
            for (JsonElement orderNo : p.getAsJsonArray("orderNos")) {
                JsonObject o = ORDERS.get(orderNo.getAsString());
                if (o != null) {
                    JsonObject s = entry(o, "prodNum");
                    s.addProperty("payStatus", paid(o) ? 20 : 0);
                    s.addProperty("shipStatus", delivered(o) ? 10 : 0);
                    s.addProperty("origThirdOrderNo", text(o, "platOrderNo"));
                    data.add(s);
                }
            }
            return ok("data", data);
        });
        on("/PayServer/pay/qryFixOrder.do", p -> {
            JsonArray list = fixOrders(p);
            list.forEach(e -> e.getAsJsonObject().addProperty("action", "1"));
            return ok("listFixOrder", list);
        });
        on("/PayServer/refund/orderList", p -> {
            JsonObject data = new JsonObject();
            data.add("refundOrderList", refunds(p));
            return ok("data", data);
        });
        on("/PayServer/api/v3/order/list/pending", p -> {
            JsonObject data = new JsonObject();
            data.add("fixOrder", fixOrders(p));
            data.add("refundOrder", refunds(p));
            return ok("data", data);
        });
    }

    /** Marks a kept order refunded by the channel (its product to be taken back). */
    public static void refund(String orderNo) {
        ORDERS.get(orderNo).addProperty("refunded", true);
    }

    private static JsonObject newOrder(JsonObject p, JsonElement prodId, JsonElement amount) {
        String orderNo = String.format("%013d%012d", System.currentTimeMillis(), SEQUENCE.incrementAndGet());
        ORDERS.put(orderNo, order(orderNo, p, prodId, amount));
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        out.addProperty("orderSign", md5(orderNo));
        return out;
    }

    private static JsonObject order(String orderNo, JsonObject p, JsonElement prodId, JsonElement amount) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", orderNo);
        o.add("prodId", prodId);
        o.add("amount", amount);
        o.addProperty("deviceId", text(p, "deviceId"));
        o.addProperty("prodNum", 1);
        return o;
    }

    private static JsonObject verify(JsonObject p, String productId, String platOrderNo) {
        JsonObject o = ORDERS.get(text(p, "orderNo"));
        if (o == null) {
            return status("2", "unknown order");
        }
        if (!productId.equals(text(o, "prodId")) || !platOrderNo.equals(ChannelBilling.paidPlatOrder(text(o, "orderNo")))) {
            return status("3", "order not paid through the channel");
        }
        o.addProperty("platOrderNo", platOrderNo);
        return status("0", "verified");
    }

    private static JsonObject payResult(JsonObject p) {
        PAY_RESULTS.add(p);
        return ORDERS.containsKey(text(p, "orderNo")) ? status("0", "") : status("2", "unknown order");
    }

    private static JsonObject ship(JsonObject p, int shipStatus) {
        JsonObject o = ORDERS.get(text(p, "orderNo"));
        if (o == null) {
            return status("2", "unknown order");
        }
        if (shipStatus == 12) {
            o.remove("refunded");
        } else {
            o.addProperty("delivered", true);
        }
        return status("0", "");
    }

    private static boolean paid(JsonObject o) {
        return ChannelBilling.paidPlatOrder(text(o, "orderNo")) != null;
    }

    private static boolean delivered(JsonObject o) {
        return o.has("delivered");
    }

    private static JsonArray fixOrders(JsonObject p) {
        JsonArray list = new JsonArray();
        ORDERS.values().stream().filter(o -> text(o, "deviceId").equals(text(p, "deviceId")) && paid(o) && !delivered(o))
                .forEach(o -> list.add(entry(o, "prodNum")));
        return list;
    }

    private static JsonArray refunds(JsonObject p) {
        JsonArray list = new JsonArray();
        ORDERS.values().stream().filter(o -> text(o, "deviceId").equals(text(p, "deviceId")) && o.has("refunded"))
                .forEach(o -> list.add(entry(o, "prodNum")));
        return list;
    }

    private static JsonObject entry(JsonObject o, String count) {
        JsonObject e = new JsonObject();
        e.addProperty("orderNo", text(o, "orderNo"));
        e.addProperty("prodId", text(o, "prodId"));
        e.add(count, o.get("prodNum"));
        return e;
    }

    private static void on(String path, Answer answer) {
        StandInServer.path(path, exchange -> {
            JsonObject reply;
            try {
                reply = answer.reply(params(exchange));
            } catch (RuntimeException e) {
                reply = status("1000", "unreadable request: " + e);
            }
            StandInServer.send(exchange, 200, AESCrypt.encrypt(reply.toString(), KEY, IV));
        });
    }

    /** The request's parameters: ENCODE_DATA (body or query) decrypted, as JSON or a key=value list. */
    private static JsonObject params(HttpExchange exchange) throws IOException {
        String body = StandInServer.body(exchange);
        JsonObject form = pairs(body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body, true);
        String plain = EncryptUtil.getGeneralDecryptConfig(EncryptUtil.EASY_KEY, text(form, "ENCODE_DATA"));
        if (plain == null) {
            throw new IllegalArgumentException("ENCODE_DATA does not decrypt");
        }
        return plain.trim().startsWith("{") ? JsonParser.parseString(plain).getAsJsonObject() : pairs(plain, false);
    }

    private static JsonObject pairs(String text, boolean urlEncoded) throws IOException {
        JsonObject json = new JsonObject();
        for (String pair : (text == null ? "" : text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                json.addProperty(pair.substring(0, eq), urlEncoded ? URLDecoder.decode(value, "UTF-8") : value);
            }
        }
        return json;
    }

    private static JsonObject ok(String field, JsonElement value) {
        JsonObject reply = status("0", "success");
        if (field.isEmpty()) {
            value.getAsJsonObject().entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        } else {
            reply.add(field, value);
        }
        return reply;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
