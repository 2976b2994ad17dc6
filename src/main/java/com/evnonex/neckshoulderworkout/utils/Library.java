/*
 * Helpers bound to one Context for ad revenue reporting to Firebase Analytics, category choice, a
 * connectivity check, preference writes and a locale switch. Each AdMob or AppLovin impression
 * adds its revenue to the float TroasCache in the application's shared preferences. Once the sum
 * reaches 0.01, it is logged as one daily revenue event and reset to zero. Both paths share that
 * key, so revenue from the two networks accumulates together, and whichever call crosses the
 * threshold logs the combined total under its own event name. The Paid_Ad_Impression methods log
 * each impression separately, and the save methods write to the default preferences.
 */
package com.evnonex.neckshoulderworkout.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

import java.util.Locale;

public class Library {
    /**
     * Used by findCatgPosition and isConnectedToInternet. The save methods take their own Context
     * argument instead.
     */
    private Context context;

    public Library(Context context) {
        this.context = context;
    }

    //troas
    public void Daily_Ads_Revenue(AdValue adValue) {
        SharedPreferences.Editor editor = NewAbsWomenApplication.sharedPref.edit();
        // Micros become currency units, so 2500 micros is 0.0025. With 0.008 cached, the sum
        // 0.0105 reaches 0.01 and is logged, while a sum of 0.0075 would just be stored.
        double value =   adValue.getValueMicros() / 1000000.0;
        Log.e("revenue","advalue in micros: "+  adValue.getValueMicros());


        float currentTroasCache =
                (float) (NewAbsWomenApplication.sharedPref.getFloat("TroasCache", 0.0f) + value);
        Log.e("revenue", "currentImpressionRevenue :" + value);
        Log.e("revenue", "currentTroasCache :" + currentTroasCache);

        if (currentTroasCache >= 0.01) {

            //log accumulated revenue and reset cache
            LogTroasFirebaseAdRevenueEvent(currentTroasCache);
            editor.putFloat("TroasCache", 0.0f);
            // commit writes synchronously, so the read on the next line already sees 0.
            editor.commit();
            Log.e("revenue", "currentTroasCache reset:" + NewAbsWomenApplication.sharedPref.getFloat("TroasCache", 0.0f));
        }else{
            //save troas to cache
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();
        }

    }

    public void Daily_Ads_RevenueMaxInt(MaxAd ad)
    {
        SharedPreferences.Editor editor = NewAbsWomenApplication.sharedPref.edit();
        // getRevenue is already in currency units, so unlike the AdMob path there is no division
        // by a million.
        double value = ad.getRevenue();

        float currentTroasCache =
                (float) (NewAbsWomenApplication.sharedPref.getFloat("TroasCache", 0.0f) + value);
        Log.e("TAG", "currentImpressionRevenue Applovin :" + value);
        Log.e("TAG", "currentTroasCache Applovin:" + currentTroasCache);

        if (currentTroasCache >= 0.01) {

            //log accumulated revenue and reset cache
            LogTroasFirebaseAdRevenueEventMax(currentTroasCache);
            editor.putFloat("TroasCache", 0.0f);
            editor.commit();
            Log.e("TAG", "currentTroasCache reset Applovin:" + NewAbsWomenApplication.sharedPref.getFloat("TroasCache", 0.0f));
        }else{
            //save troas to cache
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEvent(float troas) {
        Bundle params = new Bundle();
        // Accumulated totals from both networks are sent with the currency labelled USD.
        params.putDouble("value", troas);
        params.putString("currency", "USD");
        firebaseLogEvents("Daily_Ads_Revenue", params);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue :" + params);
    }
    private void LogTroasFirebaseAdRevenueEventMax(float troas) {
        Bundle params = new Bundle();
        params.putDouble("value", troas);
        params.putString("currency", "USD");
        firebaseLogEvents("daily_ads_revenue_applovin", params);
        Log.e("TAG", "LogTroasFirebaseAdRevenueEvent Daily_Ads_Revenue MAX :" + params);
    }
    private void firebaseLogEvents(String name, Bundle data) {
        // Depends on NewAbsWomenApplication.mFirebaseAnalytics being set up before any event is
        // logged.
        NewAbsWomenApplication.mFirebaseAnalytics.logEvent(name, data);
    }
    public void Paid_Ad_Impression(AdValue adValue, String adUnit) {
        Bundle params = new Bundle();
        double value = adValue.getValueMicros() / 1000000.0;
        params.putDouble("value", value);
        Log.e("revenue","Paid_Ad_Impression revenue: "+value);
        params.putString("currency", adValue.getCurrencyCode());
        // Each impression is sent with its own currency code and precision type and is not added
        // to the cache.
        params.putString("precision", String.valueOf(adValue.getPrecisionType()));
        params.putString("adunitid", adUnit);
        params.putString("network", "Admob");
        Log.e("revenue", "Daily_Ads_Revenue paid_ad_impression :" + params);
        firebaseLogEvents("paid_ad_impression", params);
    }
    public void Paid_Ad_ImpressionMaxInter(MaxAd ad, String adUnit) {
        Bundle params = new Bundle();
        double value = ad.getRevenue();
        params.putDouble("value", value);
        Log.e("TAG", "Paid_Ad_Impression_applovin: "+ value);
        params.putString("precision", String.valueOf(ad.getRevenuePrecision()));
        params.putString("adunitid", adUnit);
        params.putString("network", ad.getNetworkName());
        Log.e("TAG", "Paid_Ad applovin :" + params);
        firebaseLogEvents("paid_ad_impression_applovin", params);
    }


    /**
     * Maps grid positions 0 to 7 to a category name and a 1-based id; for example, 2 stores
     * Detoxification and 3. Any other position writes nothing and keeps the previous values.
     */
    public void findCatgPosition(int position){
        switch (position){
            case 0:
                saveString("CATNAME","Good Digestion",context);
                saveInt("CATG",1,context);
                break;
            case 1:
                saveString("CATNAME","Glowing Skin",context);
                saveInt("CATG",2,context);
                break;
            case 2:
                saveString("CATNAME","Detoxification",context);
                saveInt("CATG",3,context);
                break;
            case 3:
                saveString("CATNAME","Healthy Heart",context);
                saveInt("CATG",4,context);
                break;
            case 4:
                saveString("CATNAME","Anxiety Depression",context);
                saveInt("CATG",5,context);
                break;
            case 5:
                saveString("CATNAME","Relieve Constipation",context);
                saveInt("CATG",6,context);
                break;
            case 6:
                saveString("CATNAME","Migrane & Headache",context);
                saveInt("CATG",7,context);
                break;
            case 7:
                saveString("CATNAME","Healthy Hair",context);
                saveInt("CATG",8,context);
                break;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing manager, missing network
     * info or any exception yields false.
     */
    public boolean isConnectedToInternet(){

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Stores the four values in one edit, so a single apply persists them together.
     */
    public  void  preData(String day,int day_num,float progress,String module,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("day", day);
        editor.putInt("day_num", day_num);
        editor.putFloat("progress",progress);
        editor.putString("module", module);
        editor.apply();
    }

    public  void  saveBoolean(String key,boolean value,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The boxed Float here and Integer in saveInt are unboxed by put, so a null value throws.
     */
    public  void  saveFloat(String key,Float value,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public  void  saveInt(String key,Integer value,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public  void  saveString(String key,String value,Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Builds a Locale from the given language name and writes it into that context's Resources
     * configuration in place. Strings resolved from these Resources afterwards use the new locale,
     * but views already shown are not reloaded here.
     */
    public void updateLocale(final Context mContext, final String localeName) {
        final Locale locale = new Locale(localeName);
        final Resources res = mContext.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

}
