/*
 * Opens a local SQLite database at schema version 1 and, on first open, creates one payInfo table
 * whose rows hold an open id, trade id, zone id, role name and amount, all as text.
 */
package com.lib.csmaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBaseHelper extends SQLiteOpenHelper {

    private static final int version = 1;

    public final static String name = "ysdk.db";
    /**
     * Must match the table name written literally in the statement in onCreate; renaming one
     * without the other would point queries at a table that does not exist.
     */
    public final static String TABLE = "payInfo";

    public DBaseHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table payInfo(_id integer primary key " +
                "autoincrement,openId text,trade text,zoneId text,roleName text,amount text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
