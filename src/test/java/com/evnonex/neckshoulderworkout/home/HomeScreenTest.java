/*
 * Runs the home screen, CrossPromoMainActivity, under Robolectric against a promo server that is
 * started once per class as a separate Java process. The server's address reaches the app through
 * the promo.root.url system property. Each test seeds the default preferences and the "user"
 * preferences file before building the activity. It then advances the main looper, by idling or in
 * fixed clock steps, so that posted work, ad callbacks and network answers arrive. Nested shadow
 * classes, chosen per test through @Config, script the AdMob, AppLovin and consent answers, and
 * static counters in them record loads and shows.
 */
package com.evnonex.neckshoulderworkout.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.CrossPromoMainActivity;
import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.SecondScreenActivity;
import com.evnonex.neckshoulderworkout.adapters.LanguageAdapter;
import com.evnonex.neckshoulderworkout.plan.Taps;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.CrossPromotion;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The home screen and the CrossPromotion helper, against the local promo server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Store page prefix; a package name is appended to it to build the link a tapped promo is
     * expected to open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The names the promo server returns, in grid order; the grid checks compare against this list
     * exactly, order included.
     */
    private static final List<String> SERVED_APPS =
            List.of("Yoga Daily", "Step Counter", "Water Reminder", "Sleep Sounds");
    /**
     * Shared by every test in the class: created in startPromoServer and destroyed in
     * stopPromoServer.
     */
    private static Process server;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startPromoServer() throws Exception {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed at once so the server
        // process can bind that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Merges the server's error output into the stream read below, so the readiness loop also
        // sees startup errors.
        server = new ProcessBuilder("java", "stubs/promo-server/PromoServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its ready line, so no test sends a request before the
        // server listens; if the process ends first, readLine returns null and the loop stops.
        for (String line = out.readLine(); line != null && !line.startsWith("promo server on"); line = out.readLine()) {
        }
        // Set only after the server is ready; the tests point the app elsewhere by changing this
        // same property.
        System.setProperty("promo.root.url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopPromoServer() {
        server.destroy();
        // Cleared so the address does not carry over into other test classes run in the same JVM.
        System.clearProperty("promo.root.url");
    }

    @Before
    public void flags() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the activity built next reads these values. Every test
        // starts with "applovin_enable" at "0" (AdMob), the launch ad and promo grid on, and
        // "loadingad" at 8000; single tests override these values.
        prefs.edit().putString("applovin_enable", "0").putString("inter_splash", "1")
                .putString("cross_promotion_home", "1").putString("loadingad", "8000").commit();
        // Static, so a pick made in an earlier test would survive; -1 leaves no language chosen,
        // which the language test relies on.
        LanguageAdapter.selectedPosition = -1;
    }

    @After
    public void resetAds() {
        // Static flags that single tests change; putting them back here keeps one test's setting
        // from reaching the next.
        MobileAds.failLoads = false;
        DayActivity.aplvn = "0";
    }

    @Test
    public void gridListsServedAppsWithoutOwnPackage() throws Exception {
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        assertEquals(SERVED_APPS, waitForNames(home.findViewById(R.id.recycler_view_crosspromtion)));
        assertFalse(tryMoreCentred(home)); // online: the offline header layout is not used
        waitUntil(() -> prefs.contains("native_home")); // the remote flags' fetch
        assertEquals("1", prefs.getString("native_home", null));
    }

    @Test
    public void offlineGridShowsTheCachedListWithTheOfflineHeader() throws Exception {
        // Seeds the cached list the grid shows when it can't reach the server; the names differ
        // from SERVED_APPS, so the assertion proves the cache was used.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("json_string", "[{\"app_name\":\"Home Cardio\",\"app_package\":\"com.example.promo.cardio\"},"
                        + "{\"app_name\":\"Meal Planner\",\"app_package\":\"com.example.promo.meals\"}]")
                .commit();
        goOffline(RuntimeEnvironment.getApplication());
        String server = System.getProperty("promo.root.url");
        System.setProperty("promo.root.url", "http://127.0.0.1:1/"); // and the promo server out of reach
        try {
            CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
            RecyclerView grid = home.findViewById(R.id.recycler_view_crosspromtion);
            assertEquals(List.of("Home Cardio", "Meal Planner"), waitForNames(grid));
            assertTrue(tryMoreCentred(home));
        } finally {
            // Restored in finally, so a failing assertion does not leave the later tests without
            // the server.
            System.setProperty("promo.root.url", server);
        }
    }

    @Test
    public void crossPromotionHelperFillsGridFromServer() throws Exception {
        prefs.edit().putString("cross_promotion_home", "0").commit();
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        SharedPreferences cache = home.getSharedPreferences("user", Context.MODE_PRIVATE);
        waitUntil(() -> cache.contains("json_string_dialog")); // the home's own fetch
        // Called only after the home's fetch has written its cache, so the cache checks below see
        // what the helper wrote after that fetch.
        new CrossPromotion(home).crossPromotion();
        assertEquals(SERVED_APPS, waitForNames(home.findViewById(R.id.recycler_view_crosspromtion)));
        // The helper caches the exit-dialog list where the exit dialog reads it, not over the grid's.
        assertFalse(cache.getString("json_string", "").contains("Home Cardio"));
        assertTrue(cache.getString("json_string_dialog", "").contains("Home Cardio"));
    }

    @Test
    public void promoTapOpensStorePageAndOfflineToasts() throws Exception {
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view_crosspromtion);
        waitForNames(grid);

        // Drops the intents started while the home was being built, so the next started activity
        // is the one from the tap.
        shadowOf(home).clearNextStartedActivities();
        // Index 1 is the second served app, "Step Counter", whose store link carries the steps
        // package.
        Taps.tap(grid, 1);
        assertEquals(STORE + "com.example.promo.steps", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(null, shadowOf(home).getNextStartedActivity()); // opened once

        // With every network marked disconnected, the same tap starts nothing and shows a toast
        // instead.
        goOffline(home);
        shadowOf(home).clearNextStartedActivities();
        Taps.tap(grid, 1);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchTermsLinksThenLoadedAdLeadsToLanguageScreen() {
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        // On a first launch the setup opens the terms dialog, so it is the latest dialog shown.
        Dialog terms = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) terms.findViewById(R.id.termstext)).getText();
        List<String> links = new ArrayList<>();
        // Clicks each link span in turn and pairs the text it covers with the address it opened.
        // The span's range includes the space before "Privacy Policy", hence the leading blank in
        // the expected string.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(terms.findViewById(R.id.termstext));
            links.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + " -> "
                    + shadowOf(home).getNextStartedActivity().getDataString());
        }
        assertEquals(List.of("Term of services -> https://apps.example/p/terms-and-conditions.html",
                " Privacy Policy -> https://apps.example/p/privacy-policy.html"), links);

        // pressStart clicks start and advances the clock 3 s; with the ad loading normally, the
        // flow must end on the language screen.
        pressStart(terms);
        assertEquals(View.VISIBLE, home.findViewById(R.id.langLay).getVisibility());
    }

    @Test
    public void failedAdsStillLeadToLanguageScreen() {
        // With failLoads set, the launch ads fail to load, and the flow must still reach the
        // language screen instead of waiting.
        MobileAds.failLoads = true;
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        pressStart(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, home.findViewById(R.id.langLay).getVisibility());
    }

    @Test
    public void appLovinLaunchAdIsShownTwoSecondsAfterLoadingThenLanguageScreen() {
        MobileAds.failLoads = true; // an AdMob flow would reach the language screen at once
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        // Set after the activity is built and before start is pressed, so the flow the click
        // starts takes the AppLovin path; resetAds puts it back to "0".
        DayActivity.aplvn = "1";
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.startbutton).performClick();
        // At 1 s the loaded ad has not been shown yet: the loading dialog is up and the language
        // screen is hidden. At 3 s in total, both have changed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, dialogsShowing(R.id.textloading)); // "Loading ad" until the ad was shown, opened once
        assertEquals(View.GONE, home.findViewById(R.id.langLay).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, dialogsShowing(R.id.textloading));
        assertEquals(View.VISIBLE, home.findViewById(R.id.langLay).getVisibility());
    }

    /** An AppLovin interstitial that loads but cannot be displayed. */
    @Implements(MaxInterstitialAd.class)
    public static class UndisplayableMaxInterstitialAd {
        @RealObject
        MaxInterstitialAd real;

        @Implementation
        protected void showAd() throws Exception {
            // The listener the ad was given is private, so it is read by reflection and told that
            // display failed, instead of anything being shown.
            Field listener = MaxInterstitialAd.class.getDeclaredField("listener");
            listener.setAccessible(true);
            ((MaxAdListener) listener.get(real)).onAdDisplayFailed(null, null);
        }
    }

    @Test
    @Config(shadows = UndisplayableMaxInterstitialAd.class, instrumentedPackages = "com.applovin.mediation.ads")
    public void appLovinAdThatFailsToDisplayStillLeadsToLanguageScreen() {
        // termsncondonce false marks the terms as already accepted, as in startAfterFirstRun, so
        // the launch ad starts with the activity rather than waiting for the start button.
        prefs.edit().putBoolean("termsncondonce", false).putString("applovin_enable", "1").commit();
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        // 3 s covers the ad's load and its failed display; afterwards the loading dialog must be
        // gone and the language picker visible.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, dialogsShowing(R.id.textloading));
        assertEquals(View.VISIBLE, home.findViewById(R.id.langLay).getVisibility());
    }

    /** AdMob interstitials that answer after delayMs, the backup unit failing when backupFails. */
    @Implements(InterstitialAd.class)
    public static class ScriptedInterstitialAd {
        /**
         * Static because Robolectric creates the shadow instances itself; tests set these values
         * before building the activity and read shows afterwards.
         */
        static long delayMs;
        static boolean backupFails;
        static int shows;
        /**
         * Kept per ad, so show() can drive the callbacks the app registered.
         */
        private FullScreenContentCallback callback;

        @Implementation
        protected static void load(Context c, String unit, AdRequest request, InterstitialAdLoadCallback answer) throws Exception {
            // The no-arg constructor is opened by reflection, with setAccessible lifting the
            // access check, to get a blank ad to hand back.
            Constructor<InterstitialAd> blank = InterstitialAd.class.getDeclaredConstructor();
            blank.setAccessible(true);
            InterstitialAd ad = blank.newInstance();
            // Decided at load time: only a unit whose id contains "BACKUP" can fail, and only
            // while backupFails is set; with backupFails true, a main unit still loads.
            boolean fails = backupFails && unit.contains("BACKUP");
            // Answers through the main looper after delayMs, so the app gets its callback on the
            // main thread and only once the test advances the clock that far. With delayMs at 0,
            // the answer runs at the next idle.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (fails) answer.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                else answer.onAdLoaded(ad);
            }, delayMs);
        }

        @Implementation
        protected void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Implementation
        protected void show(Activity activity) {
            // Counts the show, then reports shown and dismissed at once, so the app continues as
            // if the user had closed the ad.
            shows++;
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Test
    @Config(shadows = ScriptedInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void launchAdIsShownWhenItsBackupFailsButNotAfterTheTimeout() {
        // The first of two launches: termsncondonce false starts the ad with the activity, and
        // loadingad 5000 sets the timeout.
        prefs.edit().putBoolean("termsncondonce", false).putString("loadingad", "5000").commit();
        // the main ad loads and waits a second to show; the backup fails in that second
        ScriptedInterstitialAd.delayMs = 0;
        ScriptedInterstitialAd.backupFails = true;
        ScriptedInterstitialAd.shows = 0;
        Robolectric.buildActivity(CrossPromoMainActivity.class).setup();
        // 2 s covers the one-second wait before showing; exactly one show means the backup's
        // failure neither stopped the show nor repeated it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, ScriptedInterstitialAd.shows);

        // both answer only after the timeout has released the screen
        prefs.edit().putString("loadingad", "5000").commit(); // over the remote defaults' 8000
        ScriptedInterstitialAd.delayMs = 6000;
        ScriptedInterstitialAd.backupFails = false;
        // Reset between the two launches because the count is static.
        ScriptedInterstitialAd.shows = 0;
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        // At 5 s the timeout has hidden the loading layout. At 8 s both ads have answered, at 6 s,
        // yet none has been shown and no loading dialog is open.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.findViewById(R.id.ad_loading_layout).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, ScriptedInterstitialAd.shows);
        assertEquals(0, dialogsShowing(R.id.textloading));
    }

    /** A consent form that could not be shown. */
    @Implements(UserMessagingPlatform.class)
    public static class FailingConsentForm {
        @Implementation
        protected static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
            // Posts the dismissal with a FormError to the main looper, so the listener runs after
            // loadAndShowConsentFormIfRequired has returned.
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(new FormError(1, "No form.")));
        }
    }

    @Test
    @Config(shadows = FailingConsentForm.class, instrumentedPackages = "com.google.android.ump")
    public void consentFormErrorStartsTheTermsAndAdFlowOnce() {
        Robolectric.buildActivity(CrossPromoMainActivity.class).setup();
        // Exactly one of each: the consent error must open the terms dialog and the loading dialog
        // once, not twice.
        assertEquals(1, dialogsShowing(R.id.termstext));
        assertEquals(1, dialogsShowing(R.id.textloading));
    }

    @Test
    public void versionErrorStatusFromThePromoServerIsIgnored() throws Exception {
        String server = System.getProperty("promo.root.url");
        System.setProperty("promo.root.url", server + "missing/"); // every path answers 404
        try {
            CrossPromoMainActivity home = startAfterFirstRun();
            for (int i = 0; i < 40; i++) { // the two calls' answers, on the main thread
                // 40 rounds of idling plus 50 ms sleeps give about 2 s for the requests made off
                // the main thread to finish and post back.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The error answers must leave no stored version behind.
            assertFalse(home.getSharedPreferences("user", Context.MODE_PRIVATE).contains("fbhealthwVersion"));
        } finally {
            System.setProperty("promo.root.url", server);
        }
    }

    /** Ad services that never answer, so only the launch-ad timer can release the screen. */
    @Implements(InterstitialAd.class)
    public static class SilentInterstitialAd {
        /**
         * Counts load calls only; no callback is ever invoked, so the app never hears back.
         */
        static int loads;

        @Implementation
        protected static void load(Context c, String unit, AdRequest request, InterstitialAdLoadCallback callback) {
            loads++;
        }
    }

    @Implements(MaxInterstitialAd.class)
    public static class SilentMaxInterstitialAd {
        static int loads;

        @Implementation
        protected void loadAd() {
            loads++;
        }
    }

    @Test
    @Config(shadows = {SilentInterstitialAd.class, SilentMaxInterstitialAd.class},
            instrumentedPackages = {"com.google.android.gms.ads.interstitial", "com.applovin.mediation.ads"})
    public void unansweredLaunchAdIsWaitedForLoadingadMillisecondsOnBothNetworks() {
        // The same scenario runs for AdMob ("0") and AppLovin ("1"); the counters are reset each
        // round because the static fields keep their values across launches.
        for (String network : List.of("0", "1")) {
            SilentInterstitialAd.loads = SilentMaxInterstitialAd.loads = 0;
            prefs.edit().putBoolean("termsncondonce", false).putBoolean("languageOnce", true)
                    .putString("applovin_enable", network).putString("loadingad", "5000").commit();
            CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
            // AdMob asks for the main and the backup interstitial, AppLovin for one
            assertEquals(network.equals("0") ? 2 : 0, SilentInterstitialAd.loads);
            assertEquals(network.equals("1") ? 1 : 0, SilentMaxInterstitialAd.loads);
            // With loadingad at 5000, the loading layout still covers the screen at 4 s; at 6 s
            // the timer has passed and the language screen shows.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, home.findViewById(R.id.ad_loading_layout).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.langLay).getVisibility());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, home.findViewById(R.id.langLay).getVisibility());
        }
    }

    @Test
    public void languageScreenNeedsAPickThenSavesItAndSetsLocale() {
        // inter_splash "0" skips the launch ad, so the language screen is up right after setup.
        prefs.edit().putBoolean("termsncondonce", false).putString("inter_splash", "0").commit();
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        View screen = home.findViewById(R.id.langLay);
        assertEquals(View.VISIBLE, screen.getVisibility());

        // Done with nothing picked shows a custom toast asking for a language, and the screen
        // stays.
        home.findViewById(R.id.donelang).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textViewToast);
        assertEquals(home.getString(R.string.pleaseselectlang), toast.getText().toString());
        assertEquals(View.VISIBLE, screen.getVisibility());

        RecyclerView list = home.findViewById(R.id.recycler_language);
        // Rows exist only after layout; the fourth row, position 3, holds the language stored as
        // "fr".
        layOut(list);
        list.getChildAt(3).findViewById(R.id.flag_layout).performClick();
        // Idled so any work the pick posted has run before the prefs and the locale are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", prefs.getString("languageToLoad", null));
        assertEquals(3, prefs.getInt("radiobtnposition", -1));
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());

        home.findViewById(R.id.donelang).performClick();
        // The second press, after a pick, hides the screen as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.getVisibility());
    }

    @Test
    public void startOpensSecondScreenAndMenuOpensPrivacyPolicy() {
        CrossPromoMainActivity home = startAfterFirstRun();
        home.findViewById(R.id.btnStart).performClick();
        assertEquals(SecondScreenActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.menubutton).performClick();
        // The menu button shows a popup, and Robolectric records the latest popup window on the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The list sits somewhere inside the popup's content view, so findList searches the whole
        // tree.
        ListView menu = findList(popup.getContentView());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter, with no view to recycle, to read its
            // text.
            View row = menu.getAdapter().getView(i, null, menu);
            items.add(((TextView) row.findViewById(R.id.popupMenuText)).getText().toString());
        }
        assertEquals(List.of("Privacy Policy", "Terms & Conitions"), items);
        // Position 0 is "Privacy Policy"; clicking it must open that page with ACTION_VIEW.
        menu.performItemClick(null, 0, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/p/privacy-policy.html", opened.getDataString());
    }

    @Test
    public void pushExtrasShowPromoDialogAlsoOnNewIntent() {
        // The push extras name the promoted package and a banner address on port 1, the same
        // unreachable address used for the offline case.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), CrossPromoMainActivity.class)
                .putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.promo.yoga")
                .putExtra(AppUtils.APP_BANNER_URL, "http://127.0.0.1:1/banner.png");
        // A later launch without the launch ad, so the promo dialog built from the extras is the
        // latest dialog.
        prefs.edit().putBoolean("termsncondonce", false).putString("languageselection", "0")
                .putString("inter_splash", "0").commit();
        ActivityController<CrossPromoMainActivity> controller =
                Robolectric.buildActivity(CrossPromoMainActivity.class, push).setup();
        CrossPromoMainActivity home = controller.get();
        assertEquals("market://details?id=com.example.promo.yoga", tapPromoBanner(home));

        // A second push that arrives while the activity runs, carrying a new package, must show a
        // fresh dialog for that package.
        controller.newIntent(new Intent(push).putExtra(AppUtils.APP_PACKAGE_NAME, "com.example.promo.sleep"));
        assertEquals("market://details?id=com.example.promo.sleep", tapPromoBanner(home));
    }

    @Test
    public void backShowsExitDialogWithCachedAppsAndExitCloses() {
        // Seeds a stored server version and a cached exit-dialog list before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putInt("server_version_health", 3)
                .putString("json_string_dialog", "[{\"app_name\":\"Home Cardio\",\"app_package\":\"com.example.promo.cardio\"},"
                        + "{\"app_name\":\"Meal Planner\",\"app_package\":\"com.example.promo.meals\"}]")
                .commit();
        CrossPromoMainActivity home = startAfterFirstRun();
        prefs.edit().putString("crosspromotion_exitpanel", "0").commit();
        // exit panel off and no list fetched in this run: back leaves the app at once
        assertEquals(Integer.valueOf(0), trappingExit(home::onBackPressed));

        prefs.edit().putString("crosspromotion_exitpanel", "1").commit();
        // With the panel on, back opens the exit dialog listing the cached apps instead of
        // exiting.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        RecyclerView apps = exit.findViewById(R.id.recyclerAdd);
        assertEquals(List.of("Home Cardio", "Meal Planner"), names(layOut(apps), R.id.exitAppName));
        assertFalse(home.isFinishing());

        // Yes in the exit dialog exits with status 0, and the activity is finishing.
        assertEquals(Integer.valueOf(0), trappingExit(exit.findViewById(R.id.btnYes)::performClick));
        assertTrue(home.isFinishing());
    }

    /** Open dialogs that hold the view: the terms (termstext) or "Loading ad" (textloading). */
    private static int dialogsShowing(int viewId) {
        int showing = 0;
        // getShownDialogs also keeps dialogs that were closed since, so isShowing filters them
        // out.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(viewId) != null) showing++;
        }
        return showing;
    }

    /** The terms dialog's start button runs the launch-ad flow; lets the ads answer. */
    private static void pressStart(Dialog terms) {
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.startbutton).performClick();
        // 3 s covers the launch-ad flow; afterwards the terms dialog must have closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(terms.isShowing());
    }

    /** A later launch: terms accepted, language already chosen, no launch ad. */
    private CrossPromoMainActivity startAfterFirstRun() {
        prefs.edit().putBoolean("termsncondonce", false).putString("languageselection", "0")
                .putString("inter_splash", "0").commit();
        CrossPromoMainActivity home = Robolectric.buildActivity(CrossPromoMainActivity.class).setup().get();
        // Runs the work posted during startup before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private String tapPromoBanner(CrossPromoMainActivity home) {
        // The latest dialog is the promo built from the push extras; tapping its image must close
        // it and start the store link, whose address is returned.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.image).performClick();
        assertFalse(promo.isShowing());
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    /** Lets the main thread run, for up to 10 s, until the condition holds (work done off it). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms. If the condition never holds, the method returns without failing,
        // and the assertion that follows fails instead.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static List<String> waitForNames(RecyclerView grid) throws InterruptedException {
        // Waits for a non-empty adapter, then lays the grid out so its rows exist and reads each
        // row's name.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return names(layOut(grid), R.id.tvCrossPromoFirst);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // An exact 1080 x 4000 px measure and layout make the RecyclerView create its rows;
        // without this step getChildCount stays 0. The tall height leaves room for every item in
        // these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Reads only the attached children, so rows beyond the layout height would be missing from
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static ListView findList(View view) {
        // Depth-first: returns the first ListView found, or null when the tree has none; the
        // instanceof check in the loop keeps a leaf view from being cast.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static boolean tryMoreCentred(CrossPromoMainActivity home) {
        View tryMore = home.findViewById(R.id.tryMore);
        // Centred gravity marks the offline header layout, as the offline grid test asserts;
        // online, the grid test expects another gravity.
        return ((CollapsingToolbarLayout.LayoutParams) tryMore.getLayoutParams()).gravity == Gravity.CENTER;
    }

    private static void goOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces every known network with a disconnected one of the same type, so connectivity
        // checks see no connection.
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Runs the action with System.exit trapped, so the test run survives; returns the exit status. */
    private static Integer trappingExit(Runnable action) {
        // A one-element array, so the anonymous class can store the code.
        Integer[] status = {null};
        SecurityManager trap = new SecurityManager() {
            // Permits every other check, including the reset to null in the finally block, which
            // the manager could otherwise refuse.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Records the code, then throws, so System.exit returns to this method instead of
                // ending the JVM.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        };
        System.setSecurityManager(trap); // Java 17 prints its deprecation notice once here
        // The exception thrown by checkExit ends the action; any code after the exit call in it
        // does not run.
        try {
            action.run();
        } catch (SecurityException exitStopped) {
        } finally {
            System.setSecurityManager(null);
        }
        // null when the action never called exit.
        return status[0];
    }
}
