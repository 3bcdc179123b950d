package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One value of the SDK kept under a key of a preferences file that loads in the background: read
 * once on first use (the default when absent), then cached; each put writes it back.
 */
abstract class SharedPreferencesStorage<T> {
    private final Future<SharedPreferences> loadStoredPreferences;
    private final String storageKey;
    private T data;
    /**
     * Kept separate from data so a stored or put null is cached and not loaded again.
     */
    private boolean loaded;

    SharedPreferencesStorage(Future<SharedPreferences> loadStoredPreferences, String storageKey) {
        this.loadStoredPreferences = loadStoredPreferences;
        this.storageKey = storageKey;
    }

    /** The value to use when nothing is stored. */
    abstract T create();

    abstract T load(SharedPreferences prefs, String key);

    abstract void save(SharedPreferences.Editor editor, String key, T value);

    public synchronized T get() {
        if (!loaded) {
            SharedPreferences prefs = prefs();
            // Blocks until the file is read. If loading failed, the default is used and cached, so
            // the file is never read again for this value.
            data = prefs == null || !prefs.contains(storageKey) ? create() : load(prefs, storageKey);
            loaded = true;
        }
        return data;
    }

    public synchronized void put(T value) {
        data = value;
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Null removes the key, so the next process gets create()'s default.
            if (value == null) {
                editor.remove(storageKey);
            } else {
                save(editor, storageKey, value);
            }
            // apply writes to disk in the background; the cache already holds the value.
            editor.apply();
        }
    }

    private SharedPreferences prefs() {
        try {
            return loadStoredPreferences.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The value then falls back as if the file
            // were missing.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
