/*
 * Declares the crash and exception reporting calls a module registers with the router;
 * Router$$Route$$com_common binds BuglyProviderImp to it, so callers reach that implementation
 * through this interface.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Routed contract of crash and exception reporting (Bugly).
 */
public interface BuglyProvider extends IProvider {

    void initBugly(Context context);

    boolean isHappenException();

    void postCatchedException(Throwable throwable);

    void reportActiveEvent(String eventName, Map eventMap);

    void reportException(int exceptionType, String exceptionCrashName, String exceptionErrorMsg, String exceptionErrorStack, boolean isUnityGame);

    void setExceptionExtrasFromGameStatic(String key, String value);
}
