package standin;

import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stands in for the announcement server and its CDN: it holds a text announcement ({@value #TEXT_ID})
 * and an image one ({@value #IMAGE_ID}), each shown once per id (frequency type 2), each with a
 * state (2 published, 1 test, 0 withdrawn); {@value #INFO_PATH} answers the newest announcement whose
 * state is the one the request asks for (its ENCODE_DATA decrypted), or none. The image's pictures
 * (a plain coloured placeholder, portrait and landscape) are served under {@value #IMAGE_DIR}.
 * Answers are encrypted as the client (pay NetUtil) decrypts them.
 */
public final class AnnouncementPaths {
    public static final String INFO_PATH = "/AnnouncementServ/announcement/getInfo";
    public static final String IMAGE_DIR = "/announcement/";
    public static final int TEXT_ID = 101;
    public static final int IMAGE_ID = 102;
    public static final Map<Integer, JsonObject> ANNOUNCEMENTS = new ConcurrentHashMap<>();
    /** Announcement requests answered. */
    public static final AtomicInteger ANSWERED = new AtomicInteger();
    private static final String KEY = "AES_KEY_16_CHARS";
    private static final String IV = "0000000000000000";

    private AnnouncementPaths() {
    }

    static void register() {
        JsonObject text = announcement(TEXT_ID, 1, "版本公告", "新版本上线：残局挑战新增五十关。");
        JsonObject image = announcement(IMAGE_ID, 2, "活动公告", "");
        JsonObject pictures = new JsonObject();
        pictures.addProperty("verticalScreenPicture", IMAGE_DIR + IMAGE_ID + "_v.png");
        pictures.addProperty("horizontalScreenPicture", IMAGE_DIR + IMAGE_ID + "_h.png");
        image.add("announcementImgDTO", pictures);
        ANNOUNCEMENTS.put(TEXT_ID, text);
        ANNOUNCEMENTS.put(IMAGE_ID, image);
        publish(TEXT_ID);
        StandInServer.path(INFO_PATH, AnnouncementPaths::info);
        StandInServer.path(IMAGE_DIR + IMAGE_ID + "_v.png", exchange -> picture(exchange, 300, 400));
        StandInServer.path(IMAGE_DIR + IMAGE_ID + "_h.png", exchange -> picture(exchange, 400, 300));
    }

    /** Publishes the announcement and withdraws the others. */
    public static void publish(int id) {
        ANNOUNCEMENTS.forEach((k, a) -> a.addProperty("state", k == id ? 2 : 0));
    }

    private static JsonObject announcement(int id, int type, String title, String content) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("announcementType", type);
        a.addProperty("announcementFrequencyType", 2);
        a.addProperty("announcementTitle", title);
        a.addProperty("announcementContent", content);
        return a;
    }

    private static void info(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        Map<String, String> p = request(StandInServer.body(exchange));
        if (p == null) {
            answer.addProperty("code", "1000");
            answer.addProperty("msg", "no readable ENCODE_DATA");
        } else {
            JsonObject found = null;
            for (JsonObject a : ANNOUNCEMENTS.values()) {
                boolean asked = String.valueOf(a.get("state").getAsInt()).equals(p.get("announcementState"));
                if (asked && (found == null || a.get("id").getAsInt() > found.get("id").getAsInt())) {
                    found = a;
                }
            }
            JsonObject data = new JsonObject();
            data.add("announcementInfoDTO", found);
            answer.addProperty("code", "0");
            answer.addProperty("msg", "success");
            answer.add("data", data);
        }
        StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), KEY, IV));
        ANSWERED.incrementAndGet();
    }

    /** The key=value pairs inside the form's ENCODE_DATA, or null. */
    private static Map<String, String> request(String body) throws IOException {
        String encoded = null;
        for (String pair : body.split("&")) {
            if (pair.startsWith("ENCODE_DATA=")) {
                encoded = URLDecoder.decode(pair.substring("ENCODE_DATA=".length()), "UTF-8");
            }
        }
        String plain = encoded == null ? null : EncryptUtil.getGeneralDecryptConfig(EncryptUtil.EASY_KEY, encoded);
        if (plain == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static void picture(HttpExchange exchange, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xC6, 0x28, 0x28));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
