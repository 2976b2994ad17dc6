/*
 * Checks that the language screen's native click ad is fetched without being shown, and is
 * attached to its container only when display is asked for. A RestDayActivity supplies the
 * activity context the ad builder needs, and the main looper is drained so the load callback runs
 * before the first assertion.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.evnonex.neckshoulderworkout.activities.RestDayActivity;
import com.evnonex.neckshoulderworkout.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The language screen's click ad: refreshAd_Lang("onclick_refresh") only preloads,
 * displayAdmobAdOnLoad_Lang shows it when a language is picked. (refreshAd: SecondScreenTest;
 * the exit-dialog ad: AppLovinBackPathsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {

    @Test
    public void clickAdIsPreloadedThenShownWhenALanguageIsPicked() {
        Activity activity = Robolectric.buildActivity(RestDayActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        AdmobAds ads = new AdmobAds(activity, container, Constants.ADMOB_NATIVE_LANGUAGE_CLICK2);
        ads.refreshAd_Lang("onclick_refresh");
        shadowOf(Looper.getMainLooper()).idle();
        // Preloading alone must leave the container empty; a child here would mean refreshAd_Lang
        // displayed the ad itself.
        assertEquals(0, container.getChildCount());

        ads.displayAdmobAdOnLoad_Lang(container, 5);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
