// Stand-in for the AppLovin MAX SDK (not served here): the stand-in ads never call it.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
