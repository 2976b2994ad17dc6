package com.evnonex.neckshoulderworkout.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.utils.Constants;

import java.util.Locale;

/**
 * Shown by MainExcerciseActivity when a day's last exercise ends. The intent carries "day" (the
 * day name), "totalExc" (number of exercises) and "totalTime" (seconds), both ints. The button,
 * the toolbar and back all return to the plan.
 */
public class CompletionExcActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    private LinearLayout nativeAdContainer;
    private AdmobAds admobAdsObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_exc);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        String day = intent.getStringExtra("day");
        int totalExc = intent.getIntExtra("totalExc", 0);
        int totalTime = intent.getIntExtra("totalTime", 0);

        Toolbar toolbar = findViewById(R.id.completion_toolbar);
        toolbar.setNavigationOnClickListener(v -> backToPlan());

        TextView dayText = findViewById(R.id.completion_day);
        TextView totalExcText = findViewById(R.id.completion_total_exc);
        TextView totalTimeText = findViewById(R.id.completion_total_time);
        dayText.setText(day != null ? day : "");
        totalExcText.setText(String.valueOf(totalExc));
        // For example, 250 seconds shows as 04:10.
        totalTimeText.setText(String.format(Locale.US, "%02d:%02d", totalTime / 60, totalTime % 60));

        Button doneButton = findViewById(R.id.completion_done);
        doneButton.setOnClickListener(v -> backToPlan());

        // A missing "native_complete" key reads as "1", so the ad shows by default.
        if (preferences.getString("native_complete", "1").equalsIgnoreCase("1")) {
            displayNativeAd();
        }
    }

    private void displayNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainerCompletion);
        admobAdsObject = new AdmobAds(this, nativeAdContainer, Constants.ADMOB_ALL_EXE_COMPLETED_AD_UNIT_ID);
        admobAdsObject.refreshAd();
    }

    /**
     * CLEAR_TOP returns to the MainActivity already on the stack instead of stacking a new one.
     */
    private void backToPlan() {
        Intent intent = new Intent(CompletionExcActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        backToPlan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (admobAdsObject != null) {
            admobAdsObject.destroyAdObject();
            admobAdsObject = null;
        }
    }
}
