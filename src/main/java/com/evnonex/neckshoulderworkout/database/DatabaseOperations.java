package com.evnonex.neckshoulderworkout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evnonex.neckshoulderworkout.adapters.WorkoutData;
import com.evnonex.neckshoulderworkout.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the per-day progress and next-exercise counter in the exc_day table. Days are
 * keyed by their name, "Day 1" to "Day N".
 */
public class DatabaseOperations {

    private DatabaseHelper dbHelper;

    public DatabaseOperations(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the number of day rows, so 0 means the table still has to be seeded.
     */
    public int CheckDBEmpty() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, DatabaseHelper.exerciseDayTable);
    }

    /**
     * Inserts "Day 1" to "Day TOTAL_DAYS", each with progress 0 and counter 0, in one transaction.
     * Rows are inserted in day order, which getAllDaysProgress relies on.
     */
    public void insertExcALLDayData() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 1; i <= Constants.TOTAL_DAYS; i++) {
                ContentValues values = new ContentValues();
                values.put(DatabaseHelper.dayColumn, "Day " + i);
                values.put(DatabaseHelper.progressColumn, 0f);
                values.put(DatabaseHelper.counterColumn, 0);
                db.insert(DatabaseHelper.exerciseDayTable, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One WorkoutData per row, in insertion (day) order, with the day name and progress set.
     */
    public List<WorkoutData> getAllDaysProgress() {
        List<WorkoutData> workoutDataList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.exerciseDayTable,
                new String[]{DatabaseHelper.dayColumn, DatabaseHelper.progressColumn},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                WorkoutData workoutData = new WorkoutData();
                workoutData.setDay(cursor.getString(0));
                workoutData.setProgress(cursor.getFloat(1));
                workoutDataList.add(workoutData);
            }
        } finally {
            cursor.close();
        }
        return workoutDataList;
    }

    /**
     * The stored progress of the day, or 0 when the day has no row.
     */
    public float getExcDayProgress(String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.exerciseDayTable, new String[]{DatabaseHelper.progressColumn},
                DatabaseHelper.dayColumn + " = ?", new String[]{day}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getFloat(0) : 0f;
        } finally {
            cursor.close();
        }
    }

    /**
     * The index of the next exercise of the day, or 0 when the day has no row or no counter yet
     * (a NULL counter left by the version 2 upgrade reads as 0).
     */
    public int getDayExcCounter(String day) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.exerciseDayTable, new String[]{DatabaseHelper.counterColumn},
                DatabaseHelper.dayColumn + " = ?", new String[]{day}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Updates the progress of an existing day row.
     */
    public void insertExcDayData(String day, float progress) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.progressColumn, progress);
        dbHelper.getWritableDatabase().update(DatabaseHelper.exerciseDayTable, values,
                DatabaseHelper.dayColumn + " = ?", new String[]{day});
    }

    /**
     * Updates the next-exercise counter of an existing day row.
     */
    public void insertExcCounter(String day, int counter) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.counterColumn, counter);
        dbHelper.getWritableDatabase().update(DatabaseHelper.exerciseDayTable, values,
                DatabaseHelper.dayColumn + " = ?", new String[]{day});
    }

    /**
     * Deletes every day row; the table itself stays, so insertExcALLDayData can reseed it.
     */
    public void deleteTable() {
        dbHelper.getWritableDatabase().delete(DatabaseHelper.exerciseDayTable, null, null);
    }
}
