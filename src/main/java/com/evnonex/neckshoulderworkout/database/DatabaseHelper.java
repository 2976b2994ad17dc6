/*
 * Opens the SQLite database YogaDB, which holds one table of per-day rows with progress and
 * counter values. A fresh install runs onCreate, which builds the table with all three columns; a
 * device whose stored version is below dbVersion runs onUpgrade, which adds the counter column.
 */
package com.evnonex.neckshoulderworkout.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static int dbVersion = 2;
    public static String dbName= "YogaDB";
    public static String exerciseDayTable = "exc_day";
    public static String dayColumn = "day";
    public static String progressColumn = "progress";
    //new counter column added
    public static String counterColumn = "counter";

    public String createTableQuery = "CREATE TABLE "+exerciseDayTable+" ("+dayColumn+" TEXT, "+progressColumn+" REAL, "+counterColumn+" INTEGER)";

    public DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(createTableQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("dbpath: ", "path: "+db.getPath());

        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this test
        // holds, and 1 to 2 runs the same ALTER as any older version; a failed ALTER, such as one
        // on an existing column, is printed and opening goes on.
        if(newVersion>oldVersion)
        {
            String sql1 = "ALTER TABLE "+exerciseDayTable+" ADD COLUMN "+counterColumn+" INTEGER";
            try {
                db.execSQL(sql1);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }
}
