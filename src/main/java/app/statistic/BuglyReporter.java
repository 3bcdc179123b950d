/*
 * Offers one static exception-posting method whose body does not use its arguments.
 */
package app.statistic;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public final class BuglyReporter {

    public static void postException(BuglyProvider provider, String tag, Map map) {
    }
}
