/*
 * Keeps one boolean for the base storage class under the name "enableFlag". Both create and load
 * give true when nothing is stored, and save writes the value with putBoolean.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** Whether tracking is on for a token (on unless turned off). */
public class StorageEnableFlag extends SharedPreferencesStorage<Boolean> {

    public StorageEnableFlag(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "enableFlag");
    }

    @Override
    Boolean create() {
        return true;
    }

    @Override
    Boolean load(SharedPreferences prefs, String key) {
        // The default true matches create, so a missing entry and a fresh value both read as on.
        return prefs.getBoolean(key, true);
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, Boolean value) {
        editor.putBoolean(key, value);
    }
}
