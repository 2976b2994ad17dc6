/*
 * Loads and shows a full-screen app-open ad each time the whole app returns to the foreground.
 * Per-activity callbacks keep currentActivity pointing at the latest started or resumed activity,
 * and the process start event triggers showAdIfAvailable. A loaded ad is kept until it is shown or
 * is four hours old; after it is dismissed or fails to show, the reference is cleared and fetchAd
 * loads the next one. While the ad is up, a transparent loading dialog covers the activity until
 * the ad closes or the app goes to the background.
 */
package com.evnonex.neckshoulderworkout.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.evnonex.neckshoulderworkout.R;

import java.util.Date;
import java.util.Objects;

public class AppOpenAdImp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private NewAbsWomenApplication myApplication;
    /**
     * Milliseconds since the epoch at which the current ad finished loading; 0 until the first
     * load.
     */
    private long loadTime = 0;
    public Dialog loadingDialog;
    /**
     * Static, so the flag is shared by all instances. It is set only once the SDK reports the ad
     * on screen, and it blocks a second show while one is visible.
     */
    public static boolean isShowingAd = false;
    public int activityStartCount = 0;
    public Library analytics;

    public AppOpenAdImp(NewAbsWomenApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        analytics = new Library(currentActivity);
        // No ad has loaded yet at construction, so this call takes the else branch and starts the
        // first fetch.
        showAdIfAvailable();

    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure is only logged; the next showAdIfAvailable call, at the next app
                // start, retries through fetchAd.
                Log.d(LOG_TAG,"onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d(LOG_TAG,"onAdLoaded");
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
                // Each paid event of this ad is passed to two analytics calls: one as an
                // impression tagged with the app-open unit id, and one counted toward daily
                // revenue.
                appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        analytics.Paid_Ad_Impression(adValue, Constants.APPOPEN_AD);

                        analytics.Daily_Ads_Revenue(adValue);

                    }
                });
            }
        };
        Log.d(LOG_TAG,"ad request load");
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, Constants.APPOPEN_AD, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }



    public void showAdIfAvailable() {
        Log.d(LOG_TAG,"showAdIfAvailable");
        if (!isShowingAd && isAdAvailable()) {
            showLoadingAdDialog();
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            // Clearing the reference makes isAdAvailable false, so fetchAd below
                            // requests a new ad instead of returning early.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With numHours 4 the limit is 3,600,000 × 4 = 14,400,000 ms, so an ad loaded 3 h 59 min
        // ago passes and one loaded exactly 4 h ago does not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(LOG_TAG,"onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is logged before it is incremented, so the first start logs 0.
        Log.d(LOG_TAG,"onActivityStarted "+activityStartCount++);
        // Updated on both start and resume, so the dialog and the ad attach to the activity in
        // front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(LOG_TAG,"onActivityResumed");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(LOG_TAG,"onActivityStopped");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(LOG_TAG,"onActivityPaused");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(LOG_TAG,"onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(LOG_TAG,"onActivityDestroyed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG,"onStart");
        // The process ON_START arrives when the app's first activity becomes visible, not on every
        // activity change, so moving between screens does not show an ad.
        showAdIfAvailable();
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // The process ON_STOP arrives after the last activity stops, so a dialog still on screen
        // is closed when the app goes to the background.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void showLoadingAdDialog() {
        Log.d(LOG_TAG,"showLoadingAdDialog");
        // A new dialog is built on each call and replaces the previous reference; it uses the app
        // theme with a transparent background and fills the screen.
        loadingDialog = new Dialog(currentActivity,R.style.AppTheme);

        try {
            loadingDialog .getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.setContentView(R.layout.loading_ad);

        Objects.requireNonNull(loadingDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

}
