package standin;

import com.common.common.utils.AESCrypt;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stands in for the sensitive-word server's text check: the request's ENCODE_DATA is decrypted with
 * the project's own crypto, the text is matched against the stand-in's word list, and the answer
 * ({@code data.levelFlag} true when a word is found) is encrypted as the client decrypts it.
 */
public final class SensitiveWordPaths {
    public static final String TEXT_PATH = "/sensitive/v1/text/check";
    /** The stand-in's word list. */
    public static final String[] WORDS = {"外挂", "赌博"};
    /** The key the client decrypts answers with (the same placeholder as in the client code). */
    private static final String KEY = "YOUR_AES_KEY_HERE";
    private static final String IV = "0000000000000000";

    private SensitiveWordPaths() {
    }

    static void register() {
        StandInServer.path(TEXT_PATH, exchange -> {
            String text;
            try {
                JsonObject params = StatisticPaths.decode(StandInServer.body(exchange));
                text = params.has("text") ? params.get("text").getAsString() : "";
            } catch (RuntimeException e) {
                StandInServer.send(exchange, 400, "unreadable check: " + e.getMessage());
                return;
            }
            boolean found = false;
            for (String word : WORDS) {
                found |= text.contains(word);
            }
            JsonObject data = new JsonObject();
            data.addProperty("levelFlag", found);
            data.addProperty("requestId", UUID.randomUUID().toString());
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "200");
            answer.addProperty("msg", "success");
            answer.add("data", data);
            StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), KEY, IV));
        });
    }
}
