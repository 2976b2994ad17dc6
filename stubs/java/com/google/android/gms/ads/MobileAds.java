// Stand-in for the Google Mobile Ads SDK (not served here): a blank ad service, no revenue.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Set by a test to make every load of this package (banner, interstitial, app-open, native) fail. */
    public static boolean failLoads;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
