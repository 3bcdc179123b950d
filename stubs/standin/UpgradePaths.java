package standin;

import com.common.common.utils.AESCrypt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the upgrade server's strategy query ({@value #STRATEGY_PATH}): the request's
 * ENCODE_DATA (a 16-character key, then the JSON encrypted with it) is decrypted, and the answer is
 * the strategy held for the request's package in {@link #STRATEGIES} (none: no upgrade task),
 * encrypted as the client decrypts it.
 */
public final class UpgradePaths {
    public static final String STRATEGY_PATH = "/AnnouncementServ/appUpgrade/getStrategyInfo";
    /** Strategy (the reply's data) by package; empty unless a test sets one. */
    public static final Map<String, JsonObject> STRATEGIES = new ConcurrentHashMap<>();
    /** The key the client decrypts answers with (the same placeholder as in the client code). */
    private static final String KEY = "YOUR_DECRYPT_PASSWORD";

    private UpgradePaths() {
    }

    static void register() {
        StandInServer.path(STRATEGY_PATH, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String encoded = query != null && query.startsWith("ENCODE_DATA=") ? query.substring("ENCODE_DATA=".length()) : "";
            String plain = encoded.length() > 16 ? AESCrypt.decrypt(encoded.substring(16), encoded.substring(0, 16), null) : null;
            if (plain == null) {
                StandInServer.send(exchange, 400, "no readable ENCODE_DATA");
                return;
            }
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            JsonObject data = STRATEGIES.get(request.get("pkg").getAsString());
            if (data == null) {
                data = new JsonObject();
                data.addProperty("isUpdate", false);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), KEY, null));
        });
    }
}
