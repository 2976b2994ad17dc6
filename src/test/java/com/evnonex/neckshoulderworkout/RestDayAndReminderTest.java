/*
 * Covers the rest-day screen, with and without its native ad, and the reminder time screen. The
 * reminder test first lets the second screen schedule its default alarm, then sets another time.
 * It checks that a single daily alarm to the notification receiver remains, firing at the chosen
 * hour and minute, and that the saved time is shown when the settings screen opens again.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.evnonex.neckshoulderworkout.activities.RestDayActivity;
import com.evnonex.neckshoulderworkout.activities.SecondScreenActivity;
import com.evnonex.neckshoulderworkout.alarm.alarm_activities.AlarmMainActivity;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** The rest-day screen and the reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class RestDayAndReminderTest {
    /**
     * The application Robolectric builds from the manifest, whose alarm service and default
     * preferences the screens under test use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void restDaySaysSoShowsNativeAdAndBackFinishes() {
        // Setup followed by an idle runs the ad load callback before the container is counted.
        RestDayActivity rest = Robolectric.buildActivity(RestDayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) rest.findViewById(R.id.restday_title)).getText().toString()
                .toLowerCase().contains("rest day"));
        assertEquals(1, ((LinearLayout) rest.findViewById(R.id.nativeAdContainerRestDay)).getChildCount());
        Toolbar toolbar = rest.findViewById(R.id.restday_toolbar);
        // The toolbar's navigation button is an ImageButton child; clicking each such child fires
        // the up action, which must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(rest.isFinishing());

        // With native_rest set to "0", a second rest-day screen must leave its ad container empty.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("native_rest", "0").commit();
        RestDayActivity noAd = Robolectric.buildActivity(RestDayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) noAd.findViewById(R.id.nativeAdContainerRestDay)).getChildCount());
    }

    @Test
    public void chosenTimeReplacesTheDailyReminderAndIsShownOnReopen() {
        Robolectric.buildActivity(SecondScreenActivity.class).setup().get()
                .findViewById(R.id.imagebg).performClick(); // schedules the 07:00 reminder
        AlarmMainActivity settings = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        TimePicker picker = settings.findViewById(R.id.alarm_time_picker);
        picker.setHour(21);
        picker.setMinute(30);
        // Setting 21:30 must replace the 07:00 alarm: one alarm remains, still for
        // NotificationReceiver, with request code 100 and a daily repeat.
        settings.findViewById(R.id.alarm_set_button).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(100, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The first trigger lies within the next 24 hours, so a time already past today fires
        // tomorrow rather than at once.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        AlarmMainActivity reopened = Robolectric.buildActivity(AlarmMainActivity.class).setup().get();
        // The saved time comes back in 24-hour HH:mm form, as "21:30" rather than "9:30 PM".
        assertEquals("21:30", ((TextView) reopened.findViewById(R.id.alarm_time_text)).getText().toString());
    }
}
