/*
 * Inflates every XML file in the module's layout folder inside a running activity, so theme
 * attributes resolve as they do in the app. All failures are collected before a single assertion.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evnonex.neckshoulderworkout.activities.RestDayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates in an activity of the app (its theme). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesInTheAppTheme() {
        Activity activity = Robolectric.buildActivity(RestDayActivity.class).setup().get();
        // The relative path is resolved against the working directory, which must be the module
        // directory for the folder to be found.
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue(files != null && files.length > 0);
        List<String> failed = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            try {
                // A fresh parent with attachToRoot false gives the root its layout parameters
                // without attaching it.
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing against an empty list makes a failure print every broken layout name with its
        // exception.
        assertEquals(new ArrayList<String>(), failed);
    }
}
