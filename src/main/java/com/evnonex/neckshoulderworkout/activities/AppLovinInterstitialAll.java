package com.evnonex.neckshoulderworkout.activities;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.Library;

/**
 * One AppLovin MAX interstitial for Constants.AppLovin_AllAds, loaded on creation. Unlike
 * DayActivity.AppLovinInterstitialAd it never navigates: the screen that calls showAdifLoaded
 * moves on by itself.
 */
public class AppLovinInterstitialAll implements MaxAdListener, MaxAdRevenueListener {
    private MaxInterstitialAd interstitialAdMax;
    private Library adTracker;

    public AppLovinInterstitialAll(Activity activity) {
        adTracker = new Library(activity);

        interstitialAdMax = new MaxInterstitialAd(Constants.AppLovin_AllAds, activity);

        interstitialAdMax.setListener(this);

        interstitialAdMax.setRevenueListener(this);
        // Load the first ad
        interstitialAdMax.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (adTracker != null) {
            adTracker.Paid_Ad_ImpressionMaxInter(ad, ad.getAdUnitId());
            adTracker.Daily_Ads_RevenueMaxInt(ad);
        }
    }

    /**
     * Shows the ad if one is ready; otherwise does nothing.
     */
    public void showAdifLoaded() {
        if (interstitialAdMax.isReady()) {
            interstitialAdMax.showAd();
        }
    }
}
