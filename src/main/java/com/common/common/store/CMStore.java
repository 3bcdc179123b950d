package com.common.common.store;

import android.content.Context;

import com.common.common.UserAppEnv;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's named stores (one Store per name). Stores can be had before init: they
 * then use the running Application.
 */
public class CMStore {
    private static CMStoreInit sInit;
    private static final Map<String, Store> sStores = new HashMap<>();

    public static void init(Context context, CMStoreInit init) {
        sInit = init;
        if (init != null) {
            init.log("COM-CMStore", "store init");
        }
    }

    public static synchronized Store getStore(String name) {
        Store store = sStores.get(name);
        if (store == null) {
            Context ctx = sInit != null ? sInit.getAppContext() : UserAppEnv.getAppMain();
            store = new Store(ctx.getSharedPreferences(name, Context.MODE_PRIVATE));
            sStores.put(name, store);
        }
        return store;
    }
}
