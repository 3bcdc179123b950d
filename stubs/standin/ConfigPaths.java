package standin;

import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the remote-config server (obtain and event callback, plus the OSS files its reply
 * points to), the attribution (uatt) server and the IP location server. Answers are computed from
 * the request and from the config the stand-in holds, {@value #CONFIG_FILE} (params, AB event
 * values, OSS files, zone, attribution and location values), and encrypted as each client
 * decrypts them. A request whose ENCODE_DATA does not decrypt or whose sign does not match the
 * decrypted text gets code "1001".
 */
public final class ConfigPaths {
    public static final String CONFIG_FILE = "stubs/standin/remote-config.json";
    /** Keys the clients decrypt with (the same placeholders as in the client code). */
    private static final String OC_KEY = "AES_KEY_16_BYTES";
    private static final String UATT_KEY = "YOUR_AES_KEY_16B";
    private static final String LOCATION_KEY = "YOUR_DECRYPT_KEY";
    private static final String IV = "0000000000000000";
    private static final String OSS_HOST = "oss.example";
    /** The server's clock, whose time the config replies carry; the system clock unless a test sets it. */
    public static volatile Clock clock = Clock.systemUTC();
    /** Params a test's own call sets, served over the config file's. */
    public static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    private ConfigPaths() {
    }

    static void register() {
        StandInServer.path("/DbtRemoteConfig/getParameter/obtain", ConfigPaths::obtain);
        StandInServer.path("/DbtRemoteConfig/getParameter/callback", ConfigPaths::callback);
        StandInServer.path("/UattServ/getUatt", ConfigPaths::uatt);
        StandInServer.path("/LocationServ/getLocation", ConfigPaths::location);
        JsonObject oss = config().getAsJsonObject("oss");
        for (String key : oss.keySet()) {
            String path = oss.getAsJsonObject(key).get("path").getAsString();
            StandInServer.path(path, exchange -> ossFile(exchange, key));
        }
    }

    /** The config file, read at each request so that its values are the current ones. */
    public static JsonObject config() {
        try {
            byte[] bytes = Files.readAllBytes(new File(System.getProperty("user.dir"), CONFIG_FILE).toPath());
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in config unreadable: " + CONFIG_FILE, e);
        }
    }

    /** Hash the client sends back as cache_code while its params are the current ones. */
    public static String paramsHash() {
        return EncryptUtil.getMD5String(params(config()).toString());
    }

    public static void obtain(HttpExchange exchange) throws IOException {
        JsonObject request = decodeQuery(exchange);
        JsonObject config = config();
        ZoneId zone = ZoneId.of(config.get("zone").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("unixTimeStamp", clock.millis());
        reply.addProperty("zoneTime", ZonedDateTime.now(clock.withZone(zone)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss XXX")));
        if (request == null) {
            reply.addProperty("code", "1001");
        } else {
            reply.addProperty("code", "0000");
            JsonObject params = params(config);
            String hash = EncryptUtil.getMD5String(params.toString());
            JsonElement cacheCode = request.get("cache_code");
            if (cacheCode != null && hash.equals(cacheCode.getAsString())) {
                JsonObject same = new JsonObject();
                same.addProperty("resultCache", "same");
                reply.add("paramValueMap", same);
            } else {
                reply.add("paramValueMap", params);
                reply.addProperty("resultHashCode", hash);
                JsonObject oss = config.getAsJsonObject("oss");
                if (oss.size() > 0) {
                    JsonArray keys = new JsonArray();
                    JsonObject encryption = new JsonObject();
                    for (String key : oss.keySet()) {
                        keys.add(key);
                        encryption.addProperty(key, false);
                    }
                    reply.add("ossUrlParam", keys);
                    reply.add("ossUrlEncryption", encryption);
                }
            }
            reply.add("abValueMap", config.getAsJsonObject("ab"));
        }
        StandInServer.send(exchange, 200, AESCrypt.encrypt(reply.toString(), OC_KEY, IV));
    }

    public static void callback(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        Map<String, String> q = query(exchange);
        reply.addProperty("code", plain(q.get("ENCODE_DATA"), q.get("sign")) == null ? "1001" : "0000");
        StandInServer.send(exchange, 200, AESCrypt.encrypt(reply.toString(), OC_KEY, IV));
    }

    private static void ossFile(HttpExchange exchange, String key) throws IOException {
        String host = exchange.getRequestHeaders().getFirst(StandInServer.HOST_HEADER);
        if (host != null && !host.startsWith(OSS_HOST)) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        StandInServer.send(exchange, 200, config().getAsJsonObject("oss").getAsJsonObject(key).get("content").getAsString());
    }

    /** Body {"encodeData", "sign"}; answers the attribution values of the config for the app. */
    public static void uatt(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject request = null;
        try {
            JsonObject body = JsonParser.parseString(StandInServer.body(exchange)).getAsJsonObject();
            request = decode(body.get("encodeData").getAsString(), body.get("sign").getAsString());
        } catch (RuntimeException e) {
            // not the client's format
        }
        if (request == null) {
            reply.addProperty("code", "1001");
        } else {
            reply.addProperty("code", "0000");
            JsonObject data = config().getAsJsonObject("uatt").deepCopy();
            data.add("aid", request.get("aid"));
            data.add("total_request_num", request.get("total_request_num"));
            reply.add("data", data);
        }
        StandInServer.send(exchange, 200, AESCrypt.encrypt(reply.toString(), UATT_KEY, IV));
    }

    /** The config's location for the caller's address. */
    private static void location(HttpExchange exchange) throws IOException {
        JsonObject data = config().getAsJsonObject("location").deepCopy();
        data.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        StandInServer.send(exchange, 200, AESCrypt.encrypt(data.toString(), LOCATION_KEY, null));
    }

    /** The config params plus, for each OSS file, its path (the client fetches it from the OSS host). */
    private static JsonObject params(JsonObject config) {
        JsonObject params = config.getAsJsonObject("params").deepCopy();
        PARAMS.forEach(params::addProperty);
        JsonObject oss = config.getAsJsonObject("oss");
        for (String key : oss.keySet()) {
            params.add(key, oss.getAsJsonObject(key).get("path"));
        }
        return params;
    }

    /** The request JSON from the query's ENCODE_DATA and sign, or null when they do not check out. */
    private static JsonObject decodeQuery(HttpExchange exchange) {
        Map<String, String> q = query(exchange);
        return decode(q.get("ENCODE_DATA"), q.get("sign"));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException | IllegalArgumentException e) {
                        // left out
                    }
                }
            }
        }
        return q;
    }

    private static JsonObject decode(String encoded, String sign) {
        String plain = plain(encoded, sign);
        try {
            return plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text ENCODE_DATA carries (AES under the shared easy key), or null when sign does not match it. */
    private static String plain(String encoded, String sign) {
        if (encoded == null || sign == null) {
            return null;
        }
        String plain = AESCrypt.decrypt(encoded, EncryptUtil.EASY_KEY, null);
        return plain != null && sign.equalsIgnoreCase(EncryptUtil.getMD5String(plain)) ? plain : null;
    }
}
