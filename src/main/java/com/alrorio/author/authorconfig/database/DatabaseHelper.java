/*
 * Opens the SQLite database "myDB4" at schema version 1. Only when the database is first created
 * does it build mytable4, with an autoincrement id and text serial and pass columns.
 */
package com.alrorio.author.authorconfig.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = "LOG_TAG";

    public DatabaseHelper(Context context) {
        super(context, "myDB4", null, 1);
        Log.d(LOG_TAG, "---public DBHelper(Context context) ---");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(LOG_TAG, "--- onCreate database ---");
        db.execSQL("create table mytable4 ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "serial text,"
                + "pass text" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
