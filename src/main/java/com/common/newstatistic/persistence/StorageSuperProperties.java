/*
 * Stores one JSON object as its text form under the name "superProperties". Both create and load
 * start from an empty object, so callers never get null.
 */
package com.common.newstatistic.persistence;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Future;

/** The properties added to every event (or user record) of a token, as one JSON object. */
public class StorageSuperProperties extends SharedPreferencesStorage<JSONObject> {

    public StorageSuperProperties(Future<SharedPreferences> loadStoredPreferences) {
        super(loadStoredPreferences, "superProperties");
    }

    @Override
    JSONObject create() {
        return new JSONObject();
    }

    @Override
    JSONObject load(SharedPreferences prefs, String key) {
        try {
            // A missing entry is parsed from "{}" and gives an empty object. Stored text such as
            // {"a":1} gives that object back.
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            // Text that is not valid JSON reads as no properties instead of throwing, so a damaged
            // entry cannot stop loading.
            return new JSONObject();
        }
    }

    @Override
    void save(SharedPreferences.Editor editor, String key, JSONObject value) {
        editor.putString(key, value.toString());
    }
}
