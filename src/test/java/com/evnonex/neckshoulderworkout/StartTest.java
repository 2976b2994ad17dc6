/*
 * Starts the app from the launcher intent the manifest declares, follows the splash screen to the
 * next activity, and prints the texts and any dialog the home screen shows. A second test checks
 * that leaving the splash before its delay opens nothing.
 */
package com.evnonex.neckshoulderworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonex.neckshoulderworkout.activities.CrossPromoMainActivity;
import com.evnonex.neckshoulderworkout.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start as Android does it: the manifest's launcher activity, then what its splash opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToHomeAfterSplash() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest, so changing the launcher activity needs no
        // change here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Five seconds of main looper time lets the splash's delayed start run.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CrossPromoMainActivity.class.getName(), next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // This part asserts nothing and fails only if one of these calls throws.
        ShadowLooper.idleMainLooper();
        System.out.println("Started: " + home.getClass().getName());
        printTexts(home.getWindow().getDecorView());
        // A dialog has its own window, so its texts are not under the activity's decor view and
        // are printed separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    @Test
    public void splashLeftBeforeItsFiveSecondsOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        Activity splash = controller.get();
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Anything started while backing out is discarded, so the final check sees only what the
        // delayed start might open.
        shadowOf(splash).clearNextStartedActivities();
        // Six seconds covers the splash delay with a second to spare.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree are skipped; only visible views with non-empty text
        // are printed, depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
