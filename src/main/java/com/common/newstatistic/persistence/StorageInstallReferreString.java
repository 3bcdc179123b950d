/*
 * Keeps one string for the base storage class under the name "installReferrer". Both create and
 * load give null when nothing is stored, and save writes the value with putString.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/** The install referrer, kept once it is first known (null before). */
public class StorageInstallReferreString extends SharedPreferencesStorage<String> {

    public StorageInstallReferreString(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "installReferrer");
    }

    @Override
    String create() {
        return null;
    }

    @Override
    String load(SharedPreferences prefs, String key) {
        // A null default keeps "never stored" apart from a stored empty string. Saving null
        // through putString clears the entry, so a later load gives null again.
        return prefs.getString(key, null);
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }
}
