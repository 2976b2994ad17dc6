/*
 * Tests the rating dialogs of com.evnonex.rateapp hosted on RestDayActivity, which @Before builds
 * fresh for each test. The helpers drain the main looper and take the next started intent. The
 * tests cover RateThisApp's feedback dialog, its rate dialog and the CustomRateUsDialog star
 * sheet. Each check covers where a button sends the user and which stored preference it sets,
 * including after the sheet's activity is recreated.
 */
package com.evnonex.neckshoulderworkout.rateapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.neckshoulderworkout.activities.RestDayActivity;
import com.evnonex.rateapp.CustomRateUsDialog;
import com.evnonex.rateapp.R;
import com.evnonex.rateapp.RateThisApp;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rating library com.evnonex.rateapp on an activity of the app. */
@RunWith(RobolectricTestRunner.class)
public class RateLibraryTest {
    private static final String NAME = "Neck & Shoulder Workout";
    private AppCompatActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(RestDayActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one intent from the activity's started queue.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Feedback to the app's mail address: a chooser while no Gmail is installed. */
    private static void assertFeedbackMail(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void feedbackDialogYesRunsInAppReviewAndFeedbackSendsMail() throws Exception {
        RateThisApp rate = new RateThisApp(activity);
        rate.showFeedBackDialog(activity, "?", NAME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No Play Store here: the review request fails, nothing is marked.
        dialog.findViewById(R.id.btnYes).performClick();
        // Idling lets the failing review request complete; the dialog closes anyway and the
        // feedback flag stays false.
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(RateThisApp.getFeedBackGivenPreference(activity));

        rate.showFeedBackDialog(activity, "?", NAME);
        // reviewManager is static, so setting it with a null target replaces it for the Yes tap
        // that follows.
        java.lang.reflect.Field manager = RateThisApp.class.getDeclaredField("reviewManager");
        manager.setAccessible(true);
        manager.set(null, new FakeReviewManager(activity)); // the Play library's own test double
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        // With a review flow that succeeds, Yes now records feedback as given.
        assertTrue(RateThisApp.getFeedBackGivenPreference(activity));

        // The flag is cleared first to show that the Feedback button itself sets it.
        RateThisApp.updateFeedBackGivenPreference(activity, false);
        rate.showFeedBackDialog(activity, "?", NAME);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnFeedback).performClick();
        assertFeedbackMail(nextStarted());
        assertFalse(dialog.isShowing());
        assertTrue(RateThisApp.getFeedBackGivenPreference(activity));
    }

    @Test
    public void rateDialogOpensStoreOrGmailAndOptsOut() {
        RateThisApp rate = new RateThisApp(activity);
        // A fresh install is due for the rate dialog.
        assertTrue(rate.shouldShowRateDialog(activity));
        rate.showRateDialog(activity, activity.getPackageName(), NAME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        rate.showRateDialog(activity, activity.getPackageName(), NAME);
        assertSame(dialog, ShadowDialog.getLatestDialog()); // one at a time

        dialog.findViewById(R.id.rateus).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Rate us opts out of further rate dialogs and sets the flag showRateUsDialog reports.
        assertFalse(rate.shouldShowRateDialog(activity));
        assertTrue(rate.showRateUsDialog());

        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // With a package of that name installed, the suggestion targets it directly instead of
        // going through a chooser.
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        dialog.findViewById(R.id.suggestion).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
    }

    @Test
    public void starsSendFiveToTheStoreAndLowerRatingsToMail() {
        CustomRateUsDialog sheet = new CustomRateUsDialog(activity);
        sheet.show(activity.getSupportFragmentManager(), "rate");
        idle();

        // Four stars sends feedback mail and stores rateus_link as true.
        sheet.ratingBar.setRating(4f);
        sheet.rateNowButton.performClick();
        assertFeedbackMail(nextStarted());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rateus_link", false));

        // Five stars on the same sheet opens the store listing instead.
        sheet.ratingBar.setRating(5f);
        sheet.rateNowButton.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void sheetRebuiltWithItsActivityStillSendsFiveStarsToTheStore() {
        ActivityController<RestDayActivity> controller = Robolectric.buildActivity(RestDayActivity.class).setup();
        new CustomRateUsDialog(controller.get()).show(controller.get().getSupportFragmentManager(), "rate");
        idle();
        // recreate destroys and rebuilds the activity; the sheet found by its tag is the restored
        // instance, not the one built above, and its buttons must still work.
        controller.recreate();
        idle();
        CustomRateUsDialog sheet = (CustomRateUsDialog) controller.get().getSupportFragmentManager().findFragmentByTag("rate");
        sheet.ratingBar.setRating(5f);
        sheet.rateNowButton.performClick();
        // The @Before activity has the same package name, so the expected link is unchanged.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
