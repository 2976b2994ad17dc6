/*
 * Shows a full-screen image that opens MainActivity when tapped, with an optional native ad
 * underneath. The "second_screen" preference, which reads as "1" when unset, decides whether the
 * ad loads, both in onCreate and each time a result comes back from MainActivity. The first tap
 * ever stores "first_time" and schedules a daily repeating broadcast to NotificationReceiver
 * through setAlarm. onResume starts a remote config fetch each time the screen becomes visible,
 * and onDestroy releases the ad holder.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.FirebaseRemote;

import java.util.Calendar;

public class SecondScreenActivity extends AppCompatActivity {
    public ImageView backgroundImage;
    public Context activityContext;
    public LinearLayout nativeAdContainer;
    /**
     * Read only once, in onCreate. onActivityResult reads the preference again instead of this
     * field, so a change made while MainActivity was open takes effect on return.
     */
    public String secondScreenValue;
    public SharedPreferences preferences;
    private AdmobAds admobAdsObject = null;

    /**
     * Each call reloads the one admobAdsObject, which frees its earlier ad when the new one
     * arrives. onDestroy releases the one held at that time.
     */
    private void displayNativeAd()
    {
        nativeAdContainer = findViewById(R.id.nativesecondscreen);
        // The container is looked up on every call, but the AdmobAds object is built only on the
        // first call, with the container found at that time.
        if (admobAdsObject == null) {
            admobAdsObject = new AdmobAds(activityContext, nativeAdContainer, Constants.native_second_screen);
        }
        admobAdsObject.refreshAd();
    }

    /**
     * Has the public void (View) shape that an android:onClick attribute needs. It opens
     * TipsActivity on top of this screen.
     */
    public void imageclick(View view)
    {
        startActivity(new Intent(this, TipsActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG","onActivityResult");
        // No request code is checked, so the ad is reloaded after every return from any activity
        // started for a result, not only request 100.
        if(preferences.getString("second_screen", "1").equalsIgnoreCase("1"))
        {
            displayNativeAd();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_screen);
        backgroundImage = findViewById(R.id.imagebg);
        activityContext = SecondScreenActivity.this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        secondScreenValue = preferences.getString("second_screen", "1");
        if(secondScreenValue.equals("1"))
        {
            displayNativeAd();
        }
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing key reads as false, so the setup branch runs only while no true value
                // has been stored.
                Boolean firstLaunch = preferences.getBoolean("first_time", false);
                Intent intent;
                if (!firstLaunch) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stored before setAlarm so later taps take the else branch. apply writes to
                    // disk in the background, but later reads see the new value at once.
                    editor.putBoolean("first_time", true);
                    editor.apply();
                    setAlarm();
                    Log.d("TAG","alarm came in if");
                    intent = new Intent(SecondScreenActivity.this, MainActivity.class);
                    // Both branches open MainActivity with request code 100, and its return leads
                    // to onActivityResult above.
                    startActivityForResult(intent,100);
                } else {
                    Log.d("TAG","alarm not came in else");
                    intent = new Intent(SecondScreenActivity.this, MainActivity.class);
                    startActivityForResult(intent,100);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (admobAdsObject != null) {
            admobAdsObject.destroyAdObject();
            admobAdsObject = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A new FirebaseRemote is built on every resume, so the fetch repeats each time the user
        // returns to this screen.
        FirebaseRemote remote = new FirebaseRemote(SecondScreenActivity.this);
        remote.fetchRemoteConfig_loadingad();
    }
    /**
     * This targets 07:00:00 today, or tomorrow once 07:00 has passed, then repeats every day.
     * The milliseconds of the current time are kept. Request code 100
     * with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so repeat calls replace the alarm
     * rather than add another.
     */
    public void setAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // At 06:30 the target stays at today's 07:00. At 07:00 exactly, or at 08:15, it moves to
        // 07:00 tomorrow, because <= also rejects a trigger time equal to now.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY is 24 hours, and on
        // API 19 and later setRepeating is inexact, so delivery may drift from 07:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
