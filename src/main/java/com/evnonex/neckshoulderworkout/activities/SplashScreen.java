/*
 * Shows a splash layout with an adaptive banner for five seconds, then opens
 * CrossPromoMainActivity and finishes. A shimmer placeholder runs only when a connected network is
 * found, and it is hidden when the banner reports a load. The banner is created in code and added
 * to the layout's container, with a size computed from the display. Its paid events go to Library
 * for impression and daily revenue tracking. onDestroy cancels the pending navigation and destroys
 * the banner.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.utils.Library;

public class SplashScreen extends AppCompatActivity {

    private static final int SPLASH_SCREEN_TIME_OUT = 5000;
    public AdView bannerAdView;
    public ShimmerFrameLayout bannerShimmer;
    public FrameLayout adContainer;
    public Library library;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, here the
     * main thread, so the posted runnable runs on the UI thread.
     */
    private final Handler splashHandler = new Handler();

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Called from onCreate right after the AdView is added, before any layout pass, so its
        // width is 0 and the screen width is used instead.
        float adWidthPixels = bannerAdView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, the unit the adaptive size call expects. For example, 1080 px at
        // density 2.625 gives 411 dp after the cast truncates 411.43.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager, a null list or any exception counts as offline. A single CONNECTED
            // network of any type is enough to return true.
            NetworkInfo[] infos = cm != null ? cm.getAllNetworkInfo() : null;
            if (infos != null) {
                for (NetworkInfo info : infos) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();


        // getAdSize reads bannerAdView's width, so the view must exist before this call.
        AdSize adSize = getAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // The listener is attached after loadAd is called and handles only onAdLoaded, so a failed
        // load leaves the shimmer in whatever state onCreate set.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("TAG", "banner ad loaded");
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        library = new Library(SplashScreen.this);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Navigation happens after 5 s whether or not the banner loaded. finish() keeps Back from
        // returning to the splash. A splash left before then cancels it in onDestroy.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, CrossPromoMainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_SCREEN_TIME_OUT);
        //adaptive banner
        bannerShimmer = findViewById(R.id.banner_shimmer);
        if (isConnectedToInternet()) {
            bannerShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.startShimmer();
        } else {
            bannerShimmer.setVisibility(View.GONE);
        }
        // loadBanner, the paid-event listener and onDestroy all use this view, so it is created
        // here before any of them runs.
        bannerAdView = new AdView(this);
        adContainer = findViewById(R.id.adView);
        adContainer.addView(bannerAdView);
        bannerAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        loadBanner();
        // Runs for each paid ad event. The same ad unit ID that was set on the view is passed
        // along with the value.
        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                library.Paid_Ad_Impression(adValue, "ca-app-pub-3940256099942544/6300978111");
                library.Daily_Ads_Revenue(adValue);
            }

        });
    }

    @Override
    public void onDestroy() {
        // Removes the navigation runnable if the splash closes before five seconds pass, so a
        // destroyed activity does not start CrossPromoMainActivity or call finish.
        splashHandler.removeCallbacksAndMessages(null);
        bannerAdView.destroy();
        super.onDestroy();
    }

}
