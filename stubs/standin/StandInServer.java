package standin;

import com.common.common.utils.AESCrypt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the game's servers (config, statistics, login, pay, ...), which are not rebuilt: one
 * small HTTP server on 127.0.0.1, started and stopped by tests and by the start command. Each job
 * adds the paths it calls with {@link #path}; every other path answers 404. While it runs, the
 * system property {@value #PROPERTY} holds its base URL, and {@link #route} sends the code's
 * placeholder hosts ({@code *.example}) and fixed IP addresses there and refuses any other outside
 * host. Without the property nothing is redirected.
 */
public final class StandInServer {
    public static final String PROPERTY = "standin.server";
    /** Request header telling a path the host:port the code called. */
    public static final String HOST_HEADER = "X-Standin-Host";
    private static final Map<String, HttpHandler> PATHS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;

    private StandInServer() {
    }

    /** Starts the server (once) on a free port, sets {@value #PROPERTY}, and returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandInServer::dispatch);
            ConfigPaths.register();
            SensitiveWordPaths.register();
            LoginPaths.register();
            CertificationPaths.register();
            AdsPaths.register();
            GivenGiftPaths.register();
            AnnouncementPaths.register();
            UpgradePaths.register();
            PayPaths.register();
            OpsPaths.register();
            CloudArchivePaths.register();
            AdApiPaths.register();
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "StandInServer");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            StatisticPaths.register();
            System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            BuglyPaths.register(System.getProperty(PROPERTY));
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(2); // answers already being written still reach their clients
            executor.shutdownNow();
            server = null;
            System.clearProperty(PROPERTY);
        }
    }

    /** Answers requests to this exact path (query left out) with the handler. */
    public static void path(String path, HttpHandler handler) {
        PATHS.put(path, handler);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            HttpHandler handler = PATHS.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                send(exchange, 404, "no stand-in answer for " + exchange.getRequestURI().getPath());
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** The request body as UTF-8 text. */
    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Sends the status and the text (UTF-8). */
    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers a request whose body carries its parameters in ENCODE_DATA with the reply computed
     * from them, AES-encrypted with the server's key and IV (code 1000 when the request is unreadable).
     */
    public static void answerEncrypted(HttpExchange exchange, String key, String iv, Function<JsonObject, JsonObject> reply) throws IOException {
        JsonObject answer;
        try {
            answer = reply.apply(StatisticPaths.decode(body(exchange)));
        } catch (RuntimeException e) {
            answer = status("1000", "unreadable request: " + e.getMessage());
        }
        send(exchange, 200, AESCrypt.encrypt(answer.toString(), key, iv));
    }

    /** A reply of just a code and a message. */
    public static JsonObject status(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** The parameter as text, "" when it is absent or null. */
    public static String text(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * The URL to open for one the code names: with {@value #PROPERTY} set, a placeholder host or an
     * IP address becomes the server's base URL (path and query kept), loopback stays, and any other
     * host is refused; without it the URL is returned as is.
     */
    public static String route(String url) throws IOException {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        URL parsed = new URL(url);
        String host = parsed.getHost();
        if (host.equals("127.0.0.1") || host.equals("localhost")) {
            return url;
        }
        if (host.endsWith(".example") || host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return base + parsed.getFile();
        }
        throw new IOException("outside host refused while " + PROPERTY + " is set: " + host);
    }

    /** Runs the server until the process ends; prints its port. */
    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }
}
