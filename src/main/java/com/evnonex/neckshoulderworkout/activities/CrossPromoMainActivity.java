/*
 * Runs the launch screen: it shows a cross-promotion grid and a banner, gets consent through the
 * User Messaging Platform, then runs one ad flow that ends on a one-time language picker or the
 * main screen. The flow starts in loadAdsWithTimer, shows the terms screen on first launch, then
 * races an interstitial (AdMob main plus backup, or AppLovin MAX, chosen by DayActivity.aplvn)
 * against a CountDownTimer whose length comes from the "loadingad" preference. The ad callbacks
 * and the timer share countdownStart, countDownFinished, mainInterFailed and inter2AdStatus, so
 * the timer stops once an ad outcome arrives and a late ad is not shown after the timeout.
 * Promoted apps come from a Retrofit call and are cached as JSON in the "user" preferences; that
 * cache also fills the exit dialog on back press. Launch extras can open a dialog with one
 * promoted-app banner.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.FacebookSdk;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.Firebase.AppInstalledReciever;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.adapters.LanguageAdapter;
import com.evnonex.neckshoulderworkout.adapters.ListPopupWindowAdapter;
import com.evnonex.neckshoulderworkout.adapters.MyAdapter;
import com.evnonex.neckshoulderworkout.api.RetroClient;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsList;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsListDialog;
import com.evnonex.neckshoulderworkout.crosspromotion.CrossPromotionList;
import com.evnonex.neckshoulderworkout.crosspromotion.VersionList;
import com.evnonex.neckshoulderworkout.listners.RecyclerItemClickListener;
import com.evnonex.neckshoulderworkout.model.Menuitems;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.FirebaseRemote;
import com.evnonex.neckshoulderworkout.utils.InterstitalAdCallBack;
import com.evnonex.neckshoulderworkout.utils.Library;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the AppLovin MAX listener interfaces itself, so onAdLoaded, onAdHidden,
 * onAdLoadFailed, onAdDisplayFailed and onAdRevenuePaid near the end receive the callbacks of
 * interstitialAdMax. Both MAX branches wire interstitialAdMax to this activity.
 */
public class CrossPromoMainActivity extends AppCompatActivity implements MaxAdListener, MaxAdRevenueListener {

    /**
     * Created by startTimer each time it runs. onTick cancels it once countdownStart is true, so
     * onFinish runs only when no ad outcome arrived within the configured time.
     */
    public CountDownTimer loadingTimer;
    public ConsentInformation consentInformation;
    public RecyclerView exitDialogRecycler;
    public Dialog loadingDialog;
    public LinearLayoutManager exitDialogLayoutManager;
    public MyAdapter exitDialogAdapter;
    public FrameLayout bannerAdContainer;
    public AdView bannerAdView;
    public AlertDialog termsDialog;
    public LinearLayout languageLayout;
    public LinearLayout tryMoreLayout;
    public SharedPreferences prefs;
    public ImageView menuButton;
    public String interAdStatus;
    /**
     * Set by interAdCallback when the main AdMob interstitial fails before the backup has
     * reported. The backup's onAdLoaded then shows the backup at once.
     */
    public boolean mainInterFailed = false;
    /**
     * Null until the backup load reports, then "inter2AdLoaded" or "inter2AdFailed".
     * interAdCallback branches on it when the main ad fails.
     */
    public String inter2AdStatus;
    public InterstitialAd inter2Ad;
    /**
     * True from the moment the main AdMob interstitial is on screen until it is dismissed or fails
     * to show. It is static, so it can be read without a reference to this instance.
     */
    public static boolean INTER_SHOWN;
    public InterstitalAdCallBack interAdCallback;
    public ShimmerFrameLayout bannerShimmer;
    public static boolean consentDialogOverlap;
    public String interSplashMode;
    public String basePackageName = "com.example.neckshoulder";
    public String fcmPackageName = null;
    public int width, height;
    public String fcmBannerUrl = null;
    public AppInstalledReciever installReceiver;
    /**
     * Despite its name, it means an ad outcome has arrived: a load, a failure that released the
     * screen, or a backup show. The timer's next onTick cancels the countdown while it is true,
     * and onFinish resets it to false.
     */
    public boolean countdownStart = false;
    public RadioButton selectedRadioButton = null;
    /**
     * Set only by the timer's onFinish. After that, the main AdMob onAdLoaded, the backup
     * onAdLoaded and the MAX onAdLoaded do not show an ad over the screen the timeout already
     * released.
     */
    public boolean countDownFinished = false;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout adLoadingLayout;
    private Context context;
    private AdmobAds admobAdsObject = null;
    private AdmobAds adlangObject2 = null;
    private AdmobAds adlangBackupObject = null;
    private AdmobAds adCrossObject = null;
    private InterstitialAd interstitial;
    private Library library;
    private LinearLayout nativeAdContainer;
    private String languageToLoad;
    private String nativelanguage;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView txt_try_app;
    private AppBarLayout appBarLayout;
    private FirebaseRemote remoteConfig;
    private int fbhealthwVersion;
    private RecyclerView recycler_view_crosspromotion;
    private List<AppsList> appsLists;
    private List<AppsListDialog> appsListDialogs;
    private Typeface typeface;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * getAndSet in initializeMobileAdsSdk makes MobileAds.initialize run once. Both the consent
     * form callback and the check right after the consent request in onCreate can call it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Guards loadAdsWithTimer, which the consent callbacks and initializeMobileAdsSdk can each
     * reach, so the terms dialog, ad loads and timer start once per activity instance.
     */
    private final AtomicBoolean isAdFlowStarted = new AtomicBoolean(false);
    private MaxInterstitialAd interstitialAdMax;

    /**
     * Returns the lowercase hex MD5 of s's bytes in the platform default charset: 32 characters
     * for the 16-byte digest. If the MD5 algorithm is not available, it logs and returns an empty
     * string.
     */
    public static final String md5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting. Byte -1
                // becomes 255 and prints "ff" instead of a sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // toHexString drops leading zeros, so a byte of 10 gives "a", which is padded to
                // "0a". Every byte then adds exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", e + " device id error");
        }
        return "";
    }

    /**
     * Chooses the AdMob launch path from the "inter_splash" preference, default "1". "0" skips
     * ads: it closes any loading dialog and goes straight to the language step. "1" starts the
     * main load, the backup load and the timeout together.
     */
    private void InterstitialAdWithTimer() {
        interSplashMode = prefs.getString("inter_splash","1");
        switch (interSplashMode) {
            case "0":
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                setLanguageOnAdClosed();
                break;
            case "1":

                setAdmobAds("InterstitialAd");
                // The backup is requested at the same time as the main ad, so it may already be
                // loaded when the main one fails. The two results meet through mainInterFailed,
                // inter2AdStatus and interAdCallback.
                setAdmobAds2("Inter1_Fails_ShowInter2", "YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID");
                // The timer bounds how long the user waits. If neither ad path sets countdownStart
                // in time, onFinish releases the screen.
                startTimer();

                break;
        }

    }

    /**
     * Fetches the cross-promotion lists asynchronously. On an HTTP success, the dialog list is
     * stripped of this app's package, both lists are saved as JSON in the "user" preferences, and
     * the grid is rendered from there. A network failure renders whatever was saved on an earlier
     * launch; an unsuccessful status does nothing.
     */
    private void LoadCross() {

        Call<CrossPromotionList> call = RetroClient.getApiService().getMyJSON();

        call.enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {

                if (response.isSuccessful()) {
                    Log.e("Success", "Success");
                    int fbHelthwVersion = response.body().getHealthwVersion();

                    appsLists = response.body().getAppsList();
                    appsListDialogs = response.body().getAppsListDialog();

                    // Only the exit-dialog list is filtered before saving. The home list keeps
                    // this app and is filtered when getSavedCrossPrmtList reads it back.
                    RemoveExistingAppsListDialogPkgName(appsListDialogs);

                    Gson gson = new Gson();
                    String jsonDialogString = gson.toJson(appsListDialogs);
                    String jsonString = gson.toJson(appsLists);


                    // Both JSON strings go to the "user" file. onBackPressed and
                    // getSavedCrossPrmtList read them back under the same keys.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("json_string", jsonString);
                    editor.putString("json_string_dialog", jsonDialogString);
                    editor.apply();
                    // Reads the version last stored by LoadVersionFirebase, or 0 if none has been
                    // stored yet. Both calls run asynchronously from onCreate.
                    fbhealthwVersion = sharedPreferences.getInt("fbhealthwVersion", 0);

                    //            Set the Server Version from Local
                    if (fbHelthwVersion <= fbhealthwVersion) {
                        editor.putInt("server_version_health", fbhealthwVersion);
                        editor.apply();

                    }

                    // Renders from the saved copy, so success and failure share one rendering path
                    // through the preferences.
                    getSavedCrossPrmtList();

                }
            }

            @Override
            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                Log.e("failure", "failure");
                getSavedCrossPrmtList();
            }
        });

    }

    /**
     * Fetches the server's version number and stores it as fbhealthwVersion in the "user"
     * preferences. LoadCross compares against it, and onCreate checks it against
     * server_version_health on the next launch to choose between the cache and LoadCross. A
     * network failure keeps the previous value.
     */
    private void LoadVersionFirebase() {
        Call<VersionList> call = RetroClient.getApiService().getVersion();
        call.enqueue(new Callback<VersionList>() {
            @Override
            public void onResponse(Call<VersionList> call, Response<VersionList> response) {

                // An error status has no body, and nothing is stored.
                if (!response.isSuccessful()) {
                    return;
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int fbHealthVersion = response.body().getHealthwVersion();
                editor.putInt("fbhealthwVersion", fbHealthVersion);
                editor.apply();
            }

            @Override
            public void onFailure(Call<VersionList> call, Throwable t) {
                Log.w("AppVersion", "Firebase Version Failure");
            }
        });
    }

    /**
     * Removes, in place, every entry whose package equals this app's package, ignoring case, so
     * the app is not listed among its own promotions.
     */
    private void RemoveExistingAppsListDialogPkgName(List<AppsListDialog> appsListDialogArray) {
        for (int i = 0; i < appsListDialogArray.size(); i++) {
            if (appsListDialogArray.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                appsListDialogArray.remove(i);
                // Stepping back after a removal re-checks index i, which now holds the next
                // element. Example: [own, own, other] removes at 0, re-checks 0, removes again and
                // ends as [other]. Without the step back, the second own entry would be skipped.
                i--;
            }
        }

    }

    /**
     * Same in-place removal for the home-grid list. The caller passes the same list object the
     * adapter then shows, so tap positions stay aligned with the shown items.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> appsListArray) {
        for (int i = 0; i < appsListArray.size(); i++) {
            if (appsListArray.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                appsListArray.remove(i);
                i--;
            }
        }

    }

    /**
     * Shows the full-screen terms screen on first launch. Its start button records acceptance and
     * starts the ad path chosen by DayActivity.aplvn.
     */
    private void callTermsAndCondition() {

        String adMode = prefs.getString("inter_splash", "1");
        // With ads on, the loading dialog is opened before the terms dialog, so it is already up
        // when the terms dialog closes after Start.
        if (adMode.equals("1")) {
            showLoadingAdDialog();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.terms_conditions_layout, null);
        dialog.setView(dialogView);

        termsDialog = dialog.create();

        termsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming BACK on key-up keeps the terms dialog open, so the user can leave only
                // through the start button. Other keys are processed as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
        dialog.setCancelable(false);

        RelativeLayout btnStart = dialogView.findViewById(R.id.startbutton);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes at once, so termsncondonce is false before any ad code runs. The
                // next launch then goes straight to the ad path in loadAdsWithTimer.
                prefs.edit().putBoolean("termsncondonce", false).commit();

                // The ad onAdLoaded handlers check privacy_start_clicked before opening a loading
                // dialog. Each ad close or failure path sets it back to false.
                library.saveBoolean("privacy_start_clicked", true, context);

                if (termsDialog != null && termsDialog.isShowing()) {
                    termsDialog.dismiss();
                }


                // Same branch as in loadAdsWithTimer. "0" takes the AdMob path through
                // InterstitialAdWithTimer; "1" loads an AppLovin MAX interstitial whose callbacks
                // come to this activity.
                String adMode = DayActivity.aplvn;
                switch (adMode) {
                    case "0":
                        InterstitialAdWithTimer();
                        break;
                    case "1":
                        interstitialAdMax = new MaxInterstitialAd(Constants.AppLovin_LaunchAd, CrossPromoMainActivity.this);
                        interstitialAdMax.setListener(CrossPromoMainActivity.this);
                        interstitialAdMax.setRevenueListener(CrossPromoMainActivity.this);
                        interstitialAdMax.loadAd();
                        // The timer runs while MAX loads. onAdLoaded and onAdLoadFailed set
                        // countdownStart so it stops at its next tick.
                        startTimer();
                        break;
                }


            }
        });

        TextView textView = dialogView.findViewById(R.id.termstext);
        customTextView(textView);

        termsDialog.show();
    }

    /**
     * Builds the consent sentence with colour and two tappable spans. The span offsets come from
     * the lengths of the appended pieces.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "By Continuing, you accept our ");
        spanTxt.append("Term of services");
        // The opening sentence is 30 characters and "Term of services" is 16, so this red span
        // covers 0 to 46, all the text so far.
        spanTxt.setSpan(new ForegroundColorSpan(Color.RED), 0, spanTxt.length(), 0);
        ClickableSpan fb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/p/terms-and-conditions.html")));
            }
        };
        // length - 16 gives 30 to 46, exactly "Term of services"; tapping it opens the terms page.
        spanTxt.setSpan(fb, spanTxt.length() - 16, spanTxt.length(), 0);
        spanTxt.append(" and acknowledge of our");
        // 46 is the end of the first two pieces. " and acknowledge of our" is 23 characters, so
        // this red span runs from 46 to 69.
        spanTxt.setSpan(new ForegroundColorSpan(Color.RED), 46, spanTxt.length(), 0);
        spanTxt.append(" Privacy Policy");
        fb = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/p/privacy-policy.html")));
            }
        };
        // " Privacy Policy" is 15 characters, so the span runs from 69 to 84 and includes the
        // leading space.
        spanTxt.setSpan(fb, spanTxt.length() - 15, spanTxt.length(), 0);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan
        // handlers.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads the primary, backup and click-refresh native ads into the language container;
     * adlangObject2 is later handed to LanguageAdapter. Each is kept for onDestroy to free.
     */
    private void displayNativeAd() {
        admobAdsObject = new AdmobAds(context, nativeAdContainer, Constants.native_lang);
        admobAdsObject.refreshAd_Lang("original");

        adlangBackupObject = new AdmobAds(context, nativeAdContainer, Constants.native_ad_backup_language);
        adlangBackupObject.refreshAd_Lang("backup");

        adlangObject2 = new AdmobAds(context, nativeAdContainer, Constants.ADMOB_NATIVE_LANGUAGE_CLICK2);
        adlangObject2.refreshAd_Lang("onclick_refresh");

    }

    private void displayCrossNativeAd() {
        LinearLayout nativeAdContainercross = findViewById(R.id.nativeAdContainercross);
        nativeAdContainercross.setVisibility(View.VISIBLE);
        adCrossObject = new AdmobAds(context, nativeAdContainercross, Constants.native_cross);
        adCrossObject.refreshAd();
    }

    /**
     * Returns an anchored adaptive banner size for the banner's width in dp, for the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = bannerAdView.getWidth();
        // In onCreate the banner has not been laid out yet, so getWidth returns 0 and the full
        // screen width is used instead.
        if (adWidthPixels == 0) {
            // If the ad hasn't been laid out, default to the full screen width
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to dp, as the adaptive size expects. Example: 1080 px at density
        // 2.75 gives 392.7, which is truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get the full width adaptive banner size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                CrossPromoMainActivity.this, adWidth);
    }

    /**
     * Renders the home cross-promotion area from the JSON cached under "json_string". An empty
     * result turns the header into a full-screen backdrop. Otherwise the list is parsed, stripped
     * of this app and shown in the grid, and a tap opens the app's store page.
     */
    private void getSavedCrossPrmtList() {
        Log.e("TAG", "getSavedCrossPrmtList");
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String jsonString = sharedPreferences.getString("json_string", "");

        String cross_promo_home = prefs.getString("cross_promotion_home", "0");
        // The "cross_promotion_home" preference defaults to "0", which blanks the cached JSON, so
        // the empty layout is used even when a list is saved. Only "1" shows the list.
        switch (cross_promo_home) {
            case "0":
                jsonString = "";
                break;

            case "1":
                break;
        }

        try {
            if (jsonString.isEmpty()) {
                recycler_view_crosspromotion.setVisibility(View.GONE);
                txt_try_app.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                collapsingToolbarLayout.setBackgroundResource(R.drawable.loading_ad_bg);
                ViewGroup.LayoutParams collapsing_layout = collapsingToolbarLayout.getLayoutParams();
                // Sets the collapsing header to the full screen height in pixels, so the header
                // fills the screen when there is nothing to list.
                collapsing_layout.height = context.getResources().getDisplayMetrics().heightPixels;
                collapsingToolbarLayout.setLayoutParams(collapsing_layout);
                collapsingToolbarLayout.setTitleEnabled(false);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                // A fresh Behavior is installed so that getBehavior below returns non-null. Its
                // DragCallback returns false, so the user cannot drag the app bar.
                params.setBehavior(new AppBarLayout.Behavior() {
                    // Default behavior
                });
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            } else {
                // Offline, the half-height background is used and the "try more" layout is centred
                // with a 10 px left margin.
                if (!library.isConnectedToInternet()) {
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.half_image);

                    CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) tryMoreLayout.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER; // Center the layout
                    layoutParams.setMargins(10, 0, 0, 0); // Set left margin to 10px
                    tryMoreLayout.setLayoutParams(layoutParams);


                } else {
                    collapsingToolbarLayout.setBackgroundResource(R.drawable.loading_ad_bg);
                }
                // The TypeToken keeps the generic List<AppsList> type that erasure would lose, so
                // Gson builds AppsList objects rather than maps.
                appsLists = gson.fromJson(jsonString, new TypeToken<List<AppsList>>() {
                }.getType());
                recycler_view_crosspromotion.setVisibility(View.VISIBLE);
                try {
                    RemoveExistingAppsListPkgName(appsLists);
                    FirstScreenCrossPromoAdapter madapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_crosspromotion.setAdapter(madapter);
                    recycler_view_crosspromotion.setLayoutManager(layoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener reads appsLists at tap time. The position indexes the filtered list
                // the adapter shows.
                recycler_view_crosspromotion.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.onItemClickListener() {
                    @Override
                    public void OnItem(View view, int position) {
                        String pkgName = appsLists.get(position).getAppPackage();
                        actionView("https://play.google.com/store/apps/details?id=" + pkgName);
                    }
                }));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the views the cross-promotion and ad code use. It must run after setContentView and
     * before the consent callbacks can reach loadAdsWithTimer, which shows adLoadingLayout.
     */
    private void initView() {
        tryMoreLayout = findViewById(R.id.tryMore);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        adLoadingLayout = findViewById(R.id.ad_loading_layout);
        toolbar = findViewById(R.id.toolbar);
        txt_try_app = findViewById(R.id.txt_try_app);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbarLayout = findViewById(R.id.collapsingLayout);
        recycler_view_crosspromotion = findViewById(R.id.recycler_view_crosspromtion);

    }

    private void initializeMobileAdsSdk() {

        Log.e("TAG", " initializeMobileAdsSdk");
        // getAndSet returns the previous value, so every call after the first returns here without
        // initializing again or starting the ad flow.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.e("TAG", " getAndSet");
            return;
        }

        MobileAds.initialize(this);
        Log.e("TAG", " load Ads");
        loadAdsWithTimer();

    }

    /**
     * Starts the single ad flow. It may ask for the notification permission and preloads the
     * language native ads. Then it shows the terms screen on first launch, or otherwise starts the
     * chosen interstitial path with the timeout. Last, it loads the home native ad.
     */
    private void loadAdsWithTimer() {
        if (isAdFlowStarted.getAndSet(true)) {
            return;
        }
        consentDialogOverlap = true;
        // Above S_V2 (API 32) means API 33 or later, where posting notifications needs a runtime
        // permission. notification_req stops repeated requests.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
            if (!prefs.getBoolean("notification_req", false))
                requestNotificationPermission();
        }
        nativelanguage = prefs.getString("languageselection", "1");
        boolean langOnce = prefs.getBoolean("languageOnce", true);
        nativeAdContainer = findViewById(R.id.nativeAdContainerlang);
        // The language-screen native ads are loaded only while the language picker is still due,
        // so they are ready when setLanguageOnAdClosed opens it.
        if (langOnce) {
            if (nativelanguage.equals("1")) {
                displayNativeAd();
            }
        }


        // termsncondonce defaults to true and is set to false by the terms start button, so the
        // terms screen appears only until Start is pressed.
        if (prefs.getBoolean("termsncondonce", true)) {
            callTermsAndCondition();
        } else {
            // While adLoadingLayout is visible, onBackPressed does nothing. The user stays on the
            // loading overlay until an ad path or setLanguageOnAdClosed hides it.
            adLoadingLayout.setVisibility(View.VISIBLE);
            String adMode = DayActivity.aplvn;
            switch (adMode) {
                case "0":

                    InterstitialAdWithTimer();
                    break;

                case "1":
                    Log.e("TAG", "load interstitial max ad");
                    interstitialAdMax = new MaxInterstitialAd(Constants.AppLovin_LaunchAd, CrossPromoMainActivity.this);
                    interstitialAdMax.setListener(this);
                    interstitialAdMax.setRevenueListener(this);
                    interstitialAdMax.loadAd();
                    startTimer();
                    break;


            }
        }

        // "native_home" defaults to "1", which shows the cross-promotion native ad.
        if (prefs.getString("native_home", "1").equals("1")) {
            displayCrossNativeAd();
        }


    }

    /**
     * Sizes and loads the banner. The listener hides the shimmer placeholder once an ad has
     * loaded.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        bannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerShimmer.stopShimmer();
                bannerShimmer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the banner area. The shimmer placeholder runs only when a network is connected, and
     * the AdView is created in code, added to its container and loaded at once.
     */
    private void loadsplashscreen() {

        bannerShimmer = findViewById(R.id.banner_shimmer);
        if (isConnectedToInternet()) {
            bannerShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.startShimmer();

        } else {
            bannerShimmer.setVisibility(View.GONE);
        }
        bannerAdView = new AdView(this);
        bannerAdContainer = findViewById(R.id.adView);
        bannerAdContainer.addView(bannerAdView);


        String bannerAdUnit = "YOUR_BANNER_AD_UNIT_ID"; // Replace with the appropriate banner ad unit ID.
        bannerAdView.setAdUnitId(bannerAdUnit);

        loadBanner();


        // Reports each paid banner impression, with its unit ID, to the Library revenue helpers.
        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                library.Paid_Ad_Impression(adValue, bannerAdUnit);
                library.Daily_Ads_Revenue(adValue);
            }
        });

        bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                library.Paid_Ad_Impression(adValue, bannerAdUnit);
                library.Daily_Ads_Revenue(adValue);
            }
        });

    }


    /**
     * The order of steps matters. library must exist before the banner's paid listener can fire,
     * and context and prefs must be set before any consent callback or cache read uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_bar_main_cross_promo);

        library = new Library(this);

        remoteConfig = new FirebaseRemote(this);

        remoteConfig.fetchRemoteConfig_loadingad();


        ///////////SplashScreen  ////////////////////////////////////////
        loadsplashscreen();
        // A launch that is not the task's root finishes at once, leaving the existing instance in
        // front. loadsplashscreen runs before this check, so bannerAdView exists when onDestroy
        // destroys it.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The code below relies on context from here on, including getSavedCrossPrmtList and the
        // ad callbacks.
        context = CrossPromoMainActivity.this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // DayActivity.aplvn is a static shared with DayActivity. "applovin_enable" defaults to
        // "0", the AdMob path.
        DayActivity.aplvn = prefs.getString("applovin_enable","0");

        initView();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously. On success, the form is shown if required. A form error
        // starts the ad flow directly, and consent that allows ads initializes the SDK, which also
        // starts the flow. isAdFlowStarted keeps these paths and the check below from starting it
        // twice.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.

                    Log.e("TAG", UserMessagingPlatform.getConsentInformation(this) + " infor");
                    Log.e("TAG", consentInformation.getConsentStatus() + " consentstatus");
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                        if (formError != null) {
                            Log.e("TAG", "error making");
                            Log.e("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                            loadAdsWithTimer();
                        }

                        if (consentInformation.canRequestAds()) {
                            Log.e("TAG", "error making initializeMobileAdsSdk");
                            initializeMobileAdsSdk();

                        }
                    });
                },
                requestConsentError -> {
                    Log.e("TAG", "error making updatefailure");
                    Log.e("TAG", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                    // A failed consent update still starts the ad flow. If canRequestAds is also
                    // false below, this is the only call that starts the terms screen, the timer
                    // and the language step.
                    loadAdsWithTimer();
                });
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();

        }

        menuButton = findViewById(R.id.menubutton);

        // The popup is half the screen width, for example 540 px on a 1080 px screen, and wraps
        // its content in height.
        final ListPopupWindow popupMenu = new ListPopupWindow(getApplicationContext());
        popupMenu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_toolabr)));
        popupMenu.setWidth((this.width) / 2);
        popupMenu.setHeight(ListPopupWindow.WRAP_CONTENT);

        List<Menuitems> menuModelList = new ArrayList<Menuitems>();
        menuModelList.add(new Menuitems("Privacy Policy", R.drawable.privacy));
        menuModelList.add(new Menuitems("Terms & Conitions", R.drawable.termsncond));


        final ListAdapter popupAdapter = new ListPopupWindowAdapter(this, menuModelList);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.setAnchorView(v);
                popupMenu.setAdapter(popupAdapter);
                popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (popupMenu != null && popupMenu.isShowing()) {
                            popupMenu.dismiss();
                        }

                        // Position 0 opens the privacy policy and 1 the terms, matching the order
                        // menuModelList was filled.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/p/privacy-policy.html")));
                                break;

                            case 1:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/p/terms-and-conditions.html")));
                                break;

                        }
                    }
                });
                popupMenu.show();
            }
        });
        // The stored version is read by LoadCross and by the cache check below on the next launch.
        LoadVersionFirebase();


        // Receives the main AdMob interstitial's failure. If the backup has not reported yet,
        // mainInterFailed lets the backup's onAdLoaded show it. If the backup has loaded, it is
        // shown now. If the backup has already failed, nothing is done here: its failure handler
        // found no main ad and released the screen at that time.
        interAdCallback = new InterstitalAdCallBack() {
            @Override
            public void setResultInterAd(String resultCode) {
                switch (resultCode) {
                    case "onInter1AdFailed":
                        Log.e("TAG", "setResultInterAd onInter1AdFailed" + inter2AdStatus);
                        if (inter2AdStatus == null) {
                            // backup ad not loaded yet: remember that the main interstitial failed
                            mainInterFailed = true;
                            Log.e("TAG", "setResultInterAd else main: " + inter2AdStatus);
                        } else if (inter2AdStatus.equals("inter2AdLoaded")) {
                            if (inter2Ad != null) {
                                Log.e("TAG", "setResultInterAd if: " + inter2AdStatus);
                                CrossPromoMainActivity.this.show2InterstitialAd(inter2Ad);
                            } else {
                                Log.e("TAG", "setResultInterAd else: " + inter2AdStatus);
                                // With the status loaded but no ad object, the screen is released
                                // directly, as after a failed show.
                                countdownStart = true;
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                setLanguageOnAdClosed();
                                adLoadingLayout.setVisibility(View.GONE);
                            }
                        }

                        break;
                }
            }
        };

        // Offline, the cached list is rendered at once, before the cache check further below.
        if (!isConnectedToInternet()) {
            getSavedCrossPrmtList();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Runs after mFirebaseAnalytics is set, because a tap in the banner dialog it may open
        // logs through it.
        handleFcmIntent();

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CrossPromoMainActivity.this, SecondScreenActivity.class);
                startActivity(intent);
            }
        });


        // Three-column grid, handed to the cross-promotion list by getSavedCrossPrmtList.
        layoutManager = new GridLayoutManager(context, 3);
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        int version = sharedPreferences.getInt("server_version_health", 0);
        fbhealthwVersion = sharedPreferences.getInt("fbhealthwVersion", 0);

        // The cache is used when server_version_health is non-zero and at least the last stored
        // server version. Example: a first launch has 0 and fetches; 5 against 5 reuses the cache;
        // 5 against 6 fetches again.
        if (version != 0 && version >= fbhealthwVersion) {
            getSavedCrossPrmtList();
        } else {
            LoadCross();
        }

        this.installReceiver = new AppInstalledReciever();

        IntentFilter intentFilter = new IntentFilter();

        // Listens for new package installs while this activity lives; onDestroy unregisters the
        // receiver.
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);

        intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");

        // Package broadcasts carry a package: URI, and a filter with no data scheme would not
        // match them.
        intentFilter.addDataScheme("package");

        // The registerReceiver overload that takes flags, and RECEIVER_EXPORTED, exist from API
        // 33. Older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.installReceiver, intentFilter, RECEIVER_EXPORTED);

        } else {
            registerReceiver(this.installReceiver, intentFilter);

        }

        // Turns on automatic Facebook SDK initialization, event logging and advertiser ID
        // collection, then initializes the SDK right away.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);


    }  // onCreate

    /**
     * Asks for POST_NOTIFICATIONS through XXPermissions. notification_req set to true stops
     * loadAdsWithTimer from asking again. Only a permanent denial stores false, so the request is
     * made again on the next launch.
     */
    private void requestNotificationPermission() {
        XXPermissions.with(this).permission(Manifest.permission.POST_NOTIFICATIONS).unchecked().request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (!all) {
                    return;
                }
                prefs.edit().putBoolean("notification_req", true).commit();

            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                if (never) {
                    prefs.edit().putBoolean("notification_req", false).commit();
                } else {
                    prefs.edit().putBoolean("notification_req", true).commit();

                }
            }
        });
    }

    /**
     * Loads the main AdMob interstitial. A failure hands over to interAdCallback. A load within
     * the timeout records an outcome, wires the paid and full-screen callbacks, and shows the ad
     * one second later.
     */
    private void setAdmobAds(final String adName) {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", "MAIN_AD_LOAD_FAIL___" + adError.getMessage());
                INTER_SHOWN = false;
                switch (adName) {
                    case "InterstitialAd":
                        interstitial = null;
                        interAdStatus = "interAdfailed";
                        // interAdCallback decides whether the backup is shown now, shown when it
                        // loads, or whether the screen has already been released.
                        interAdCallback.setResultInterAd("onInter1AdFailed");
                        interstitial = null;
                        break;

                }

            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The timeout has already released the screen, so a late ad is not shown over it.
                if (countDownFinished) {
                    return;
                }

//                if the privacy popup wasn't used, show the loading dialog
                if (!prefs.getBoolean("privacy_start_clicked", false)) {
                    showLoadingAdDialog();
                }

                interstitial = interstitialAd;
                Log.d("TAG", "onAdLoaded");
                // Records an ad outcome, so the timer's next tick cancels it and onFinish does not
                // release the screen a second time.
                countdownStart = true;

                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        library.Paid_Ad_Impression(adValue, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                        library.Daily_Ads_Revenue(adValue);

                    }
                });
                // Screen release is tied to these callbacks. A show hands off to
                // setLanguageOnAdClosed behind the ad, a failed show releases the screen at once,
                // and a dismissal only cleans up the loading dialog and flags.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        //                once the ad is dismissed close loading dialog
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

//                        reset the privacy_start_clicked flag to restore the normal app flow
                        library.saveBoolean("privacy_start_clicked", false, context);
                        interstitial = null;
                        INTER_SHOWN = false;
                        Log.d("TAG", "onAdDismissedFullScreenContent");

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
//                        if failed to show close loading dialog


                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

//                        reset the privacy_start_clicked flag to restore the normal app flow
                        library.saveBoolean("privacy_start_clicked", false, context);

                        adLoadingLayout.setVisibility(View.GONE);

                        setLanguageOnAdClosed();

                        interstitial = null;

                        INTER_SHOWN = false;
                        Log.d("TAG", "onAdFailedToShowFullScreenContent");


                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        INTER_SHOWN = true;


                        Log.d("TAG", "onAdShowedFullScreenContent_original");

                        Handler handler = new Handler();

                        // 500 ms after the ad appears, while it covers the screen, the loading
                        // dialog and the overlay are removed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
//                                after the delay close the loading dialog
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
//                                reset the privacy_start_clicked flag to restore the normal app flow
                                library.saveBoolean("privacy_start_clicked", false, context);

                                adLoadingLayout.setVisibility(View.GONE);
                            }
                        }, 500);

                        // Called while the ad is on screen, so the language picker or main screen
                        // is already in place when the ad is dismissed.
                        setLanguageOnAdClosed();

                        Log.d("TAG", "The ad was shown.");

                    }
                });


//                Delay displaying of ad so that all variables set to there respective values
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitial.show(CrossPromoMainActivity.this);
                    }
                }, 1000);

            }

        });
    }

    /**
     * Loads the backup interstitial with the given unit ID. A failure releases the screen only
     * when the main ad has not loaded. A load stores the ad and shows it at once if the main one
     * already failed within the timeout.
     */
    private void setAdmobAds2(String adName, String adUnitId) {
        Log.e("TAG", "interstitial ads 2 method called");
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Recorded before the checks below, so a later main failure finds "inter2AdFailed"
                // in interAdCallback and does nothing more.
                inter2AdStatus = "inter2AdFailed";
                // A main ad that has loaded shows itself a second later and releases the screen
                // then; only when the main one has not loaded does this failure release it.
                if (interstitial != null) {
                    return;
                }
                //                backup ad failed too, so close loading dialog
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                countdownStart = true;
                setLanguageOnAdClosed();

                adLoadingLayout.setVisibility(View.GONE);
                Log.e("TAG", "interstitial ads 2 onAdFailedToLoad");

            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                // The status and the ad are stored before the check, so a main failure arriving
                // later finds both and shows the backup through interAdCallback.
                inter2AdStatus = "inter2AdLoaded";
                inter2Ad = interstitialAd;
//                mainInterFailed is set when the main interstitial failed before this one loaded, so show the backup ad, unless the timeout has released the screen
                if (mainInterFailed && !countDownFinished) {
                    Log.e("TAG", "interstitial ads 2 onadloaded: inside" + mainInterFailed);
                    show2InterstitialAd(inter2Ad);
                }
                Log.e("TAG", "interstitial ads 2 onadloaded: ");

            }
        });
    }

    /**
     * Shows the backup interstitial with the same release pattern as the main ad. Its revenue goes
     * to Adjust as well as to Library.
     */
    private void show2InterstitialAd(InterstitialAd inter2Ad) {


        //                if the privacy popup wasn't used, show the loading dialog

        if (!prefs.getBoolean("privacy_start_clicked", false)) {
            showLoadingAdDialog();
        }


        inter2Ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                // AdValue reports micros, so dividing by 1,000,000 gives currency units; 1,500,000
                // micros become 1.5.
                adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                Adjust.trackAdRevenue(adRevenue);
                library.Paid_Ad_Impression(adValue, "YOUR_BACKUP_INTERSTITIAL_AD_UNIT_ID");
                library.Daily_Ads_Revenue(adValue);

            }
        });
        inter2Ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                //                close loading dialog and reset the privacy_start_clicked flag
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                library.saveBoolean("privacy_start_clicked", false, context);
                Log.e("TAG", "onAdDismissedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                //                close loading dialog and reset the privacy_start_clicked flag
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                library.saveBoolean("privacy_start_clicked", false, context);
                adLoadingLayout.setVisibility(View.GONE);

                setLanguageOnAdClosed();

                interstitial = null;

                Log.d("TAG", "onAdFailedToShowFullScreenContent");
            }

            @Override
            public void onAdShowedFullScreenContent() {

                Log.d("TAG", "onAdShowedFullScreenContent");
                Log.d("HUMARI", "onAdShowedFullScreenContent:_backup");

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //                close loading dialog and reset the privacy_start_clicked flag
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }


                        library.saveBoolean("privacy_start_clicked", false, context);
                        adLoadingLayout.setVisibility(View.GONE);
                    }
                }, 500);

                // Triggered while the backup is on screen, as for the main ad, so the next screen
                // is ready when the backup closes.
                setLanguageOnAdClosed();

            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // countdownStart is set only when the show call runs, one second after this
                // method, so the timer keeps counting during that delay.
                countdownStart = true;
                inter2Ad.show(CrossPromoMainActivity.this);
            }
        }, 1000);

    }


    /**
     * Runs the timeout for the ad flow, ticking each second. Its length is the "loadingad"
     * preference in milliseconds, default "20000", which is 20 seconds. A value that is not a
     * whole number makes parseInt throw NumberFormatException.
     */
    private void startTimer() {

        int millisecond = Integer.parseInt(prefs.getString("loadingad", "20000"));
        Log.e("TAG", "loadingTime---" + millisecond);
        loadingTimer = new CountDownTimer(millisecond, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", "onTick " + countdownStart);
                // Cancelling from onTick means onFinish never runs once an outcome is recorded.
                // Because a tick comes each second, the check can trail the outcome by up to a
                // second.
                if (countdownStart) {
                    Log.e("TAG", "adloaded inside: tick countdowm " + countdownStart);
                    loadingTimer.cancel();
                }
                Log.e("TAG", "inter milisec: " + millisUntilFinished + " sec: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                //                if time out, then no ad will be displayed and
                //                so we will call setLanguageOnAdClosed else ad display
                //                will take call of it
                Log.e("TAG", "OnFinish");
                // Set before the screen is released, so a main, backup or MAX ad that loads after
                // this returns without being shown.
                countDownFinished = true;
                setLanguageOnAdClosed();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                countdownStart = false;
            }

        }.start();
    }//start timer


    /**
     * Shows the full-screen exit dialog with a horizontal list of promoted apps. A tap on an app
     * opens its store page, and Yes closes the app.
     */
    public void showExitConfirmDialog(List<AppsListDialog> appsListDialogList) {

        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The later setCancelable(true) wins, so the back key dismisses the dialog and leaves the
        // app open.
        dialog.setCancelable(true);

        exitDialogRecycler = dialog.findViewById(R.id.recyclerAdd);

        exitDialogLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        exitDialogAdapter = new MyAdapter(this, appsListDialogList);
        exitDialogRecycler.setAdapter(exitDialogAdapter);
        exitDialogRecycler.setLayoutManager(exitDialogLayoutManager);

        Button btnYes = dialog.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // superOnBackPressed skips this class's onBackPressed, so the exit dialog is not
                // built again. System.exit then ends the process.
                superOnBackPressed();
                System.exit(0);
            }
        });

        exitDialogRecycler.addOnItemTouchListener(new RecyclerItemClickListener(CrossPromoMainActivity.this, (view, position) -> {
            String pkgName = appsListDialogList.get(position).getAppPackage();
            actionView("https://play.google.com/store/apps/details?id=" + pkgName);
        }));

        dialog.show();
    }

    /**
     * Reads the promoted package and banner URL from the launch intent. Only when both are present
     * does it show the banner dialog and save the package name under FCM_CROSS_PROMO_PREF.
     */
    public void handleFcmIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fcmPackageName = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (fcmPackageName != null && fcmBannerUrl != null) {
                showFcmDialog();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + fcmPackageName);
    }

    /**
     * Shows a full-screen dialog with one promoted-app banner image. Tapping the image opens the
     * app's market page, dismisses the dialog and logs a SELECT_CONTENT analytics event.
     */
    public void showFcmDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        ImageView btnClose = dialog.findViewById(R.id.ad_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        FrameLayout layoutContainer = dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);
        ImageView imageView = layoutContainer.findViewById(R.id.image);
        // The image is 90% of the screen width wide and a full screen width tall: on a 1080 px
        // screen, 972 by 1080 px. Picasso resizes to the same size.
        imageView.getLayoutParams().width = width - (width / 10);
        imageView.getLayoutParams().height = width;

        try {
            if (fcmBannerUrl != null) {
                // NO_CACHE and NO_STORE keep Picasso from reading or writing its memory cache, so
                // each dialog loads the banner fresh.
                Picasso.with(CrossPromoMainActivity.this)
                        .load(fcmBannerUrl)
                        .resize(width - (width / 10), width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(imageView, new com.squareup.picasso.Callback() {
                            // The close button is shown once loading ends either way, whether the
                            // banner or the error drawable is in place.
                            @Override
                            public void onSuccess() {
                                btnClose.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                btnClose.setVisibility(View.VISIBLE);
                            }
                        });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + fcmPackageName)));
                    dialog.dismiss();

                    // The analytics logging has its own try, so an exception from it does not
                    // escape the click handler after the store page has been opened.
                    try {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, fcmPackageName);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();

    }

    /**
     * Opens uri with ACTION_VIEW only when isConnectedToInternet reports a connection; otherwise
     * it shows a toast. A start failure, such as no app handling the link, is caught and logged.
     */
    public void actionView(String uri) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(CrossPromoMainActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED. A missing connectivity service,
     * missing network info or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;

    }

    /**
     * MAX interstitial loaded: records an outcome, opens the loading dialog unless the terms path
     * already did, and shows the ad two seconds later if it is still ready.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // The timeout has already released the screen, so a late ad is not shown over it.
        if (countDownFinished) {
            return;
        }
        countdownStart = true;
        Log.e("TAG", "MaxInterstitial  onAdLoaded");
        // The terms dialog's start button has already opened a loading dialog.
        if (!prefs.getBoolean("privacy_start_clicked", false)) {
            showLoadingAdDialog();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAdMax.isReady()) {
                    interstitialAdMax.showAd();
                }
            }
        }, 2000);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.e("TAG", "MaxInterstitial  onAdDisplayed");

    }

    /**
     * MAX ad closed: hands the screen to the language step, clears privacy_start_clicked and hides
     * the overlay.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        Log.e("TAG", "MaxInterstitial  onAdHidden");


        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        setLanguageOnAdClosed();

        library.saveBoolean("privacy_start_clicked", false, context);

        adLoadingLayout.setVisibility(View.GONE);

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.e("TAG", "MaxInterstitial  onAdClicked");

    }

    /**
     * There is no MAX backup, so a load failure releases the screen at once and lets the timer
     * stop at its next tick.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        countdownStart = true;
        setLanguageOnAdClosed();

        Log.e("TAG", "MaxInterstitial  onAdLoadFailed");

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e("TAG", "MaxInterstitial  onAdDisplayFailed");
        // The timer is already cancelled, so the screen is released here as after a shown ad.
        onAdHidden(ad);

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Log.e("TAG", "MaxInterstitial  onAdRevenuePaid");
        // Passes each MAX revenue event to Library's MAX-specific impression and daily revenue
        // helpers.
        library.Paid_Ad_ImpressionMaxInter(ad, ad.getAdUnitId());
        library.Daily_Ads_RevenueMaxInt(ad);
    }

    /**
     * Back handling, in order: ignored while the ad overlay shows; closes the language layout
     * while it shows; otherwise shows the exit dialog if a promoted-app list is available, and
     * ends the process if not.
     */
    @Override
    public void onBackPressed() {

        if (adLoadingLayout != null && adLoadingLayout.getVisibility() == View.VISIBLE) {
            return;
        } else if (languageLayout != null && languageLayout.getVisibility() == View.VISIBLE) {
            languageLayout.setVisibility(View.GONE);
            return;
        }
        // "crosspromotion_exitpanel" defaults to "0", which ignores the saved dialog list.
        // appsListDialogs may still hold a list LoadCross fetched during this session, and in that
        // case the dialog is shown from it.
        String cross_promo_exitPanel = prefs.getString("crosspromotion_exitpanel", "0");

        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String jsonStringDialog = sharedPreferences.getString("json_string_dialog", "");

        switch (cross_promo_exitPanel) {
            case "0":
                jsonStringDialog = "";
                break;

            case "1":
                break;
        }
        if (!jsonStringDialog.isEmpty()) {

            // The TypeToken keeps the generic element type, so Gson builds AppsListDialog objects.
            appsListDialogs = gson.fromJson(jsonStringDialog, new TypeToken<List<AppsListDialog>>() {
            }.getType());
        }

        if (appsListDialogs != null) {
            showExitConfirmDialog(appsListDialogs);
        } else {
            System.exit(0);
            super.onBackPressed();
        }
    }

    /**
     * Frees what this activity created: the install receiver, the banner and the native ad
     * objects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // An early finish in onCreate returns before the receiver is registered. The catch lets
        // the rest of the cleanup run even then.
        try {
            unregisterReceiver(this.installReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (admobAdsObject != null) {
            admobAdsObject.destroyAdObject();
            admobAdsObject = null;
        }
        // bannerAdView is created in loadsplashscreen before the task-root check, so it is set on
        // every path through onCreate.
        bannerAdView.destroy();
        // Null entries are skipped, because each of these is created only when its native ad was
        // requested.
        for (AdmobAds adObject : new AdmobAds[]{adlangBackupObject, adlangObject2, adCrossObject}) {
            if (adObject != null) {
                adObject.destroyAdObject();
            }
        }

    }

    /**
     * Handles a new intent delivered to the running instance. A "test type" extra shows its
     * message as a toast. A promoted package plus a banner URL are saved and shown in the banner
     * dialog, as in handleFcmIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type") && bundle.getString("type").equals("test type")) {
                Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
            }
            fcmPackageName = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            fcmBannerUrl = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + fcmPackageName);

            if (fcmPackageName != null && fcmBannerUrl != null) {
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("appPackageNameFromFCM", fcmPackageName);
                editor.apply();
                showFcmDialog();
            }

        }
    }

    /**
     * Schedules the notification daily at 07:00:00, from tomorrow once 07:00 has passed today.
     */
    public void setAlarm() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Example: at 09:15, today's 07:00 is already in the past, so the first alarm is set for
        // 07:00 tomorrow.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent notificationIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
        // so calling setAlarm again replaces the alarm instead of adding one. Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // RTC_WAKEUP fires on wall-clock time and wakes the device; the alarm then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * Shows the one-time language picker in place of the header and list. languageOnce is stored
     * as false first. The adapter receives the preloaded adlangObject2 and the native container,
     * and Done requires a selection.
     */
    public void setLanguageDialog() {

        library.saveBoolean("languageOnce", false, context);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        languageToLoad = prefs.getString("languageToLoad", "en");
        library = new Library(context);

        collapsingToolbarLayout.setTitleEnabled(false);
        txt_try_app.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        ImageView donelang = findViewById(R.id.donelang);
        languageLayout = findViewById(R.id.langLay);
        languageLayout.setVisibility(View.VISIBLE);

        RecyclerView languageRecycler = findViewById(R.id.recycler_language);

        languageRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager languageLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        final String[] languages = context.getResources().getStringArray(R.array.languagenames);
        TypedArray flags = getResources().obtainTypedArray(R.array.languageflags);
        LanguageAdapter languageAdapter = new LanguageAdapter(languages, flags, context, nativeAdContainer, adlangObject2);
        languageRecycler.setLayoutManager(languageLayoutManager);
        languageRecycler.setAdapter(languageAdapter);

        // The bottom margin of dimen450 is added only when a network is connected.
        if (library.isConnectedToInternet()) {
            Log.e("internet", "internet connected");
            FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(languageRecycler.getLayoutParams());
            parameter.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen450));
            languageRecycler.setLayoutParams(parameter);
        }
        donelang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LanguageAdapter.selectedPosition is a static that is -1 while no language is
                // chosen. Once one is chosen, Done hides the picker and the overlay and brings
                // back the header; otherwise a centred custom toast asks for a choice.
                if (LanguageAdapter.selectedPosition != -1) {
                    languageLayout.setVisibility(View.INVISIBLE);
                    adLoadingLayout.setVisibility(View.GONE);
                    txt_try_app.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout,
                            null);
                    TextView text = layout.findViewById(R.id.textViewToast);
                    text.setText(R.string.pleaseselectlang);

                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                }

            }
        });
    }

    /**
     * The common end of every ad path and of the timeout. It opens the language picker while
     * "languageselection" is "1" and "languageOnce" is true; otherwise it only hides the loading
     * overlay.
     */
    public void setLanguageOnAdClosed() {

        String tempNativeLang = prefs.getString("languageselection", "1");
        boolean boolLang = prefs.getBoolean("languageOnce", true);


        if (tempNativeLang.equals("1") && boolLang) {
            setLanguageDialog();
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new full-screen loading dialog and stores it in loadingDialog, replacing the
     * reference to any earlier one; back cancels it. The close paths dismiss whichever dialog the
     * field holds.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {

            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_ad);

        TextView loadingText = loadingDialog.findViewById(R.id.textloading);
        loadingText.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Lets the exit dialog's listener call Activity's onBackPressed, skipping this class's
     * override and its checks.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
