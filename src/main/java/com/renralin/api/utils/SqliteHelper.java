/*
 * One helper per process, built on the application context, owns a database with two tables. Every
 * public read and write is synchronized on that instance, so a take (query, then delete) cannot
 * interleave with an insert or another take. Ads queued by insertAdData are handed out once each
 * by takeAdData, in insertion order.
 */
package com.renralin.api.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The own ad API's store: the ads an answer brought (one row each, by adapter id and position
 * type, taken oldest first) and, in debug mode, the API's own tracking calls.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "renralin_api.db";
    /**
     * Created lazily in getInstance and kept for the life of the process.
     */
    private static SqliteHelper instance;

    private SqliteHelper(Context context) {
        // The schema version comes from Constant.DBVERSION; raising it makes the framework call
        // onUpgrade on an existing database.
        super(context, DB_NAME, null, Constant.DBVERSION);
    }

    public static synchronized SqliteHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used, not the caller's, so an activity passed here is not
            // held by the static instance.
            instance = new SqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time stores System.currentTimeMillis() at insertion; _id grows with each insert, and
        // that growth gives the oldest-first order.
        db.execSQL("CREATE TABLE ads (_id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER, type TEXT, data TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE track (_id INTEGER PRIMARY KEY AUTOINCREMENT, adid INTEGER, type TEXT, tcktype TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertAdData(int adid, String type, String data) {
        ContentValues values = new ContentValues();
        values.put("adid", adid);
        values.put("type", type);
        values.put("data", data);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("ads", null, values);
    }

    /** Takes (reads and deletes) the oldest stored ad of the adapter and position type; null if none. */
    public synchronized String takeAdData(int adid, String type) {
        SQLiteDatabase db = getWritableDatabase();
        // Sorted by _id with a limit of 1, so only the earliest inserted row for this pair is
        // read; adid is compared as its decimal string.
        try (Cursor c = db.query("ads", new String[]{"_id", "data"}, "adid = ? AND type = ?",
                new String[]{Integer.toString(adid), type}, null, null, "_id", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            // Deleting by the row's own _id removes only this ad and leaves the others of the same
            // adid and type for later takes.
            db.delete("ads", "_id = ?", new String[]{Long.toString(c.getLong(0))});
            return c.getString(1);
        }
    }

    public synchronized void insertTrackData(int adid, String type, String tcktype) {
        ContentValues values = new ContentValues();
        values.put("adid", adid);
        values.put("type", type);
        values.put("tcktype", tcktype);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("track", null, values);
    }
}
