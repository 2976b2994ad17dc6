package com.evnonex.neckshoulderworkout.Firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.NewAbsWomenApplication;

/**
 * Receives package-added broadcasts and logs an analytics event when the installed package is the
 * one the last promotion push named.
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data is a package: URI, so the scheme-specific part is the package name.
        String installedPackage = intent.getData().getSchemeSpecificPart();
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        String promotedPackage = sharedPreferences.getString("appPackageNameFromFCM", null);
        Log.d("AppInstalledReciever", "installed: " + installedPackage + " promoted: " + promotedPackage);

        if (installedPackage.equals(promotedPackage)) {
            Bundle params = new Bundle();
            params.putString("package_name", installedPackage);
            NewAbsWomenApplication.mFirebaseAnalytics.logEvent("fcm_promo_app_installed", params);
        }
    }
}
