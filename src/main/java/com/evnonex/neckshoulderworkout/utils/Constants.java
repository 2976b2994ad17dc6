/*
 * Holds static ad unit id strings, the AdMob app id among them, plus a few app-wide numbers and
 * flags, which the rest of the app reads through the class name.
 */
package com.evnonex.neckshoulderworkout.utils;

public class Constants {

    /**
     * Fields without final can be reassigned at runtime, and every reader sees the latest value;
     * the final String constants are fixed at compile time and inlined into the code that uses
     * them.
     */
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static String ADMOB_ALL_EXE_COMPLETED_AD_UNIT_ID = "YOUR_ALL_EXE_COMPLETED_AD_UNIT_ID";
    public static String ADMOB_EXE_IN_DETAIL_AD_UNIT_ID = "YOUR_EXE_IN_DETAIL_AD_UNIT_ID";
    public static String ADMOB_SINGLE_EXE_COMPLETED_AD_UNIT_ID = "YOUR_SINGLE_EXE_COMPLETED_AD_UNIT_ID";
    public static String ADMOB_MAINEXERCISE_BACKPRESS = "YOUR_MAINEXERCISE_BACKPRESS_AD_UNIT_ID";
    public static String ADMOB_NATIVE_LANGUAGE_CLICK2 = "YOUR_NATIVE_LANGUAGE_CLICK2_AD_UNIT_ID";


    public static final String INTERSTITIAL_AT_MAIN_EXE_BACK_PRESS = "YOUR_INTERSTITIAL_AT_MAIN_EXE_BACK_PRESS_AD_UNIT_ID";

    public static final String INTERSTITIAL_AT_EXCDETAILS_BACKPRS = "YOUR_INTERSTITIAL_AT_EXCDETAILS_BACKPRS_AD_UNIT_ID";

    public static final String INTERSTITIAL_AT_START_EXE = "YOUR_INTERSTITIAL_AT_START_EXE_AD_UNIT_ID";

    public static final String INTERSTITIAL_AT_DAYBACKPRESS = "YOUR_INTERSTITIAL_AT_DAYBACKPRESS_AD_UNIT_ID";

    public static final String INTERSTITIAL_AT_DAY_EXE_COMPLETE = "YOUR_INTERSTITIAL_AT_DAY_EXE_COMPLETE_AD_UNIT_ID";

    public static final String INTERSTITIAL_COMPLETIONPAGE = "YOUR_INTERSTITIAL_COMPLETIONPAGE_AD_UNIT_ID";

    /**
     * AppOpenAdImp passes this both as the unit to load and as the unit tag for paid-impression
     * analytics.
     */
    public static final String APPOPEN_AD = "YOUR_APPOPEN_AD_UNIT_ID";

    public static final String Inter_splash_backup = "YOUR_INTER_SPLASH_BACKUP_AD_UNIT_ID";

    public static String native_lang = "YOUR_NATIVE_LANG_AD_UNIT_ID";
    public static String native_ad_backup_language = "YOUR_NATIVE_AD_BACKUP_LANGUAGE_AD_UNIT_ID";
    public static String native_restday = "YOUR_NATIVE_RESTDAY_AD_UNIT_ID";
    public static String native_second_screen = "YOUR_NATIVE_SECOND_SCREEN_AD_UNIT_ID";

    public static String native_practice_back = "YOUR_NATIVE_PRACTICE_BACK_AD_UNIT_ID";

    public static final String inter_spash_cross = "YOUR_INTER_SPLASH_CROSS_AD_UNIT_ID";
    public static String native_cross = "YOUR_NATIVE_CROSS_AD_UNIT_ID";

    /**
     * These are plain statics, so any change lasts only as long as the process, and each launch
     * starts again from these initial values.
     */
    public static boolean SHOW_OPEN_AD = true;


    /**
     * Both are mutable, so any code can change them for the rest of the process.
     */
    public static int REST_TIME = 30;
    public static int TOTAL_DAYS=30;
    public static boolean FULL_SCREEN_AD_SHOWN=false;

    public static String AppLovin_AllAds = "YOUR_APPLOVIN_ALL_ADS_UNIT_ID";
    public static String AppLovin_LaunchAd = "YOUR_APPLOVIN_LAUNCH_AD_UNIT_ID";

    public static String Second_screen_NativeAd = "ca-app-pub-3940256099942544/2247696110";

}
