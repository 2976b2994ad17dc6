package com.evnonex.neckshoulderworkout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shared keys for broadcasts, intent extras and preferences, and a link opener for contexts that
 * are not CrossPromoMainActivity.
 */
public class AppUtils {

    /**
     * Action of the broadcast MainExcerciseActivity sends after each exercise and MainActivity
     * listens for.
     */
    public static final String WORKOUT_BROADCAST_FILTER = "com.evnonex.neckshoulderworkout.WORKOUT_PROGRESS";
    /**
     * Extra of that broadcast, a double percentage of the day.
     */
    public static final String KEY_PROGRESS = "progress";
    /**
     * Extras of a push that promotes another app.
     */
    public static final String APP_PACKAGE_NAME = "appPackageName";
    public static final String APP_BANNER_URL = "appBannerUrl";
    /**
     * Preferences file holding the package promoted by the last push.
     */
    public static final String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";

    private Context context;
    private Library library;

    public AppUtils(Context context) {
        this.context = context;
        this.library = new Library(context);
    }

    /**
     * Opens the url when online; offline, only a toast is shown.
     */
    public void actionView(String url) {
        if (library.isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Outside an activity the viewer needs its own task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}
