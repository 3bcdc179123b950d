package standin;

import com.common.common.utils.AESCrypt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the share server ({@value #SHARE_PATH}: the share text of the language asked and
 * the game's share link from the app id and channel sent), the feedback server's page
 * ({@value #FEEDBACK_PATH}: a plain page listing the parameters it was opened with) and the ops
 * server's licence data ({@value #BANHAO_PATH}: the licence number and filing lines held for the
 * app id in the dynamically encrypted ENCODE_DATA, answered encrypted as the client decrypts it;
 * code 1 for an app with none).
 */
public final class OpsPaths {
    public static final String SHARE_PATH = "/ShareServ/getShare.do";
    public static final String FEEDBACK_PATH = "/FeedbackServer/feedback/new.do";
    public static final String BANHAO_PATH = "/OpsServ/getBanhao.do";
    /** The key the client decrypts the licence data with (the same placeholder as in the client). */
    private static final String BANHAO_KEY = "YOUR_DECRYPT_PASSWORD";
    /** Share texts by language (other languages get English). */
    private static final Map<String, String> SHARE_TEXTS = Map.of(
            "zh", "来下一盘象棋吧！", "zh-TW", "來下一盤象棋吧！", "en", "Come and play a game of Chinese chess!");
    /** Licence data by app id: licence number, approval number, publisher, operator (placeholders). */
    private static final Map<String, String[]> LICENCES = Map.of("UMENG_APPKEY_PLACEHOLDER",
            new String[]{"ISBN 978-7-0000-0000-0", "国新出审[2026]0000号", "示例出版单位", "示例运营单位"});

    private OpsPaths() {
    }

    static void register() {
        StandInServer.path(SHARE_PATH, exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            Map<String, String> answer = new HashMap<>();
            String aid = q.getOrDefault("aid", "");
            answer.put("code", aid.isEmpty() ? "1" : "0");
            if (!aid.isEmpty()) {
                String link = "https://share.example/game/" + aid + "?chnl=" + q.getOrDefault("chnl", "");
                answer.put("shareUrl", link);
                answer.put("gameDesc", SHARE_TEXTS.getOrDefault(q.get("lang"), SHARE_TEXTS.get("en")));
                answer.put("friendRoomUrl", link + "&room=1");
                answer.put("friendRoomDesc", SHARE_TEXTS.getOrDefault(q.get("lang"), SHARE_TEXTS.get("en")));
            }
            StandInServer.send(exchange, 200, new Gson().toJson(answer));
        });
        StandInServer.path(FEEDBACK_PATH, exchange -> {
            StringBuilder page = new StringBuilder("<html><body><h3>Feedback</h3><ul>");
            for (Map.Entry<String, String> e : query(exchange.getRequestURI().getRawQuery()).entrySet()) {
                page.append("<li>").append(escape(e.getKey())).append(": ").append(escape(e.getValue())).append("</li>");
            }
            page.append("</ul><textarea></textarea></body></html>");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            byte[] bytes = page.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        });
        StandInServer.path(BANHAO_PATH, exchange -> {
            String encoded = query(exchange.getRequestURI().getRawQuery()).get("ENCODE_DATA");
            // dynamic encryption: the 16-character key, then the data encrypted with it
            String plain = encoded == null || encoded.length() <= 16 ? null
                    : AESCrypt.decrypt(encoded.substring(16), encoded.substring(0, 16), null);
            if (plain == null) {
                StandInServer.send(exchange, 400, "no readable ENCODE_DATA");
                return;
            }
            JsonObject params = JsonParser.parseString(plain).getAsJsonObject();
            String[] licence = params.has("umengId") ? LICENCES.get(params.get("umengId").getAsString()) : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("code", licence == null ? 1 : 0);
            if (licence != null) {
                JsonObject data = new JsonObject();
                data.addProperty("banhao", licence[0]);
                JsonArray lines = new JsonArray();
                lines.add("出版物号：" + licence[0]);
                lines.add("审批文号：" + licence[1]);
                lines.add("出版单位：" + licence[2]);
                lines.add("运营单位：" + licence[3]);
                data.add("lines", lines);
                answer.add("data", data);
            }
            StandInServer.send(exchange, 200, AESCrypt.encrypt(answer.toString(), BANHAO_KEY));
        });
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
