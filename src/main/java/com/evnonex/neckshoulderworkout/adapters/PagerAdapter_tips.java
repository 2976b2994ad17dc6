/*
 * Creates a new Tipsfragment for every page the pager asks for. The index goes into the fragment's
 * arguments, so it survives when the fragment is recreated. The page count is fixed.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evnonex.neckshoulderworkout.fragments.Tipsfragment;

/**
 * Serves the 10 tips, each a Tipsfragment given its page index as "pos".
 */
public class PagerAdapter_tips extends FragmentStatePagerAdapter {

    public static final int TIPS_COUNT = 10;

    public PagerAdapter_tips(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Tipsfragment fragment = new Tipsfragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return TIPS_COUNT;
    }
}
