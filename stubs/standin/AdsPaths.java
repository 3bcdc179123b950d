package standin;

import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.configmanager.DAUConfigFileManger;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the ads mediation's servers: the ads-config server
 * ({@value #CONFIG_PATH}), answering the config the stand-in holds, {@value #CONFIG_FILE}, for the
 * app that asks, encrypted as the client decrypts it; and the ad report server (its path "/"),
 * keeping each report's query string in {@link #REPORTS}. A config request whose ENCODE_DATA does
 * not decrypt gets code "1001"; one that already has the config's version gets "0001" (no change).
 */
public final class AdsPaths {
    public static final String CONFIG_PATH = "/AdsCfgServ/app/getAdzCfg.do";
    public static final String CONFIG_FILE = "stubs/standin/ads-config.json";
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    /** The decrypted parameters of each config request. */
    public static final List<String> CONFIG_REQUESTS = new CopyOnWriteArrayList<>();

    private AdsPaths() {
    }

    static void register() {
        StandInServer.path(CONFIG_PATH, AdsPaths::config);
        StandInServer.path("/", exchange -> {
            REPORTS.add(StandInServer.body(exchange));
            StandInServer.send(exchange, 200, "ok");
        });
    }

    private static void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = new java.util.HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String params = AESCrypt.decrypt(query.getOrDefault("ENCODE_DATA", ""), EncryptUtil.EASY_KEY, null);
        JsonObject reply;
        if (params == null) {
            reply = new JsonObject();
            reply.addProperty("code", "1001");
        } else {
            CONFIG_REQUESTS.add(params);
            reply = JsonParser.parseString(new String(Files.readAllBytes(new File(System.getProperty("user.dir"), CONFIG_FILE).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            boolean same = reply.get("cfgVer").getAsString().equals(query.get("cfgVer"))
                    && ("appId=" + reply.get("appId").getAsString()).equals(param(params, "appId"));
            reply.addProperty("code", same ? "0001" : "0000");
        }
        StandInServer.send(exchange, 200, AESCrypt.encrypt(reply.toString(), DAUConfigFileManger.CONFIG_KEY));
    }

    private static String param(String params, String key) {
        for (String pair : params.split("&")) {
            if (pair.startsWith(key + "=")) {
                try {
                    return key + "=" + URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
                } catch (IOException | IllegalArgumentException e) {
                    return pair;
                }
            }
        }
        return null;
    }
}
