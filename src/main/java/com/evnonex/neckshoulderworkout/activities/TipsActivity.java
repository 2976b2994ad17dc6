/*
 * Shows tips as swipeable pages in a ViewPager backed by PagerAdapter_tips, with a page
 * transformer applied during swipes and a close handler that finishes the activity. The nested
 * pagerAdapter returns a new BlankFragment for every position, and its page count comes from
 * PagerAdapter_tips.TIPS_COUNT.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.adapters.PagerAdapter_tips;
import com.evnonex.neckshoulderworkout.fragments.BlankFragment;
import com.evnonex.neckshoulderworkout.utils.DepthPageTransformer;

public class TipsActivity extends AppCompatActivity {
    public ViewPager viewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_layout);
        FragmentManager fm = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewPager);
        PagerAdapter_tips pagerAdapterTips = new PagerAdapter_tips(fm);
        viewPager.setAdapter(pagerAdapterTips);
        // With clipping off, pages can draw into the padding (80 px left, 120 px right and
        // bottom), so part of a neighbouring page can show beside the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(80, 0, 120, 120);
        // The true argument makes the pager draw its pages in reverse order while the transformer
        // runs.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

    }

    public void close(View view)
    {
        finish();
    }

    public class pagerAdapter extends FragmentStatePagerAdapter {
        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new BlankFragment();
        }

        @Override
        public int getCount() {
            return PagerAdapter_tips.TIPS_COUNT;
        }
    }
}
