package com.common.common.statistic;

import com.common.route.statistic.bugly.BuglyProvider;
import com.fendarel.Router;

import java.util.Map;

/**
 * Façade of crash reporting: forwards to the BuglyProvider registered in Router, and does nothing
 * when none is registered.
 */
public class BuglyHelper {

    private static BuglyProvider provider() {
        return Router.getInstance().getSingleProvider(BuglyProvider.class);
    }

    public static void postCatchedException(Throwable throwable) {
        BuglyProvider p = provider();
        if (p != null) p.postCatchedException(throwable);
    }

    public static void reportActiveEvent(String eventName, Map eventMap) {
        BuglyProvider p = provider();
        if (p != null) p.reportActiveEvent(eventName, eventMap);
    }

    public static void reportException(int exceptionType, String exceptionCrashName, String exceptionErrorMsg, String exceptionErrorStack, boolean isUnityGame) {
        BuglyProvider p = provider();
        if (p != null) p.reportException(exceptionType, exceptionCrashName, exceptionErrorMsg, exceptionErrorStack, isUnityGame);
    }

    public static void setExceptionExtrasFromGameStatic(String key, String value) {
        BuglyProvider p = provider();
        if (p != null) p.setExceptionExtrasFromGameStatic(key, value);
    }
}
