package standin;

import static standin.StandInServer.status;
import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the login server (LoginConstant's paths under the userlogin host): each request's
 * ENCODE_DATA is decrypted with the project's own crypto, and the answer is encrypted the way the
 * client decodes it (LoginUtils.getDeCode). A tourist login (type 5) is given a user id and token
 * derived from the device id sent, so the same device gets the same user; a token login (type 1)
 * is accepted only with the token issued to that device, else answered "-99" (offline). Logout
 * and deregistration check the token; user data is kept per user in memory.
 */
public final class LoginPaths {
    public static final String LOGIN_PATH = "/UserPropServ/ctrlztn/login/version/v3";
    public static final String LOGOUT_PATH = "/UserPropServ/ctrlztn/logout/version/v3";
    public static final String CANCEL_PATH = "/UserPropServ/ctrlztn/cancel/version/v3";
    public static final String REPORT_PATH = "/UserPropServ/userdata/reportUserData";
    public static final String GET_PATH = "/UserPropServ/userdata/getUserData";
    /** The key the client decrypts answers with (the same placeholder as in LoginUtils). */
    private static final String KEY = "PLACEHOLDER_KEY!";
    private static final String IV = "0000000000000000";
    /** Login requests received, decoded. */
    public static final List<JsonObject> LOGINS = new CopyOnWriteArrayList<>();
    private static final Map<String, JsonObject> USER_DATA = new ConcurrentHashMap<>();

    private LoginPaths() {
    }

    static void register() {
        StandInServer.path(LOGIN_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, LoginPaths::login));
        StandInServer.path(LOGOUT_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> withUser(p, new JsonObject())));
        StandInServer.path(CANCEL_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> withUser(p, new JsonObject())));
        StandInServer.path(REPORT_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> {
            JsonObject kv = JsonParser.parseString(p.get("kvmap").getAsString()).getAsJsonObject();
            USER_DATA.computeIfAbsent(userId(p), k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : kv.entrySet()) {
                USER_DATA.get(userId(p)).add(e.getKey(), e.getValue());
            }
            return withUser(p, new JsonObject());
        }));
        StandInServer.path(GET_PATH, exchange -> StandInServer.answerEncrypted(exchange, KEY, IV, p -> {
            JsonObject reply = new JsonObject();
            reply.add("kvmap", USER_DATA.getOrDefault(userId(p), new JsonObject()));
            return withUser(p, reply);
        }));
    }

    private static JsonObject login(JsonObject p) {
        LOGINS.add(p);
        String deviceId = text(p, "deviceId");
        if (deviceId.isEmpty()) {
            return status("1", "no device id");
        }
        int type = p.has("type") ? p.get("type").getAsInt() : -1;
        if (type == 1 && !text(p, "token").equals(token(deviceId))) {
            return status("-99", "token not issued to this device");
        }
        if (type != 1 && type != 5) {
            return status("2", "login type " + type + " not served by the stand-in");
        }
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("deviceId", deviceId);
        userInfo.addProperty("openId", hash("open:" + deviceId));
        userInfo.addProperty("userName", "Guest" + hash("name:" + deviceId).substring(0, 6));
        userInfo.addProperty("visitorFlag", true);
        JsonObject data = new JsonObject();
        data.addProperty("status", "1");
        data.addProperty("userId", userId(deviceId));
        data.addProperty("token", token(deviceId));
        data.add("userInfo", userInfo);
        data.add("accountInfo", new JsonArray());
        JsonObject reply = status("0", "success");
        reply.add("data", data);
        return reply;
    }

    /** Answers "0" (with the reply's fields) when the token is the one issued to the device, else "-99". */
    private static JsonObject withUser(JsonObject p, JsonObject reply) {
        if (!text(p, "token").equals(token(text(p, "deviceId")))) {
            return status("-99", "token not issued to this device");
        }
        reply.addProperty("code", "0");
        reply.addProperty("msg", "success");
        return reply;
    }

    private static String userId(JsonObject p) {
        return userId(text(p, "deviceId"));
    }

    /** The user id the stand-in gives a device. */
    public static String userId(String deviceId) {
        return String.valueOf(Long.parseLong(hash("user:" + deviceId).substring(0, 12), 16));
    }

    /** The token the stand-in issues a device. */
    public static String token(String deviceId) {
        return hash("token:" + deviceId);
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
