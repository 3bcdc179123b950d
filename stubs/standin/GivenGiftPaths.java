package standin;

import static standin.StandInServer.status;

import com.common.common.utils.AESCrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the gift server (a pay server path): each user (the device id sent in ENCODE_DATA)
 * is granted the stand-in's gifts ({@link #STOCK}) on the first query, with order ids made from the
 * device id; {@value #QUERY_PATH} lists the user's gifts not yet confirmed, and {@value #CONFIRM_PATH}
 * removes the confirmed order ids (an unknown id answers code "1"). Answers are encrypted as the
 * client (givengift.net.NetHelper) decrypts them.
 */
public final class GivenGiftPaths {
    public static final String QUERY_PATH = "/PayServer/givenGift/qryGivenGift";
    public static final String CONFIRM_PATH = "/PayServer/givenGift/upSendGivenGiftResult";
    /** Product id and number of each gift a user is granted. */
    public static final String[][] STOCK = {{"coins_100", "100"}, {"hint_card", "3"}};
    /** Per device id: its gifts not yet confirmed, by order id. */
    public static final Map<String, Map<String, JsonObject>> GIFTS = new ConcurrentHashMap<>();
    private static final String KEY = "AES_KEY_16_CHARS";
    private static final String IV = "0000000000000000";

    private GivenGiftPaths() {
    }

    static void register() {
        StandInServer.path(QUERY_PATH, exchange -> {
            JsonObject p = request(exchange);
            JsonArray list = new JsonArray();
            gifts(p).values().forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("giftList", list);
            JsonObject answer = status("0", "success");
            answer.add("data", data);
            answer(exchange, answer);
        });
        StandInServer.path(CONFIRM_PATH, exchange -> {
            JsonObject p = request(exchange);
            Map<String, JsonObject> gifts = gifts(p);
            boolean known = true;
            for (JsonElement e : p.getAsJsonArray("upSendGiftResList")) {
                known &= gifts.remove(e.getAsJsonObject().get("id").getAsString()) != null;
            }
            answer(exchange, known ? status("0", "success") : status("1", "unknown order"));
        });
    }

    private static Map<String, JsonObject> gifts(JsonObject p) {
        String device = p.get("deviceId").getAsString();
        return GIFTS.computeIfAbsent(device, d -> {
            Map<String, JsonObject> granted = new ConcurrentHashMap<>();
            for (int i = 0; i < STOCK.length; i++) {
                JsonObject gift = new JsonObject();
                gift.addProperty("id", "G" + Integer.toHexString(d.hashCode()) + "-" + i);
                gift.addProperty("prodId", STOCK[i][0]);
                gift.addProperty("prodNum", Integer.parseInt(STOCK[i][1]));
                granted.put(gift.get("id").getAsString(), gift);
            }
            return granted;
        });
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        return StatisticPaths.decode(StandInServer.body(exchange));
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), KEY, IV));
    }
}
