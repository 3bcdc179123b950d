package standin;

import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the real-name server: {@value #VERIFY_PATH} checks the name and ID number sent in
 * ENCODE_DATA (ID checked with the project's CheckIdCardUtils; code 0 when valid, 1 otherwise) and
 * {@value #TIME_PATH} adds a minor's reported seconds to that ID's total of the day and returns it.
 * The government flow of a game with a licence number: {@value #GOV_VERIFY_PATH} checks the same
 * way and issues the player's pi (status 0; 2 for a wrong ID; code 1 without the licence number
 * "ver"), {@value #UPLOAD_PATH} takes play start/stop reports of issued pis, kept in
 * {@link #UPLOADS}. Answers are encrypted as the client decrypts them.
 */
public final class CertificationPaths {
    public static final String VERIFY_PATH = "/RNServ/rn/verify.do";
    public static final String TIME_PATH = "/RNServ/rn/timeCount.do";
    public static final String GOV_VERIFY_PATH = "/RNServ/rn/newverify.do";
    public static final String UPLOAD_PATH = "/RNServ/rn/dataUpload.do";
    /** The accepted play start/stop reports (each a JSON object of collections and ver). */
    public static final List<JsonObject> UPLOADS = new CopyOnWriteArrayList<>();
    /** The key the client decrypts answers with (the same placeholder as in the client code). */
    private static final String KEY = "YOUR_AES_KEY";
    private static final Map<String, Integer> PLAYED = new ConcurrentHashMap<>();
    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

    private CertificationPaths() {
    }

    static void register() {
        StandInServer.path(VERIFY_PATH, exchange -> {
            Map<String, String> params = params(exchange);
            if (params == null) {
                return;
            }
            String name = params.getOrDefault("realName", "").trim();
            boolean valid = name.length() > 1 && CheckIdCardUtils.validateCardOnly15And18(params.get("idCard"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", valid ? 0 : 1);
            answer.addProperty("msg", valid ? "success" : "身份信息不匹配");
            answer(exchange, answer);
        });
        StandInServer.path(GOV_VERIFY_PATH, exchange -> {
            Map<String, String> params = params(exchange);
            if (params == null) {
                return;
            }
            String idCard = params.get("idCard");
            boolean valid = params.getOrDefault("realName", "").trim().length() > 1 && CheckIdCardUtils.validateCardOnly15And18(idCard);
            JsonObject answer = new JsonObject();
            boolean licensed = !params.getOrDefault("ver", "").isEmpty();
            answer.addProperty("code", licensed ? 0 : 1);
            answer.addProperty("msg", !licensed ? "no licence number" : valid ? "success" : "身份信息不匹配");
            if (licensed) {
                answer.addProperty("status", valid ? 0 : 2);
                if (valid) {
                    answer.addProperty("pi", pi(idCard));
                }
            }
            answer(exchange, answer);
        });
        StandInServer.path(UPLOAD_PATH, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : StandInServer.body(exchange).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String plain = form.containsKey("ENCODE_DATA") ? EncryptUtil.getGeneralDecryptConfig(EncryptUtil.EASY_KEY, form.get("ENCODE_DATA")) : null;
            if (plain == null) {
                StandInServer.send(exchange, 400, "no readable ENCODE_DATA");
                return;
            }
            JsonObject upload = JsonParser.parseString(plain).getAsJsonObject();
            boolean known = upload.has("ver") && !upload.get("ver").getAsString().isEmpty() && upload.has("collections");
            for (JsonElement item : known ? upload.getAsJsonArray("collections") : new JsonArray()) {
                JsonElement pi = item.getAsJsonObject().get("pi");
                known &= pi != null && !pi.isJsonNull() && ISSUED.contains(pi.getAsString());
            }
            if (known) {
                UPLOADS.add(upload);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", known ? 0 : 1);
            answer(exchange, answer);
        });
        StandInServer.path(TIME_PATH, exchange -> {
            Map<String, String> params = params(exchange);
            if (params == null) {
                return;
            }
            String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            JsonObject answer = new JsonObject();
            String idCard = params.get("idCard");
            int du;
            try {
                du = Integer.parseInt(params.getOrDefault("du", ""));
            } catch (NumberFormatException e) {
                du = -1;
            }
            if (du < 0 || !CheckIdCardUtils.validateCardOnly15And18(idCard)) {
                answer.addProperty("code", 1);
            } else {
                answer.addProperty("code", 0);
                answer.addProperty("date", date);
                answer.addProperty("totalTime", PLAYED.merge(date + idCard, du, Integer::sum));
            }
            answer(exchange, answer);
        });
    }

    /** The player id issued for an ID number (derived from it, so the same ID gets the same pi). */
    private static String pi(String idCard) {
        String pi = "1" + EncryptUtil.getMD5String(idCard).substring(0, 31);
        ISSUED.add(pi);
        return pi;
    }

    /** The pairs inside the query's ENCODE_DATA, or null after answering 400. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String encoded = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ENCODE_DATA=")) {
                encoded = URLDecoder.decode(pair.substring("ENCODE_DATA=".length()), "UTF-8");
            }
        }
        String plain = encoded == null ? null : EncryptUtil.getGeneralDecryptConfig(EncryptUtil.EASY_KEY, encoded);
        if (plain == null) {
            StandInServer.send(exchange, 400, "no readable ENCODE_DATA");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), KEY, null));
    }
}
