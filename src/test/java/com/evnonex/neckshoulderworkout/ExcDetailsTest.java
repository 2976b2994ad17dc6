/*
 * Opens the exercise details screen with the exact intent the day screen produces from a real
 * touch on its first row, then checks the title, description, frame animation, looping music,
 * native ad and back behaviour. music reaches the screen's private player through reflection, so
 * its state can be checked across lifecycle steps. The helpers dayOne and detailsIntentFromDay are
 * package-visible so that other tests open screens the same way.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.activities.DayActivity;
import com.evnonex.neckshoulderworkout.activities.ExcDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import kr.pe.burt.android.lib.faimageview.FAImageView;

/** The exercise details screen, opened as the day screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExcDetailsTest {

    @Before
    public void media() {
        // Each media player gets a 600000 ms duration, so the screen's background music can be
        // prepared and started under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** The intent the plan opens day 1 with. */
    static Intent dayOne() {
        // "Day 1" pairs with index 0, so the day number is zero-based.
        return new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
                .putExtra("day", "Day 1").putExtra("day_num", 0).putExtra("progress", 0f);
    }

    /** Opens day 1 and taps its first exercise; returns the intent the day screen starts. */
    static Intent detailsIntentFromDay() {
        DayActivity dayScreen = Robolectric.buildActivity(DayActivity.class, dayOne()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dayScreen.findViewById(R.id.recyclerAllDaysList);
        View row = list.getChildAt(0);
        // A real down/up pair 5 px inside the first row's corner, 50 ms apart, reaches whatever
        // touch handling the list uses for item clicks, which a performClick on the row could
        // bypass.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The day screen must have started the details screen; the returned intent carries
        // whatever extras it put there.
        Intent details = shadowOf(dayScreen).getNextStartedActivity();
        assertEquals(ExcDetailsActivity.class.getName(), details.getComponent().getClassName());
        return details;
    }

    static MediaPlayer music(ExcDetailsActivity screen) throws Exception {
        // mediaPlayer is private, so reflection reads it; renaming that field breaks this helper
        // with NoSuchFieldException.
        java.lang.reflect.Field f = ExcDetailsActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(screen);
    }

    @Test
    public void showsFramesDescriptionMusicAndNativeAd_backShowsInterstitial() throws Exception {
        Intent intent = detailsIntentFromDay();
        ExcDetailsActivity screen = Robolectric.buildActivity(ExcDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NECK RETRACTIONS",
                ((TextView) screen.findViewById(R.id.exc_details_layout_toolbar_title)).getText().toString());
        assertEquals(screen.getString(R.string.desc_NS_Neck_Retractions),
                ((TextView) screen.findViewById(R.id.description_exDetail)).getText().toString());

        FAImageView frames = screen.findViewById(R.id.animation_exDetail);
        assertEquals(R.drawable.ns_neck_retractions_1, shadowOf(frames.getDrawable()).getCreatedFromResId());
        // Advancing the main looper clock by 3 seconds lets the frame animation move from the
        // first drawable to the second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(R.drawable.ns_neck_retractions_2, shadowOf(frames.getDrawable()).getCreatedFromResId());

        MediaPlayer player = music(screen);
        // The music must be playing, and set to loop, once setup has run.
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        LinearLayout ad = screen.findViewById(R.id.nativeAdContainer);
        assertEquals(1, ad.getChildCount());
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Back: the loaded AdMob interstitial is shown (and dismissed), the music stops, the screen leaves.
        assertNotNull(screen.interstitialExcBackprs);
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A null field after back shows that this press used up the ad.
        assertNull(screen.interstitialExcBackprs);
        assertFalse(player.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void musicGoesOnAfterTheScreenComesBackAndIsReleasedWithIt() throws Exception {
        ActivityController<ExcDetailsActivity> screen =
                Robolectric.buildActivity(ExcDetailsActivity.class, detailsIntentFromDay()).setup();
        MediaPlayer player = music(screen.get());
        // a player used in a state it does not allow fails the test, as it throws on a device
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Stopping the screen must pause the music and restarting it must resume the music; with
        // ASSERT set, calling start on a player in a disallowed state fails here.
        screen.pause().stop();
        assertFalse(player.isPlaying());
        screen.restart().resume();
        assertTrue(player.isPlaying());

        screen.pause().stop().destroy();
        // END is the state a player reaches after release(), so destroying the screen releases the
        // music.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void noNativeAdWhenFlagOff() {
        // "0" under native_details turns the ad off; commit writes synchronously, before the
        // screen reads the flag in setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("native_details", "0").commit();
        ExcDetailsActivity screen = Robolectric.buildActivity(ExcDetailsActivity.class, detailsIntentFromDay())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.nativeAdContainer)).getChildCount());
    }
}
