/*
 * Keeps statistic events in SQLite until they are uploaded. getInstance, getInstanceAds and
 * getInstanceApm each pick a database file. A static map keyed by the file's full path returns the
 * same adapter for the same file. A caller stores events with addJSON and reads a batch with
 * generateDataString. After sending the batch, it removes it with cleanupEvents and the returned
 * last id. Failures of SQLite are caught and logged, and the methods return -1 or null, or nothing
 * for the void cleanup.
 */
package com.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.newstatistic.utils.NDLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SQLite store of events waiting for upload, one database per store (events, ads, apm), one
 * adapter per database file. Rows keep the event JSON, its token and when it was stored, and
 * are read and removed in id order.
 */
public class DatabaseAdapter {
    private static final String TAG = "NDStatistic.DatabaseAdapter";
    /**
     * These are the column names of every table. KEY_DATA holds the event's JSON text.
     */
    private static final String KEY_DATA = "clickdata";
    private static final String KEY_CREATED_AT = "creation_at";
    private static final String KEY_TOKEN = "token";
    /**
     * onUpgrade does nothing, so raising this number alone leaves existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * It is guarded by synchronizing on the map itself. The key is the resolved path, so names
     * that lead to one file share one adapter.
     */
    private static final Map<String, DatabaseAdapter> sInstances = new HashMap<>();

    /**
     * onCreate makes one table and one token index for each constant, so every database file holds
     * every table.
     */
    public enum Table {
        EVENTS("events");

        private final String mTableName;

        Table(String name) {
            mTableName = name;
        }

        public String getName() {
            return mTableName;
        }
    }

    private final DatabaseHelper mDb;

    public static DatabaseAdapter getInstance(Context context) {
        return getInstance(context, "ndstatistics_events.db");
    }

    public static DatabaseAdapter getInstanceAds(Context context) {
        return getInstance(context, "ndstatistics_ads.db");
    }

    public static DatabaseAdapter getInstanceApm(Context context) {
        return getInstance(context, "ndstatistics_apm.db");
    }

    private static DatabaseAdapter getInstance(Context context, String dbName) {
        // The path is resolved before taking the lock; only the map lookup and insert need it.
        String path = context.getDatabasePath(dbName).getPath();
        synchronized (sInstances) {
            DatabaseAdapter adapter = sInstances.get(path);
            if (adapter == null) {
                // Only the application context is kept, so an adapter held in the static map keeps
                // no passed-in Activity alive.
                adapter = new DatabaseAdapter(context.getApplicationContext(), dbName);
                sInstances.put(path, adapter);
            }
            return adapter;
        }
    }

    private DatabaseAdapter(Context context, String dbName) {
        // SQLiteOpenHelper opens the file only on the first getWritableDatabase or
        // getReadableDatabase call. Open errors therefore surface inside the methods below, which
        // catch SQLiteException.
        mDb = new DatabaseHelper(context, dbName);
    }

    /** Stores one event for the token; returns how many the token now has stored, or -1 on failure. */
    public int addJSON(JSONObject data, Table table, String token) {
        try {
            SQLiteDatabase db = mDb.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_DATA, data.toString());
            // creation_at is wall-clock milliseconds, and no method of this class reads it back.
            values.put(KEY_CREATED_AT, System.currentTimeMillis());
            values.put(KEY_TOKEN, token);
            // insert reports failure as -1 rather than throwing, so that case is checked
            // separately from the catch.
            if (db.insert(table.getName(), null, values) == -1) {
                return -1;
            }
            // The count covers all rows of this token, not only the new one: three earlier rows
            // give 4.
            return count(db, table, token);
        } catch (SQLiteException e) {
            NDLog.e(TAG, "Could not add data to table " + table.getName() + ": " + e.getMessage());
            return -1;
        }
    }

    /**
     * The token's oldest events, at most limit of them: {id of the last one, JSON array of the
     * events}; null when none is stored.
     */
    public String[] generateDataString(Table table, String token, int limit) {
        try (Cursor c = mDb.getReadableDatabase().query(table.getName(), new String[]{"_id", KEY_DATA},
                KEY_TOKEN + " = ?", new String[]{token}, null, null, "_id ASC", String.valueOf(Math.max(1, limit)))) {
            JSONArray events = new JSONArray();
            String lastId = null;
            while (c.moveToNext()) {
                // lastId advances on every row, even one whose JSON cannot be parsed, so the
                // cleanup after upload removes unreadable rows too.
                lastId = c.getString(0);
                try {
                    events.put(new JSONObject(c.getString(1)));
                } catch (JSONException e) {
                    NDLog.w(TAG, "Skipping unreadable row " + lastId);
                }
            }
            // null means the token has no rows. A batch made only of unreadable rows still returns
            // its last id together with the array "[]".
            return lastId == null ? null : new String[]{lastId, events.toString()};
        } catch (SQLiteException e) {
            NDLog.e(TAG, "Could not read table " + table.getName() + ": " + e.getMessage());
            return null;
        }
    }

    /** Removes the token's events up to and including id lastId; returns how many it has left, or -1. */
    public int cleanupEvents(String lastId, Table table, String token) {
        try {
            SQLiteDatabase db = mDb.getWritableDatabase();
            // Only the token's rows up to lastId are deleted. Rows stored after the batch was read
            // have larger ids and stay.
            db.delete(table.getName(), "_id <= ? AND " + KEY_TOKEN + " = ?", new String[]{lastId, token});
            // The returned count is what is left for the token, e.g. 0 once every stored event was
            // in the batch.
            return count(db, table, token);
        } catch (SQLiteException e) {
            NDLog.e(TAG, "Could not clean table " + table.getName() + ": " + e.getMessage());
            return -1;
        }
    }

    /** Removes all the token's events. */
    public void cleanupEvents(Table table, String token) {
        try {
            // A failure here is only logged, and the caller gets no sign of it.
            mDb.getWritableDatabase().delete(table.getName(), KEY_TOKEN + " = ?", new String[]{token});
        } catch (SQLiteException e) {
            NDLog.e(TAG, "Could not clean table " + table.getName() + ": " + e.getMessage());
        }
    }

    private static int count(SQLiteDatabase db, Table table, String token) {
        // The count uses the same token filter as the reads and deletes, and the long result is
        // narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(db, table.getName(), KEY_TOKEN + " = ?", new String[]{token});
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Each database file gets its own helper, all with the same version and schema.
         */
        DatabaseHelper(Context context, String dbName) {
            super(context, dbName, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Table table : Table.values()) {
                // AUTOINCREMENT keeps ids rising and never reuses those of deleted rows, which the
                // <= delete in cleanupEvents relies on. The token defaults to an empty string when
                // an insert gives none.
                db.execSQL("CREATE TABLE " + table.getName() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DATA + " TEXT NOT NULL, " + KEY_CREATED_AT + " INTEGER NOT NULL, "
                        + KEY_TOKEN + " TEXT NOT NULL DEFAULT '')");
                // The index serves the token filter that every read, count and delete uses.
                db.execSQL("CREATE INDEX " + table.getName() + "_token_idx ON " + table.getName() + " (" + KEY_TOKEN + ")");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
