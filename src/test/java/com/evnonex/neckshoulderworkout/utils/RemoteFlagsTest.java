/*
 * Starts FirebaseRemote's loading-ad fetch and waits until its results reach the default shared
 * preferences. It then checks that every key read from the remote_config_defaults XML is stored
 * there with its default value. It also checks that DayActivity.aplvn took the applovin_enable
 * default. The expected values come from the resource itself through readDefaults, so a flag added
 * to the XML needs no change here.
 */
package com.evnonex.neckshoulderworkout.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.DayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/** Offline the fetch fails and every default flag lands in default prefs. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFlagsTest {

    @Test
    public void fetchCopiesEveryDefaultFlagIntoPrefs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> defaults = readDefaults(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Seeds a value the fetch must overwrite, so a value left by an earlier test cannot pass
        // the last assertion.
        DayActivity.aplvn = "unset";
        new FirebaseRemote(activity).fetchRemoteConfig_loadingad();
        // The fetch answers asynchronously, and the wait ends as soon as rateus_panel is present.
        // Each pass runs queued main-thread work and then sleeps 50 ms, so the wait lasts at most
        // 200 × 50 = 10,000 ms. After that the loop falls through to the assertions, which then
        // fail.
        for (int i = 0; i < 200 && !prefs.contains("rateus_panel"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        Map<String, Object> stored = new LinkedHashMap<>();
        // getAll() gives null for a missing key, so an absent flag shows as null in the mismatch.
        // A flag stored as a boolean or number would not equal its XML string, so that also fails
        // the comparison, while entry order does not matter to map equality.
        for (String key : defaults.keySet()) stored.put(key, prefs.getAll().get(key));
        assertEquals(defaults, stored);
        assertEquals(defaults.get("applovin_enable"), DayActivity.aplvn);
    }

    /**
     * Walks the pull events while remembering the open tag. Text inside a key element sets the
     * current key, and text inside a value element is stored against that key. Any end tag clears
     * the tag, so text between elements is ignored. For key a followed by value b this puts a=b;
     * it relies on each key coming before its value.
     */
    private static Map<String, String> readDefaults(Activity activity) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        XmlResourceParser xml = activity.getResources().getXml(R.xml.remote_config_defaults);
        String key = null, tag = null;
        for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlPullParser.START_TAG) tag = xml.getName();
            else if (e == XmlPullParser.TEXT && "key".equals(tag)) key = xml.getText().trim();
            else if (e == XmlPullParser.TEXT && "value".equals(tag)) map.put(key, xml.getText().trim());
            else if (e == XmlPullParser.END_TAG) tag = null;
        }
        return map;
    }
}
