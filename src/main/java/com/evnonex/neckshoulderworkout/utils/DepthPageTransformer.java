/*
 * Scales each ViewPager page by its distance from the centre, linearly from 1.0 at the centre down
 * to 0.8 at one page or more away.
 */
package com.evnonex.neckshoulderworkout.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.8f;
    public static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1){
            position = -1;
        }
        if (position > 1){
            position = 1;
        }

        // For example, position -0.5 gives tempScale 0.5 and a scale of 0.8 + 0.5 × 0.2 = 0.9.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope= (MAX_SCALE - MIN_SCALE)/1;
        //y = mx + b  where b = MIN_SCALE and m = slope

        float scaleValue = MIN_SCALE + tempScale * slope;

        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }
}
