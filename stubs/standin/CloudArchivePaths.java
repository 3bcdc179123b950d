package standin;

import static standin.StandInServer.status;
import static standin.StandInServer.text;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the cloud-archive server (CloudArchiveHelper's paths under the cloudsave host) and
 * its CDN: {@value #REPORT_PATH} keeps the save sent (ENCODE_DATA, decrypted with the project's own
 * crypto) per app id, device and data key as a new CDN file; {@value #GET_PATH} answers the file's
 * downloadUrl, or code -10 when that key has no save; {@value #DELETE_PATH} removes the saves of the
 * keys sent (comma-separated). The CDN's {@value #FILE_PATH}?name=... serves a file as it was sent.
 * Answers are encrypted as the client decrypts them.
 */
public final class CloudArchivePaths {
    public static final String REPORT_PATH = "/CloudArchiveServ/device/reportData";
    public static final String GET_PATH = "/CloudArchiveServ/device/getData";
    public static final String DELETE_PATH = "/CloudArchiveServ/device/delData";
    public static final String FILE_PATH = "/archive/file";
    /** The key the client decrypts answers with (the same placeholder as in CloudArchiveHelper). */
    private static final String KEY = "YOUR_AES_KEY_HERE";
    private static final String IV = "0000000000000000";
    /** CDN file name of each save, by app id, device and data key. */
    private static final Map<String, String> SAVES = new ConcurrentHashMap<>();
    /** CDN files by name: the save's data as it was sent. */
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();

    private CloudArchivePaths() {
    }

    static void register() {
        StandInServer.path(REPORT_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> {
            String data = text(p, "kvmap");
            String old = SAVES.put(save(p, text(p, "dataKey")), name(data));
            if (old != null) {
                FILES.remove(old);
            }
            return status("0000", "success");
        }));
        StandInServer.path(GET_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> {
            String name = SAVES.get(save(p, text(p, "dataKey")));
            if (name == null) {
                return status("-10", "no save");
            }
            JsonObject data = new JsonObject();
            data.addProperty("downloadUrl", FILE_PATH.substring(1) + "?name=" + name);
            JsonObject reply = status("0000", "success");
            reply.add("data", data);
            return reply;
        }));
        StandInServer.path(DELETE_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> {
            for (String key : text(p, "dataKeys").split(",")) {
                String name = SAVES.remove(save(p, key.trim()));
                if (name != null) {
                    FILES.remove(name);
                }
            }
            return status("0000", "success");
        }));
        StandInServer.path(FILE_PATH, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String name = query != null && query.startsWith("name=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
            String file = FILES.get(name);
            StandInServer.send(exchange, file == null ? 404 : 200, file == null ? "no such file" : file);
        });
    }

    /** A new CDN file holding the data. */
    private static String name(String data) {
        String name = UUID.randomUUID().toString();
        FILES.put(name, data);
        return name;
    }

    /** The save's identity: app id, device and data key, each required. */
    private static String save(JsonObject p, String dataKey) {
        String aid = text(p, "aid");
        String deviceId = text(p, "deviceId");
        if (aid.isEmpty() || deviceId.isEmpty() || dataKey.isEmpty()) {
            throw new IllegalArgumentException("aid, deviceId and a data key are required");
        }
        return aid + '\n' + deviceId + '\n' + dataKey;
    }
}
