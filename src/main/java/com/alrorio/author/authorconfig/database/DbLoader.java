package com.alrorio.author.authorconfig.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * On construction, logs the id and serial of every row of mytable4, or seeds one row of "0" values when the table is
 * empty.
 */
public class DbLoader {
    private static final String LOG_TAG = "LOG_TAG";

    DatabaseHelper helper;
    SQLiteDatabase db;
    Cursor cs;
    ContentValues cv;


    public DbLoader(DatabaseHelper helper) {
        this.helper = helper;

        cv = new ContentValues();

        // подключаемся к БД
        db = helper.getWritableDatabase();

        // делаем запрос всех данных из таблицы mytable4, получаем Cursor
        cs = db.query("mytable4", null, null, null, null, null, null);

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (cs.moveToFirst()) {
            Log.d(LOG_TAG, "---DBLoader    if (c.moveToFirst()) {  ---");
            // определяем номера столбцов по имени в выборке
            int idColIndex = cs.getColumnIndex("id");
            int serColIndex = cs.getColumnIndex("serial");

            do {
                // получаем значения по номерам столбцов и выводим строку результата; the stored
                // code stays out of the log
                Log.d(LOG_TAG,
                        "id = " + cs.getString(idColIndex) +
                                ", serial = " + cs.getString(serColIndex));

                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false - выходим из цикла
            } while (cs.moveToNext());
        } else {
            Log.d(LOG_TAG, "---DBLoader    if (c.moveToFirst()) {   } else {---");
            // The id is given explicitly as "0", so this seed row does not take an AUTOINCREMENT
            // id.
            cv.put("id", "0");
            cv.put("serial", "0");
            cv.put("pass", "0");

            // insert returns -1 on failure, and that is only logged here.
            long rowID = db.insert("mytable4", null, cv);
            Log.d(LOG_TAG, "row inserted, ID = " + rowID);
        }

        // Both the cursor and the helper are closed here, so later users reopen the database
        // through getWritableDatabase.
        cs.close();

        // закрываем подключение к БД
        helper.close();
    }
}
