/*
 * Reads the saved reminder time, or 07:00 when none is saved, and shows it in the label and in the
 * 24-hour picker. The set button saves the picked time to preferences, reschedules the daily alarm
 * for it and updates the label.
 */
package com.evnonex.neckshoulderworkout.alarm.alarm_activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user choose the time of the daily reminder. The time is kept in "alarm_hour" and
 * "alarm_minute" of the default preferences; until one is saved the reminder is the 07:00 one
 * that SecondScreenActivity schedules.
 */
public class AlarmMainActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    private TextView alarmTimeText;
    private TimePicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.alarm_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        alarmTimeText = findViewById(R.id.alarm_time_text);
        timePicker = findViewById(R.id.alarm_time_picker);
        timePicker.setIs24HourView(true);

        // The set button always writes both keys together, so the defaults 7 and 0 apply only
        // before the first save.
        int hour = preferences.getInt("alarm_hour", 7);
        int minute = preferences.getInt("alarm_minute", 0);
        showTime(hour, minute);
        // setHour and setMinute exist from API 23 (M). Older devices use the deprecated
        // setCurrentHour and setCurrentMinute, which do the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        Button setButton = findViewById(R.id.alarm_set_button);
        setButton.setOnClickListener(v -> {
            int chosenHour;
            int chosenMinute;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                chosenHour = timePicker.getHour();
                chosenMinute = timePicker.getMinute();
            } else {
                // On these older devices the getters return Integer objects, which are unboxed
                // here.
                chosenHour = timePicker.getCurrentHour();
                chosenMinute = timePicker.getCurrentMinute();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("alarm_hour", chosenHour);
            editor.putInt("alarm_minute", chosenMinute);
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the new values, so a read right after sees them.
            editor.apply();
            setAlarm(chosenHour, chosenMinute);
            showTime(chosenHour, chosenMinute);
        });
    }

    private void showTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII. For example, hour 7 and minute 5 show as 07:05.
        alarmTimeText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    /**
     * Same receiver, request code 100 and flags as SecondScreenActivity.setAlarm, so this replaces
     * that alarm rather than adding another. A time already past today starts tomorrow, so setting
     * the reminder does not fire it at once.
     */
    public void setAlarm(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time equal to now also counts as past. For example, at 09:30, choosing 07:00 moves the
        // first alarm to tomorrow at 07:00, while choosing 10:00 fires today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces its extras.
        // FLAG_IMMUTABLE gives the explicit mutability that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. The alarm then repeats every
        // INTERVAL_DAY, and since API 19 such repeats are inexact, so delivery can drift a little.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
