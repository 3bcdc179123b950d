/*
 * Loads named private preferences files on one shared daemon thread and returns a Future right
 * away, so the caller never waits on disk.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Opens preferences files off the calling thread; the Future gives the file once read. */
class SharedPreferencesLoader {
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NData.sdk.preferencesLoader");
        t.setDaemon(true);
        return t;
    });

    Future<SharedPreferences> loadPreferences(final Context context, final String name) {
        return loader.submit(() -> {
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // getAll blocks until the file has been read, so the Future completes only once the
            // contents are in memory.
            prefs.getAll();
            return prefs;
        });
    }
}
