package com.common.common;

import android.app.Application;
import android.content.Context;

import com.common.common.utils.EncryptUtil;

/**
 * The app's environment bridge. It stood for a native library, which this build does not ship, so
 * the calls are answered here: "0" gives the running UserApp, "1" runs the main-process init, "3"
 * encrypts a request body (EncryptUtil.EasyEncrypt, the scheme of the ENCODE_DATA fields).
 */
public class UserAppEnv {
    /** The Application, set by UserApp as early as it can. */
    public static Context appContext;

    private static final UserAppEnv sEnv = new UserAppEnv();
    private static boolean mainProcessInit;

    public static UserAppEnv getAppEnv() {
        return sEnv;
    }

    /** The Application context: the one UserApp set, else the running process's Application. */
    public static Context getAppMain() {
        if (appContext == null) {
            try {
                // Reaches the hidden platform method by reflection; any failure leaves appContext
                // null, so callers must handle a null context.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    appContext = (Application) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }

    /** Stood for loading the native library; records the context it was given. */
    public static void initStaticLibrary(Context context) {
        if (context != null) {
            // Keeps the application context so the static field holds no activity; it falls back
            // to the context itself if that is null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static boolean isMainProcessInit() {
        return mainProcessInit;
    }

    public Object jniCall(String cmd, Object arg) {
        if ("0".equals(cmd)) {
            Context ctx = arg instanceof Context ? ((Context) arg).getApplicationContext() : null;
            // Falls back to getAppMain when arg is no Context or its application context is no
            // Application.
            return ctx instanceof Application ? ctx : getAppMain();
        }
        if ("1".equals(cmd)) {
            mainProcessInit = true;
            return null;
        }
        if ("3".equals(cmd)) {
            return arg == null ? null : EncryptUtil.EasyEncrypt(arg.toString());
        }
        // Unknown commands give null.
        return null;
    }
}
