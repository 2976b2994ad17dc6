/*
 * Defines a minimal screen on BaseAdActivity whose whole content is one RecyclerView, then calls
 * two of its callbacks and expects the list to show their names in call order. The callbacks do
 * nothing but call recordCallback, so the rows depend on the name recordCallback records for its
 * caller.
 */
package com.evnonex.neckshoulderworkout.applovin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad screen built on BaseAdActivity lists the callbacks it records. */
@RunWith(RobolectricTestRunner.class)
public class AdCallbackListTest {

    public static class CallbackScreen extends BaseAdActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RecyclerView list = new RecyclerView(this);
            // The test finds the list again by this id, since the screen has no layout resource of
            // its own.
            list.setId(R.id.callbacks_recycler_view);
            setContentView(list);
            // Called after setContentView, so the list is already part of the screen when it is
            // set up.
            setupRecyclerView();
        }

        void onAdLoaded() {
            recordCallback();
        }

        void onAdHidden() {
            recordCallback();
        }
    }

    @Test
    public void recordedCallbacksAreListedByMethodName() {
        CallbackScreen screen = Robolectric.buildActivity(CallbackScreen.class).setup().get();
        screen.onAdLoaded();
        screen.onAdHidden();
        // Runs the work the two calls posted to the main looper, so the rows exist before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.callbacks_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("onAdLoaded", ((TextView) list.getChildAt(0).findViewById(R.id.callbackName)).getText().toString());
        assertEquals("onAdHidden", ((TextView) list.getChildAt(1).findViewById(R.id.callbackName)).getText().toString());
    }
}
