/*
 * Exercises the 30-day plan screen, MainActivity, against its progress database. launch builds the
 * activity and drains the main looper. seedWithFinished writes completed days before a launch, so
 * the screen reads them back as an earlier run left them. The tests check the header percent and
 * days-left texts and the grid rows read through Taps. They also cover the repeat dialog on a
 * finished day, the progress broadcast from a workout, the receiver's removal on destroy and each
 * drawer action.
 */
package com.evnonex.neckshoulderworkout.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.MainActivity;
import com.evnonex.neckshoulderworkout.activities.RestDayActivity;
import com.evnonex.neckshoulderworkout.alarm.alarm_activities.AlarmMainActivity;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The 30-day plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * setup runs create, start and resume; idling afterwards runs work posted to the main thread
     * so the header and grid show loaded values.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recycler);
    }

    /**
     * Lays the grid out through Taps.row and reads that row's bar, which holds whole percents.
     */
    private static int rowProgress(MainActivity main, int position) {
        return ((NumberProgressBar) Taps.row(grid(main), position).findViewById(R.id.progressbar)).getProgress();
    }

    /**
     * Reads the first ForegroundColorSpan on a drawer item's title; the cast needs a Spanned
     * title, and a title with no colour span would make the [0] index throw.
     */
    private static int titleColour(NavigationView drawer, int item) {
        Spanned title = (Spanned) drawer.getMenu().findItem(item).getTitle();
        return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** Marks days finished the way an earlier run left them. */
    private static DatabaseOperations seedWithFinished(String... days) {
        DatabaseOperations db = new DatabaseOperations(RuntimeEnvironment.getApplication());
        db.insertExcALLDayData();
        for (String day : days) {
            // 100f marks the day complete and a counter of 8 matches its eight exercises, the same
            // pair WorkoutTest sees a finished Day 1 store.
            db.insertExcDayData(day, 100f);
            db.insertExcCounter(day, 8);
        }
        return db;
    }

    @Test
    public void firstLaunchSeedsThirtyDaysAndOpensTheTappedDay() {
        MainActivity main = launch();

        // CheckDBEmpty returns a row count: 30 means the first launch wrote one progress row per
        // day.
        assertEquals(30, new DatabaseOperations(main).CheckDBEmpty());
        assertEquals("0%", text(main, R.id.percentScore));
        assertEquals("30 Days left", text(main, R.id.daysLeft));
        assertEquals(30, grid(main).getAdapter().getItemCount());
        // Position 1 holds Day 2, so grid positions are zero-based day numbers.
        assertEquals("Day 2", ((TextView) Taps.row(grid(main), 1).findViewById(R.id.row_day)).getText().toString());

        // A day with no progress opens DayActivity at once, with day_num equal to the position.
        Taps.tap(grid(main), 1);
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("Day 2", day.getStringExtra("day"));
        assertEquals(1, day.getIntExtra("day_num", -1));

        // Position 3, Day 4, opens the rest-day screen instead of a workout day.
        Taps.tap(grid(main), 3);
        assertEquals(RestDayActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedProgressIsShownAndRestartFromTheDrawerZeroesIt() {
        DatabaseOperations db = seedWithFinished("Day 1", "Day 2", "Day 3");
        MainActivity main = launch();
        // three days of 4.348 points each; three finished days count one rest day with them
        assertEquals("13%", text(main, R.id.percentScore));
        // Worked through: 3 × 4.348 = 13.04 shows as 13%, and 30 − 3 finished − 1 rest day leaves
        // 26.
        assertEquals("26 Days left", text(main, R.id.daysLeft));
        // Row 0 is Day 1, seeded at 100.
        assertEquals(100, rowProgress(main, 0));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item's handler as a tap in the drawer would.
        drawer.getMenu().performIdentifierAction(R.id.restartprogress, 0);

        assertEquals("0%", text(main, R.id.percentScore));
        assertEquals("30 Days left", text(main, R.id.daysLeft));
        assertEquals(0, rowProgress(main, 0));
        assertEquals(0f, db.getExcDayProgress("Day 1"), 0f);
        // Still 30 rows: restart zeroes the stored days rather than deleting them.
        assertEquals(30, db.CheckDBEmpty());
    }

    @Test
    public void finishedDayAsksToRepeatThenResetsAndOpensIt() {
        DatabaseOperations db = seedWithFinished("Day 1");
        MainActivity main = launch();

        // Tapping a day already at 100% shows a confirmation dialog instead of opening the day.
        Taps.tap(grid(main), 0);
        Dialog repeat = ShadowDialog.getLatestDialog();
        assertTrue(repeat.isShowing());
        // Yes clears both the stored progress and the exercise counter, refreshes the row and
        // opens the day with progress 0.
        repeat.findViewById(R.id.btnYes).performClick();

        assertEquals(0f, db.getExcDayProgress("Day 1"), 0f);
        assertEquals(0, db.getDayExcCounter("Day 1"));
        assertEquals(0, rowProgress(main, 0));
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("Day 1", day.getStringExtra("day"));
        assertEquals(0f, day.getFloatExtra("progress", -1f), 0f);
    }

    @Test
    public void workoutBroadcastUpdatesTheTappedDayPercentAndDaysLeft() {
        MainActivity main = launch();
        // KEY_PROGRESS is sent as a double; 100.0 means the whole day is done.
        Intent dayDone = new Intent(AppUtils.WORKOUT_BROADCAST_FILTER).putExtra(AppUtils.KEY_PROGRESS, 100.0);
        main.sendBroadcast(dayDone); // no day tapped yet: nothing to update
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0%", text(main, R.id.percentScore));

        // Tapping row 0 makes Day 1 the day the next broadcast applies to; the DayActivity intent
        // it also starts is left unread.
        Taps.tap(grid(main), 0);
        main.sendBroadcast(dayDone);
        shadowOf(Looper.getMainLooper()).idle();
        // One day of 4.348 points rounds down to 4%, and 30 − 1 leaves 29 days.
        assertEquals("4%", text(main, R.id.percentScore));
        assertEquals("29 Days left", text(main, R.id.daysLeft));
        assertEquals(100, rowProgress(main, 0));
    }

    @Test
    public void backClosesAnOpenDrawerFirst_progressReceiverGoesWithTheScreen() {
        // The controller is kept so the test can drive the later lifecycle steps itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Back only closed the drawer, so the activity is not finishing.
        assertFalse(main.isFinishing());

        // After destroy, no registered receiver may still listen for the workout broadcast.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getIntentFilter().hasAction(AppUtils.WORKOUT_BROADCAST_FILTER));
        }
    }

    @Test
    public void drawerOpensReminderShareRateAndFeedback() {
        MainActivity main = launch();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The store details path for this package, which both the share text and the rate link
        // must contain.
        String store = "details?id=" + main.getPackageName();

        // Selecting the plan item checks it and colours its title activecolor while the other
        // items stay black.
        drawer.getMenu().performIdentifierAction(R.id.trainingplan, 0);
        assertTrue(drawer.getMenu().findItem(R.id.trainingplan).isChecked());
        assertEquals(main.getColor(R.color.activecolor), titleColour(drawer, R.id.trainingplan));
        assertEquals(main.getColor(R.color.black), titleColour(drawer, R.id.reminder));
        assertEquals(main.getColor(R.color.black), titleColour(drawer, R.id.restartprogress));

        drawer.getMenu().performIdentifierAction(R.id.reminder, 0);
        assertEquals(AlarmMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        drawer.getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        drawer.getMenu().performIdentifierAction(R.id.rateus, 0);
        assertEquals("market://" + store, shadowOf(main).getNextStartedActivity().getDataString());

        drawer.getMenu().performIdentifierAction(R.id.feedback, 0);
        // Feedback wraps a send intent with a single recipient in a chooser.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }
}
