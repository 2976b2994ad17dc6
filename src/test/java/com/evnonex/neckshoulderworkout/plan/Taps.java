/*
 * Finds and taps RecyclerView rows in a test that has no real screen. row forces a layout so the
 * wanted row has a view. tap sends a down and an up at that view's centre, then runs what the
 * click posted.
 */
package com.evnonex.neckshoulderworkout.plan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Taps a list row the way a finger does: a down and an up over the row. */
public final class Taps {
    private Taps() {
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without a fixed measure and layout pass the layout manager has placed no children and
        // findViewByPosition returns null; 1080 × 1920 gives it a screen-sized area to fill.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share this down time, with the up 50 ms after the down.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click on the up event instead of running it there, so idling is what runs
        // the row's click handler.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
