package standin;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Bugly's report server: while the stand-in server runs, Bugly (the served
 * com.tencent.bugly:crashreport) is pointed at {@value #PATH} through its own CrashReport.setServerUrl,
 * so no report leaves this machine. Each upload's Bugly command and app id (its Cmd and Prodid
 * headers; 830 is a crash or caught exception) is kept in {@link #UPLOADS}, answered with an empty 200.
 */
public final class BuglyPaths {
    public static final String PATH = "/bugly/upload";
    public static final String CMD_CRASH = "830";
    /** "cmd appId" of each upload, in arrival order. */
    public static final List<String> UPLOADS = new CopyOnWriteArrayList<>();

    private BuglyPaths() {
    }

    static void register(String base) {
        CrashReport.setServerUrl(base + PATH);
        StandInServer.path(PATH, exchange -> {
            StandInServer.body(exchange);
            UPLOADS.add(exchange.getRequestHeaders().getFirst("Cmd") + " " + exchange.getRequestHeaders().getFirst("Prodid"));
            StandInServer.send(exchange, 200, "");
        });
    }
}
