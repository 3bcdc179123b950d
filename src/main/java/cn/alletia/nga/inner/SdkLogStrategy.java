/*
 * Extends zn so that a(db, enabler) asks the inherited a(...) for a bo, using the stat type, the
 * log collect key and a URL property name. When it gets one, it stores it in d, registers handlers
 * with dp, mo, xp, ip and nm, hands d to rp, and then calls f().
 */
package cn.alletia.nga.inner;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class SdkLogStrategy extends zn {

    public static final String LOG_COLLECT_KEY = "log.collect.sdklog";
    public static final String STAT_TYPE = "stat";
    
    public SdkLogStrategy(gp parentStrategy) {
        super(parentStrategy);
    }

    @Override
    public boolean a(SQLiteDatabase cacheDb, final io enabler) {
        bo result = a(cacheDb,
                STAT_TYPE, LOG_COLLECT_KEY, "cn.uc.gamesdk.log.collect.url");
        // With no entry, it reports 1 to the enabler and returns false. d is left unchanged and
        // nothing is registered.
        if (result == null) {
            enabler.a(1);
            return false;
        } else {
            d = result;
        }

        // dp receives ep, then an adapter tied to this enabler, and then the parent's h, but only
        // when e is a tp.
        dp.a(new ep());
        dp.a(new LogCallbackAdapter(enabler));
        if (e instanceof tp) {
            dp.a(((tp)e).h);
        }

        mo.a(new lo());
        xp.a(new yp());
        ip.a(new jp());
        nm.a(new zp());

        rp.a(d);

        f();
        return true;
    }

    /**
     * Adapts dp.b to the io enabler by passing each map unchanged to enabler.a.
     */
    public static class LogCallbackAdapter implements dp.b {
        public io enabler;

        public LogCallbackAdapter(io en) {
            this.enabler = en;
        }

        @Override
        public void a(Map<String, String> map) {
            enabler.a(map);
        }
    }
}
