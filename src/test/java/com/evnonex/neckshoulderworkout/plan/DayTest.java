/*
 * Drives the day screen under Robolectric. openDay1 seeds every day's exercises and launches
 * DayActivity for the first day with the same extras the plan screen sends. start taps Start and
 * returns whichever activity launch follows. Both helpers are static so WorkoutTest can build its
 * workout runs from them. DayActivity.aplvn and MaxInterstitialAd.failLoads are static state
 * shared by all tests, so they are restored after each one.
 */
package com.evnonex.neckshoulderworkout.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.ExcDetailsActivity;
import com.evnonex.neckshoulderworkout.activities.MainExcerciseActivity;
import com.evnonex.neckshoulderworkout.adapters.WorkoutData;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A day's exercise list, its details and the start of the workout. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

    /**
     * Both fields are static, so a value set by one test would carry into the next; resetting
     * after every test leaves "0" and succeeding loads as the state the first test expects.
     */
    @After
    public void resetNetwork() {
        DayActivity.aplvn = "0";
        MaxInterstitialAd.failLoads = false;
    }

    /**
     * Seeds every day's exercise rows, then builds DayActivity with "day" as the title, "day_num"
     * 0 as the zero-based index and "progress" 0f for nothing done; setup runs create, start and
     * resume, and idling the main looper finishes posted list and ad work before callers read
     * views.
     */
    static DayActivity openDay1() {
        new DatabaseOperations(RuntimeEnvironment.getApplication()).insertExcALLDayData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("day", "Day 1").putExtra("day_num", 0).putExtra("progress", 0f);
        DayActivity day = Robolectric.buildActivity(DayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return day;
    }

    /** Taps Start and returns the workout intent it leads to, after any interstitial. */
    static Intent start(DayActivity day) {
        day.findViewById(R.id.buttonTwo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // without a new click returns null.
        return shadowOf(day).getNextStartedActivity();
    }

    @Test
    public void listsTheDaysExercisesOpensDetailsAndStartsTheWorkout() {
        DayActivity day = openDay1();
        RecyclerView list = day.findViewById(R.id.recyclerAllDaysList);
        assertEquals("Day 1", ((TextView) day.findViewById(R.id.mtoolbar_title)).getText().toString());
        assertEquals(9, list.getAdapter().getItemCount()); // 8 exercises and the blank row
        // Taps.row lays the list out first, because an unlaid RecyclerView has no row views to
        // find.
        View first = Taps.row(list, 0);
        assertEquals("NECK RETRACTIONS", ((TextView) first.findViewById(R.id.exerciseName)).getText().toString());
        assertEquals("x10", ((TextView) first.findViewById(R.id.rotation)).getText().toString());

        // Row 2 is the third exercise; its details intent carries the name, cycle count,
        // description resource and frame ids, and this exercise has two frames.
        Taps.tap(list, 2);
        Intent details = shadowOf(day).getNextStartedActivity();
        assertEquals(ExcDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Open Book Stretch Left", details.getStringExtra("excName"));
        assertEquals(12, details.getIntExtra("excCycle", 0));
        assertEquals(R.string.desc_NS_Open_Book_Stretch_left, details.getIntExtra("excNameDescResId", 0));
        assertEquals(2, details.getIntArrayExtra("framesIdArray").length);

        Intent workout = start(day); // the AdMob interstitial loaded, is shown and closed first
        assertEquals(MainExcerciseActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals("Day 1", workout.getStringExtra("day"));
        List<?> exercises = (List<?>) workout.getSerializableExtra("workoutDataList");
        assertEquals(8, exercises.size());
        // Index 7 is the last of the 8, so the workout list keeps day order and leaves out the
        // blank row.
        assertEquals("Head Tilt", ((WorkoutData) exercises.get(7)).getExcName());
    }

    @Test
    public void appLovinStartGoesToTheWorkoutWithOrWithoutAnAd() {
        // With aplvn "1" Start takes the other ad path; each check opens a fresh day so its
        // started-activity queue starts empty.
        DayActivity.aplvn = "1";
        assertEquals(MainExcerciseActivity.class.getName(), start(openDay1()).getComponent().getClassName());

        // Even with every load failing, Start must still reach the workout.
        MaxInterstitialAd.failLoads = true;
        assertEquals(MainExcerciseActivity.class.getName(), start(openDay1()).getComponent().getClassName());
    }
}
