/*
 * Drives the tips screen under Robolectric. It builds the activity and checks that the pager holds
 * ten pages. It reads the serial and description text of the first and third page and compares
 * them with the tips string array. Then it clicks the view described as "Close" and expects the
 * activity to be finishing.
 */
package com.evnonex.neckshoulderworkout.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.TipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The tips pager. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void pagesShowNumberedTipsAndCloseFinishes() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        String[] texts = tips.getResources().getStringArray(R.array.tips);
        // The count is a fixed 10 rather than texts.length, so a change in the number of tips
        // needs this value changed as well.
        assertEquals(10, tips.viewPager.getAdapter().getCount());

        View first = currentPage(tips);
        assertEquals("Tip 1", text(first, R.id.tipsserialno));
        assertEquals(texts[0], text(first, R.id.tipsdescription));

        tips.viewPager.setCurrentItem(2);
        // Runs any main-thread work queued by the page change before the current page is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        View third = currentPage(tips);
        assertEquals("Tip 3", text(third, R.id.tipsserialno));
        assertEquals(texts[2], text(third, R.id.tipsdescription));

        ArrayList<View> close = new ArrayList<>();
        // Views are matched by content description, not by visible text; if none has that
        // description, close.get(0) throws instead of failing an assertion.
        tips.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(tips.isFinishing());
    }

    private static View currentPage(TipsActivity tips) {
        // Takes the adapter's item at the current position and casts it to Fragment, so this needs
        // a fragment-based adapter; the page is that fragment's view.
        return ((Fragment) tips.viewPager.getAdapter()
                .instantiateItem(tips.viewPager, tips.viewPager.getCurrentItem())).getView();
    }

    private static String text(View page, int id) {
        // Throws if the page has no view with this id or the view is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
