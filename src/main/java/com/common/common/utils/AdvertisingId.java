package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppEnv;

/**
 * The Google advertising id (GAID). It is read once in the background through Google Play
 * services' AdvertisingIdClient when that library is present; until then, or without it, "".
 */
public class AdvertisingId {
    private static final AdvertisingId sInstance = new AdvertisingId();
    private volatile String gaid;
    private boolean started;

    public static AdvertisingId getIntance() {
        return sInstance;
    }

    public String getGAID() {
        if (gaid == null) {
            fetch();
        }
        return gaid == null ? "" : gaid;
    }

    private synchronized void fetch() {
        final Context ctx = UserAppEnv.getAppMain();
        if (started || ctx == null) {
            return;
        }
        started = true;
        new Thread(() -> {
            try {
                Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, ctx);
                Object id = info.getClass().getMethod("getId").invoke(info);
                gaid = id == null ? "" : id.toString();
            } catch (Throwable e) {
                gaid = "";
            }
        }, "cmwm-gaid").start();
    }
}
