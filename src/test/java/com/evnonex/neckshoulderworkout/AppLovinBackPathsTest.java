/*
 * Drives the back paths of the plan, exercise-details and workout screens with the AppLovin
 * interstitial selected, and checks that each ad is used up as the screen leaves. A before-method
 * sets the static network switch and gives media players a duration, and an after-method puts the
 * switch back. loaded reads each screen's private MAX ad through reflection, so its readiness can
 * be compared before and after back is pressed.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.evnonex.neckshoulderworkout.activities.AppLovinInterstitialAll;
import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.ExcDetailsActivity;
import com.evnonex.neckshoulderworkout.activities.MainActivity;
import com.evnonex.neckshoulderworkout.activities.MainExcerciseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** With the AppLovin network ("1") the back paths show AppLovinInterstitialAll's ad. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinBackPathsTest {

    @Before
    public void appLovin() {
        // aplvn is a static field, so the value set here is seen by every screen built in the
        // test, and by later tests unless reset restores it.
        DayActivity.aplvn = "1";
        // Every data source reports 600000 ms with no preparation delay, so the music players the
        // screens start can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void reset() {
        DayActivity.aplvn = "0";
    }

    /** The AppLovin stand-in is ready once loaded and not after showAd. */
    private static boolean loaded(AppLovinInterstitialAll ad) throws Exception {
        java.lang.reflect.Field f = AppLovinInterstitialAll.class.getDeclaredField("interstitialAdMax");
        f.setAccessible(true);
        return ((MaxInterstitialAd) f.get(ad)).isReady();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planAndDetailsBackShowTheLoadedAdAndLeave() throws Exception {
        MainActivity plan = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Ready before back and not ready after means onBackPressed showed the ad, which uses it
        // up, before the screen finished.
        assertTrue(loaded(plan.appLovinInterstitial));
        plan.onBackPressed();
        assertFalse(loaded(plan.appLovinInterstitial));
        assertTrue(plan.isFinishing());

        ExcDetailsActivity details = Robolectric.buildActivity(ExcDetailsActivity.class,
                ExcDetailsTest.detailsIntentFromDay()).setup().get();
        idle();
        assertTrue(loaded(details.appLovinInterstitial));
        details.onBackPressed();
        assertFalse(loaded(details.appLovinInterstitial));
        assertTrue(details.isFinishing());
    }

    @Test
    public void workoutExitDialogShowsNativeAdAndYesShowsTheAdAndReturnsToPlan() throws Exception {
        DayActivity day = Robolectric.buildActivity(DayActivity.class, ExcDetailsTest.dayOne()).setup().get();
        idle();
        day.startButton.performClick();
        idle(); // DayActivity's own AppLovin ad is shown and hidden, then the workout starts
        Intent run = shadowOf(day).getNextStartedActivity();
        assertEquals(MainExcerciseActivity.class.getName(), run.getComponent().getClassName());

        MainExcerciseActivity workout = Robolectric.buildActivity(MainExcerciseActivity.class, run).setup().get();
        idle();
        assertTrue(loaded(workout.appLovinPracticeAd));
        workout.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit confirmation dialog carries one native ad view in its container before the user
        // answers.
        assertEquals(1, ((LinearLayout) exit.findViewById(R.id.layoutContainer_dialog)).getChildCount());
        exit.findViewById(R.id.btnYes).performClick();
        // Tapping yes uses up the workout's own interstitial, then opens the plan and finishes the
        // workout.
        assertFalse(loaded(workout.appLovinPracticeAd));
        Intent back = shadowOf(workout).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(workout.isFinishing());
    }
}
