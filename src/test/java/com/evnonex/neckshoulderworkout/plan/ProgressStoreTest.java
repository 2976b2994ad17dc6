/*
 * Builds a version 1 "YogaDB" file by hand, holding an exc_day table of just day and progress with
 * two rows. It then opens the file through DatabaseOperations so the helper's upgrade runs. The
 * checks show that the days and their progress survive and that an existing day's counter reads 0
 * until written. The file also ends at DatabaseHelper.dbVersion.
 */
package com.evnonex.neckshoulderworkout.plan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnonex.neckshoulderworkout.database.DatabaseHelper;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The progress store keeps a version 1 install's days when it gains the counter. */
@RunWith(RobolectricTestRunner.class)
public class ProgressStoreTest {

    @Test
    public void upgradeFromVersionOneAddsTheCounterAndKeepsTheDays() {
        Context context = RuntimeEnvironment.getApplication();
        // The databases directory may not exist yet, and openOrCreateDatabase does not create
        // parent directories.
        context.getDatabasePath("YogaDB").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("YogaDB"), null);
        v1.execSQL("CREATE TABLE exc_day (day TEXT, progress REAL)");
        v1.execSQL("INSERT INTO exc_day VALUES ('Day 1', 100), ('Day 2', 37.5)");
        // The version stamp makes the current helper take its upgrade path instead of creating a
        // fresh store.
        v1.setVersion(1);
        v1.close();

        DatabaseOperations db = new DatabaseOperations(context);
        // 2, not 30: the upgrade keeps the stored days and does not reseed the plan.
        assertEquals(2, db.CheckDBEmpty());
        assertEquals(37.5f, db.getExcDayProgress("Day 2"), 0f);
        assertEquals(0, db.getDayExcCounter("Day 2"));
        db.insertExcCounter("Day 2", 3);
        assertEquals(3, db.getDayExcCounter("Day 2"));
        assertEquals(DatabaseHelper.dbVersion, new DatabaseHelper(context).getReadableDatabase().getVersion());
    }
}
