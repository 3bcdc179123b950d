/*
 * Keeps pay orders in one SQLite table keyed by order number, behind a single process-wide helper
 * built on the application context. insert stores a new order's product fields and creation time,
 * update records each later pay step, and query reads rows back as PayData sorted by creation
 * time. The read and write methods are synchronized on that one instance, so calls from different
 * threads run one after another.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The pay module's order store: one row per order (PayData's fields), kept in SQLite from the
 * order's creation until it is delivered. serverStatus: 0 created, 1 paid (verified or told by the
 * server), 2 failed, 3 verifying; status 1: delivered to the game (the order is done).
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "pay_orders.db";
    private static final String TABLE = "pay_order";
    /**
     * Created on first use by getInstance and kept for the process; it holds the application
     * context, so an Activity passed in is not retained.
     */
    private static PaySqliteHelper instance;

    /** The steps an order goes through. */
    public enum PayStatus {
        VERIFY, PAYSUCCESS, PAYFAIL, PAYOVER
    }

    public interface PayQueryCallback {
        void onQuerySuccess(List<PayData> orderList);
    }

    public static synchronized PaySqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PaySqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    private PaySqliteHelper(Context context) {
        // Schema version 1; the table is built only by onCreate, when the database file does not
        // exist yet.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // orderNum is the primary key; status and serverStatus default to 0, so a freshly inserted
        // order reads as created and not delivered.
        db.execSQL("CREATE TABLE " + TABLE + " (orderNum TEXT PRIMARY KEY, orderSign TEXT, pltOrderNum TEXT,"
                + " productId TEXT, productDesc TEXT, productPrice REAL, quantity INTEGER DEFAULT 1, receiptId TEXT,"
                + " status INTEGER DEFAULT 0, statusMsg TEXT, serverStatus INTEGER DEFAULT 0, createTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(PayData data) {
        ContentValues values = new ContentValues();
        values.put("orderNum", data.orderNum);
        values.put("orderSign", data.orderSign);
        values.put("productId", data.productId);
        values.put("productDesc", data.productDesc);
        values.put("productPrice", data.productPrice);
        values.put("quantity", data.quantity);
        // This text format sorts in time order as a plain string, which the createTime ordering in
        // query relies on; Locale.ENGLISH keeps the digits ASCII.
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        // CONFLICT_REPLACE means inserting an existing order number replaces the whole row,
        // resetting pltOrderNum, receiptId, status and serverStatus to their defaults.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets the order's status for the step; an empty platform order number or receipt keeps the stored one. */
    public synchronized void update(String orderNum, PayStatus step, String msg, String pltOrderNum, int quantity, String receiptId) {
        ContentValues values = new ContentValues();
        values.put("statusMsg", msg);
        // PAYOVER writes only status = 1 and leaves serverStatus untouched; every other step
        // leaves status alone. For example, VERIFY stores serverStatus 3, PAYSUCCESS 1 and PAYFAIL
        // 2.
        if (step == PayStatus.PAYOVER) {
            values.put("status", 1);
        } else {
            values.put("serverStatus", step == PayStatus.PAYSUCCESS ? 1 : step == PayStatus.PAYFAIL ? 2 : 3);
        }
        if (pltOrderNum != null && !pltOrderNum.isEmpty()) {
            values.put("pltOrderNum", pltOrderNum);
        }
        if (receiptId != null && !receiptId.isEmpty()) {
            values.put("receiptId", receiptId);
        }
        // A quantity of 0 or less keeps the stored quantity.
        if (quantity > 0) {
            values.put("quantity", quantity);
        }
        // If no row has this order number, nothing changes and no row is created.
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNum});
    }

    public synchronized void delete(String orderNum) {
        getWritableDatabase().delete(TABLE, "orderNum = ?", new String[]{orderNum});
    }

    public synchronized List<PayData> query(String selection, String... args) {
        List<PayData> list = new ArrayList<>();
        // A null selection returns every row; rows come back in ascending createTime order, and
        // try-with-resources closes the cursor even if a column lookup throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "createTime")) {
            while (c.moveToNext()) {
                PayData d = new PayData();
                d.orderNum = c.getString(c.getColumnIndexOrThrow("orderNum"));
                d.orderSign = c.getString(c.getColumnIndexOrThrow("orderSign"));
                d.pltOrderNum = c.getString(c.getColumnIndexOrThrow("pltOrderNum"));
                d.productId = c.getString(c.getColumnIndexOrThrow("productId"));
                d.productDesc = c.getString(c.getColumnIndexOrThrow("productDesc"));
                d.productPrice = c.getFloat(c.getColumnIndexOrThrow("productPrice"));
                d.quantity = c.getInt(c.getColumnIndexOrThrow("quantity"));
                d.receiptId = c.getString(c.getColumnIndexOrThrow("receiptId"));
                d.status = c.getInt(c.getColumnIndexOrThrow("status"));
                d.statusMsg = c.getString(c.getColumnIndexOrThrow("statusMsg"));
                d.serverStatus = c.getInt(c.getColumnIndexOrThrow("serverStatus"));
                d.createTime = c.getString(c.getColumnIndexOrThrow("createTime"));
                list.add(d);
            }
        }
        return list;
    }

    public void queryAll(String orderNum, PayQueryCallback callback) {
        // Runs the query on the caller's thread and calls the callback before returning; a null
        // order number is bound as an empty string rather than null.
        callback.onQuerySuccess(query("orderNum = ?", orderNum == null ? "" : orderNum));
    }
}
