/*
 * Looks up and inserts serial and pass pairs in mytable4 through DatabaseHelper. Each public
 * method opens the database and scans every row with SELECT *, reading columns 0, 1 and 2 as id,
 * serial and pass in their creation order. It then closes the cursor and the helper, so the calls
 * need no setup and may come in any order. Between calls, the fields hold the last scanned row and
 * each method's last result.
 */
package com.alrorio.author.authorconfig.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SerialTable {
    private static final String LOG_TAG = "LOG_TAG";

    DatabaseHelper helper;
    int id;
    String serial;
    String pass;
    String foundPass;
    boolean found;
    boolean added;
    ContentValues values ;
    Boolean exists;

    public SerialTable(DatabaseHelper helper) {
        this.helper = helper;
    }
    /**
     * Returns the pass of the last row whose serial equals inputSerial, or null if nothing matches.
     */
    public String findPass(String inputSerial) {
        // Reset so that a miss returns null rather than an earlier call's result.
        foundPass = null;

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cs = (db.rawQuery("SELECT * FROM mytable4", null));

        // On an empty table, the cursor is left after the last row, so the loop is skipped and
        // null is returned.
        cs.moveToFirst();

        /**
         * Пока мы не дойдем до конца курсора.
         */


        while (!cs.isAfterLast()) {
            /**
             *
             * Вытаскиваем значения полей таблицы.
             */

            id = cs.getInt(0);
            serial = cs.getString(1);
            pass = cs.getString(2);
            // The loop never breaks, so when serials are duplicated the pass from the later row
            // wins.
            if (serial.equals(inputSerial)) {
                foundPass = pass;
            }
            cs.moveToNext();
        }
        cs.close();

        // закрываем подключение к БД
        helper.close();
        return foundPass;

    }


    public boolean addSerial(String inputSerial, String inputPass) {
        values = new ContentValues();
        found = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cs = (db.rawQuery("SELECT * FROM mytable4", null));

        // Counts the rows scanned and becomes the new row's id; for example, three existing rows
        // give the new row id 3.
        int i = 0;

        cs.moveToFirst();

        /**
         * Пока мы не дойдем до конца курсора.
         */


        while (!cs.isAfterLast()) {
            /**
             *
             * Вытаскиваем значения полей таблицы.
             */

            id = cs.getInt(0);
            serial = cs.getString(1);
            pass = cs.getString(2);
            if (serial.equals(inputSerial)) {
                Log.d(LOG_TAG, " СЕРИЙНЫЙ НОМЕР УЖЕ ЕСТЬ В БД");
                found = true;
            }
            i++;
            cs.moveToNext();
        }


        // An insert is attempted only when no row has this serial, so a duplicate serial returns
        // false and leaves the table unchanged.
        if (!found) {
            Log.d(LOG_TAG, "---DBLoader    if (c.moveToFirst()) {   } else {---");
            values.put("id", i);
            values.put("serial", inputSerial);
            values.put("pass", inputPass);

            long inserted = db.insert("mytable4", null, values);
            Log.d(LOG_TAG, "row inserted, ID = " + inserted);
            Log.d(LOG_TAG, " СЕРИЙНЫЙ НОМЕР   +++++++    В БД");
            added = true;
        } else {
            added = false;
        }
        cs.close();

        // закрываем подключение к БД
        helper.close();
        return added;
    }
    /**
     * Runs the same full scan as findPass but only reports whether any row matches; the result
     * starts as false, so it is never null.
     */
    public Boolean hasSerial(String inputSerial) {
        exists=false;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cs = (db.rawQuery("SELECT * FROM mytable4", null));

        cs.moveToFirst();

        /**
         * Пока мы не дойдем до конца курсора.
         */


        while (!cs.isAfterLast()) {
            /**
             *
             * Вытаскиваем значения полей таблицы.
             */

            id = cs.getInt(0);
            serial = cs.getString(1);
            pass = cs.getString(2);
            if (serial.equals(inputSerial)) {
                exists = true;
            }

            cs.moveToNext();
        }
        cs.close();

        // закрываем подключение к БД
        helper.close();
        return exists;
    }
}
