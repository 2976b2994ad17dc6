package com.evnonex.neckshoulderworkout.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.utils.Constants;

/**
 * Opened from the plan for every fourth day. It only says that the day is a rest day; back returns
 * to the plan.
 */
public class RestDayActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    private LinearLayout nativeAdContainer;
    private AdmobAds admobAdsObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_day);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Toolbar toolbar = findViewById(R.id.restday_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        // A missing "native_rest" key reads as "1", so the ad shows by default.
        if (preferences.getString("native_rest", "1").equalsIgnoreCase("1")) {
            displayNativeAd();
        }
    }

    private void displayNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainerRestDay);
        admobAdsObject = new AdmobAds(this, nativeAdContainer, Constants.native_restday);
        admobAdsObject.refreshAd();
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
