package standin;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for Bugly's report server: while the stand-in server runs, Bugly (the served
 * com.tencent.bugly:crashreport) is pointed at {@value #PATH} through its own CrashReport.setServerUrl,
 * so no report leaves this machine; uploads are counted and answered with an empty 200.
 */
public final class BuglyPaths {
    public static final String PATH = "/bugly/upload";
    public static final AtomicInteger UPLOADS = new AtomicInteger();

    private BuglyPaths() {
    }

    static void register(String base) {
        CrashReport.setServerUrl(base + PATH);
        StandInServer.path(PATH, exchange -> {
            StandInServer.body(exchange);
            UPLOADS.incrementAndGet();
            StandInServer.send(exchange, 200, "");
        });
    }
}
