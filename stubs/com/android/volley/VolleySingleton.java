package com.android.volley;

import android.content.Context;

/**
 * Stands in for the Volley fork's {@code VolleySingleton}: the app-wide request queue, the request
 * interceptor every queue reports to, and the gateway encryption keys.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private static volatile RequestIntercepter intercepter;
    private final RequestQueue requestQueue = new RequestQueue(new RequestQueueConfig());

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    static RequestIntercepter getIntercepter() {
        return intercepter;
    }

    /** Sets the gateway's app id, app key and RSA public key (Base64 X.509); empty values turn encryption off. */
    public static void initEncryptionData(String appId, String appKey, String publicKey) {
        EncryptTool.init(appId, appKey, publicKey);
    }
}
