package standin;

import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the statistics servers: the event-batch path and the user-profile path. Each
 * upload is decoded (JSON or form body; an ENCODE_DATA field through the project's own
 * EncryptUtil), kept in order of arrival, and acknowledged the way the client reads it: events
 * with {@code {"code":0}}, user records with {@code {"code":"0000"}}.
 */
public final class StatisticPaths {
    public static final String EVENT_PATH = "/EventStatServ/reportByBody.do";
    public static final String USER_INFO_PATH = "/UserStatServ/reportV2";
    /** Event batches received, decoded. */
    public static final List<JsonObject> EVENT_BATCHES = new CopyOnWriteArrayList<>();
    /** User records received, decoded. */
    public static final List<JsonObject> USER_INFOS = new CopyOnWriteArrayList<>();

    private StatisticPaths() {
    }

    static void register() {
        StandInServer.path(EVENT_PATH, exchange -> receive(exchange, EVENT_BATCHES, "{\"code\":0,\"msg\":\"\"}"));
        StandInServer.path(USER_INFO_PATH, exchange -> receive(exchange, USER_INFOS, "{\"code\":\"0000\",\"msg\":\"\"}"));
    }

    private static void receive(HttpExchange exchange, List<JsonObject> store, String ack) throws IOException {
        JsonObject upload;
        try {
            upload = decode(StandInServer.body(exchange));
        } catch (RuntimeException e) {
            StandInServer.send(exchange, 400, "unreadable upload: " + e.getMessage());
            return;
        }
        store.add(upload);
        StandInServer.send(exchange, 200, ack);
    }

    /** The upload's JSON: the body itself, or the ENCODE_DATA field of a JSON or form body, decrypted. */
    static JsonObject decode(String body) throws IOException {
        String text = body.trim();
        JsonObject json;
        if (text.startsWith("{")) {
            json = JsonParser.parseString(text).getAsJsonObject();
        } else {
            json = new JsonObject();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    json.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonElement encoded = json.get("ENCODE_DATA");
        if (encoded == null) {
            return json;
        }
        return JsonParser.parseString(easyDecrypt(encoded.getAsString())).getAsJsonObject();
    }

    private static String easyDecrypt(String data) {
        String json = EncryptUtil.getGeneralDecryptConfig(EncryptUtil.EASY_KEY, data);
        if (json == null) {
            throw new IllegalArgumentException("ENCODE_DATA does not decrypt");
        }
        return json;
    }
}
