/*
 * Shows one numbered tip: the two text views get a one-based "Tip N" label and the matching entry
 * of the tips string array, both picked by the "pos" fragment argument.
 */
package com.evnonex.neckshoulderworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evnonex.neckshoulderworkout.R;

import java.util.Objects;

public class Tipsfragment extends Fragment {

    /**
     * Entry i holds i + 1, so the label is one-based while the index is zero-based.
     */
    public int[] tipNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

    public String[] tips;
    public int position;
    public TextView serialNoView, descriptionView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.tipsfragment, container, false);

        serialNoView = rootView.findViewById(R.id.tipsserialno);
        descriptionView = rootView.findViewById(R.id.tipsdescription);
        tips = Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.tips);

        Bundle args = getArguments();
        // Without arguments, position keeps its default 0 and the first tip is shown.
        if (args != null) {
            position = args.getInt("pos");


        }
        // For pos 2 this shows "Tip 3" and tips[2]; position must be 0 to 9 and within the tips
        // array, or indexing throws.
        serialNoView.setText("Tip "+tipNumbers[position]);
        descriptionView.setText(tips[position]);
        return rootView;
    }

}
