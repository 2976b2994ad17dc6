// Stand-in for the Google Mobile Ads SDK (not served here): a banner that loads blank, no revenue.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /** Frees the banner: a load still on its way no longer answers. */
    public void destroy() {
        adListener = null;
    }

    /** Answers later on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (MobileAds.failLoads) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                adListener.onAdLoaded();
            }
        });
    }
}
