package standin;

import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the publisher's own ad server (not rebuilt), registered by {@code start()}:
 * <ul>
 * <li>{@value #API_PATH}: the request's ENCODE_DATA is decrypted (EncryptUtil's key) and its
 * parameters read; the ads of its position type ({@code rqtype}) from {@value #AD_LIST} are
 * answered with {@code status success}, the request's adapter id and type (no ads: {@code failure}).
 * The requests' parameters are kept in {@link #REQUESTS}.</li>
 * <li>{@value #CREATIVE_PATH}: a placeholder creative, a PNG of one colour ({@code c}, hex) of
 * {@code w} x {@code h} pixels.</li>
 * <li>{@value #TRACK_PATH}: tracking calls, kept (query parameters) in {@link #TRACKS}.</li>
 * <li>{@value #LANDING_PATH}: the page a click opens.</li>
 * </ul>
 */
public final class AdApiPaths {
    public static final String API_PATH = "/AdsApiServer/api.do";
    public static final String CREATIVE_PATH = "/AdsApiServer/creative.png";
    public static final String TRACK_PATH = "/AdsApiServer/track";
    public static final String LANDING_PATH = "/AdsApiServer/landing.html";
    public static final String AD_LIST = "stubs/standin/ad-list.json";
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> TRACKS = new CopyOnWriteArrayList<>();

    private AdApiPaths() {
    }

    static void register() {
        StandInServer.path(API_PATH, exchange -> {
            Map<String, String> params;
            try {
                String data = query(exchange.getRequestURI().getRawQuery()).get("ENCODE_DATA");
                params = query(AESCrypt.decrypt(data.replace('-', '+').replace('_', '/'), EncryptUtil.EASY_KEY, null));
            } catch (RuntimeException e) {
                StandInServer.send(exchange, 400, "unreadable ad request: " + e);
                return;
            }
            REQUESTS.add(params);
            JsonObject list = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(System.getProperty("user.dir"), AD_LIST).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            String type = params.getOrDefault("rqtype", "");
            JsonArray ads = list.has(type) ? list.getAsJsonArray(type) : new JsonArray();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", ads.size() > 0 ? "success" : "failure");
            answer.addProperty("msg", ads.size() > 0 ? "" : "no ads for " + type);
            answer.addProperty("type", type);
            answer.addProperty("adid", Integer.parseInt(params.getOrDefault("AdapterID", "0")));
            answer.addProperty("count", ads.size());
            JsonArray info = new JsonArray();
            for (JsonElement ad : ads) {
                JsonObject copy = ad.getAsJsonObject().deepCopy();
                copy.addProperty("adid", Integer.parseInt(params.getOrDefault("AdapterID", "0")));
                info.add(copy);
            }
            answer.add("adsinfo", info);
            StandInServer.send(exchange, 200, answer.toString());
        });
        StandInServer.path(CREATIVE_PATH, exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            byte[] png = png(Integer.parseInt(q.getOrDefault("w", "100")), Integer.parseInt(q.getOrDefault("h", "100")),
                    Integer.parseInt(q.getOrDefault("c", "808080"), 16));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        StandInServer.path(TRACK_PATH, exchange -> {
            TRACKS.add(query(exchange.getRequestURI().getRawQuery()));
            StandInServer.send(exchange, 200, "ok");
        });
        StandInServer.path(LANDING_PATH, exchange -> StandInServer.send(exchange, 200,
                "<html><body><h1>Stand-in ad page</h1></body></html>"));
    }

    /** The a=b&c=d pairs, URL-decoded (null or empty: none). */
    static Map<String, String> query(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A PNG of w x h pixels, all of the colour rgb. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
