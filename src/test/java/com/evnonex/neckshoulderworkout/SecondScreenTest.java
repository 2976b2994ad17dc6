/*
 * Tests the second screen's native ad and its taps. The ad is controlled by the "second_screen"
 * preference and is hidden when loading fails. A background tap opens the plan for a result and,
 * on the first tap only, schedules a daily reminder at 07:00; the tips button, found by its
 * content description, opens the tips screen. adContainerOf builds a fresh screen for each flag
 * value, so each case loads its own ad.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonex.neckshoulderworkout.activities.MainActivity;
import com.evnonex.neckshoulderworkout.activities.SecondScreenActivity;
import com.evnonex.neckshoulderworkout.activities.TipsActivity;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;

/** The second screen, its native ad (AdmobAds.refreshAd), the plan, the reminder, tips. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // failLoads is static on the ads class, so it is switched back after every test to keep a
        // failure case from leaking into later ones.
        MobileAds.failLoads = false;
    }

    private LinearLayout adContainerOf(String secondScreen) {
        // commit writes before the screen is built, so setup already sees the new flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("second_screen", secondScreen).commit();
        SecondScreenActivity screen = Robolectric.buildActivity(SecondScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.nativesecondscreen);
    }

    @Test
    public void nativeAdShownOnlyWhenFlagIsOneAndHiddenWhenLoadFails() {
        LinearLayout shown = adContainerOf("1");
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1, shown.getChildCount());
        TextView headline = shown.findViewById(R.id.ad_headline);
        // The inflated ad view shows the loaded ad's headline, "Sample ad".
        assertEquals("Sample ad", headline.getText().toString());

        assertEquals(0, adContainerOf("0").getChildCount());

        // With loads failing, the container stays empty and is set to GONE, so no blank space is
        // left.
        MobileAds.failLoads = true;
        LinearLayout failed = adContainerOf("1");
        assertEquals(0, failed.getChildCount());
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void backgroundTapOpensPlanAndFirstTapSchedulesReminder_tipsButtonOpensTips() {
        SecondScreenActivity screen = Robolectric.buildActivity(SecondScreenActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        screen.findViewById(R.id.imagebg).performClick();
        // The plan is opened with startActivityForResult, so it is read from the for-result queue,
        // not from getNextStartedActivity.
        Intent plan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), plan.getComponent().getClassName());
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first tap's alarm fires at 07:00 and repeats daily.
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // A later tap opens the plan without scheduling again.
        alarms.cancel(alarm.operation);
        screen.findViewById(R.id.imagebg).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Cancelling left no alarms, so an empty list after the second tap proves that tap
        // scheduled nothing.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        ArrayList<View> tips = new ArrayList<>();
        // The tips button is found by its content description "Tips", and the first match is
        // tapped.
        screen.getWindow().getDecorView().findViewsWithText(tips, "Tips", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tips.get(0).performClick();
        assertEquals(TipsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
