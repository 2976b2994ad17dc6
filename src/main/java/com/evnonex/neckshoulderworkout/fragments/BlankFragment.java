package com.evnonex.neckshoulderworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evnonex.neckshoulderworkout.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlankFragment extends Fragment {


    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public BlankFragment() {
        // Required empty public constructor
    }


    /**
     * The fragment manager attaches the returned view itself, so attachToRoot must stay false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

}
