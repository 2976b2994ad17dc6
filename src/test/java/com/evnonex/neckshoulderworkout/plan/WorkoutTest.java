/*
 * Runs MainExcerciseActivity on the intent DayTest.start returns, so each workout begins from the
 * Day 1 the day screen launches. Time moves by advancing the main looper clock with seconds. The
 * tests follow the spoken get-ready cues and a full day of exercises and rests to the completion
 * screen. They also cover pausing each phase, the progress the plan and a second run read back,
 * and the completion summary. Every media source gets a known length in @Before so the shadow
 * player can play the sounds.
 */
package com.evnonex.neckshoulderworkout.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.CompletionExcActivity;
import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.MainActivity;
import com.evnonex.neckshoulderworkout.activities.MainExcerciseActivity;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The workout run, its completion screen and the workout's speech and stored progress. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void sounds() {
        // MediaInfo(600000, 0) gives every data source a 600 s length and no preparation delay, so
        // the shadow player accepts any sound the workout sets.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private static void seconds(int s) {
        // Advances the main looper clock by s seconds, running each timer and posted task due in
        // that span.
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static ActivityController<MainExcerciseActivity> workout(Intent fromDay) {
        return Robolectric.buildActivity(MainExcerciseActivity.class, fromDay).setup();
    }

    @Test
    public void getReadyCuesAreSpokenThroughTheApplication() {
        // Ten seconds covers the get-ready countdown and the start of the first exercise, whose
        // description is spoken seventh.
        MainExcerciseActivity run = workout(DayTest.start(DayTest.openDay1())).get();
        seconds(10);

        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals(Arrays.asList("ready to go ", "the exercise is neck retractions", "three ", "two ", "one ",
                "let's start "), spoken.subList(0, 6));
        assertEquals(run.getString(R.string.desc_NS_Neck_Retractions), spoken.get(6)); // first cycle
    }

    @Test
    public void dayRunsThroughExercisesAndRestsToCompletion() {
        ActivityController<MainExcerciseActivity> controller = workout(DayTest.start(DayTest.openDay1()));
        MainExcerciseActivity run = controller.get();
        // a player used in a state it does not allow fails the test, as it throws on a device
        shadowOf(run.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        DatabaseOperations db = new DatabaseOperations(run);
        assertEquals("NECK RETRACTIONS", text(run, R.id.excNameInReadyToGo));

        run.findViewById(R.id.skip).performClick(); // skips the 10 s get-ready countdown
        assertFalse(shown(run, R.id.readytogo_layout));
        seconds(11); // 10 cycles of a two-frame exercise, plus one second
        assertTrue(shown(run, R.id.restScreen));
        assertEquals("CORNERDOORWAY STRETCH", text(run, R.id.nextExerciseName));
        assertTrue(run.mediaPlayer.isPlaying()); // the rest track
        assertEquals(DataSource.toDataSource(run, Uri.parse("android.resource://" + run.getPackageName() + "/" + R.raw.holding_position)),
                shadowOf(run.mediaPlayer).getDataSource());
        controller.pause().resume(); // the user leaves during the rest and comes back
        // After coming back, tapping resumeRestTime has the rest track playing again.
        run.findViewById(R.id.resumeRestTime).performClick();
        assertTrue(run.mediaPlayer.isPlaying());
        // One of eight exercises done gives 100 / 8 = 12.5 and a counter of 1.
        assertEquals(12.5f, db.getExcDayProgress("Day 1"), 0.001f);
        assertEquals(1, db.getDayExcCounter("Day 1"));
        // 25 s runs out the rest, so its screen is gone.
        seconds(25);
        assertFalse(shown(run, R.id.restScreen));

        Intent done = null;
        // Steps one second at a time for at most 200 s, skipping any rest that appears, until an
        // activity starts; if none does, done stays null and the next assertion fails.
        for (int s = 0; s < 200 && done == null; s++) {
            seconds(1);
            if (shown(run, R.id.restScreen)) run.findViewById(R.id.skipRestTime).performClick();
            done = shadowOf(run).getNextStartedActivity();
        }
        assertEquals(CompletionExcActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("Day 1", done.getStringExtra("day"));
        assertEquals(8, done.getIntExtra("totalExc", 0));
        // two frames times the cycles (88 in all) plus the 30 s rest, for each of the 8 exercises
        assertEquals(2 * 88 + 8 * 30, done.getIntExtra("totalTime", 0));
        assertEquals(100f, db.getExcDayProgress("Day 1"), 0f);
        assertEquals(8, db.getDayExcCounter("Day 1"));
        // The workout finishes itself once it has handed over to the completion screen.
        assertTrue(run.isFinishing());
    }

    @Test
    public void pausedCountdownExerciseAndRestResumeWhereTheyStopped() {
        MainExcerciseActivity run = workout(DayTest.start(DayTest.openDay1())).get();
        seconds(3);
        run.findViewById(R.id.floatingPlay).performClick(); // pauses the get-ready countdown
        // Thirty seconds paused do not advance the countdown.
        seconds(30);
        assertTrue(shown(run, R.id.readytogo_layout));
        run.findViewById(R.id.floatingPlay).performClick();
        seconds(8);
        assertFalse(shown(run, R.id.readytogo_layout)); // about 7 s were left

        // Four seconds into the first exercise, then paused for 30 s.
        seconds(4);
        run.findViewById(R.id.pauseMainExcersise).performClick();
        seconds(30);
        assertFalse(shown(run, R.id.restScreen));
        run.findViewById(R.id.resumeMainExcersise).performClick();
        // 4 s before the pause plus 7 s after reach the roughly 10 s exercise; restarting it would
        // leave it 3 s short.
        seconds(7);
        assertTrue(shown(run, R.id.restScreen)); // a restarted exercise would take 10 s

        seconds(5);
        // Five seconds into the rest, then paused for 60 s.
        run.findViewById(R.id.pauseRestTime).performClick();
        seconds(60);
        assertTrue(shown(run, R.id.restScreen));
        run.findViewById(R.id.resumeRestTime).performClick();
        // 5 + 21 = 26 s of running rest passes its 25 s.
        seconds(21);
        assertFalse(shown(run, R.id.restScreen)); // 25 s of rest in all
    }

    @Test
    public void finishedExerciseIsWhatThePlanAndTheNextRunReadBack() {
        // Plan, day and workout are each built from the previous screen's started intent, so the
        // workout's broadcast reaches this live plan screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(main.findViewById(R.id.recycler), 0);
        DayActivity day = Robolectric.buildActivity(DayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityController<MainExcerciseActivity> first = workout(DayTest.start(day));
        seconds(10 + 11); // get-ready, then the first exercise
        // The bar holds whole percents, so the stored 12.5 shows as 12.
        NumberProgressBar dayOne = Taps.row(main.findViewById(R.id.recycler), 0).findViewById(R.id.progressbar);
        assertEquals(12, dayOne.getProgress()); // the workout's progress broadcast reached the plan
        // Destroying the run mid-day leaves 12.5 stored for the next tap to read.
        first.pause().stop().destroy();

        Taps.tap(main.findViewById(R.id.recycler), 0);
        // The second tap passes the stored 12.5 as progress, DayActivity forwards it, and the new
        // run starts at the second exercise.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(12.5f, again.getFloatExtra("progress", 0f), 0.001f);
        Intent next = DayTest.start(Robolectric.buildActivity(DayActivity.class, again).setup().get());
        assertEquals(12.5f, next.getFloatExtra("progress", 0f), 0.001f);
        assertEquals("CORNERDOORWAY STRETCH", text(workout(next).get(), R.id.excNameInReadyToGo));
    }

    @Test
    public void completionShowsTheDayAndReturnsToThePlan() {
        // The extras are the ones a finished Day 1 workout sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletionExcActivity.class)
                .putExtra("day", "Day 1").putExtra("totalExc", 8).putExtra("totalTime", 416);
        CompletionExcActivity done = Robolectric.buildActivity(CompletionExcActivity.class, intent).setup().get();
        assertEquals("Day 1", text(done, R.id.completion_day));
        assertEquals("8", text(done, R.id.completion_total_exc));
        // 416 s is 6 min 56 s, shown as 06:56.
        assertEquals("06:56", text(done, R.id.completion_total_time));

        done.findViewById(R.id.completion_done).performClick();
        Intent plan = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), plan.getComponent().getClassName());
        // CLEAR_TOP brings back an existing plan screen and removes what sits above it, instead of
        // stacking a new one.
        assertTrue((plan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(done.isFinishing());
    }
}
