// Stand-in for the AppLovin MAX SDK (not served here): a blank interstitial, no revenue.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    /** Set by a test to make every load of this class fail. */
    public static boolean failLoads;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new MaxAd() {
            @Override public String getAdUnitId() { return adUnitId; }
            @Override public double getRevenue() { return 0; }
            @Override public String getRevenuePrecision() { return "undefined"; }
            @Override public String getNetworkName() { return "blank"; }
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /** Answers later on the main thread: onAdLoaded, or onAdLoadFailed while failLoads is set. */
    public void loadAd() {
        main.post(() -> {
            if (failLoads) {
                if (listener != null) listener.onAdLoadFailed(ad.getAdUnitId(), error(204, "No fill"));
            } else {
                ready = true;
                if (listener != null) listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Reports displayed, then hidden, later on the main thread; without a loaded ad, display failed. */
    public void showAd() {
        if (!ready) {
            main.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, error(-24, "Ad not ready"));
            });
            return;
        }
        ready = false;
        main.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        main.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
        };
    }
}
