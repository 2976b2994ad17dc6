package com.evnonex.neckshoulderworkout;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evnonex.neckshoulderworkout.utils.Library;

/**
 * AdMob native ads for one ad unit, shown in R.layout.admob_native_ad. refreshAd shows the ad in
 * the container as soon as it loads; the preloading calls keep it until a screen asks for it.
 * Every paid event goes to Library, like the other ads.
 */
public class AdmobAds {
    private Context context;
    private LinearLayout adContainer;
    private String adUnitId;
    private Library library;
    private NativeAd nativeAd;
    private boolean loading = false;
    private int langAdsShown = 0;

    public AdmobAds(Context context, LinearLayout container, String adUnitId) {
        this.context = context;
        this.adContainer = container;
        this.adUnitId = adUnitId;
        this.library = new Library(context);
    }

    public AdmobAds(Context context, String adUnitId) {
        this(context, null, adUnitId);
    }

    /**
     * Loads an ad into the container; the container is hidden when none loads.
     */
    public void refreshAd() {
        loadAd(adContainer);
    }

    /**
     * Language screen: "original" and "backup" load into the container, "onclick_refresh" only
     * preloads for displayAdmobAdOnLoad_Lang.
     */
    public void refreshAd_Lang(String kind) {
        loadAd("onclick_refresh".equals(kind) ? null : adContainer);
    }

    /**
     * Shows the preloaded ad when the user picks a language, then preloads the next one, until
     * maxAds ads have been shown this way.
     */
    public void displayAdmobAdOnLoad_Lang(LinearLayout container, int maxAds) {
        if (nativeAd == null || langAdsShown >= maxAds) {
            return;
        }
        showAd(container);
        langAdsShown++;
        if (langAdsShown < maxAds) {
            loadAd(null);
        }
    }

    /**
     * Preloads the ad for the workout's exit dialog; true when one is ready.
     */
    public boolean refreshAd_dialog() {
        if (nativeAd == null && !loading) {
            loadAd(null);
        }
        return nativeAd != null;
    }

    public void displayAdmobAdOnLoad_Dialog(LinearLayout container) {
        if (nativeAd != null) {
            showAd(container);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public void destroyAdObject() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * A null container keeps the loaded ad for later.
     */
    private void loadAd(final LinearLayout container) {
        loading = true;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    loading = false;
                    destroyAdObject();
                    nativeAd = ad;
                    ad.setOnPaidEventListener(adValue -> {
                        library.Paid_Ad_Impression(adValue, adUnitId);
                        library.Daily_Ads_Revenue(adValue);
                    });
                    if (container != null) {
                        showAd(container);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loading = false;
                        Log.e("TAG", "native ad failed: " + loadAdError.getMessage());
                        if (container != null && container.getChildCount() == 0) {
                            container.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void showAd(LinearLayout container) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.admob_native_ad, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
