/*
 * Shows the details of one exercise: it reads frame image ids, a name and a description resource
 * from the launching intent's extras, plays the frames as a looping animation and titles the
 * toolbar with the name upper-cased. Background music from a raw resource loops while the screen
 * is visible; onCreate starts it, onStop pauses it, onResume restarts it and onDestroy releases
 * the shared mediaPlayer field. A native ad loads when the "native_details" preference is "1". The
 * interstitial path depends on DayActivity.aplvn: "0" loads an AdMob interstitial in onCreate, and
 * "1" builds an AppLovinInterstitialAll. Either ad is shown from the back press and the toolbar
 * navigation click.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.Library;

import java.io.IOException;

import kr.pe.burt.android.lib.faimageview.FAImageView;

public class ExcDetailsActivity extends AppCompatActivity {
    public int screenHeight;
    public int screenWidth;
    public TextView descriptionView;
    public int nameDescResId;
    public Context context;
    /**
     * Loaded AdMob interstitial, or null until a load succeeds; it is reset to null after
     * dismissal or a failed show, and setAdmobAds runs only from onCreate, so it is shown at most
     * once per activity instance.
     */
    public InterstitialAd interstitialExcBackprs;
    public Library library;
    public int retryCount = 0;
    public AppLovinInterstitialAll appLovinInterstitial;
    private MediaPlayer mediaPlayer;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer, adView;
    private FAImageView animImageFull;
    private SharedPreferences preferences;
    private AdmobAds admobAdsObject = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only "0" and "1" lead to an ad; any other value of DayActivity.aplvn just closes the
        // screen.
        switch (DayActivity.aplvn) {
            case "0":
                // A missing "inter_details" preference defaults to "1", so interstitials are on
                // unless the stored value is something else; the comparison ignores case.
                if (preferences.getString("inter_details","1").equalsIgnoreCase("1")){
                    if (interstitialExcBackprs != null) {
                        interstitialExcBackprs.show(ExcDetailsActivity.this);
                    }
                }
                break;
            case "1":
                appLovinInterstitial.showAdifLoaded();
                break;
        }

        Log.d("TAG", "onBackPressed");
        // Only stops playback here; the player object itself is released later in onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exc_details_layout);
        context = this;
        library = new Library(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(ExcDetailsActivity.this);
        if (preferences.getString("native_details","1").equalsIgnoreCase("1")){
            displayNativeAd();
        }

        switch (DayActivity.aplvn) {
            case "0":
                if (preferences.getString("inter_details","1").equalsIgnoreCase("1")){
                    setAdmobAds();
                }
                break;
            case "1":
                appLovinInterstitial = new AppLovinInterstitialAll(this);
                break;
        }

        // Always true for a fresh instance. The player is created, reset to idle so setDataSource
        // is allowed, then pointed at the same raw resource through an android.resource URI,
        // prepared and set to loop.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.peaceful_rmx);
                mediaPlayer.reset();
                Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.peaceful_rmx);
                mediaPlayer.setDataSource(context, myUri);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IOException e) {
                // An IOException from setDataSource or prepare is only logged, and the screen
                // carries on without music.
                e.printStackTrace();
            }
        }

        // Precondition: the intent must carry extras with "framesIdArray" and "excName", because
        // both are dereferenced below without null checks.
        Bundle b = getIntent().getExtras();
        int[] array = b.getIntArray("framesIdArray");
        String excName = b.getString("excName");
        b.getInt("excCycle");
        nameDescResId = b.getInt("excNameDescResId");

        // For example, an excName of "neck_side_stretch" becomes "NECK SIDE STRETCH".
        final String toupperName = excName.replace("_", " ").toUpperCase();

        Toolbar toolbar = findViewById(R.id.exc_details_layout_mtoolbar);
        TextView headerTitle = toolbar.findViewById(R.id.exc_details_layout_toolbar_title);
        headerTitle.setText(toupperName);
        // The navigation click uses the same ad choice as onBackPressed, then finishes; music is
        // not stopped here but is paused in onStop and released in onDestroy.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (DayActivity.aplvn) {
                    case "0":
                        if (preferences.getString("inter_details","1").equalsIgnoreCase("1")){
                            if (interstitialExcBackprs != null) {
                                interstitialExcBackprs.show(ExcDetailsActivity.this);
                            }
                        }
                        break;
                    case "1":
                        appLovinInterstitial.showAdifLoaded();
                        break;
                }
                finish();
            }
        });

        descriptionView = findViewById(R.id.description_exDetail);

        animImageFull = findViewById(R.id.animation_exDetail);

        // The interval and looping are set before the frames are added, and the frames then play
        // in array order and repeat.
        animImageFull.setInterval(3000);
        animImageFull.setLoop(true);
        animImageFull.reset();

        for (int i = 0; i < array.length; i++) {
            animImageFull.addImageFrame(array[i]);
        }

        animImageFull.startAnimation();

        // nameDescResId is used as a string resource id, so it must name a real string resource or
        // setText throws.
        descriptionView.setText(nameDescResId);

        getScreenHeightWidth();

    }

    /**
     * Stores the display size in raw pixels, as DisplayMetrics reports it for the default display.
     */
    private void getScreenHeightWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    /**
     * The load is asynchronous, so a back press that arrives before onAdLoaded finds a null field
     * and shows nothing.
     */
    private void setAdmobAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(ExcDetailsActivity.this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // Clearing the field makes both back handlers skip showing the ad.
                interstitialExcBackprs = null;
            }

            @Override
            public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialExcBackprs = interstitialAd;

                // Each paid impression passes its AdValue to the Library for per-impression
                // logging, tagged with the same unit id, and for daily revenue totals.
                interstitialExcBackprs.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent( AdValue adValue) {
                        library.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        library.Daily_Ads_Revenue(adValue);
                    }
                });
                interstitialExcBackprs.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialExcBackprs = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialExcBackprs = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }


                });

            }
        });
    }

    /**
     * The AdmobAds object is kept in a field so onDestroy can tear it down; refreshAd starts the
     * request into nativeAdContainer.
     */
    public void displayNativeAd() {
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        admobAdsObject = new AdmobAds(context, nativeAdContainer, Constants.ADMOB_EXE_IN_DETAIL_AD_UNIT_ID);
        admobAdsObject.refreshAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "onDestroy");

        // Setting the field to null after destroyAdObject keeps a later call from destroying it
        // again.
        if (admobAdsObject != null) {
            admobAdsObject.destroyAdObject();
            admobAdsObject = null;
        }
        // Released whether or not it still plays: onStop has already paused it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
       finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // On the home item a playing player is stopped, reset and released here; a paused player
        // is left for onDestroy to release.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                }
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate the player is already playing, so nothing happens;
        // after onStop paused it, the else branch resumes from the paused position, and a missing
        // player is recreated with MediaPlayer.create, which returns it already prepared.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.peaceful_rmx);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        }
    }

    /**
     * Pauses the music when the screen leaves view. onResume starts it again from there.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("TAG", "onStop");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
}
