/*
 * Routes reads and writes for a string key across two strategy objects obtained from re.a with
 * qe.v2 and qe.v1. get tries v2, then v1, then a b3 call. The put overloads write through v2 and
 * repeat the write on v1 only when the v2 strategy's c() reports false. query runs both strategies
 * and merges their parts into a new se. getBlockSize is separate: it reads a record from an
 * archive file through a0.a.
 */
package cn.alletia.nga.inner;

import java.io.RandomAccessFile;
import java.util.Map;

public class DataRouter {

    /**
     * Returns 0 when a0.a yields no record; otherwise it returns the limit() of whatever the
     * record's f() returns.
     */
    public static int getBlockSize(String archiveFilePath) throws Exception {
        RandomAccessFile accessFile = new RandomAccessFile(archiveFilePath, "r");
        a0.e endRecord = a0.a(accessFile);
        if(endRecord != null) {
            return endRecord.f().limit();
        }
        return 0;
    }

    // ==========================================
    // get
    // ==========================================
    public static se get(String key) {
        // v2 get strategy
        se resultGet = re.a(qe.v2).b(key);
        // Falls back when f() is false or d().c() is null; the null check runs only when f() is
        // true, because || short-circuits.
        if(!resultGet.f()
                || resultGet.d().c() == null) {
            // v1 get strategy
            resultGet = re.a(qe.v1).b(key);
        }
        if(!resultGet.f()
                || resultGet.d().c() == null) {
            // Last resort, using a new b3 and a new e2; this result is returned whatever it holds.
            resultGet = (new b3()).a(key, new e2());
        }
        return resultGet;
    }

    // ==========================================
    // put
    // ==========================================
    public static se put(String key, byte[] value) {
        h2 resultStrategy = re.a(qe.v2);
        // The v1 retry below depends on the strategy's c() after the call, not on the returned se.
        resultStrategy.b(true);
        se putResult = resultStrategy.a(key, value, null);
	       if(!resultStrategy.c()){
            putResult = re.a(qe.v1).a(key, value, null);
        }
        return putResult;
    }

    public static se put(String key, byte[] bytes, Map<String, String> extType) {
        h2 resultStrategy = re.a(qe.v2);
        resultStrategy.b(true);

        // Null or empty bytes return se.b(key) without calling either strategy; the two-argument
        // put has no such check.
        if(bytes == null || bytes.length <= 0) {
            return se.b(key);
        } else {
            se resultPut = resultStrategy.a(key, bytes, extType);
            if(!resultStrategy.c()){
                return re.a(qe.v1).a(key, bytes, extType);
            }
            return resultPut ;
        }
    }
    // ==========================================
    // query
    // ==========================================
    public static se query(String key) {

        se result = new se();

        // v1
        se resultV1
                = re.a(qe.v1)
                .a(key);

        // v2
        h2 strategyMode = re.a(qe.v2);
        // v1 runs with default settings, while v2 gets both a(true) and b(true) before its query.
        strategyMode.a(true);
        strategyMode.b(true);

        se resultV2
                = strategyMode.a(key);

        result.d().b(resultV1.d().d());
        result.d().c(resultV2.d().d());
        result.d().a(resultV1.a());
        result.d().b(resultV2.a());
        // The merged count is the sum of both e() values, for example 3 from v1 and 4 from v2
        // gives 7.
        result.g(resultV1.e()
                + resultV2.e());

        return result;
    }

}
