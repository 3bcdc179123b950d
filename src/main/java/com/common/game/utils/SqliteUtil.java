package com.common.game.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Reads the JS game's local storage: the engine keeps it in the database jsb.sqlite, table data
 * (key, value).
 */
public class SqliteUtil {

    /** The value stored under key, or null when there is none (or no such database). */
    public static String getItemValue(Context context, String key) {
        File file = context.getDatabasePath("jsb.sqlite");
        // A game that never stored anything has no file; return null without trying to open it.
        if (!file.exists()) {
            return null;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT value FROM data WHERE key = ?", new String[]{key})) {
            // Only the first row is read. A key with no row gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            // Any failure, such as a missing table, reads as no value.
            return null;
        }
    }
}
