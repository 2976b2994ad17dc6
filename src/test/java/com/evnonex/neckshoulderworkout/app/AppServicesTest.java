/*
 * Tests application-wide services against the Robolectric application built from the manifest.
 * Firebase analytics is shadowed, so each logged event name is recorded in a static list that is
 * cleared before every test. The tests cover the application's statics and app-open ad, and the
 * revenue accumulator that the AdMob and AppLovin callbacks share through the TroasCache
 * preference. They also cover the category and day preferences written by Library, the cross-promo
 * install receiver and the reminder notification.
 */
package com.evnonex.neckshoulderworkout.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.InitializationProvider;

import com.applovin.mediation.MaxAd;
import com.evnonex.neckshoulderworkout.Firebase.AppInstalledReciever;
import com.evnonex.neckshoulderworkout.activities.CompletionExcActivity;
import com.evnonex.neckshoulderworkout.activities.CrossPromoMainActivity;
import com.evnonex.neckshoulderworkout.receiver.NotificationReceiver;
import com.evnonex.neckshoulderworkout.utils.AppOpenAdImp;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.Library;
import com.evnonex.neckshoulderworkout.utils.NewAbsWomenApplication;
import com.google.android.gms.ads.AdValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The reminder, the application and its app-open ad, and the revenue rule, category and day prefs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class AppServicesTest {

    @Before
    public void clearEvents() {
        // events is static and shared by all tests, so without this step every assertion on it
        // would see earlier tests' events.
        ShadowFirebaseAnalytics.events.clear();
    }

    @Test
    public void applicationServesTheAppAndShowsTheAppOpenAdOnForeground() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cast holds only because the manifest names NewAbsWomenApplication, so Robolectric
        // creates it and runs its onCreate.
        NewAbsWomenApplication app = (NewAbsWomenApplication) context; // the manifest's application
        assertSame(app, NewAbsWomenApplication.getInstance());
        assertNotNull(NewAbsWomenApplication.sharedPref);
        assertNotNull(NewAbsWomenApplication.mFirebaseAnalytics);
        AppOpenAdImp appOpen = app.appOpenAdImp;
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the load callbacks of the fetch started in the application's onCreate.
        assertTrue(appOpen.isAdAvailable()); // fetched when the application started

        // ProcessLifecycleOwner, started by the manifest's startup provider, reports the app's
        // foreground; a registry of its own stands in for it, as its state outlives one test here.
        assertTrue(context.getPackageManager().getProviderInfo(new ComponentName(context, InitializationProvider.class),
                PackageManager.GET_META_DATA).metaData.containsKey(ProcessLifecycleInitializer.class.getName()));
        // Building an activity gives the app-open ad, which registers for activity callbacks, a
        // current activity to show its dialog and ad over.
        Robolectric.buildActivity(CompletionExcActivity.class).setup();
        LifecycleOwner process = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) process.getLifecycle()).addObserver(appOpen);
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        // Moving the registry to STARTED calls the observer at once, and the observer shows the
        // loading dialog before the ad.
        assertTrue(appOpen.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the ad is shown and closed
        assertFalse(appOpen.loadingDialog.isShowing());
        assertTrue(appOpen.isAdAvailable()); // and the next one fetched
    }

    @Test
    public void revenueBelowOneCentIsKeptUntilTheSumReachesIt() {
        // Each Library call reads and writes TroasCache in the default preferences held by
        // NewAbsWomenApplication.sharedPref.
        Library library = new Library(RuntimeEnvironment.getApplication());
        // Each 4000 micros is $0.004, so two of them leave $0.008 cached and log no event, since
        // that is below the $0.01 threshold.
        library.Daily_Ads_Revenue(new AdValue(1, "USD", 4000));
        library.Daily_Ads_Revenue(new AdValue(1, "USD", 4000));
        assertEquals(Collections.emptyList(), ShadowFirebaseAnalytics.events);
        assertEquals(0.008f, NewAbsWomenApplication.sharedPref.getFloat("TroasCache", -1f), 1e-6f);
        library.Daily_Ads_Revenue(new AdValue(1, "USD", 2000)); // reaches 0.01: sent and reset
        assertEquals(Collections.singletonList("Daily_Ads_Revenue"), ShadowFirebaseAnalytics.events);
        assertEquals(0f, NewAbsWomenApplication.sharedPref.getFloat("TroasCache", -1f), 0f);

        library.Daily_Ads_RevenueMaxInt(maxAd(0.005)); // AppLovin pays in dollars, same cache
        assertEquals(0.005f, NewAbsWomenApplication.sharedPref.getFloat("TroasCache", -1f), 1e-6f);
        // 0.005 + 0.006 = 0.011 passes $0.01, so the cache is reset to 0.
        library.Daily_Ads_RevenueMaxInt(maxAd(0.006));
        assertEquals(0f, NewAbsWomenApplication.sharedPref.getFloat("TroasCache", -1f), 0f);
    }

    @Test
    public void categoryChoiceSavesNameAndNumberForTheEightCategoriesOnly_preDataSavesTheDay() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Library library = new Library(context);
        // Position 7, the eighth category, saves its name and the one-based number 8.
        library.findCatgPosition(7);
        assertEquals("Healthy Hair", prefs.getString("CATNAME", null));
        assertEquals(8, prefs.getInt("CATG", 0));
        // 8 and -1 lie outside 0..7 and must change neither preference.
        library.findCatgPosition(8);
        library.findCatgPosition(-1);
        assertEquals("Healthy Hair", prefs.getString("CATNAME", null));
        assertEquals(8, prefs.getInt("CATG", 0));

        // preData writes the day name, index, progress and module to the default preferences in
        // one call.
        library.preData("Day 3", 2, 40f, "neck", context);
        assertEquals("Day 3", prefs.getString("day", null));
        assertEquals(2, prefs.getInt("day_num", 0));
        assertEquals(40f, prefs.getFloat("progress", 0f), 0f);
        assertEquals("neck", prefs.getString("module", null));
    }

    /**
     * Builds a MaxAd whose getRevenue returns the given dollar amount; only the four getters shown
     * are overridden.
     */
    private static MaxAd maxAd(double revenue) {
        return new MaxAd() {
            @Override public String getAdUnitId() { return "unit"; }
            @Override public double getRevenue() { return revenue; }
            @Override public String getRevenuePrecision() { return "exact"; }
            @Override public String getNetworkName() { return "net"; }
        };
    }

    @Test
    public void installOfThePromotedPackageAloneIsLogged() {
        Context context = RuntimeEnvironment.getApplication();
        // The receiver reads the package name named by the cross-promo message from this private
        // preferences file.
        context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit()
                .putString("appPackageNameFromFCM", "com.example.promo.yoga").commit();
        AppInstalledReciever receiver = new AppInstalledReciever();
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // An install of any other package logs nothing.
        assertEquals(Collections.emptyList(), ShadowFirebaseAnalytics.events);
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promo.yoga")));
        // Only the install whose package matches the saved name logs fcm_promo_app_installed.
        assertEquals(Collections.singletonList("fcm_promo_app_installed"), ShadowFirebaseAnalytics.events);
    }

    @Test
    public void reminderPostsANotificationThatOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        // An intent with no action or extras is enough for the receiver to post the reminder.
        new NotificationReceiver().onReceive(context, new Intent());

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The reminder must be the first notification posted.
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hey! it's Workout time", reminder.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens CrossPromoMainActivity, read from the saved intent inside
        // its PendingIntent.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(CrossPromoMainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
